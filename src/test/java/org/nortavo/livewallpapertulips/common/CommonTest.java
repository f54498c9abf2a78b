/*
 * Tests for the shared helpers. Animation blends keyframes of vertex data into one array and
 * buffer, and CombinedAnimation reports which keyframe pair and weight apply at a given position.
 * Spline is checked to loop back to its start. SensorsHelper is checked to turn game rotation
 * vector events into x, y and z angles while its listener is registered.
 */
package org.nortavo.livewallpapertulips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	/** Five keyframes of one vertex each: x = 10 i, u = 0.1 i, v = 0.2 i. */
	private static Animation animation() {
		Animation animation = new Animation();
		// A null first keyframe is added ahead of the five real ones; the values below are traced
		// on those five.
		animation.addKeyFrame(null);
		for (int i = 0; i < 5; i++) {
			// Each frame holds one vertex of five floats: position x, y, z, then texture u, v.
			animation.addKeyFrame(FloatBuffer.wrap(new float[] { 10 * i, 0, 0, 0.1f * i, 0.2f * i }));
		}
		return animation;
	}

	@Test
	public void animationBlendsTheTwoKeyframesAroundDelta() {
		Animation animation = animation();
		// A position of 0.6 over five frames is 0.6 × 4 = 2.4, which means frames 2 and 3 at
		// weight 0.4, so x = 20 + 0.4 × 10 = 24.
		animation.animate(0.6f);
		// Keyframes 2 and 3 at 0.4; texture coordinates of keyframe 2.
		assertEquals(24f, animation.getArray()[0], 1e-4);
		assertEquals(0.2f, animation.getArray()[3], 1e-4);
		assertEquals(0.4f, animation.getArray()[4], 1e-4);
		assertEquals(24f, animation.getBuffer().get(0), 1e-4);
		animation.animate(0.6f, false, true);
		assertEquals(0.6f, animation.getArray()[4], 1e-4);
		animation.animate(0.6f, true, false);
		// Here 0.24 is 0.2 + 0.4 × 0.1 and 0.48 is 0.4 + 0.4 × 0.2, so the texture coordinates are
		// blended too, and v is given as 1 − v.
		assertEquals(0.24f, animation.getArray()[3], 1e-4);
		assertEquals(1 - 0.48f, animation.getArray()[4], 1e-4);
		// At position 1, x is the last frame's value of 40.
		animation.animate(1);
		assertEquals(40f, animation.getArray()[0], 1e-4);

		// Ten floats make two vertices, but the earlier frames have one, so the mismatch throws.
		assertThrows(RuntimeException.class, () -> animation.addKeyFrame(FloatBuffer.wrap(new float[10])));

		// CombinedAnimation(5) splits positions like the five-frame Animation: 0.6 gives frames 2
		// and 3 at 0.4, and 1 gives start 3 at full weight.
		CombinedAnimation combined = new CombinedAnimation(5);
		combined.animate(0.6f);
		assertEquals(2, combined.getStart());
		assertEquals(3, combined.getEnd());
		assertEquals(0.4f, combined.getCurrentCoeff(), 1e-4);
		combined.animate(1);
		assertEquals(3, combined.getStart());
		assertEquals(1f, combined.getCurrentCoeff(), 1e-4);
	}

	@Test
	public void splineLoopsThroughItsValues() {
		Spline spline = new Spline(new double[] { 0, 0, 1, 2, 3, 4, 5, 6, 0, 0 });
		assertEquals(4, spline.getCurrentPoint(0.5), 1e-9);
		assertEquals(1, spline.getCurrentPoint(0), 1e-9);
		// The curve closes: position 1 gives the same point as 0, and 0.999 lies within 0.05 of
		// it.
		assertEquals(spline.getCurrentPoint(0), spline.getCurrentPoint(1), 1e-9);
		assertEquals(spline.getCurrentPoint(1), spline.getCurrentPoint(0.999), 0.05);
	}

	@Test
	public void sensorsHelperTurnsTheGameRotationVectorIntoAngles() {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
		// The fake sensor is added before start so that registration can find it.
		shadowOf(manager).addSensor(sensor);
		SensorsHelper helper = new SensorsHelper(context);
		helper.start();
		assertTrue(shadowOf(manager).hasListener(helper, sensor));

		// A quarter turn about the z axis.
		float half = (float) Math.sqrt(0.5);
		shadowOf(manager).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0, 0, half, half }).build());
		assertEquals(Math.PI / 2, helper.getRotZ(), 1e-4);
		assertEquals(0, helper.getRotX(), 1e-4);
		assertEquals(0, helper.getRotY(), 1e-4);
		helper.stop();
		// stop unregisters the helper, leaving the manager with no listeners.
		assertEquals(0, shadowOf(manager).getListeners().size());
	}
}
