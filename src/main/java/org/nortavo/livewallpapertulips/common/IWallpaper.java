package org.nortavo.livewallpapertulips.common;

/**
 * What a wallpaper hands its renderer. The dream has no wallpaper and hands none.
 */
public interface IWallpaper {
}
