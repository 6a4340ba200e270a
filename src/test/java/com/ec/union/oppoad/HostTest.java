/*
 * Base of the Robolectric tests. Before each test, newProcess resets the plug-in's static state,
 * and start replays the host's calls in the host's order. One Recorder serves as the init, initAd
 * and ad listener, and writes one short string per callback into events, so tests compare plain
 * lists. idle, setStatic and logs run posted work, move stored times and read log messages by tag.
 */
package com.ec.union.oppoad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** Does the host's part for the tests: starts the plug-in as the aggregation SDK does, and records what it hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	/**
	 * Strings such as ready, show, fail 113 or adFailed with a code; tests clear it to drop
	 * earlier events.
	 */
	protected final List<String> events = new ArrayList<>();
	protected final Recorder listener = new Recorder();
	protected Application app;
	protected Entry entry;
	protected ActivityController<Activity> controller;

	@Before
	public void newProcess() throws Exception {
		// The plug-in keeps its state in statics; a new process of the app starts them afresh.
		for (Class<?> cls : new Class<?>[]{Entry.class, GlobalControlMgr.class, SplashInOut.class}) {
			for (Field field : cls.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static finals are skipped, since setting them would throw; only mutable statics
				// are reset.
				if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == boolean.class) {
					field.setBoolean(null, false);
				} else if (type == int.class || type == long.class) {
					// Numbers go back to zero, boxed to match the field's own type.
					field.set(null, type == int.class ? (Object) 0 : (Object) 0L);
				} else if (type == JSONObject.class) {
					field.set(null, new JSONObject());
				} else if (Collection.class.isAssignableFrom(type)) {
					((Collection<?>) field.get(null)).clear();
				} else if (type != Handler.class && type != Runnable.class) {
					field.set(null, null);
				}
			}
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** The host's start: init params, onApplicationCreate, then an activity created and resumed. */
	protected Activity start(String initParams) throws Exception {
		entry = new Entry();
		entry.setInitInfo(app, new JSONObject(initParams), listener);
		entry.onApplicationCreate();
		controller = Robolectric.buildActivity(Activity.class).create();
		// onActivityCreate comes between the activity's create and start, and onResume comes after
		// its resume, as the host calls them.
		entry.onActivityCreate(controller.get());
		controller.start().resume();
		entry.onResume(controller.get());
		return controller.get();
	}

	static void idle() {
		// Runs every task due on the main looper now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		// Static field, so the target object is null.
		field.set(null, value);
	}

	static List<String> logs(String tag) {
		// Only the message texts, in the order they were logged.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Every listener the host hands in, writing what it hears into events. */
	class Recorder implements BaseEntry.InitListener, Entry.IAdInitListener, IECAdListener {
		@Override
		public void onSuccess() {
			events.add("success");
		}

		@Override
		public void onFail(ECAdError error) {
			events.add("fail " + error.getCode());
		}

		@Override
		public void onFailed(String msg) {
			events.add("failed " + msg);
		}

		@Override
		public void onAdShow() {
			events.add("show");
		}

		@Override
		public void onAdFailed(ECAdError error) {
			events.add("adFailed " + error.getCode());
		}

		@Override
		public void onAdReady() {
			events.add("ready");
		}

		@Override
		public void onAdClick() {
			events.add("click");
		}

		@Override
		public void onAdDismissed() {
			events.add("dismissed");
		}

		@Override
		public void onAdReward() {
			events.add("reward");
		}
	}
}
