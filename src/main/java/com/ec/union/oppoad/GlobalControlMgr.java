/*
 * Keeps process-wide state in statics. On its first call with a context, initParam settles the
 * first run day and the flags isFirst and isSameDay. On every call, it copies the hot-start splash
 * keys it finds into splashHotConfig, which SplashInOut reads. setDataForCTR keeps show and click
 * counts per position id, in a file named after the ad type.
 */
package com.ec.union.oppoad;

import android.content.Context;

import com.ec.union.ad.sdk.Ut;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Global state of the plug-in: whether this is the app's first run and first day, the hot-start
 * splash settings, and the click-through counts of the ads.
 */
public class GlobalControlMgr {

	public enum AdTypeCTR {
		Banner
	}

	private static final String SP_FILE = "gcm";
	private static final String FIRST_RUN_DAY = "firstRunDay";
	private static final String[] SPLASH_HOT_KEYS = {Config.IS_OPEN_SPLASH_HOT_START,
		Config.SPLASH_HOT_START_INTERVAL, Config.SPLASH_HOT_HOLD_INTERVAL,
		Config.NUMBER_OF_SPLASH_HOT, Config.PROBABILITY_OF_SPLASH_HOT};

	public static boolean isFirst = false;//this process is the app's first run
	public static boolean isSameDay = false;//today is still the day of the first run
	/**
	 * Set on the first call with a context, so the day check runs once per process however often
	 * initParam is called.
	 */
	private static boolean isDayChecked = false;
	/** The hot-start splash values given so far, under Config's keys. */
	public static JSONObject splashHotConfig = new JSONObject();

	public static void initParam(Context context, JSONObject params) {
		if (context != null && !isDayChecked) {
			isDayChecked = true;
			// Today as a yyyyMMdd number, so two days compare by plain equality.
			long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
			long firstRunDay = Ut.getLongParam(context, SP_FILE, FIRST_RUN_DAY, 0, 1);
			// 0 is the default when nothing is stored, so it marks a first run. Today is then
			// stored, and later runs compare against that value.
			if (firstRunDay == 0) {
				isFirst = true;
				firstRunDay = today;
				Ut.setLongParam(context, SP_FILE, FIRST_RUN_DAY, today, 1);
			}
			isSameDay = firstRunDay == today;
			Ut.logI("isFirst=" + isFirst + " isSameDay=" + isSameDay);
		}
		if (params == null) {
			return;
		}
		JSONObject config = params.optJSONObject("globalConfig");
		// The settings may come nested under globalConfig or at the top level of params.
		if (config == null) {
			config = params;
		}
		try {
			for (String key : SPLASH_HOT_KEYS) {
				// Only keys present are copied, so values given earlier stay unless a later call
				// gives them again; splashHotConfig never loses a key.
				if (config.has(key)) {
					splashHotConfig.put(key, config.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Counts a show or a click of an ad and logs its click-through rate. */
	public static void setDataForCTR(AdTypeCTR type, String posId, boolean isClick) {
		Context context = Entry.contextApp;//set by onActivityCreate
		if (context == null) {
			return;
		}
		String file = "ctr_" + type.name();
		// Both counts are read before one of them grows, so the log shows the updated pair. For
		// example, 4 shows and 1 click, then a click, logs 2/4 = 50%.
		long shows = Ut.getLongParam(context, file, posId + "_show", 0, 1);
		long clicks = Ut.getLongParam(context, file, posId + "_click", 0, 1);
		if (isClick) {
			Ut.setLongParam(context, file, posId + "_click", ++clicks, 1);
		} else {
			Ut.setLongParam(context, file, posId + "_show", ++shows, 1);
		}
		Ut.logI(type.name() + " " + posId + " ctr: " + clicks + "/" + shows
			+ (shows > 0 ? " = " + (clicks * 100 / shows) + "%" : ""));
	}
}
