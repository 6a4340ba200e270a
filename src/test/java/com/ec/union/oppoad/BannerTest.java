/*
 * Robolectric tests of Banner, run from a host started through HostTest. Each test shows a Banner
 * in a FrameLayout, drains the main looper, and checks the container's children, the listener
 * events and the counts kept in the ctr_Banner preferences. They cover plain loading, empty
 * position ids, the refresh timer and its switch, the template and self-render native kinds,
 * coexisting banners, and the visibility switches across banners.
 */
package com.ec.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.NativeAdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

public class BannerTest extends HostTest {
	private Activity activity;
	private FrameLayout container;

	@Before
	public void startHost() throws Exception {
		// The events of the start itself are cleared, so each test sees only its own.
		activity = start("{\"oppo_appid\":\"a1\"}");
		container = new FrameLayout(activity);
		events.clear();
	}

	/**
	 * idle runs the posted load callbacks, so the banner is in place when this returns.
	 */
	private Banner show(String posId, String showParam) throws Exception {
		Banner banner = new Banner();
		banner.show(activity, container, posId, new JSONObject(showParam), listener);
		idle();
		return banner;
	}

	/**
	 * Reads the counts GlobalControlMgr.setDataForCTR keeps for AdTypeCTR.Banner, 0 when none are
	 * stored.
	 */
	private long ctr(String key) {
		return activity.getSharedPreferences("ctr_Banner", Context.MODE_PRIVATE).getLong(key, 0);
	}

	@Test
	public void bannerLoadsIntoTheContainerAndCountsShowsAndClicks() throws Exception {
		show("p1", "{}");
		assertEquals(1, container.getChildCount());
		assertEquals(Arrays.asList("ready", "show"), events);
		assertEquals(1, ctr("p1_show"));
		container.getChildAt(0).performClick();
		assertEquals(1, ctr("p1_click"));
		assertEquals("click", events.get(2));

		events.clear();
		// An empty position id gives one adFailed event with the empty-pos-id code and nothing
		// else.
		show("", "{}");
		assertEquals(Arrays.asList("adFailed " + NativeAdError.CODE_EMPTY_POS_ID), events);
	}

	@Test
	public void bannerReloadsAfterTwoVisibleTicks() throws Exception {
		Banner banner = show("p1", "{\"bannerRefreshTime\":3}");
		View first = container.getChildAt(0);
		// Ticks while hidden do not count: two 3 s ticks leave the first view in place.
		banner.setVisibility(false);
		tick(3);
		tick(3);
		assertSame(first, container.getChildAt(0));
		banner.setVisibility(true);
		// One visible tick is not enough; the second replaces the view, still leaving one child.
		tick(3);
		assertSame(first, container.getChildAt(0));
		tick(3);
		assertEquals(1, container.getChildCount());
		assertNotSame(first, container.getChildAt(0));
		first = container.getChildAt(0);
		// After onDestroy, the timer no longer replaces the view.
		banner.onDestroy(activity);
		tick(3);
		tick(3);
		assertSame(first, container.getChildAt(0));

		container.removeAllViews();
		// bannerRefreshSwith false turns refresh off: 30 s of visible time keep the same view.
		Banner fixed = show("p2", "{\"bannerRefreshSwith\":false}");
		first = container.getChildAt(0);
		fixed.setVisibility(true);
		tick(30);
		assertSame(first, container.getChildAt(0));
	}

	@Test
	public void templetBannerIsOneSixthAsHighAsWide() throws Exception {
		Banner banner = show("p1", "{\"isOpenBannerNativeTempletAd\":true,\"bannerNativeTempletAdPosId\":\"t1\"}");
		// Without coexist, the template banner waits for setVisibility(true): after show there is
		// only ready and an empty container.
		assertEquals(0, container.getChildCount());
		assertEquals(Arrays.asList("ready"), events);
		banner.setVisibility(true);
		idle();
		assertEquals(1, container.getChildCount());
		ViewGroup.LayoutParams lp = container.getChildAt(0).getLayoutParams();
		// Height is the integer sixth of the width, e.g. 1080 wide gives 180 high.
		assertEquals(lp.width / 6, lp.height);
		// The show is counted under the template's position id t1, not p1.
		assertEquals(1, ctr("t1_show"));
	}

	@Test
	public void nativeBannerShowsTheAdTextsAndClosesItself() throws Exception {
		Banner banner = show("p1", "{\"isOpenBannerNative\":true,\"bannerNativePosId\":\"n1\"}");
		assertEquals(Arrays.asList("ready"), events);
		banner.setVisibility(true);
		LinearLayout adView = (LinearLayout) container.getChildAt(0);
		// The expected title and description both follow from position id n1.
		assertEquals("Ad n1", ((TextView) adView.getChildAt(0)).getText().toString());
		assertEquals("Placeholder ad for pos id n1", ((TextView) adView.getChildAt(1)).getText().toString());
		adView.performClick();
		assertEquals(1, ctr("n1_click"));
		// Child 2 is the close button; its click empties the container and gives dismissed.
		adView.getChildAt(2).performClick();
		assertEquals(0, container.getChildCount());
		assertEquals(Arrays.asList("ready", "show", "click", "dismissed"), events);
	}

	@Test
	public void coexistLoadsThePlainBannerToo() throws Exception {
		show("p1", "{\"isOpenBannerNativeTempletAd\":true,\"bannerNativeTempletAdPosId\":\"t1\",\"isBannerNativeAdCoexist\":true}");
		// With coexist on, the plain banner loads too, so a child is there before any
		// setVisibility.
		assertEquals(1, container.getChildCount());
		container.removeAllViews();
		Banner banner = show("p1", "{\"isOpenBannerNative\":true,\"bannerNativePosId\":\"n1\",\"isBannerNativeAdCoexist\":true}");
		banner.setVisibility(true);
		// The plain banner holds index 0, and the self-render card is added after it at index 1.
		assertEquals(2, container.getChildCount());
		assertTrue(container.getChildAt(1) instanceof LinearLayout);
	}

	@Test
	public void emptyNativePosIdsLoadNothing() throws Exception {
		// Both native kinds switched on without position ids: only the plain banner shows, and
		// neither native load reports anything.
		Banner banner = show("p1", "{\"isOpenBannerNativeTempletAd\":true,\"isOpenBannerNative\":true,\"isBannerNativeAdCoexist\":true}");
		banner.setVisibility(true);
		idle();
		assertEquals(1, container.getChildCount());
		assertEquals(Arrays.asList("ready", "show"), events);
	}

	@Test
	public void showingOneBannerHidesTheOthersAndTheSwitchRestoresWhatItHid() throws Exception {
		Banner first = show("p1", "{}");
		FrameLayout firstContainer = container;
		container = new FrameLayout(activity);
		Banner second = show("p2", "{}");
		first.setVisibility(true);
		second.setVisibility(true);
		// Making the second banner visible hides the first one's container.
		assertEquals(View.GONE, firstContainer.getVisibility());
		assertEquals(View.VISIBLE, container.getVisibility());

		// The global switch hides the visible banner. Turning it on again restores only that one,
		// not the banner the other show had hidden.
		Entry.setBannerVisibility(false);
		assertEquals(View.GONE, container.getVisibility());
		Entry.setBannerVisibility(true);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(View.GONE, firstContainer.getVisibility());
	}

	/**
	 * Moves the main looper's clock on by the given seconds, running every task that falls due.
	 */
	private static void tick(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}
}
