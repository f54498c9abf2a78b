/*
 * Launcher screen that sends the user straight to the system live wallpaper picker and closes when
 * the picker returns; subclasses name the wallpaper service class through getWallpaperClass.
 */
package org.nortavo.livewallpapertulips.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public abstract class MainActivity extends Activity {

	private int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		Intent intent = new Intent();
		// From API 16 the intent opens the preview of this package's wallpaper directly; older
		// systems only offer the general chooser, so a toast first names the entry to pick.
		if (Build.VERSION.SDK_INT >= 16) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String packageName = getPackageName();
			String canonicalName = getWallpaperClass().getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(packageName, canonicalName));
		}
		else {
			Toast.makeText(this, String.format(res.getString(R.string.select_wallpaper), res.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		
		startActivityForResult(intent, REQUEST_CODE);
	}

	protected abstract Class<?> getWallpaperClass();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Finishes whatever resultCode holds, so cancelling the picker also closes this activity.
		if (requestCode == REQUEST_CODE) {
			finish();
		}
	}
}
