/*
 * Each engine renders through its own GLSurfaceView, which draws onto the engine's surface holder
 * rather than a window, using a renderer the subclass supplies. The engine listens for preference
 * changes from construction until onDestroy. It pauses the GL thread while hidden and resumes it
 * when shown.
 */
package org.nortavo.livewallpapertulips.common;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper drawing with OpenGL ES 2 on each engine's own surface.
 */
public abstract class BaseWallpaper extends WallpaperService implements IWallpaper {

	public abstract class WallpaperEngine extends Engine
			implements SharedPreferences.OnSharedPreferenceChangeListener {
		protected SharedPreferences mPreferences;
		protected BaseRenderer renderer;
		private EngineGLSurfaceView glSurfaceView;

		public WallpaperEngine(SharedPreferences prefs) {
			mPreferences = prefs;
			mPreferences.registerOnSharedPreferenceChangeListener(this);
		}

		protected abstract BaseRenderer getRenderer();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// The view registers itself on the engine's holder, so the surface callbacks reach it.
			glSurfaceView = new EngineGLSurfaceView();
			// The ES 2 context version has to be set before setRenderer starts the GL thread.
			glSurfaceView.setEGLContextClientVersion(2);
			renderer = getRenderer();
			glSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			if (glSurfaceView != null) {
				glSurfaceView.onDestroy();
			}
			super.onDestroy();
		}

		/** Runs r on the GL thread. */
		protected void queueEvent(Runnable r) {
			// Valid only after onCreate has made the view.
			glSurfaceView.queueEvent(r);
		}

		private class EngineGLSurfaceView extends GLSurfaceView {
			EngineGLSurfaceView() {
				super(BaseWallpaper.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				// Detaching ends the view's GL thread, which a view that is never in a window
				// would not otherwise get.
				super.onDetachedFromWindow();
			}
		}
	}
}
