/*
 * Connects an ad SDK to the host framework through the BaseEntry lifecycle hooks and keeps the
 * app's online time. onApplicationCreate checks whether the event report library is present,
 * starts the time base, validates the app id and SDK class, and registers foreground callbacks
 * once. The ad SDK itself starts only when initAd is called. A self-posting Runnable on the main
 * looper ticks each second, sends first-run milestone events and saves elapsed time.
 * onActivityCreate reports the saved time from the last session. All of this shares static state:
 * the start time, which is moved forward by time spent in the background, contextApp, and several
 * one-shot flags.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECEventReportEntry;
import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONObject;

public class Entry extends BaseEntry {

	public static Context contextApp;//set from the created activity

	/**
	 * Copies the platform name, version and permission list from Config into the fields inherited
	 * from BaseEntry.
	 */
	public Entry() {
		sdkNm = Config.PLATFORM_NM;
		sdkVer = Config.PLATFORM_VER;
		sdkPermission = Config.PLATFORM_PERMISSION;
	}




	/***
	 * Banner and feed ads currently in use
	 */
	public static HashSet<Banner> adBanners = new HashSet<>();
	/**
	 * Static, so every Entry instance shares these sets. The visibility helpers below walk them in
	 * no fixed order, because a HashSet keeps none.
	 */
	public static HashSet<Feed> adFeeds = new HashSet<>();
	public static String appId;
	public static boolean isDebug;
	public static ForegroundCallbacks mForegroundCallbacks;
	public static String mainActivityName;

	public static boolean isTop = false;
	/**
	 * initAd keeps isInitAd and isIniting together: only one SDK init call can be in flight, and a
	 * failed init clears both so a later call can retry.
	 */
	private static boolean isInitAd = false;// whether ad sdk is initialized
	private static boolean isIniting = false;
	/**
	 * Stays 0 until the app first goes to the background. Zero both suppresses the return splash
	 * and skips the start-time shift.
	 */
	private static long backgroundTime = 0;
	public static boolean isReport = false;//whether the event report library is present

	/**
	 * Zero disables the first-run check. setGlobalInfo sets it from firstRunMin, and the tick
	 * resets it to 0 after firing, so the event goes out at most once per process.
	 */
	private static int onlineTimes = 0; //minutes of first run before the new user event is sent
	public static long mLastTimeMs = 0;//last time the online time was saved
	public static long mStartTimeMs = 0;//starting time, moved on by the time spent in the background
	private static boolean isReach2MinuteOnlineDuration = false;//whether have reached first 2 minutes
	private static boolean isReach4MinuteOnlineDuration = false;//whether have reached first 4 minutes
	private static boolean isReach5MinuteOnlineDuration = false;//whether have reached first 5 minutes
	private static boolean isReach8MinuteOnlineDuration = false;//whether have reached first 8 minutes
	private static boolean isReach10MinuteOnlineDuration = false;//whether have reached first 10 minutes
	private static boolean isReach15MinuteOnlineDuration = false;//whether have reached first 15 minutes
	private static boolean isReach20MinuteOnlineDuration = false;//whether have reached first 20 minutes

	/****** Online time start*/
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs on the main looper every 1000 ms by posting itself again. onBecameBackground removes
	 * it, so nothing is counted while the app is hidden.
	 */
	private static Runnable mTimeCounterRunnable = new Runnable() {
		@Override
		public void run() {
			long curTimeMs = System.currentTimeMillis();

			//By set online time, determine the first number of minutes to start, whether send statistical events
			if (onlineTimes > 0 && (curTimeMs - mStartTimeMs) >= onlineTimes * 60 * 1000) {
				if (isReport && GlobalControlMgr.isFirst) {
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "newUserFirstRunTwoMin"
						, "true"
						, null);
				}

				onlineTimes = 0;
			}

			//Online duration events for a first run, one per tick
			if (isReport && GlobalControlMgr.isFirst) {
				if (!isReach2MinuteOnlineDuration && curTimeMs - mStartTimeMs > 120 * 1000) {
					isReach2MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到2分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "2"
						, null);
				} else if (!isReach4MinuteOnlineDuration && curTimeMs - mStartTimeMs > 240 * 1000) {
					isReach4MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到4分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "4"
						, null);
				} else if (!isReach5MinuteOnlineDuration && curTimeMs - mStartTimeMs > 300 * 1000) {
					isReach5MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到5分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "5"
						, null);
				} else if (!isReach8MinuteOnlineDuration && curTimeMs - mStartTimeMs > 480 * 1000) {
					isReach8MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到8分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "8"
						, null);
				} else if (!isReach10MinuteOnlineDuration && curTimeMs - mStartTimeMs > 600 * 1000) {
					isReach10MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到10分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "10"
						, null);
				} else if (!isReach15MinuteOnlineDuration && curTimeMs - mStartTimeMs > 900 * 1000) {
					isReach15MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到15分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "15"
						, null);
				} else if (!isReach20MinuteOnlineDuration && curTimeMs - mStartTimeMs > 1200 * 1000) {
					isReach20MinuteOnlineDuration = true;
					Ut.logI("event自定义事件在线时长达到20分钟");
					ECEventReportEntry.setEventReportData(contextApp
						, ""
						, ""
						, Config.PLATFORM_NM
						, Config.PLATFORM_VER
						, "gameOnlineTime"
						, "20"
						, null);
				}
			}

			// Save the online time every 10 seconds
			if ((curTimeMs - mLastTimeMs) > 10 * 1000) {
				mLastTimeMs = curTimeMs;
				saveOnlineTime();                    
			}

			mHandler.postDelayed(this, 1000);
		}
	};


	/**
	 * Application，Initialization and other work
	 */
	@Override
	public void onApplicationCreate() {
		// isReport is true only when the class loads. If it doesn't, forName throws
		// ClassNotFoundException, which is caught and leaves isReport false.
		try{
			Class clb = Class.forName("com.ec.union.ad.sdk.api.ECEventReportEntry");
			if(clb!= null){
				Ut.logI("report =====================================" +" init");
				isReport=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		//Start counting before initialization
		mLastTimeMs = mStartTimeMs = System.currentTimeMillis();

		closeAndroidPDialog();
		// Failure paths: null params or a missing app id key gives 113 INIT_FAIL; an empty app id
		// gives 113; an unloadable SDK main class gives 112. Success only reports readiness. The
		// ad SDK is not started until initAd.
		if (mInitParams != null && mInitParams.has(Config.APPID)) {
			appId = mInitParams.optString(Config.APPID);
			isDebug = mInitParams.optBoolean(Config.IS_DEBUG, false);
			if (Ut.isStringEmpty(appId)) {
				if (mInitListener != null) {
					mInitListener.onFail(new ECAdError(113,Config.INIT_FAIL));
				}
			} else {
				if (Ut.getCls(mContext.getClassLoader(),
					Config.MAIN_CLS_NM) == null) {
					// The ad sdk jar is missing
					if (mInitListener != null) {
						mInitListener.onFail(new ECAdError(112, Config.MAIN_CLS_NOT_EXIST));
					}
				} else {
					// If the listener's own onSuccess throws, the exception is reported back to
					// that listener as error 113 with the exception's message.
					try {
						if (mInitListener != null) {
							mInitListener.onSuccess();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (mInitListener != null) {
							mInitListener.onFail(new ECAdError(113, Config.UNKOWN + e.getMessage()));
						}
					}
				}
			}
		} else {
			if (mInitListener != null) {
				mInitListener.onFail(new ECAdError(113, Config.INIT_FAIL));
			}
		}

		// Because the field is static, the callbacks are registered only once per process, even if
		// onApplicationCreate runs on more than one Entry.
		if (mForegroundCallbacks == null) {
			// Monitor foreground and background
			mForegroundCallbacks = new ForegroundCallbacks(new ForegroundCallbacks.OnAppStatusListener() {
				@Override
				public void onBecameForeground(Activity activity) {
					// switched to foreground
					if (!TextUtils.isEmpty(mainActivityName) && mainActivityName.equals(activity.getClass().getName())) {
						if (isInitAd && backgroundTime > 0) {
							SplashInOut.showSplash(activity, backgroundTime);
						}else{
							Ut.logI(isInitAd?"is first to enter activity":"oppo init failed..");
						}
					}

					// The time spent in the background is not online time.
					if (backgroundTime > 0) {
						mStartTimeMs += System.currentTimeMillis() - backgroundTime;
					}
					// Restarts the counter that onBecameBackground removed.
					mHandler.post(mTimeCounterRunnable);
				}

				@Override
				public void onBecameBackground(Activity activity) {

					// Switch to background
					backgroundTime = System.currentTimeMillis();
					//Stop the online time counter
					mHandler.removeCallbacks(mTimeCounterRunnable);
				}
			});
			// mContext must be the Application instance here, or the cast throws
			// ClassCastException.
			Application application = (Application) mContext;
			application.registerActivityLifecycleCallbacks(mForegroundCallbacks);
		}
	}

	/**
	 * Application，Life cycle
	 */
	@Override
	public void onApplicationConfigurationChanged(Context applicationContext, Configuration newConfig) {
	}

	@Override
	public void onApplicationTerminate(Context applicationContext) {

	}

	@Override
	public void onApplicationLowMemory(Context applicationContext) {

	}

	/**
	 * Called from the activity onCreate, initializes global params*/
	@Override
	public void onActivityCreate(Activity activity) {
		Ut.logI(" init global params...");
		// The activity is kept as the context for event reports and saveOnlineTime. Until this
		// runs, contextApp is null.
		contextApp = activity;
		// init global params
		GlobalControlMgr.initParam(activity, mInitParams);

		try{
			// isTop becomes true only if Ut declares vOnShow(String). Otherwise getDeclaredMethod
			// throws NoSuchMethodException, which is caught and leaves isTop false.
			Class clb = Class.forName("com.ec.union.ad.sdk.Ut");
			Method mtd = clb.getDeclaredMethod("vOnShow", String.class);
			if(mtd!= null){
				Ut.logI("vss =====================================" +" ");
				isTop=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

        /** Online time counter start*/
		mHandler.post(mTimeCounterRunnable);
		if (isReport) {
			// Reads the same "ots"/"onlinetime" value that saveOnlineTime writes, which holds the
			// last session's elapsed time. Values of 5 s or less are neither reported nor cleared.
			// Larger ones are sent, then reset to 0 so they are not sent twice.
			long onTime = Ut.getLongParam(activity, "ots", "onlinetime", 0, 1);
			Ut.logI("event自定义事件在线时长每次：" + onTime);
			if (onTime > 5 * 1000) {
				ECEventReportEntry.setEventReportData(activity
					, ""
					, ""
					, Config.PLATFORM_NM
					, Config.PLATFORM_VER
					, "gameDayOnlineTime"
					, ""+onTime
					, null);
				Ut.setLongParam(activity, "ots", "onlinetime", 0, 1);
			}
		}
        /**** Online time end*/
	}

	/**
	 * Checks run in order. An empty app id fails. An SDK already initialized succeeds at once. An
	 * init already in progress fails rather than waiting. Otherwise the SDK init starts. Every
	 * early-return path calls exactly one listener method.
	 */
	public static void initAd(Context context,IAdInitListener adInitListener) {
		if (Ut.isStringEmpty(appId)) {
			if (null!=adInitListener) {
				adInitListener.onFailed("init fail,appId is empty.");
			}
			return;
		}

		if (isInitAd) {
			if (adInitListener!=null) {
				adInitListener.onSuccess();
			}
			return;//has inited
		}

		if (isIniting) {
			if (adInitListener!=null) {
				adInitListener.onFailed("oppo正在初始化。。");
			}
			return;//is initing
		}

		// Set before the async init so a second call arriving during it takes the in-progress
		// branch.
		isIniting = true;


		InitParams params = new InitParams
			.Builder()
			.setDebug(isDebug) // debug mode from the init params
			.build();

		MobAdManager.getInstance().init(context, appId, params,new IInitListener() {
			@Override
			public void onSuccess() {
				isInitAd = true;
				isIniting = false;
				if (adInitListener!=null) {
					adInitListener.onSuccess();
				}

				Ut.logI("oppo init success..");
			}

			@Override
			public void onFailed(String s) {
				Ut.logE("init failed. msg:" + s);
				// Clearing both flags lets a later initAd call start a fresh attempt.
				isInitAd = false;
				isIniting = false;
				if (null!=adInitListener) {
					adInitListener.onFailed(s);
				}
			}
		});

	}

	/**
	 * Before Android P this returns at once. From P on, it reflectively gets the current
	 * ActivityThread and sets its mHiddenApiWarningShown field to true. Any reflective failure is
	 * only printed.
	 */
	private void closeAndroidPDialog() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)//The hidden API warning dialog only exists on Android P and later
		{
			return;
		}
		try {
			Class aClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Show or hide all feed ads
	 */
	public static void setFeedVisibility(boolean visible){
		// Showing restores only feeds this method hid earlier, marked by isHiddenFeedExternal, so
		// feeds hidden for other reasons stay hidden. Hiding touches only feeds whose mVisibility
		// is set, and marks each one it hides.
		if(visible) {
			if (adFeeds.size() > 0) {
				for (Feed feed : adFeeds) {
					if (feed.isHiddenFeedExternal) {
						feed.isHiddenFeedExternal = false;
						feed.mContainer.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			if (adFeeds.size() > 0) {
				for (Feed feed : adFeeds) {
					if (feed.mVisibility) {
						feed.isHiddenFeedExternal = true;
						feed.mContainer.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Follows the same marking rule as setFeedVisibility, but through Banner.setVisibility instead
	 * of the container view.
	 */
	public static void setBannerVisibility(boolean visible){
		if(visible) {
			if (adBanners.size() > 0) {
				for (Banner banner : adBanners) {
					if (banner.isHiddenFeedExternal) {
						banner.isHiddenFeedExternal = false;
						banner.setVisibility(true);
					}
				}
			}
		}else{
			if (adBanners.size() > 0) {
				for (Banner banner : adBanners) {
					if (banner.mVisibility) {
						banner.isHiddenFeedExternal = true;
						banner.setVisibility(false);
					}
				}
			}
		}
	}

	/**
	 * Hides every banner except the one given, compared with equals, and does nothing when one or
	 * no banner is registered. It does not set isHiddenFeedExternal, so setBannerVisibility(true)
	 * will not show these banners again.
	 */
	public static void setBannerOtherInvisible(Banner visibleBanner){
		if(adBanners.size()>1){
			for(Banner banner:adBanners){
				if(!banner.equals(visibleBanner)){
					banner.setVisibility(false);
				}
			}
		}
	}

	/**
	 * Banners are handled first, then feeds.
	 */
	public static void setBannerAndFeedVisibility(boolean visible){
		setBannerVisibility(visible);
		setFeedVisibility(visible);
	}

	/**
	 * Saves elapsed foreground time since mStartTimeMs, replacing the earlier value, but only when
	 * reporting is available and GlobalControlMgr.isSameDay holds.
	 */
	public static void saveOnlineTime() {
		if (isReport && GlobalControlMgr.isSameDay) {
			long onTime = System.currentTimeMillis() - mStartTimeMs;
			Ut.logI("在线时长：" + onTime);
			Ut.setLongParam(contextApp, "ots", "onlinetime", onTime, 1);
		}
	}

	/**
	 * Releases the ad SDK when the activity is destroyed; exceptions from exit are only printed.
	 */
	@Override
	public void onDestroy(Activity activity) {
		try{
			MobAdManager.getInstance().exit(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The following is the life cycle
	 */
	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// The first non-splash activity to resume becomes the main activity. Later ones are
		// ignored because the name is already set. The foreground callback compares against this
		// name.
		if (!(activity instanceof ECSplashActivity) && TextUtils.isEmpty(mainActivityName)) {
			mainActivityName = activity.getClass().getName();
			Ut.logI("onResume mainActivityName=" + mainActivityName);
		}
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {

	}

	/**
	 * The following is the life cycle
	 */
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}


	/**
	 * initAd delivers its result through this interface, either at once or from the SDK's init
	 * callback.
	 */
	public interface IAdInitListener{
		void onSuccess();
		void onFailed(String msg);
	}

	@Override
	public void setGlobalInfo(JSONObject gameInfo) {
		Ut.logI(" init global params gameinfo...");

		// GlobalControlMgr.initParam receives contextApp, which is still null if this runs before
		// onActivityCreate.
		if (gameInfo != null && gameInfo.has("globalConfig")) {
			// init global params
			GlobalControlMgr.initParam(contextApp, gameInfo);
		}

		if (gameInfo != null && gameInfo.has("firstRunMin")) {
			// optInt gives 0 for a value that is not numeric, and 0 turns off the first-run event.
			onlineTimes = gameInfo.optInt("firstRunMin");
			Ut.logD("adData " + "onlineTimes =====================================" +" " + onlineTimes);
		}
	}
}
