/*
 * Runs the candle scene as an Android live wallpaper. onCreateEngine opens the package-named
 * private SharedPreferences and hands them to a CandleEngine. Its getRenderer builds a
 * CandleRenderer, registers a battery receiver that feeds it the charge fraction until the engine
 * is destroyed, and copies every stored setting into it. From then on the engine keeps that
 * renderer in step: offset changes set its vertical offset, quick horizontal swipes change its
 * speed, and each preference edit is matched by key and re-read from the store.
 */
package org.nortavo.livewallpapercandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.BaseWallpaper;

/**
 * Live wallpaper entry point.
 *
 */
public class Wallpaper extends BaseWallpaper {
	/**
	 * Assigned in onCreateEngine, so getPreferences returns null until the first engine has been
	 * created.
	 */
	private SharedPreferences preferences;

	@Override
	public Engine onCreateEngine() {
		// The file is named after the package and opened in private mode, so this is the same
		// store that WallpaperDreamService and WallpaperGLSurfaceView read.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		return new CandleEngine(preferences);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Engine for one wallpaper instance; prevX, prevY and lastTouchTime carry the touch-down point
	 * and time over to the matching touch-up in onTouchEvent.
	 */
	public class CandleEngine extends WallpaperEngine {
		private float prevX;
		private float prevY;
		private long lastTouchTime;
		private BroadcastReceiver batteryReceiver;

		public CandleEngine(SharedPreferences prefs) {
			super(prefs);
		}

		/**
		 * Builds the renderer in three steps: create it with the application context and this
		 * service, register the battery receiver that holds it, then apply every saved setting so
		 * the first frame already matches the store. The local is final because the anonymous
		 * receiver captures it.
		 */
		protected BaseRenderer getRenderer() {
			final CandleRenderer renderer = new CandleRenderer(getApplicationContext(), Wallpaper.this);
			renderer.setResources(getResources());
			// monitoring battery changes
			batteryReceiver = new BroadcastReceiver() {
				// Both start at -1, the same fallback the intent lookups below use when an extra
				// is absent.
				int scale = -1;
				int level = -1;

				@Override
				public void onReceive(Context context, Intent intent) {
					level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					// The fraction is level over scale, for example level 45 with scale 100 gives
					// 0.45; nothing here clamps it to 0..1.
					scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					renderer.setBatteryLevel((float) level / scale);
				}
			};
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
			// right after registration as well as every later change.
			IntentFilter filterBattery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, filterBattery);
			// initializing renderer
			renderer.setDrawBook(Prefs.getBook(mPreferences));
			renderer.setDrawGlasses(Prefs.getGlasses(mPreferences));
			renderer.setDrawEnvelope(Prefs.getEnvelope(mPreferences));
			renderer.setDrawStamp(Prefs.getStamp(mPreferences));
			renderer.setDrawKeys(Prefs.getKeys(mPreferences));
			renderer.setDrawScroll(Prefs.getScroll(mPreferences));
			renderer.setDrawInkwell(Prefs.getInkwell(mPreferences));
			renderer.setDrawQuill(Prefs.getQuill(mPreferences));
			renderer.setNumCoins(Prefs.getCoins(mPreferences));
			renderer.setWoodTexture(Prefs.getWood(mPreferences));
			renderer.setBookTexture(Prefs.getBookType(mPreferences));
			renderer.setInkwellTexture(Prefs.getInkwellType(mPreferences));
			renderer.setQuillTexture(Prefs.getQuillType(mPreferences));
			renderer.setCoinTexture(Prefs.getCoinsType(mPreferences));
			renderer.setEnvelopeTexture(Prefs.getEnvelopeType(mPreferences));
			renderer.setAutoRotate(Prefs.getAutoRotate(mPreferences));
			renderer.setAnimate(Prefs.getAnimate(mPreferences));
			renderer.setShadows(Prefs.getShadows(mPreferences));
			renderer.setPhotoPath(Prefs.getPhoto(mPreferences));
			renderer.setDrawPhoto(Prefs.getPhotoVisible(mPreferences));
			renderer.setPhotoType(Prefs.getPhotoType(mPreferences));
			renderer.setSpeed(Prefs.getSpeed(mPreferences));
			renderer.setDrawBokeh(Prefs.getBokeh(mPreferences));
			renderer.setBokehFlicker(Prefs.getBokehFlicker(mPreferences));
			renderer.setCandleColor(Prefs.getCandleColor(mPreferences));
			renderer.setHolderColor(Prefs.getHolderColor(mPreferences));
			// Every setting now comes from the store; later edits reach the renderer only through
			// onSharedPreferenceChanged.
			return renderer;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The base engine handles the surface change first; the preview override is applied
			// after it.
			super.onSurfaceChanged(holder, format, width, height);
			// Auto-rotate is forced on in preview whatever the stored setting says; the stored
			// value itself is left unchanged.
			if (isPreview()) {
				// turning autorotate on in preview
				((CandleRenderer) renderer).setAutoRotate(true);
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// y offset is passed to the renderer, zero and preview fall back to the center
			if (!isPreview()) {
				// On the home screen a yOffset of 0.3 passes through unchanged, while exactly 0 is
				// replaced by 0.5.
				if (yOffset == 0){
					renderer.setYOffset(0.5f);
				}
				else{
					renderer.setYOffset(yOffset);
				}
			} else {
				renderer.setYOffset(0.5f);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// fast swipe changes speed
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Records where and when the gesture began; only the touch-up branch below reads
				// these.
				prevX = event.getX();
				prevY = event.getY();
				lastTouchTime = System.currentTimeMillis();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float curX = event.getX();
				float curY = event.getY();
				// These are total displacements in pixels since touch-down, not rates; elapsed
				// time is checked separately below.
				float velX = (curX - prevX);
				float velY = (curY - prevY);
				// Needs more than 30 pixels of horizontal travel and a horizontal-to-vertical
				// ratio above 0.5. A purely horizontal swipe divides by zero, which gives infinity
				// and passes. Example: down at (100,200) and up at (180,240) gives velX 80 and
				// ratio 2, so it qualifies.
				if (Math.abs(velX) > 30 && Math.abs(velX/velY) > 0.5f) {
					// The whole gesture must end within 700 ms of touch-down; the signed velX is
					// passed on, so swipe direction reaches changeSpeed.
					if (System.currentTimeMillis() - lastTouchTime < 700) {
						((CandleRenderer) renderer).changeSpeed(velX);
					}
				}
			}
		}

		@Override
		public void onDestroy() {
			// Battery updates stop with the engine.
			unregisterReceiver(batteryReceiver);
			super.onDestroy();
		}

		/**
		 * Applies changes to renderer
		 *
		 * @param prefs modified preferences
		 * @param key preference key
		 */
		@Override
		public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
			// Each recognised key is re-read from the store and handed to queueEvent instead of
			// touching the renderer on this callback. Unknown keys fall through every test and are
			// ignored. The Runnables read the renderer field when they run, not when they are
			// queued.
			if (key.equals(Prefs.OPT_AUTOROTATE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setAutoRotate(Prefs.getAutoRotate(prefs));
					}});
			}
			if (key.equals(Prefs.OPT_BOOK)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawBook(Prefs.getBook(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_GLASSES)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawGlasses(Prefs.getGlasses(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_ENVELOPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawEnvelope(Prefs.getEnvelope(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_STAMP)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawStamp(Prefs.getStamp(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_KEYS)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawKeys(Prefs.getKeys(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_SCROLL)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawScroll(Prefs.getScroll(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_INKWELL)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawInkwell(Prefs.getInkwell(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_QUILL)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawQuill(Prefs.getQuill(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_COINS)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setNumCoins(Prefs.getCoins(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_WOOD)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setWoodTexture(Prefs.getWood(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_BOOKTYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setBookTexture(Prefs.getBookType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_INKWELLTYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setInkwellTexture(Prefs.getInkwellType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_QUILLTYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setQuillTexture(Prefs.getQuillType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_COINSTYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setCoinTexture(Prefs.getCoinsType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_ENVELOPETYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setEnvelopeTexture(Prefs.getEnvelopeType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_ANIMATE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setAnimate(Prefs.getAnimate(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_SHADOWS)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setShadows(Prefs.getShadows(mPreferences));
					}});
			}
			// Only the photo path is reapplied here; visibility and type have their own keys
			// below.
			if (key.equals(Prefs.OPT_PHOTO)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setPhotoPath(Prefs.getPhoto(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_PHOTO_VISIBLE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawPhoto(Prefs.getPhotoVisible(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_PHOTOTYPE)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setPhotoType(Prefs.getPhotoType(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_SPEED)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setSpeed(Prefs.getSpeed(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_BOKEH)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setDrawBokeh(Prefs.getBokeh(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_BOKEH_FLICKER)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setBokehFlicker(Prefs.getBokehFlicker(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_CANDLE_COLOR)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setCandleColor(Prefs.getCandleColor(mPreferences));
					}});
			}
			if (key.equals(Prefs.OPT_HOLDER_COLOR)) {
				queueEvent(new Runnable(){
					public void run() {
						((CandleRenderer) renderer).setHolderColor(Prefs.getHolderColor(mPreferences));
					}});
			}
		}
	}
}
