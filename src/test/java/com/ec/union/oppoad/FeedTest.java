/*
 * Robolectric tests of Feed together with Entry's switches. Two feeds load into their own
 * containers, setFeedVisibility hides and shows both, and setBannerAndFeedVisibility acts on
 * banners and feeds at once. Turning the switch back on restores only the feeds the switch itself
 * hid.
 */
package com.ec.union.oppoad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class FeedTest extends HostTest {

	private Feed show(Activity activity, FrameLayout container, String posId) throws Exception {
		Feed feed = new Feed();
		feed.show(activity, container, posId, new JSONObject(), listener);
		// idle lets the load callbacks add the ad view before the caller checks the container.
		idle();
		return feed;
	}

	@Test
	public void feedsLoadAndTheSwitchHidesAndShowsThemWithBanners() throws Exception {
		Activity activity = start("{\"oppo_appid\":\"a1\"}");
		events.clear();
		FrameLayout first = new FrameLayout(activity);
		FrameLayout second = new FrameLayout(activity);
		FrameLayout bannerContainer = new FrameLayout(activity);
		show(activity, first, "f1");
		show(activity, second, "f2");
		assertEquals(1, first.getChildCount());
		assertEquals(1, second.getChildCount());
		// Each feed gives ready and then show, in the order the feeds were shown.
		assertEquals(Arrays.asList("ready", "show", "ready", "show"), events);

		Entry.setFeedVisibility(false);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.GONE, second.getVisibility());
		Entry.setFeedVisibility(true);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());

		Banner banner = new Banner();
		banner.show(activity, bannerContainer, "p1", new JSONObject(), listener);
		banner.setVisibility(true);
		Entry.setBannerAndFeedVisibility(false);
		assertEquals(View.GONE, bannerContainer.getVisibility());
		assertEquals(View.GONE, first.getVisibility());
	}

	@Test
	public void switchRestoresOnlyTheFeedsItHid() throws Exception {
		Activity activity = start("{\"oppo_appid\":\"a1\"}");
		FrameLayout first = new FrameLayout(activity);
		FrameLayout second = new FrameLayout(activity);
		// The first feed is hidden by its own setVisibility(false), so the switch's later on
		// leaves it hidden.
		show(activity, first, "f1").setVisibility(false);
		show(activity, second, "f2");
		Entry.setFeedVisibility(false);
		Entry.setFeedVisibility(true);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
	}
}
