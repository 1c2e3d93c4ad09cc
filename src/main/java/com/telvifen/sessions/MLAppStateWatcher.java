package com.telvifen.sessions;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Application background/foreground state watcher. Checks the application state
 * in specified time intervals and notifies about its changes. There is the
 * following logic: 1) if the application is in background, the interval between
 * checks is set to the background interval 2) if the application is in
 * foreground, the interval between checks is set to the foreground interval
 */
public final class MLAppStateWatcher extends MLJob {

	/**
	 * Intervals are static. The constructor and every run read them, so setCheckIntervals affects
	 * existing watchers from their next run.
	 */
	private static int sBackgroundInterval = 2000;
	private static int sForegroundInterval = 1000; // default values
													// are set,
													// they can be
													// overridden
													// with a call
													// to
													// setCheckIntervals

	/**
	 * Sets intervals for application state check.
	 * 
	 * @param backgroundInterval
	 *            An interval to check application state while it is in
	 *            background (in milliseconds).
	 * @param foregroundInterval
	 *            An interval to check application state while it is in
	 *            foreground (in milliseconds).
	 */
	public static void setCheckIntervals(int backgroundInterval, int foregroundInterval) {
		sBackgroundInterval = backgroundInterval;
		sForegroundInterval = foregroundInterval;
	}

	/**
	 * State change listener
	 */
	public static interface IStateChangeListener {
		/**
		 * Handles application state change.
		 * 
		 * @param isInBackground if is in background or not
		 */
		void appStateChanged(boolean isInBackground);
	}

	private final Context mContext;
	private final IStateChangeListener mListener;

	/**
	 * Starts false, so the first run reports a change only if the app is already in background.
	 */
	private boolean mIsInBackground;

	public MLAppStateWatcher(Context context, IStateChangeListener listener) {
		super("Application Background Watcher", sForegroundInterval); // by default recurring interval == foreground interval
		mContext = context;
		mListener = listener;
	}

	@Override
	protected int getJobId() {
		// This id becomes the message what; removeJob clears every queued message carrying the
		// same id.
		return MLJob.ONE_TIME_SHOT;
	}

	@Override
	protected void runJob() {
		// The listener runs on the dispatcher thread, before the new state is stored.
		boolean inBackground = isAppInBackground(mContext);
		if ((inBackground != mIsInBackground) && (mListener != null)) {
			mListener.appStateChanged(inBackground);
		}

		mIsInBackground = inBackground;
		// Any nonzero interval makes MLJobHandler repost this job; an interval of 0
		// (ONE_TIME_SHOT) would stop repetition.
		setRecurrentInterval(inBackground ? sBackgroundInterval : sForegroundInterval); // depending on application state interval is set.
	}

	public static boolean isAppInBackground(Context context) {
		// Defaults to background when this process is not found in the list.
		boolean isInBackground = true;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.pid == android.os.Process.myPid()) {
				if (processInfo.uid == android.os.Process.myUid()) {
					// Only IMPORTANCE_BACKGROUND counts as background; every other importance
					// level counts as foreground.
					isInBackground = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
					break;
				}
			}
		}

		return isInBackground;
	}
}
