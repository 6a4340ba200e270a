/*
 * Robolectric tests of Entry's host-facing calls: init answers to the listener, the states of
 * initAd, the statics set by activity create and resume, online-time reports read from the
 * ECEventReportEntry log, first-run and same-day flags, and the SDK exit on destroy. Each test
 * begins from the statics HostTest.newProcess resets. Time is moved by shifting the stored start
 * times back and then running the main looper.
 */
package com.ec.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECEventReportEntry;
import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.heytap.msp.mobad.api.MobAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EntryTest extends HostTest {

	@Test
	public void applicationCreateAnswersAndWatchesTheForeground() throws Exception {
		entry = new Entry();
		entry.setInitInfo(app, new JSONObject("{\"oppo_appid\":\"a1\"}"), listener);
		entry.onApplicationCreate();
		// With an app id given, onApplicationCreate answers success at once.
		assertEquals(Arrays.asList("success"), events);

		// Starting an activity of the main activity's class leads to the SDK init, whose failure
		// shows in the logs under Ut.TAG.
		Entry.mainActivityName = Activity.class.getName();
		Robolectric.buildActivity(Activity.class).create().start();
		assertTrue(logs(Ut.TAG).contains("oppo init failed.."));
	}

	@Test
	public void missingAppIdOrSdkClassFails() throws Exception {
		// An empty params object and an empty app id both fail with code 113.
		for (String params : new String[]{"{}", "{\"oppo_appid\":\"\"}"}) {
			entry = new Entry();
			entry.setInitInfo(app, new JSONObject(params), listener);
			entry.onApplicationCreate();
		}
		// A host whose class loader lacks the OPPO SDK.
		Application noSdk = new Application() {
			@Override
			public ClassLoader getClassLoader() {
				return new ClassLoader(null) {
				};
			}
		};
		entry.setInitInfo(noSdk, new JSONObject("{\"oppo_appid\":\"a1\"}"), listener);
		entry.onApplicationCreate();
		assertEquals(Arrays.asList("fail 113", "fail 113", "fail 112"), events);
	}

	@Test
	public void initAdAnswersEachState() throws Exception {
		// Its answer is cleared along with the start's events; only the calls after the clear are
		// checked.
		Entry.initAd(app, listener);
		start("{\"oppo_appid\":\"a1\"}");
		events.clear();
		// A null context fails at once, with no init started.
		Entry.initAd(null, listener);
		idle();
		Entry.initAd(app, listener);
		// A second call while the first is still running is told init is in progress. After idle
		// the first hears success, and a call after that succeeds at once.
		Entry.initAd(app, listener);
		idle();
		Entry.initAd(app, listener);
		assertEquals(Arrays.asList("failed context or appId is empty", "failed oppo正在初始化。。", "success", "success"), events);
	}

	@Test
	public void activityStartSetsGlobalParams() throws Exception {
		entry = new Entry();
		entry.setInitInfo(app, new JSONObject("{\"oppo_appid\":\"a1\"}"), listener);
		entry.onApplicationCreate();
		// A splash activity resumes first, then main, then another splash. contextApp must stay
		// the activity given to onActivityCreate, and mainActivityName must name main's class.
		Activity splash = Robolectric.buildActivity(ECSplashActivity.class).create().get();
		Activity main = Robolectric.buildActivity(Activity.class).create().get();
		entry.onActivityCreate(main);
		entry.onResume(splash);
		entry.onResume(main);
		entry.onResume(Robolectric.buildActivity(ECSplashActivity.class).create().get());

		assertSame(main, Entry.contextApp);
		assertTrue(Entry.isTop);
		assertEquals(Activity.class.getName(), Entry.mainActivityName);
		assertTrue(GlobalControlMgr.isFirst);
	}

	@Test
	public void firstRunReportsOnlineTimeOnceThenTheNextStartReportsTheDay() throws Exception {
		start("{\"oppo_appid\":\"a1\"}");
		entry.setGlobalInfo(new JSONObject("{\"firstRunMin\":30}"));
		// With the start times 25 minutes back, every online-time mark up to 25 minutes is due: 2,
		// 4, 5, 8, 10, 15 and 20, each reported once.
		Entry.mStartTimeMs = Entry.mLastTimeMs = System.currentTimeMillis() - 25 * 60 * 1000;
		idleSeconds(12);
		List<String> reported = logs(ECEventReportEntry.TAG);
		assertEquals(Arrays.asList("2", "4", "5", "8", "10", "15", "20"), reported.stream()
			.filter(m -> m.startsWith("gameOnlineTime")).map(m -> m.replaceAll("gameOnlineTime=| .*", "")).toList());
		// With firstRunMin 30 and only 25 minutes online, newUserFirstRunTwoMin is not sent;
		// lowering firstRunMin to 2 sends it exactly once.
		assertFalse(reported.toString().contains("newUserFirstRunTwoMin"));

		entry.setGlobalInfo(new JSONObject("{\"firstRunMin\":2}"));
		idleSeconds(1);
		assertEquals(1, logs(ECEventReportEntry.TAG).stream().filter(m -> m.startsWith("newUserFirstRunTwoMin")).count());

		// The online time saved so far covers at least the 25 minutes. The next onActivityCreate
		// reports it as gameDayOnlineTime and resets it to 0.
		long saved = Ut.getLongParam(app, "ots", "onlinetime", 0, 1);
		assertTrue(saved >= 25 * 60 * 1000);
		entry.onActivityCreate(controller.get());
		assertTrue(logs(ECEventReportEntry.TAG).contains("gameDayOnlineTime=" + saved + " (oppoad 4.7.0)"));
		assertEquals(0, Ut.getLongParam(app, "ots", "onlinetime", 0, 1));
	}

	@Test
	public void timeInTheBackgroundIsNotOnlineTime() throws Exception {
		start("{\"oppo_appid\":\"a1\"}");
		controller.pause().stop();
		// As if the app went to the background 25 minutes ago.
		long away = 25 * 60 * 1000;
		Entry.mStartTimeMs -= away;
		Entry.mLastTimeMs -= away;
		setStatic(Entry.class, "backgroundTime", System.currentTimeMillis() - away);
		controller.start();
		idleSeconds(3);
		// No mark is reported and less than a minute is saved, so the background span did not
		// count as online time.
		assertFalse(logs(ECEventReportEntry.TAG).toString().contains("gameOnlineTime"));
		assertTrue(Ut.getLongParam(app, "ots", "onlinetime", 0, 1) < 60 * 1000);
	}

	@Test
	public void laterRunIsNotFirstAndShortDaysAreNotReported() throws Exception {
		start("{\"oppo_appid\":\"a1\"}");
		// newProcess resets the statics but keeps preferences, so the stored first run day makes
		// this start a later run on the same day.
		newProcess();
		// A short saved day is neither reported nor cleared by this start.
		Ut.setLongParam(app, "ots", "onlinetime", 5000, 1);
		start("{\"oppo_appid\":\"a1\"}");
		assertFalse(GlobalControlMgr.isFirst);
		assertTrue(GlobalControlMgr.isSameDay);
		Entry.mStartTimeMs = System.currentTimeMillis() - 25 * 60 * 1000;
		idleSeconds(3);
		assertEquals(Arrays.asList(), logs(ECEventReportEntry.TAG));
		assertEquals(5000, Ut.getLongParam(app, "ots", "onlinetime", 0, 1));

		// A stored first run day in the past makes isSameDay false in the next process.
		Ut.setLongParam(app, "gcm", "firstRunDay", 20000101, 1);
		newProcess();
		start("{\"oppo_appid\":\"a1\"}");
		assertFalse(GlobalControlMgr.isSameDay);
	}

	@Test
	public void destroyExitsTheSdk() throws Exception {
		Activity activity = start("{\"oppo_appid\":\"a1\"}");
		entry.onDestroy(activity);
		// onDestroy leads to the ad SDK's exit, seen as one exit message under its log tag.
		assertEquals(Arrays.asList("exit"), logs(MobAdManager.TAG));
	}

	/**
	 * Moves the clock in one-second steps, running whatever falls due at each step.
	 */
	static void idleSeconds(int seconds) {
		for (int i = 0; i < seconds; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}
}
