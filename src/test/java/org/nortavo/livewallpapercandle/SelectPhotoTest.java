/*
 * Tests the photo-picking flow. Clicking the photo preference on Prefs starts SelectPhoto, which
 * requests READ_EXTERNAL_STORAGE if it is missing. It then opens a chooser wrapping a GET_CONTENT
 * request for images and stores the returned image's file path as the photo preference. A file:
 * URI gives its path directly, while a content: URI is resolved through the provider's DATA
 * column; here the Gallery stub answers it. Null result data shows an error toast and keeps the
 * previous photo. A separate test checks that a non-persistent SelectPhotoPreference still passes
 * the path to its change listener.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {
	/** A gallery that knows one image by its file path. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as ready, so Robolectric can register it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Projection, selection and sort order are ignored: every query returns one DATA row
			// built from the last path segment, so ".../images/17" becomes "/sdcard/DCIM/17.jpg".
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void idle() {
		// Results and toasts from the picker are posted, so queued main-looper work is run before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the photo preference on the settings screen and starts the picker it asks for. */
	private static ActivityController<SelectPhoto> pick() {
		// A fresh Prefs screen is built on each call, and SelectPhoto is started with the exact
		// intent Prefs sent, so it gets the same extras.
		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		PrefsTest.click(prefs, Prefs.OPT_PHOTO);
		Intent started = shadowOf(prefs).getNextStartedActivity();
		assertEquals(SelectPhoto.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SelectPhoto.class, started).setup();
	}

	/** Answers the chooser that the picker opened. */
	private static void answer(SelectPhoto picker, Intent data) {
		ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// The real request sits inside the chooser intent as its EXTRA_INTENT.
		Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
		assertEquals("image/*", getContent.getType());
		// The result is always RESULT_OK, so passing null data is how a failed pick is simulated.
		shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, data);
		idle();
	}

	@Test
	public void pickedFileOrGalleryImageIsStoredAsThePhoto() {
		// The permission is granted up front so the picker opens the chooser straight away; the
		// last test leaves it out to cover the request path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<SelectPhoto> picker = pick();
		answer(picker.get(), new Intent().setData(Uri.parse("file:///sdcard/Pictures/desk.jpg")));
		assertEquals("/sdcard/Pictures/desk.jpg", Prefs.getPhoto(PrefsTest.store(Prefs.PREFERENCES)));

		// Registering the stub under this authority routes the content: URI below to Gallery's
		// query.
		Robolectric.setupContentProvider(Gallery.class, "org.nortavo.test.gallery");
		answer(pick().get(), new Intent().setData(Uri.parse("content://org.nortavo.test.gallery/images/17")));
		assertEquals("/sdcard/DCIM/17.jpg", Prefs.getPhoto(PrefsTest.store(Prefs.PREFERENCES)));

		// A third pick is answered with null data; the stored photo must stay the gallery path
		// from the step before.
		SelectPhoto failed = pick().get();
		answer(failed, null);
		assertEquals(failed.getString(R.string.error_retrieving_image), ShadowToast.getTextOfLatestToast());
		assertEquals("/sdcard/DCIM/17.jpg", Prefs.getPhoto(PrefsTest.store(Prefs.PREFERENCES)));
	}

	@Test
	public void aPreferenceThatIsNotPersistentStillTakesThePickedPhoto() {
		// With persistent set to false the preference does not save the value, yet the listener
		// must still receive it.
		SelectPhotoPreference preference = new SelectPhotoPreference(RuntimeEnvironment.getApplication(),
			Robolectric.buildAttributeSet().addAttribute(android.R.attr.persistent, "false").build());
		Object[] changed = new Object[1];
		// The listener records the new value and accepts the change by returning true when that
		// value is not null.
		preference.setOnPreferenceChangeListener((p, value) -> (changed[0] = value) != null);
		preference.onPhotoChanged("/sdcard/p.png");
		assertEquals("/sdcard/p.png", changed[0]);
	}

	@Test
	public void withoutPermissionItAsksAndOpensTheChooserOnlyOnceGranted() {
		SelectPhoto picker = pick().get();
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
			shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
		// The system's permission dialog, which the calls below answer.
		shadowOf(picker).getNextStartedActivityForResult();

		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE };
		// After a denial, the next started activity must not be the chooser, and a toast explains
		// where to enable access.
		picker.onRequestPermissionsResult(100, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(picker).peekNextStartedActivityForResult().intent.getAction());
		assertEquals("Storage permission denied. You can enable storage access permission for this app in device settings",
			ShadowToast.getTextOfLatestToast());

		// After the grant, the chooser opens, and answer checks and replies to it.
		picker.onRequestPermissionsResult(100, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		answer(picker, new Intent().setData(Uri.parse("file:///sdcard/p.png")));
		assertEquals("/sdcard/p.png", Prefs.getPhoto(PrefsTest.store(Prefs.PREFERENCES)));
	}
}
