/*
 * Runs the whole plug-in once under Robolectric and prints each step. The steps are platform init,
 * an activity with a banner container and a feed container, the ad SDK init, and a banner with all
 * three kinds on and coexisting. Then come a feed, the combined visibility switch off and on, a
 * trip to the background and back that may start the hot splash, and the exit calls. It asserts
 * nothing: the printed listener calls and container states are its result.
 */
package com.ec.union.oppoad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the aggregation SDK's part (the host app's calls into the plug-in) under
 * Robolectric, and prints what each step gives. Run it with: mvn -q test -Dtest=OppoAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class OppoAdExample {

	@Test
	public void run() throws Exception {
		// Sends the Robolectric log to standard output, so the plug-in's log lines appear between
		// the steps.
		ShadowLog.stream = System.out;
		step("platform start");
		Entry entry = new Entry();
		entry.setInitInfo(RuntimeEnvironment.getApplication(), new JSONObject("{\"oppo_appid\":\"30000001\"}"), new BaseEntry.InitListener() {
			@Override
			public void onSuccess() {
				System.out.println("init listener: success");
			}

			@Override
			public void onFail(ECAdError error) {
				System.out.println("init listener: fail " + error);
			}
		});
		entry.onApplicationCreate();

		step("activity start");
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		Activity activity = controller.get();
		LinearLayout content = new LinearLayout(activity);
		FrameLayout bannerContainer = new FrameLayout(activity);
		FrameLayout feedContainer = new FrameLayout(activity);
		// Both containers sit in the content view, so they are attached as in an app.
		content.addView(bannerContainer);
		content.addView(feedContainer);
		activity.setContentView(content);
		// onActivityCreate comes after the activity's create and before its start, as the host
		// calls it.
		entry.onActivityCreate(activity);
		controller.start().resume();
		entry.onResume(activity);
		// Only the hot splash switch is given; SplashInOut reads the absent interval, count and
		// probability keys as no wait, no limit and 100.
		entry.setGlobalInfo(new JSONObject("{\"firstRunMin\":2,\"globalConfig\":{\"isOpenSplashHotStart\":true}}"));

		step("ad SDK init");
		Entry.initAd(activity, new Entry.IAdInitListener() {
			@Override
			public void onSuccess() {
				System.out.println("initAd: success");
			}

			@Override
			public void onFailed(String msg) {
				System.out.println("initAd: failed " + msg);
			}
		});
		// Runs the init's posted work, so initAd's answer prints in this step.
		idle();

		step("banner: plain, native template and native self-render, coexisting");
		Banner banner = new Banner();
		// Plain banner-1, template templet-1 and self-render native-1, with coexist on so that all
		// of them load.
		banner.show(activity, bannerContainer, "banner-1", new JSONObject("{\"isOpenBannerNativeTempletAd\":true,"
			+ "\"bannerNativeTempletAdPosId\":\"templet-1\",\"isOpenBannerNative\":true,\"bannerNativePosId\":\"native-1\","
			+ "\"isBannerNativeAdCoexist\":true}"), adListener("banner"));
		idle();
		// The native kinds appear on setVisibility(true); the second idle runs what that posts.
		banner.setVisibility(true);
		idle();
		print("banner container", bannerContainer);

		step("feed");
		new Feed().show(activity, feedContainer, "feed-1", new JSONObject(), adListener("feed"));
		idle();
		print("feed container", feedContainer);

		step("banners and feeds off, then on");
		Entry.setBannerAndFeedVisibility(false);
		print("banner container", bannerContainer);
		print("feed container", feedContainer);
		Entry.setBannerAndFeedVisibility(true);
		print("banner container", bannerContainer);
		print("feed container", feedContainer);

		step("background and back: hot-start splash");
		// The stop and restart pass through the background and back to the foreground; whatever
		// activity was started meanwhile is the hot splash.
		controller.pause().stop();
		controller.restart().resume();
		// getNextStartedActivity gives null when nothing was started, which prints as nothing.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()));

		step("exit");
		// The banner is released first, then the entry, and then the activity is destroyed.
		banner.onDestroy(activity);
		entry.onDestroy(activity);
		controller.pause().stop().destroy();
	}

	private static IECAdListener adListener(String name) {
		return new IECAdListener() {
			@Override
			public void onAdShow() {
				System.out.println(name + " listener: shown");
			}

			@Override
			public void onAdFailed(ECAdError error) {
				System.out.println(name + " listener: failed " + error);
			}

			@Override
			public void onAdReady() {
				System.out.println(name + " listener: ready");
			}

			@Override
			public void onAdClick() {
				System.out.println(name + " listener: clicked");
			}

			@Override
			public void onAdDismissed() {
				System.out.println(name + " listener: dismissed");
			}

			@Override
			public void onAdReward() {
				System.out.println(name + " listener: reward");
			}
		};
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void step(String name) {
		System.out.println("== " + name);
	}

	/**
	 * Prints each child's simple class name. For a LinearLayout child, a self-render card, it adds
	 * the text of the first child, the title.
	 */
	private static void print(String name, ViewGroup container) {
		StringBuilder views = new StringBuilder();
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			views.append(" [").append(child.getClass().getSimpleName());
			if (child instanceof LinearLayout) {
				views.append(" \"").append(((TextView) ((LinearLayout) child).getChildAt(0)).getText()).append('"');
			}
			views.append(']');
		}
		System.out.println(name + (container.getVisibility() == View.VISIBLE ? " visible:" : " hidden:") + views);
	}
}
