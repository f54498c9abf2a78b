/*
 * Tests for the settings screens. The static helpers store and click are also used by
 * SelectPhotoTest. The first test checks that every OPT_ key except the interactive one has a
 * preference on Prefs. It also checks that showing the screen writes defaults the getters agree
 * with, and that clicks change what the getters read. The second test checks that the interactive
 * switch on DreamPrefs reaches the running dream service and that the "scene" entry opens Prefs.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	/**
	 * A name that has never been written, such as "empty", gives a file with no keys, so the
	 * getters fall back to their own defaults.
	 */
	static SharedPreferences store(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Taps the preference with this key as a person would, in the screen's list. */
	static void click(PreferenceActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		// onItemClick needs the list position, so the helper scans the root adapter for the item
		// that is the same object as the preference found by key.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == screen.findPreference(key)) {
				screen.onItemClick(activity.getListView(), null, i, i);
			}
		}
		// Dialogs and change listeners run from posted work, so the main looper is drained before
		// callers assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsHoldEveryKeyWithPrefsDefaultsAndAChoiceIsWhatPrefsReads() throws Exception {
		Prefs activity = Robolectric.setupActivity(Prefs.class);
		for (Field field : Prefs.class.getFields()) {
			// Each OPT_ field is read as a static String; the interactive key is left out because
			// it lives on DreamPrefs, where the second test clicks it.
			if (field.getName().startsWith("OPT_") && !field.get(null).equals(Prefs.OPT_INTERACTIVE)) {
				assertNotNull((String) field.get(null), activity.findPreference((String) field.get(null)));
			}
		}
		// Showing the screen stored each preference's default in the named file.
		SharedPreferences file = store(Prefs.PREFERENCES);
		assertTrue(file.contains(Prefs.OPT_SPEED));
		for (Method getter : Prefs.class.getMethods()) {
			// Any public method taking exactly one SharedPreferences is treated as a static
			// getter. It is run on the empty file and on the file the screen filled in, and equal
			// results mean the written defaults match the getters' fallbacks.
			if (getter.getParameterTypes().length == 1 && getter.getParameterTypes()[0] == SharedPreferences.class) {
				assertEquals(getter.getName(), getter.invoke(null, store("empty")), getter.invoke(null, file));
			}
		}

		click(activity, Prefs.OPT_SPEED);
		// This picks index 5 in the list dialog, which the next assertion expects getSpeed to read
		// back as 6.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, Prefs.getSpeed(file));
		click(activity, Prefs.OPT_BOOK);
		assertEquals(false, Prefs.getBook(file));
		click(activity, Prefs.OPT_AUTOROTATE);
		// This getAutoRotate overload takes a Context rather than a SharedPreferences.
		assertEquals(false, Prefs.getAutoRotate(activity));
	}

	@Test
	public void dreamSettingsStoreInteractiveForTheDreamAndLeadToTheScene() {
		DreamPrefs activity = Robolectric.setupActivity(DreamPrefs.class);
		WallpaperDreamService dream = Robolectric.setupService(WallpaperDreamService.class);
		// Before the click, the dream reads interactive as false.
		assertEquals(false, dream.getInteractive());
		click(activity, Prefs.OPT_INTERACTIVE);
		// The already running service sees the new value without being restarted.
		assertEquals(true, dream.getInteractive());

		click(activity, "scene");
		assertEquals(Prefs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
