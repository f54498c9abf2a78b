/*
 * Robolectric tests for the Main activity. On setup, Main asks the system to preview this app's
 * Wallpaper component, and it finishes once that screen returns. With the SDK level faked below
 * 16, it opens the generic live wallpaper chooser instead and shows a toast telling the user which
 * entry to pick.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void opensThePreviewOfThisWallpaperAndClosesWhenItReturns() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		ShadowActivity shadow = shadowOf(controller.get());
		// This takes the for-result request that Main made during setup, and the same intent is
		// answered further down.
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.getAction());
		assertEquals(new ComponentName("org.nortavo.livewallpapercandle", Wallpaper.class.getCanonicalName()),
			request.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertFalse(controller.get().isFinishing());

		// A cancelled result with no data still counts as the preview returning, so Main must
		// finish on any result.
		shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void beforeApi16ItNamesThisWallpaperAndOpensTheChooser() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is rewritten through reflection to fake API 15, and the finally block puts the
		// real level back so later tests in the same JVM are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(main).getNextStartedActivityForResult().intent.getAction());
			assertEquals("Select Candle Live Wallpaper in the list to set it as your wallpaper",
				ShadowToast.getTextOfLatestToast());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
