/*
 * Keeps a count of started activities. The start that lifts the count from zero reports the
 * foreground, and the stop that brings it back to zero reports the background, with that stopped
 * activity. The other lifecycle callbacks are not needed and do nothing.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's activities and tells when the app comes to the foreground (the first activity
 * started) and goes to the background (the last started activity stopped).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

	public interface OnAppStatusListener {
		void onBecameForeground(Activity activity);

		void onBecameBackground(Activity activity);
	}

	private final OnAppStatusListener mListener;
	/**
	 * Starts seen minus stops seen; the guard in onActivityStopped keeps it from going below zero.
	 */
	private int mStartedCount = 0;

	public ForegroundCallbacks(OnAppStatusListener listener) {
		mListener = listener;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The post-increment compares the count from before this start, so only the step from zero
		// to one reports.
		if (mStartedCount++ == 0) {
			mListener.onBecameForeground(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// A stop without a matching start, such as from an activity started before registration,
		// neither goes negative nor reports.
		if (mStartedCount > 0 && --mStartedCount == 0) {
			mListener.onBecameBackground(activity);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
