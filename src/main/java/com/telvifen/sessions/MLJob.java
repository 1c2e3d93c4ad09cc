/*
 * Base for work run on the job dispatcher: run wraps runJob and swallows any exception, and the
 * recurrent interval, which runJob may change, tells the handler whether and after how long to
 * post the job again.
 */
package com.telvifen.sessions;

public abstract class MLJob implements Runnable {

	/**
	 * An interval of 0 means the job runs once and is not posted again.
	 */
	public static final int ONE_TIME_SHOT = 0;
	private final String mJobName;
	private long mRecurrentInterval;

	MLJob(String jobName) {
		this(jobName, ONE_TIME_SHOT);
	}

	public MLJob(String jobName, int recurrentInterval) {
		mJobName = jobName;
		mRecurrentInterval = recurrentInterval;
	}

	@Override
	public final void run() {
	    try {
	    	runJob();
	    } catch (Exception ignored) {
	        // Any exception thrown by the job is ignored.
	    }
	}

	protected abstract void runJob();

	protected abstract int getJobId();

	String getJobName() {
		return mJobName;
	}

	long getRecurrentInterval() {
		return mRecurrentInterval;
	}

	void setRecurrentInterval(long recurrentInterval) {
		mRecurrentInterval = recurrentInterval;
	}
}
