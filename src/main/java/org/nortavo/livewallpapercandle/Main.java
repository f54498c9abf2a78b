/*
 * Launcher activity that hands the shared base class the wallpaper service class.
 */
package org.nortavo.livewallpapercandle;

import org.nortavo.livewallpapertulips.common.MainActivity;

public class Main extends MainActivity {

	@Override
	protected Class<?> getWallpaperClass() {
		// The base class receives the wallpaper class from this method instead of naming it
		// itself.
		return Wallpaper.class;
	}
}
