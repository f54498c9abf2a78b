/*
 * Settings screen and typed accessors for the wallpaper's options, all kept in the one
 * SharedPreferences file named by PREFERENCES. onCreate points the PreferenceManager at that file
 * before inflating the XML returned by getSettingsResource, which a subclass overrides to show
 * another screen over the same stored values. The static getters pair each key constant with its
 * default, so rendering code can read any setting even before the screen has ever written it.
 */
package org.nortavo.livewallpapercandle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Prefs extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Keys under which each option is stored in the PREFERENCES file; each getter below reads one
	 * key with the matching default.
	 */
	public static final String OPT_SCROLL = "scroll";
	public static final String OPT_AUTOROTATE = "autorotate";
	public static final String OPT_ANIMATE = "animate";
	public static final String OPT_GLASSES = "glasses";
	public static final String OPT_QUILL = "quill";
	public static final String OPT_QUILLTYPE = "quill_type";
	public static final String OPT_BOOK = "book";
	public static final String OPT_BOOKTYPE = "book_type";
	public static final String OPT_INKWELL = "inkwell";
	public static final String OPT_INKWELLTYPE = "inkwell_type";
	public static final String OPT_SHADOWS = "shadows";
	public static final String OPT_CANDLE_COLOR = "candle_color";
	public static final String OPT_HOLDER_COLOR = "holder_color";
	public static final String OPT_ENVELOPE = "envelope";
	public static final String OPT_ENVELOPETYPE = "envelope_type";
	public static final String OPT_STAMP = "stamp";
	public static final String OPT_KEYS = "keys";
	public static final String OPT_COINS = "coins";
	public static final String OPT_COINSTYPE = "coins_type";
	public static final String OPT_WOOD = "wood_type";
	public static final String OPT_PHOTO = "photo";
	public static final String OPT_PHOTOTYPE = "photo_type";
	public static final String OPT_PHOTO_VISIBLE = "photoVisible";
	public static final String OPT_SPEED = "speed";
	public static final String OPT_INTERACTIVE = "dream_interactive";
	public static final String OPT_BOKEH = "bokeh";
	public static final String OPT_BOKEH_FLICKER = "bokeh_flicker";

	/**
	 * Defaults returned when a key was never written. Each must match the type its getter reads,
	 * since SharedPreferences throws ClassCastException when a key holds a value of another type.
	 */
	private static final boolean OPT_SCROLL_DEF = true;
	private static final boolean OPT_AUTOROTATE_DEF = true;
	private static final boolean OPT_ANIMATE_DEF = true;
	private static final boolean OPT_GLASSES_DEF = true;
	private static final boolean OPT_QUILL_DEF = true;
	private static final boolean OPT_BOOK_DEF = true;
	private static final String OPT_BOOKTYPE_DEF = "book-diffuse-print.pkm";
	private static final String OPT_QUILLTYPE_DEF = "quill";
	private static final boolean OPT_INKWELL_DEF = true;
	private static final String OPT_INKWELLTYPE_DEF = "inkwell.pkm";
	private static final boolean OPT_SHADOWS_DEF = true;
	private static final String OPT_CANDLE_COLOR_DEF = "candle.pkm";
	private static final String OPT_HOLDER_COLOR_DEF = "brass.pkm";
	private static final boolean OPT_ENVELOPE_DEF = true;
	private static final String OPT_ENVELOPETYPE_DEF = "envelope.pkm";
	private static final boolean OPT_STAMP_DEF = true;
	private static final boolean OPT_KEYS_DEF = true;
	/**
	 * Numeric options are stored as strings and parsed by their getters, so these defaults are
	 * strings too.
	 */
	private static final String OPT_COINS_DEF = "9";
	private static final String OPT_COINSTYPE_DEF = "coin.pkm";
	private static final String OPT_WOOD_DEF = "wood2.pkm";
	private static final String OPT_PHOTO_DEF = "";
	private static final String OPT_PHOTOTYPE_DEF = "0";
	private static final boolean OPT_PHOTO_VISIBLE_DEF = true;
	private static final String OPT_SPEED_DEF = "4";
	/**
	 * The only boolean option that is off until the user enables it.
	 */
	private static final boolean OPT_INTERACTIVE_DEF = false;
	private static final boolean OPT_BOKEH_DEF = true;
	private static final boolean OPT_BOKEH_FLICKER_DEF = true;

	/**
	 * File name shared by the settings screen and every static getter, so both sides see the same
	 * values.
	 */
	public static final String PREFERENCES = "org.nortavo.livewallpapercandle";
	
	/**
	 * Called to view/edit settings of the live wallpaper
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before addPreferencesFromResource: the inflated preferences bind to the
		// manager's file when they are added, so reversing the order would store settings in the
		// default file instead.
		getPreferenceManager().setSharedPreferencesName(PREFERENCES);
		addPreferencesFromResource(getSettingsResource());
		// Registered here and removed in onDestroy, so the activity is only called back while it
		// exists.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Unsubscribe from settings changes
	 */
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the listener does not outlive the activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Convenience overload for callers holding only a Context; it opens the file in MODE_PRIVATE
	 * and reads the same key as the overload below.
	 */
	public static boolean getAutoRotate(final Context context) {
		// Reads the PREFERENCES file that the settings screen writes to.
		final SharedPreferences prefs =
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return prefs.getBoolean(OPT_AUTOROTATE, OPT_AUTOROTATE_DEF);
	}
	
	/**
	 * Overload for callers that already hold the preferences object, which avoids looking the file
	 * up again.
	 */
	public static boolean getAutoRotate(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_AUTOROTATE, OPT_AUTOROTATE_DEF);
	}
	
	public static boolean getBook(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_BOOK, OPT_BOOK_DEF);
	}
	
	public static boolean getGlasses(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_GLASSES, OPT_GLASSES_DEF);
	}

	public static boolean getEnvelope(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_ENVELOPE, OPT_ENVELOPE_DEF);
	}
	
	public static boolean getStamp(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_STAMP, OPT_STAMP_DEF);
	}

	public static boolean getKeys(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_KEYS, OPT_KEYS_DEF);
	}

	public static boolean getScroll(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_SCROLL, OPT_SCROLL_DEF);
	}
	
	public static boolean getInkwell(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_INKWELL, OPT_INKWELL_DEF);
	}
	
	public static boolean getQuill(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_QUILL, OPT_QUILL_DEF);
	}
	
	/**
	 * The stored string is parsed on every call: with nothing stored, the default "9" yields 9,
	 * and a stored non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getCoins(final SharedPreferences prefs) {
		return Integer.parseInt(prefs.getString(OPT_COINS, OPT_COINS_DEF));
	}

	/**
	 * The key constant is "wood_type", and the stored string is returned unchanged, with the
	 * default naming a file.
	 */
	public static String getWood(final SharedPreferences prefs) {
		return prefs.getString(OPT_WOOD, OPT_WOOD_DEF);
	}

	/**
	 * Like the other type getters, this returns the stored string as is; callers get a file name
	 * such as the default "book-diffuse-print.pkm".
	 */
	public static String getBookType(final SharedPreferences prefs) {
		return prefs.getString(OPT_BOOKTYPE, OPT_BOOKTYPE_DEF);
	}
	
	public static String getInkwellType(final SharedPreferences prefs) {
		return prefs.getString(OPT_INKWELLTYPE, OPT_INKWELLTYPE_DEF);
	}
	
	public static String getQuillType(final SharedPreferences prefs) {
		return prefs.getString(OPT_QUILLTYPE, OPT_QUILLTYPE_DEF);
	}
	
	public static String getCoinsType(final SharedPreferences prefs) {
		return prefs.getString(OPT_COINSTYPE, OPT_COINSTYPE_DEF);
	}
	public static boolean getShadows(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_SHADOWS, OPT_SHADOWS_DEF);
	}
	
	public static boolean getAnimate(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_ANIMATE, OPT_ANIMATE_DEF);
	}

	public static String getEnvelopeType(final SharedPreferences prefs) {
		return prefs.getString(OPT_ENVELOPETYPE, OPT_ENVELOPETYPE_DEF);
	}

	/**
	 * Returns the path saved by SelectPhotoPreference, or the default when no photo was ever
	 * picked.
	 */
	public static String getPhoto(final SharedPreferences prefs) {
		return prefs.getString(OPT_PHOTO, OPT_PHOTO_DEF);
	}

	public static boolean getPhotoVisible(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_PHOTO_VISIBLE, OPT_PHOTO_VISIBLE_DEF);
	}

	/**
	 * Kept as a string and returned unparsed, unlike the numeric options; the default is "0".
	 */
	public static String getPhotoType(final SharedPreferences prefs) {
		return prefs.getString(OPT_PHOTOTYPE, OPT_PHOTOTYPE_DEF);
	}

	/**
	 * Parsed like getCoins: with nothing stored, the default "4" yields 4.
	 */
	public static int getSpeed(final SharedPreferences prefs) {
		return Integer.parseInt(prefs.getString(OPT_SPEED, OPT_SPEED_DEF));
	}

	public static boolean getInteractive(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_INTERACTIVE, OPT_INTERACTIVE_DEF);
	}

	public static boolean getBokeh(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_BOKEH, OPT_BOKEH_DEF);
	}

	public static boolean getBokehFlicker(final SharedPreferences prefs) {
		return prefs.getBoolean(OPT_BOKEH_FLICKER, OPT_BOKEH_FLICKER_DEF);
	}
	/**
	 * Candle and holder colours are stored as file names, with defaults "candle.pkm" and
	 * "brass.pkm".
	 */
	public static String getCandleColor(final SharedPreferences prefs) {
		return prefs.getString(OPT_CANDLE_COLOR, OPT_CANDLE_COLOR_DEF);
	}
	public static String getHolderColor(final SharedPreferences prefs) {
		return prefs.getString(OPT_HOLDER_COLOR, OPT_HOLDER_COLOR_DEF);
	}


	/**
	 * Overridden by DreamPrefs to inflate a different XML; onCreate calls it once, after the file
	 * name is set.
	 */
	protected int getSettingsResource() {
		return R.xml.settings;
	}
	
	/**
	 * Called for each change to the PREFERENCES file while the screen is open; it takes no action.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

}
