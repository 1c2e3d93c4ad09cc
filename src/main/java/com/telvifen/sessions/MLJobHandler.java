/*
 * Runs each MLJob carried in a message on this handler's thread and, when the job's interval is
 * non-zero, posts it again after that many milliseconds.
 */
package com.telvifen.sessions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.locks.Lock;

final class MLJobHandler extends MLPausableHandler implements Runnable {

	private final Lock mJobDispatcherLock;

	MLJobHandler(Lock jobDispatcherLock) {
		mJobDispatcherLock = jobDispatcherLock;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof MLJob) {
			MLJob job = (MLJob)msg.obj;
			job.run();
			// Read after run, so a job that changes its interval inside runJob gets the new delay.
			long interval = job.getRecurrentInterval();
			if (interval != MLJob.ONE_TIME_SHOT) {
				mJobDispatcherLock.lock();
				try {
					sendMessageDelayed(getMessage(this, job), interval);
				} finally {
					mJobDispatcherLock.unlock();
				}
			}
		}
	}

	static Message getMessage(Handler handler, MLJob job) {
		// The job id becomes the message's what, which removeJob uses to cancel pending messages.
		Message msg = Message.obtain(handler, job.getJobId(), job);
		return msg;
	}

	@Override
	public void run() {
		// Posted as a Runnable, this quits the looper of the thread running it, ending the
		// dispatch loop.
		Looper.myLooper().quit();                 
	}
}
