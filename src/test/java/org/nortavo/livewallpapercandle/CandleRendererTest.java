/*
 * Runs CandleRenderer under Robolectric, making the GL calls straight from the test and reading
 * private state by reflection. A helper builds a renderer with every switch on or off. Frames are
 * stepped by advancing the main looper's clock, which uptime follows, so each frame's elapsed time
 * is exact. The tests check which textures frames ask for, how swipes step the speed and how far
 * the flame phase moves.
 */
package org.nortavo.livewallpapercandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.nortavo.livewallpapertulips.common.AnimationContainer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CandleRendererTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * on turns every object and effect on, with three coins. The surface callbacks get a null GL
	 * because the renderer uses only the static GLES20 calls.
	 */
	private CandleRenderer renderer(boolean on, String photo) {
		CandleRenderer renderer = new CandleRenderer(app, null);
		renderer.setResources(app.getResources());
		renderer.setDrawBook(on);
		renderer.setDrawGlasses(on);
		renderer.setDrawEnvelope(on);
		renderer.setDrawStamp(on);
		renderer.setDrawKeys(on);
		renderer.setDrawScroll(on);
		renderer.setDrawInkwell(on);
		renderer.setDrawQuill(on);
		renderer.setDrawPhoto(on);
		renderer.setDrawBokeh(on);
		renderer.setBokehFlicker(on);
		renderer.setAutoRotate(on);
		renderer.setAnimate(on);
		renderer.setShadows(on);
		renderer.setNumCoins(on ? 3 : 0);
		renderer.setWoodTexture("wood1.pkm");
		renderer.setBookTexture("book-diffuse-leather.pkm");
		renderer.setInkwellTexture("inkwell-glass.pkm");
		renderer.setQuillTexture("pen");
		renderer.setCoinTexture("coin-silver.pkm");
		renderer.setEnvelopeTexture("envelope-blue.pkm");
		renderer.setCandleColor("candle-red.pkm");
		renderer.setHolderColor("silver.pkm");
		renderer.setPhotoPath(photo);
		renderer.setPhotoType("1");
		renderer.setSpeed(4);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		return renderer;
	}

	/**
	 * Advancing the looper moves SystemClock uptime by exactly millis, so the next frame's step is
	 * millis.
	 */
	private static void frameAfter(CandleRenderer renderer, int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		renderer.onDrawFrame(null);
	}

	@Test
	public void framesDrawEachObjectWhoseSwitchIsOnWithItsChosenArt() throws Exception {
		File photo = folder.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The photo must be a real file for the path branch of texture() to decode it.
		CandleRenderer on = renderer(true, photo.getPath());
		frameAfter(on, 20);
		frameAfter(on, 20);
		Map<String, Integer> textures = ReflectionHelpers.getField(on, "textures");
		// The keys are every texture a frame asked for, loaded or not: pen.pkm from the bare quill
		// name, frame1.pkm from photo type 1, and the photo's own path.
		assertEquals(new HashSet<>(Arrays.asList("wood1.pkm", "silver.pkm", "candle-red.pkm", "book-diffuse-leather.pkm",
			"glasses.pkm", "envelope-blue.pkm", "stamp.pkm", "keys.pkm", "scroll.pkm", "inkwell-glass.pkm", "pen.pkm",
			"coin-silver.pkm", "frame1.pkm", photo.getPath(), "shadow.pkm", "flame.pkm", "bokeh.pkm")), textures.keySet());
		// The photo is decoded from its file; Robolectric's ETC1 check refuses every asset texture.
		assertNotEquals(0, (int) textures.get(photo.getPath()));
		for (String model : new String[] { "table", "holder", "candle", "book", "glasses", "envelope", "stamp", "keys",
				"scroll", "inkwell", "quill", "coin", "frame" }) {
			// Each of these models is expected to have 36 indices; 0 would mean its file couldn't
			// be read.
			assertEquals(model, 36, ((FullModel) ReflectionHelpers.getField(on, model)).numIndeces);
		}
		assertNotNull(((FullModel) ReflectionHelpers.getField(on, "book")).shadow);

		CandleRenderer off = renderer(false, photo.getPath());
		frameAfter(off, 20);
		// With everything off, only the table, holder, candle and flame textures are asked for; no
		// shadow, bokeh or photo texture is.
		assertEquals(new HashSet<>(Arrays.asList("wood1.pkm", "silver.pkm", "candle-red.pkm", "flame.pkm")),
			((Map<String, Integer>) ReflectionHelpers.getField(off, "textures")).keySet());
	}

	@Test
	public void swipesStepTheSpeedWithinTheSpeedList() {
		CandleRenderer renderer = new CandleRenderer(app, null);
		// Speed goes 4, then 5, then 3, and ten steps either way stop at the ends of the list.
		renderer.setSpeed(4);
		renderer.changeSpeed(80);
		assertEquals(5, (int) ReflectionHelpers.getField(renderer, "speed"));
		renderer.changeSpeed(-80);
		renderer.changeSpeed(-80);
		assertEquals(3, (int) ReflectionHelpers.getField(renderer, "speed"));
		for (int i = 0; i < 10; i++) renderer.changeSpeed(-80);
		assertEquals(CandleRenderer.MIN_SPEED, (int) ReflectionHelpers.getField(renderer, "speed"));
		for (int i = 0; i < 10; i++) renderer.changeSpeed(80);
		assertEquals(CandleRenderer.MAX_SPEED, (int) ReflectionHelpers.getField(renderer, "speed"));
	}

	@Test
	public void flameMovesOnlyWhileAnimatedAndFasterAtHigherSpeed() {
		CandleRenderer renderer = renderer(true, "");
		AnimationContainer flame = ReflectionHelpers.getField(renderer, "flame");
		// With 0 ms of looper time, this frame leaves flamePhase where it was.
		frameAfter(renderer, 0);
		// Float 10 is the x of the third vertex of the blended flame.
		float start = flame.getBuffer().get(10);
		frameAfter(renderer, 500);
		// 0.5 s * 4 * 0.2 = 0.4.
		assertEquals(0.4f, (float) ReflectionHelpers.getField(renderer, "flamePhase"), 1e-4);
		assertNotEquals(start, flame.getBuffer().get(10), 1e-4);

		renderer.setSpeed(7);
		frameAfter(renderer, 250);
		// 0.4 + 0.25 s * 7 * 0.2 = 0.75.
		assertEquals(0.75f, (float) ReflectionHelpers.getField(renderer, "flamePhase"), 1e-4);

		renderer.setAnimate(false);
		frameAfter(renderer, 500);
		// With animation off, half a second passes and the phase stays put.
		assertEquals(0.75f, (float) ReflectionHelpers.getField(renderer, "flamePhase"), 1e-4);
	}
}
