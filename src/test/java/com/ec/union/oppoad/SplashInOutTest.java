/*
 * Checks when the plug-in's Entry starts ECSplashActivity as the app comes back from the
 * background, under the globalConfig keys handed in through setGlobalInfo. startWith starts the
 * activity with an oppo_appid, runs Entry.initAd, then sets the config. backAfter stops and
 * restarts the activity after moving both Entry clocks back, then reads what the activity started.
 * Each test then changes one key at a time and reads whether a splash came up.
 */
package com.ec.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ec.union.ad.sdk.api.ECSplashActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SplashInOutTest extends HostTest {
	/**
	 * The activity under test; backAfter cycles it through stop and restart and reads its next
	 * started intent.
	 */
	private Activity activity;

	private void startWith(String globalConfig) throws Exception {
		activity = start("{\"oppo_appid\":\"a1\"}");
		Entry.initAd(app, listener);
		idle();
		// Each test passes only the inner object; it is wrapped under globalConfig here.
		entry.setGlobalInfo(new JSONObject("{\"globalConfig\":" + globalConfig + "}"));
	}

	/** The app goes to the background, stays there for the given seconds, and comes back. */
	private Intent backAfter(int seconds) throws Exception {
		// The activity is stopped before the clocks move, and restarted only after, so the return
		// sees the shifted values.
		controller.pause().stop();
		// Both clocks move back by the same span: mStartTimeMs directly, and the private static
		// backgroundTime by reflection. For example, backAfter(6) sets backgroundTime to 6000 ms
		// before now.
		Entry.mStartTimeMs -= seconds * 1000L;
		setStatic(Entry.class, "backgroundTime", System.currentTimeMillis() - seconds * 1000L);
		controller.restart().resume();
		// Null when the return started nothing; the tests read null as no splash.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void hotStartShowsTheSplashUpToItsNumber() throws Exception {
		startWith("{\"isOpenSplashHotStart\":true,\"splashHotHoldInterval\":5,\"numberOfSplashHot\":1}");
		// The cold start itself starts no splash.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(ECSplashActivity.class.getName(), backAfter(6).getComponent().getClassName());
		// With numberOfSplashHot at 1, the second 6 s return is expected to start nothing.
		assertNull(backAfter(6));
	}

	@Test
	public void hotStartRulesHoldTheSplashBack() throws Exception {
		startWith("{\"isOpenSplashHotStart\":true,\"splashHotHoldInterval\":5}");
		// A 4 s stay is under splashHotHoldInterval 5, so no splash is expected.
		assertNull(backAfter(4));
		entry.setGlobalInfo(new JSONObject("{\"globalConfig\":{\"probabilityOfSplashHot\":0}}"));
		// probabilityOfSplashHot 0 is expected to hold the splash back even after 6 s.
		assertNull(backAfter(6));
		entry.setGlobalInfo(new JSONObject("{\"globalConfig\":{\"probabilityOfSplashHot\":100,\"splashHotStartInterval\":60}}"));
		// The backAfter shifts add up to 16 s here (4 + 6 + 6), under splashHotStartInterval 60,
		// so no splash is expected.
		assertNull(backAfter(6));
		// Another 61 s brings the shift of mStartTimeMs to 77 s, past the 60 s interval. From
		// here, only the on/off switch decides.
		Entry.mStartTimeMs -= 61 * 1000;
		entry.setGlobalInfo(new JSONObject("{\"globalConfig\":{\"isOpenSplashHotStart\":false}}"));
		// With isOpenSplashHotStart false, the splash is expected to stay off even though the
		// start interval has passed.
		assertNull(backAfter(6));
		entry.setGlobalInfo(new JSONObject("{\"globalConfig\":{\"isOpenSplashHotStart\":true}}"));
		assertEquals(ECSplashActivity.class.getName(), backAfter(6).getComponent().getClassName());
	}
}
