package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GL ES 2 view that shows a wallpaper's scene outside the wallpaper, as in a dream.
 */
public abstract class BaseWallpaperGLSurfaceView extends GLSurfaceView {
	protected Context mContext;
	protected BaseRenderer renderer;

	public BaseWallpaperGLSurfaceView(Context context) {
		super(context);
		mContext = context;
		initSettings(false);
		setEGLContextClientVersion(2);
		renderer = getRendererInstance(context, null);
		setRenderer(renderer);
	}

	protected abstract void initSettings(boolean pro);

	protected abstract BaseRenderer getRendererInstance(Context context, IWallpaper wallpaper);
}
