/*
 * Starts the candle dream under Robolectric the way the system would. It checks that the renderer
 * gets the stored settings and battery broadcasts, and stops getting them once the view's surface
 * is destroyed. The test stands in for the dream manager to catch the activity the dream asks for,
 * then builds that activity itself.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends a battery broadcast on a 0..100 scale; idling the main looper delivers it before the
	 * caller checks.
	 */
	private void battery(int level) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dreamShowsTheStoredSceneAndFollowsTheBatteryUntilItsSurfaceGoes() throws Exception {
		app.getSharedPreferences(Prefs.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("dream_interactive", true)
			.putBoolean("book", false).putString("speed", "6").putString("candle_color", "candle-red.pkm")
			.putBoolean("bokeh", false).commit();
		WallpaperDreamService service = Robolectric.setupService(WallpaperDreamService.class);
		// The test plays the system: it attaches the dream and starts the activity the dream asks for.
		Intent[] started = new Intent[1];
		// Replaces the dream's manager with a proxy that records the startDreamActivity intent and
		// answers false or null to every call.
		ReflectionHelpers.setField(service, "mDreamManager", Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IDreamManager.class }, (proxy, method, args) -> {
				if (method.getName().equals("startDreamActivity")) started[0] = (Intent) args[0];
				return method.getReturnType() == boolean.class ? false : null;
			}));
		IDreamService.Stub.asInterface(service.onBind(new Intent(DreamService.SERVICE_INTERFACE))).attach(
			new Binder(), false, false, new IRemoteCallback.Stub() {
				@Override
				public void sendResult(Bundle data) {
				}
			});
		shadowOf(Looper.getMainLooper()).idle();
		// Building the activity from the recorded intent gives the dream its window, so
		// onAttachedToWindow runs and the view is made.
		Robolectric.buildActivity(DreamActivity.class, started[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(service.isInteractive());
		assertTrue(service.isFullscreen());
		// The view is the only content the dream set, so it is the content frame's first child.
		WallpaperGLSurfaceView view = (WallpaperGLSurfaceView)
			((ViewGroup) service.getWindow().findViewById(android.R.id.content)).getChildAt(0);
		CandleRenderer renderer = ReflectionHelpers.getField(view, "renderer");
		assertEquals(false, ReflectionHelpers.getField(renderer, "drawBook"));
		assertEquals(6, (int) ReflectionHelpers.getField(renderer, "speed"));
		assertEquals("candle-red.pkm", ReflectionHelpers.getField(renderer, "candleColor"));
		assertEquals(false, ReflectionHelpers.getField(renderer, "drawBokeh"));

		// Out-of-range levels arrive clamped: 150 of 100 gives 1 and -20 gives 0.
		battery(150);
		assertEquals(1f, (float) ReflectionHelpers.getField(renderer, "batteryLevel"), 0);
		battery(-20);
		assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "batteryLevel"), 0);

		// Once the surface is destroyed, a level of 45 no longer reaches the renderer, which keeps
		// 0.
		view.surfaceDestroyed(view.getHolder());
		battery(45);
		assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "batteryLevel"), 0);
		// The surface comes back and goes again.
		view.surfaceDestroyed(view.getHolder());
	}
}
