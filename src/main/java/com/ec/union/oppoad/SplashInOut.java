/*
 * Decides on a return from the background whether to start ECSplashActivity, using
 * GlobalControlMgr.splashHotConfig. The checks run in order: the switch, the time since
 * Entry.mStartTimeMs, the time spent in the background, the per-process show count, and a random
 * draw. The first check that fails logs and returns.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.content.Intent;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECSplashActivity;

import org.json.JSONObject;

/**
 * Hot-start splash: when the app comes back from the background, shows the host's splash screen
 * if the settings kept by GlobalControlMgr allow it. Intervals are in seconds.
 */
public class SplashInOut {

	/**
	 * Static, so it counts across activities; a new process starts it at 0.
	 */
	private static int mShowCount = 0;//hot splashes shown in this process

	public static void showSplash(Activity activity, long backgroundTime) {
		JSONObject config = GlobalControlMgr.splashHotConfig;
		long curTimeMs = System.currentTimeMillis();
		if (!config.optBoolean(Config.IS_OPEN_SPLASH_HOT_START)) {
			Ut.logI("hot splash is closed");
			return;
		}
		// A missing interval reads as 0 and passes. A value of 30 holds the splash back until
		// 30000 ms after Entry.mStartTimeMs.
		if (curTimeMs - Entry.mStartTimeMs < config.optLong(Config.SPLASH_HOT_START_INTERVAL) * 1000) {
			Ut.logI("hot splash: too soon after the start");
			return;
		}
		if (curTimeMs - backgroundTime < config.optLong(Config.SPLASH_HOT_HOLD_INTERVAL) * 1000) {
			Ut.logI("hot splash: too short in the background");
			return;
		}
		// Without the key there is no limit; a value of 0 blocks every hot splash.
		if (config.has(Config.NUMBER_OF_SPLASH_HOT) && mShowCount >= config.optInt(Config.NUMBER_OF_SPLASH_HOT)) {
			Ut.logI("hot splash: shown " + mShowCount + " times already");
			return;
		}
		// The configured probability, or 100 when absent, goes to Config.randomSuccessRate; a
		// false result skips this return.
		if (!Config.randomSuccessRate(config.optInt(Config.PROBABILITY_OF_SPLASH_HOT, 100))) {
			Ut.logI("hot splash: probability missed");
			return;
		}
		// Counted only once every check has passed.
		mShowCount++;
		Ut.logI("hot splash show");
		activity.startActivity(new Intent(activity, ECSplashActivity.class));
	}
}
