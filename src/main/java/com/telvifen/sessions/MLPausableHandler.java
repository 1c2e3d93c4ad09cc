/*
 * A Handler that can hold its thread between messages: pause sets a flag, and the next dispatch,
 * once its message is handled, blocks until resume clears the flag and signals.
 */
package com.telvifen.sessions;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class MLPausableHandler extends Handler {

	private volatile boolean mPaused;
	private final Lock mLock = new ReentrantLock();
	private final Condition mPauseCondition = mLock.newCondition();

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		// block the handler thread while paused
		if (mPaused) {
			mLock.lock();
			try {
				// Rechecked after every wakeup so the thread stays blocked while still paused; a
				// message already being handled runs to completion first.
				while (mPaused) {
					mPauseCondition.awaitUninterruptibly();
				}
			} finally {
				mLock.unlock();
			}
		}
	}

	void pause() {
		mPaused = true;
	}

	void resume() {
	    // Only signals when paused, so resume without a prior pause does nothing.
	    if (mPaused) {
	    	mPaused = false;
	    	mLock.lock();
	        try {
	            mPauseCondition.signalAll();
	        } finally {
	        	mLock.unlock();
	        }
	    }
	}
}
