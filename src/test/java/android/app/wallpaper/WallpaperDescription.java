/*
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which SDK 35 lacks, so a wallpaper engine could not be attached as Android attaches it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
