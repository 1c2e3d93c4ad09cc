/*
 * Starts one dispatcher thread with its own Looper and MLJobHandler, and lets callers queue or
 * cancel jobs on it. start blocks until the handler exists; addJob and removeJob do nothing before
 * that. One ReentrantLock guards startup and every queue change, and is shared with the handler
 * for its reposts.
 */
package com.telvifen.sessions;

import android.os.Looper;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class MLJobScheduler implements MLIJobScheduler{

	volatile MLJobHandler mHandler;
	private Thread mDispatchThread;
	final Lock mLock = new ReentrantLock();

	public void start() {
		final Condition condition = mLock.newCondition();

		mLock.lock();
		try {
			// A second start call finds the thread already set and returns without creating
			// another.
			if (mDispatchThread == null) {
				mDispatchThread = new Thread("Job dispatcher thread") {
					@Override
					public void run() {
						Looper.prepare();   
						mHandler = new MLJobHandler(mLock); // handler is created in the new thread with its own Looper

						mLock.lock();
						try {
							condition.signalAll();
						} finally {
							// The lock is released before loop, which blocks for the life of the
							// thread.
							mLock.unlock();
							Looper.loop();
						}                    
					}
				};

				mDispatchThread.start();

				// The signal cannot be missed, since the new thread needs mLock, which this thread
				// holds until awaiting releases it; the loop also covers spurious wakeups.
				while (mHandler == null) { // wait until the handler is created in the new thread
					condition.awaitUninterruptibly();        
				}
			}
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public void addJob(MLJob job) {
		MLJobHandler handler = mHandler;
		if (handler != null) {
			mLock.lock();
			try {
				// Removing first drops any pending message with the same id, so adding a job twice
				// leaves one message queued.
				removeJob(job);
				handler.sendMessage(MLJobHandler.getMessage(handler, job));
			} finally {
				mLock.unlock();
			}
		}
	}

	@Override
	public void removeJob(MLJob job) {
		MLJobHandler handler = mHandler;
		if (handler != null) {
			mLock.lock();
			try {
				handler.removeMessages(job.getJobId());
			} finally {
				mLock.unlock();
			}
		}
	}
}
