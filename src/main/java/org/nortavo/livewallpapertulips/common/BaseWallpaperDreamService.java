/*
 * Shows a subclass's view full screen while dreaming, resuming its rendering when dreaming starts
 * and pausing it when dreaming stops.
 */
package org.nortavo.livewallpapertulips.common;

import android.service.dreams.DreamService;

/**
 * Screensaver showing a wallpaper's scene full screen.
 */
public abstract class BaseWallpaperDreamService extends DreamService {
	private BaseWallpaperGLSurfaceView view;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		setInteractive(getInteractive());
		setFullscreen(true);
		view = getView();
		setContentView(view);
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		// The view exists only after onAttachedToWindow has run.
		view.onResume();
	}

	@Override
	public void onDreamingStopped() {
		view.onPause();
		super.onDreamingStopped();
	}

	protected abstract BaseWallpaperGLSurfaceView getView();

	protected abstract boolean getInteractive();
}
