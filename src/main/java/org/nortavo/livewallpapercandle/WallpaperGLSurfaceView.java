/*
 * Renders the candle scene in a GL surface view for the dream service, repeating the live
 * wallpaper's setup without a wallpaper engine. The constructor registers a battery receiver that
 * passes a clamped charge fraction to the inherited renderer field. getRendererInstance opens the
 * package-named preferences and copies the stored scene settings into a new CandleRenderer.
 * surfaceDestroyed unregisters the receiver, and onTouchEvent turns quick horizontal swipes into
 * speed changes.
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
import org.nortavo.livewallpapertulips.common.BaseWallpaperGLSurfaceView;
import org.nortavo.livewallpapertulips.common.IWallpaper;

/**
 * GL surface view used by the dream service
 *
 */
public class WallpaperGLSurfaceView extends BaseWallpaperGLSurfaceView {

    private SharedPreferences mPreferences;
    private float prevX;
    private float prevY;
    private long lastTouchTime;
    // monitoring battery changes
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        int scale = -1;
        int level = -1;
        @Override
        public void onReceive(Context context, Intent intent) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            
            // Clamps the fraction to 0..1. For example, level 45 of scale 100 gives 0.45, any
            // negative result becomes 0, and anything above 1 becomes 1.
            float batteryLevel = (float)level / scale;
            if (batteryLevel < 0.0f){
            	batteryLevel = 0.0f;
            }
            else if (batteryLevel > 1.0f){
            	batteryLevel = 1.0f;
            }
            
            ((CandleRenderer) renderer).setBatteryLevel(batteryLevel);
        }
    };
    private IntentFilter filterBattery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public WallpaperGLSurfaceView(Context context){
        super(context);

        // The receiver is registered on the context passed in; surfaceDestroyed unregisters it
        // through mContext.
        context.registerReceiver(batteryReceiver, filterBattery);
    }

    @Override
    protected  void initSettings(boolean pro){
        // This only opens the store. The settings are applied in getRendererInstance, which opens
        // the same store again itself.
        mPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
    }
    
    @Override
    protected BaseRenderer getRendererInstance(Context context, IWallpaper wallpaper) {
    	// Assigned here as well as in initSettings, so mPreferences is set whichever of the two
    	// runs first.
    	mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        CandleRenderer renderer = new CandleRenderer(context, wallpaper);
        renderer.setResources(getResources());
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
        return renderer;
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // The base teardown runs first, then battery updates stop.
        super.surfaceDestroyed(surfaceholder);
        if (batteryReceiver != null) {
            mContext.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // fast swipe changes speed
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            prevX = event.getX();
            prevY = event.getY();
            lastTouchTime = System.currentTimeMillis();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            float curX = event.getX();
            float curY = event.getY();
            float velX = (curX - prevX);
            float velY = (curY - prevY);
            // Same swipe rule as the live wallpaper: more than 30 pixels horizontally, a
            // horizontal-to-vertical ratio above 0.5, and an end within 700 ms of touch-down.
            if(Math.abs(velX) > 30 && Math.abs(velX/velY) > 0.5f) {
                if(System.currentTimeMillis() - lastTouchTime < 700) {
                    ((CandleRenderer) renderer).changeSpeed(velX);
                }
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view,
        // including the ACTION_UP the swipe check depends on.
        return true;
    }
}
