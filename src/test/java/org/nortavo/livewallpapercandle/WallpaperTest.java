/*
 * Tests for the Wallpaper service's CandleEngine and how it feeds CandleRenderer. SETTINGS links
 * each preference key to a renderer field. write stores one column of it, so the first test can
 * check that a new engine copies every stored value into the renderer and that later edits reach
 * it. attach goes through the service binder as the system does, capturing the engine through a
 * proxy connection. This lets the home-screen case be tested for swipes, battery broadcasts and
 * vertical offset, and the preview case for forced autorotate and a centred view.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/** Key, renderer field, a stored value other than Prefs' default, and another one. */
	private static final Object[][] SETTINGS = {
		{ "book", "drawBook", false, true }, { "glasses", "drawGlasses", false, true },
		{ "envelope", "drawEnvelope", false, true }, { "stamp", "drawStamp", false, true },
		{ "keys", "drawKeys", false, true }, { "scroll", "drawScroll", false, true },
		{ "inkwell", "drawInkwell", false, true }, { "quill", "drawQuill", false, true },
		{ "autorotate", "autoRotate", false, true }, { "animate", "animate", false, true },
		{ "shadows", "shadows", false, true }, { "photoVisible", "drawPhoto", false, true },
		{ "bokeh", "drawBokeh", false, true }, { "bokeh_flicker", "bokehFlicker", false, true },
		{ "coins", "numCoins", 3, 6 }, { "speed", "speed", 6, 2 },
		{ "wood_type", "woodTexture", "wood1.pkm", "wood2.pkm" },
		{ "book_type", "bookTexture", "book-diffuse-leather.pkm", "book-diffuse-print.pkm" },
		{ "inkwell_type", "inkwellTexture", "inkwell-glass.pkm", "inkwell.pkm" },
		{ "quill_type", "quillTexture", "pen", "quill" }, { "coins_type", "coinTexture", "coin-silver.pkm", "coin.pkm" },
		{ "envelope_type", "envelopeTexture", "envelope-blue.pkm", "envelope.pkm" },
		{ "photo", "photoPath", "/sdcard/a.jpg", "/sdcard/b.jpg" }, { "photo_type", "photoType", "1", "0" },
		{ "candle_color", "candleColor", "candle-red.pkm", "candle.pkm" },
		{ "holder_color", "holderColor", "silver.pkm", "brass.pkm" } };

	/**
	 * This is a one-slot array so the proxy's lambda can store the engine wrapper passed to
	 * attachEngine.
	 */
	private final Object[] attached = new Object[1];

	private static SharedPreferences store() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREFERENCES, Context.MODE_PRIVATE);
	}

	private static void write(int column) {
		SharedPreferences.Editor editor = store().edit();
		for (Object[] setting : SETTINGS) {
			// Booleans are stored as booleans and everything else as strings. For example, coins 3
			// is stored as "3", yet the renderer's numCoins must end up as the integer 3.
			if (setting[column] instanceof Boolean) {
				editor.putBoolean((String) setting[0], (Boolean) setting[column]);
			} else {
				editor.putString((String) setting[0], String.valueOf(setting[column]));
			}
		}
		// commit writes synchronously, so the value is in place before the engine reads or is
		// notified of it.
		editor.commit();
	}

	private static Object field(Object object, String name) {
		return ReflectionHelpers.getField(object, name);
	}

	private static CandleRenderer renderer(Object engine) {
		return ReflectionHelpers.getField(engine, "renderer");
	}

	/** Attaches an engine as the system does, through the service's binder. */
	private Wallpaper.CandleEngine attach(boolean preview) throws Exception {
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		// The proxy implements IWallpaperConnection; it keeps only the engine passed to
		// attachEngine and returns null for every other call.
		IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IWallpaperConnection.class }, (proxy, method, args) -> {
				if (method.getName().equals("attachEngine")) attached[0] = args[0];
				return null;
			});
		// The preview flag passed here picks the home-screen or preview behaviour, and the surface
		// is requested at 480 by 800.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).attach(
			connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 480, 800, new Rect(), 0, 1, null);
		// The engine is created from posted work, so the looper must run before attached holds it.
		shadowOf(Looper.getMainLooper()).idle();
		// The captured object is a wrapper, and its mEngine field is the CandleEngine.
		return ReflectionHelpers.getField(attached[0], "mEngine");
	}

	@Test
	public void rendererGetsEveryStoredSettingAtStartAndEachLaterChange() throws Exception {
		write(2);
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		// Calling onCreateEngine and onCreate directly, without attaching, is enough for the
		// renderer to load the stored settings.
		Wallpaper.CandleEngine engine = (Wallpaper.CandleEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		CandleRenderer renderer = renderer(engine);
		for (Object[] setting : SETTINGS) {
			assertEquals((String) setting[0], setting[2], field(renderer, (String) setting[1]));
		}

		// Column 3 is written only after the engine exists, so these values can only reach the
		// renderer through a change listener.
		write(3);
		// The changes run on the GL thread.
		long end = System.nanoTime() + 5_000_000_000L;
		for (Object[] setting : SETTINGS) {
			while (!setting[3].equals(field(renderer, (String) setting[1])) && System.nanoTime() < end) {
				Thread.sleep(10);
			}
			assertEquals((String) setting[0], setting[3], field(renderer, (String) setting[1]));
		}
		engine.onDestroy();
	}

	@Test
	public void homeScreenEngineTakesSwipesBatteryAndOffset() throws Exception {
		// Speed starts at 4 here, so the swipe below must raise it to 5.
		store().edit().putBoolean("autorotate", false).putString("speed", "4").commit();
		Wallpaper.CandleEngine engine = attach(false);
		CandleRenderer renderer = renderer(engine);
		assertEquals(false, field(renderer, "autoRotate"));

		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// From (100, 200) to (180, 240) moves 80 across and 40 down, which counts as a swipe and
		// raises speed from 4 to 5.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 180, 240, 0));
		assertEquals(5, field(renderer, "speed"));
		// Too steep to be a swipe.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// This gesture moves 40 across and 200 down, so speed stays 5.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 400, 0));
		assertEquals(5, field(renderer, "speed"));

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(Looper.getMainLooper()).idle();
		// 45 out of a scale of 100 gives a level of 0.45.
		assertEquals(0.45f, (Float) field(renderer, "batteryLevel"), 1e-6);

		engine.onOffsetsChanged(0, 0.3f, 0, 0.5f, 0, 0);
		assertEquals(0.3f, (Float) field(renderer, "yOffset"), 0);
		// A yOffset of 0 is not passed through; the renderer gets 0.5, the middle.
		engine.onOffsetsChanged(0, 0, 0, 0.5f, 0, 0);
		assertEquals(0.5f, (Float) field(renderer, "yOffset"), 0);

		engine.onDestroy();
		// The engine has been destroyed, so this level of 80 must not reach the renderer, and 0.45
		// stays.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.45f, (Float) field(renderer, "batteryLevel"), 1e-6);
	}

	@Test
	public void previewForcesAutorotateAndCentresTheView() throws Exception {
		store().edit().putBoolean("autorotate", false).commit();
		Wallpaper.CandleEngine engine = attach(true);
		CandleRenderer renderer = renderer(engine);
		// The preview engine turns autorotate on in the renderer while the stored setting stays
		// false.
		assertEquals(true, field(renderer, "autoRotate"));
		assertEquals(false, Prefs.getAutoRotate(store()));
		engine.onOffsetsChanged(0, 0.3f, 0, 0.5f, 0, 0);
		// The preview ignores the offset of 0.3 and keeps the view at 0.5.
		assertEquals(0.5f, (Float) field(renderer, "yOffset"), 0);
	}
}
