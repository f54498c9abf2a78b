package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

/**
 * Renderer of a wallpaper scene; the live wallpaper and the dream both hand it its settings.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
	protected Context mContext;
	protected IWallpaper mWallpaper;
	protected Resources mResources;
	/** Home-screen vertical offset, 0..1; 0.5 is the centre. */
	protected float yOffset = 0.5f;

	public BaseRenderer(Context context, IWallpaper wallpaper) {
		mContext = context;
		mWallpaper = wallpaper;
	}

	public void setResources(Resources resources) {
		mResources = resources;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}
}
