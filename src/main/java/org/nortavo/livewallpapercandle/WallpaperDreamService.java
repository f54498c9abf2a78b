/*
 * Shows the candle scene as a screensaver dream. getView supplies a WallpaperGLSurfaceView, and
 * getInteractive reads the interactive setting afresh from the package-named preferences on each
 * call.
 */
package org.nortavo.livewallpapercandle;

import android.content.Context;
import android.content.SharedPreferences;

import org.nortavo.livewallpapertulips.common.BaseWallpaperDreamService;
import org.nortavo.livewallpapertulips.common.BaseWallpaperGLSurfaceView;

/**
 * Dream service showing the candle scene
 *
 */
public class WallpaperDreamService extends BaseWallpaperDreamService {
	@Override
	protected BaseWallpaperGLSurfaceView getView() {
		return new WallpaperGLSurfaceView(this);
	}

	@Override
	protected boolean getInteractive() {
		SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		return Prefs.getInteractive(preferences);
	}
}
