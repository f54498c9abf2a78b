/*
 * Settings screen that inflates the dream settings XML instead of the wallpaper's.
 */
package org.nortavo.livewallpapercandle;

public class DreamPrefs extends Prefs {
	@Override
	protected int getSettingsResource() {
		return R.xml.dreamsettings;
	}
}
