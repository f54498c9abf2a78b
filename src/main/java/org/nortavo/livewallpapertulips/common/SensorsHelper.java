/*
 * Turns the device rotation-vector sensor into a rotation matrix and three angles matched to the
 * screen's current rotation. The constructor picks the sensor, start registers this object as its
 * listener and stop removes it. Between those calls, each event overwrites mRotationMatrix and
 * rotX, rotY and rotZ, which callers poll through the getters.
 */
package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SensorsHelper implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mRotationVectorSensor;
	private Context mContext;
	/**
	 * Both are 4x4 matrices reused for every event; getRotationMatrix returns the live array, so a
	 * caller that keeps it sees it change.
	 */
	private final float[] mTempMatrix = new float[16];
	private final float[] mRotationMatrix = new float[16];
	private Display display;
	private boolean bForceUsualGyro = false;
	
	private float rotX;
	private float rotY;
	private float rotZ;
	
	public SensorsHelper(Context context, boolean forceUsualGyro)
	{
		this.bForceUsualGyro = forceUsualGyro;
		mContext = context;
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		init();
	}
	
	public SensorsHelper(Context context)
	{
		this(context, false);
	}

	public void init(){
		
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		
		// On API 18 and up the game rotation vector, which ignores the magnetometer, is preferred,
		// with the plain rotation vector as fallback; forceUsualGyro goes straight to the plain
		// one. getDefaultSensor yields null on a device without that sensor.
		if (Build.VERSION.SDK_INT >= 18 && !bForceUsualGyro) {
			mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
			if (mRotationVectorSensor == null) {
				mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			}
		}
		else {
			mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		}
	}
	
	public float[] getRotationMatrix(){
		return mRotationMatrix;
	}
	
	public void start(){
		// 15000 is the sampling period in microseconds.
		mSensorManager.registerListener(this, mRotationVectorSensor, 15000);
	}
	
	public void stop(){
		mSensorManager.unregisterListener(this);
	}

	
	@Override
	public void onSensorChanged(SensorEvent event) {

	    if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR && event.sensor.getType() != Sensor.TYPE_GAME_ROTATION_VECTOR) return;

	    int worldAxisForDeviceAxisX;
	    int worldAxisForDeviceAxisY;

	    // Remap the matrix based on current device/activity rotation.
	    switch (display.getOrientation()) {
	    // At ROTATION_90 the new X axis is the device Y axis and the new Y axis is device minus X,
	    // undoing a quarter turn of the screen; the other cases follow the same pattern.
	    case Surface.ROTATION_90:
	      worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
	      worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
	      break;
	    case Surface.ROTATION_180:
	      worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
	      worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
	      break;
	    case Surface.ROTATION_270:
	      worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
	      worldAxisForDeviceAxisY = SensorManager.AXIS_X;
	      break;
	    case Surface.ROTATION_0:
	    default:
	      worldAxisForDeviceAxisX = SensorManager.AXIS_X;
	      worldAxisForDeviceAxisY = SensorManager.AXIS_Y;
	      break;
	    }

	    // Transform rotation matrix into azimuth/pitch/roll
	    SensorManager.getRotationMatrixFromVector(mTempMatrix , event.values);
	    SensorManager.remapCoordinateSystem(mTempMatrix, worldAxisForDeviceAxisX,worldAxisForDeviceAxisY, mRotationMatrix);
	    
	    // Angles in radians from the remapped row-major matrix: rotX and rotZ come from atan2 and
	    // fall in -pi..pi, rotY comes from asin and falls in -pi/2..pi/2.
	    rotX = (float) Math.atan2(mRotationMatrix[2*4+1], mRotationMatrix[2*4+2]) ;
	    rotY = (float) Math.asin(-mRotationMatrix[2*4+0]);
	    rotZ= (float) Math.atan2(mRotationMatrix[1*4+0], mRotationMatrix[0*4+0]);
	}

	public float getRotX() {
		return rotX;
	}

	public float getRotY() {
		return rotY;
	}

	public float getRotZ() {
		return rotZ;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
}
