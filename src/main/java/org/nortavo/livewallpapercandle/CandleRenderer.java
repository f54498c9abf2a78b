/*
 * Draws the candle on a writing desk. The wallpaper and the dream hand it the stored settings
 * before its surface exists and later changes on the GL thread; each setter only keeps its value
 * and the next frame shows it. Models and textures are assets, loaded on the GL thread: models
 * when the surface is created, textures by name the first time a frame needs them. The photo is a
 * file path. A file that can't be read is logged and drawn as nothing or untextured.
 */
package org.nortavo.livewallpapercandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import org.nortavo.livewallpapercandle.shaders.BokehShader;
import org.nortavo.livewallpapertulips.common.AnimationContainer;
import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.IWallpaper;
import org.nortavo.livewallpapertulips.common.ModelContainer;
import org.nortavo.livewallpapertulips.common.Spline;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each frame draws the solid objects first with depth writes on, then the flame and bokeh with
 * depth writes off. All drawing goes through one BokehShader program via setUniforms and
 * drawBuffers. Every placement is written into the shared modelMatrix just before its draw.
 */
public class CandleRenderer extends BaseRenderer {
	private static final String TAG = "CandleRenderer";
	/** Lowest and highest entry of the speed list in the settings. */
	static final int MIN_SPEED = 1;
	static final int MAX_SPEED = 7;
	/**
	 * HOLDER_HEIGHT is where the candle's base sits, and the flame sits this plus CANDLE_HEIGHT
	 * times the candle's scale above the table: 2 + 15 = 17 at full battery.
	 */
	private static final float HOLDER_HEIGHT = 2f;
	private static final float CANDLE_HEIGHT = 15f;
	/** Bokeh sprites around the flame: x, y, z and size of each. */
	private static final float[] BOKEH = {
		-9, 14, 6, 3, 7, 20, 4, 4, 12, 9, -5, 2.5f, -14, 24, -8, 5, 3, 27, 10, 2 };

	/**
	 * Each switch decides only whether onDrawFrame draws that object, and so whether its texture
	 * is ever asked for.
	 */
	private boolean drawBook;
	private boolean drawGlasses;
	private boolean drawEnvelope;
	private boolean drawStamp;
	private boolean drawKeys;
	private boolean drawScroll;
	private boolean drawInkwell;
	private boolean drawQuill;
	private boolean drawPhoto;
	private boolean drawBokeh;
	private boolean bokehFlicker;
	private boolean autoRotate;
	private boolean animate;
	private boolean shadows;
	/**
	 * Coins are laid in rows of three, so four coins fill one row and start a second.
	 */
	private int numCoins;
	/**
	 * The flame phase advances speed * 0.2 loops a second, so the default 4 loops every 1.25 s.
	 */
	private int speed = 4;
	/**
	 * Full by default, so the candle stands at full height until a level arrives; it is clamped to
	 * 0..1 only when drawn.
	 */
	private float batteryLevel = 1;
	/**
	 * Texture names are asset file names that texture() resolves each frame; quillTexture is the
	 * one kept without the ".pkm" that onDrawFrame appends.
	 */
	private String woodTexture;
	private String bookTexture;
	private String inkwellTexture;
	private String quillTexture;
	private String coinTexture;
	private String envelopeTexture;
	private String candleColor;
	private String holderColor;
	/**
	 * Empty means no photo; a path starting with "/" makes texture() decode it as an image file
	 * rather than an ETC1 asset.
	 */
	private String photoPath = "";
	/**
	 * Picks the frame asset as "frame" + photoType + ".pkm", so the default gives frame0.pkm.
	 */
	private String photoType = "0";

	/** Where the flame and the shadows are in their keyframes, 0..1. */
	private float flamePhase;
	/** Where the bokeh flicker is on its spline, 0..1. */
	private float bokehPhase;
	/** The view's turn about the candle, in degrees. */
	private float angle;
	/**
	 * Set when the surface is created, so the first frame's step is measured from then.
	 */
	private long lastFrame;
	/**
	 * Sampled at bokehPhase to set the bokeh alpha while flicker is on.
	 */
	private final Spline bokehSpline = new Spline(new double[] { 0, 0, 1, 0.55, 0.8, 0.4, 0.95, 0.6, 0, 0 });

	/**
	 * Made in onSurfaceCreated, because building a program needs a current GL context.
	 */
	private BokehShader shader;
	/** Texture ids by asset name or photo path; 0 where the file can't be read. */
	private final Map<String, Integer> textures = new HashMap<String, Integer>();
	/**
	 * A model whose file can't be read has buffer ids 0 and no indices, so drawing it draws
	 * nothing.
	 */
	private FullModel table, holder, candle, book, glasses, envelope, stamp, keys, scroll, inkwell, quill,
		coin, frame, photo, bokeh;
	/**
	 * Null when flame.anim can't be read; the flame is then skipped.
	 */
	private AnimationContainer flame;
	/** The flickering shadow that every desk object shares. */
	private AnimationContainer shadow;
	private final float[] projection = new float[16];
	private final float[] view = new float[16];
	private final float[] viewProjection = new float[16];
	/**
	 * Scratch matrix overwritten by every placement and read by setUniforms, so each draw must
	 * come after its own placement.
	 */
	private final float[] modelMatrix = new float[16];
	private final float[] mvp = new float[16];

	/**
	 * Nothing GL is made here; that waits for onSurfaceCreated on the GL thread.
	 */
	public CandleRenderer(Context context, IWallpaper wallpaper) {
		super(context, wallpaper);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new context holds none of the old ids.
		textures.clear();
		shader = new BokehShader();
		// The shadow is loaded before the models because each object that casts one is handed it
		// here; table, holder, candle, stamp, coin, photo and bokeh get none.
		shadow = loadAnimation("shadow.anim");
		table = loadModel("table", null);
		holder = loadModel("holder", null);
		candle = loadModel("candle", null);
		book = loadModel("book", shadow);
		glasses = loadModel("glasses", shadow);
		envelope = loadModel("envelope", shadow);
		stamp = loadModel("stamp", null);
		keys = loadModel("keys", shadow);
		scroll = loadModel("scroll", shadow);
		inkwell = loadModel("inkwell", shadow);
		quill = loadModel("quill", shadow);
		coin = loadModel("coin", null);
		frame = loadModel("frame", shadow);
		photo = loadModel("photo", null);
		bokeh = loadModel("bokeh", null);
		flame = loadAnimation("flame.anim");
		// Depth testing stays on for the life of the context; frames only toggle depth writes and
		// blending.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glClearColor(0.02f, 0.02f, 0.03f, 1f);
		lastFrame = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// 45 degree vertical field with the surface's aspect (480x800 gives 0.6), near plane 1 and
		// far plane 400.
		Matrix.perspectiveM(projection, 0, 45, (float) width / height, 1, 400);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// Motion is driven by elapsed time, so its speed doesn't depend on the frame rate.
		float seconds = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (animate) {
			// At speed 4 a 0.5 s step adds 0.5 * 4 * 0.2 = 0.4; % 1 wraps the phase so it loops
			// within 0..1.
			flamePhase = (flamePhase + seconds * speed * 0.2f) % 1;
		}
		if (autoRotate) {
			// 6 degrees a second, a full turn each minute.
			angle = (angle + seconds * 6) % 360;
		}
		// The bokeh loop takes 4 s and runs even with flicker off, so turning flicker on doesn't
		// restart it.
		bokehPhase = (bokehPhase + seconds / 4) % 1;
		// The shared shadow is blended once, before any object draws it. It follows flamePhase, so
		// it holds still while animation is off.
		if (shadows && shadow != null) {
			shadow.animate(flamePhase);
		}

		// The eye is on the +z axis, 60 away, looking at (0, 8, 0). yOffset 0..1 lifts the eye
		// from 10 to 50, so the centre 0.5 gives 30.
		Matrix.setLookAtM(view, 0, 0, 10 + 40 * yOffset, 60, 0, 8, 0, 0, 1, 0);
		// Turning the view about y swings the whole desk round the candle at the origin.
		Matrix.rotateM(view, 0, angle, 0, 1, 0);
		Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Both attributes are enabled once for the frame; drawBuffers sets their pointers for each
		// draw.
		GLES20.glUseProgram(shader.getProgramID());
		GLES20.glEnableVertexAttribArray(shader.getRm_Vertex());
		GLES20.glEnableVertexAttribArray(shader.getRm_TexCoord0());
		// The sampler reads unit 0, where setUniforms binds each texture.
		GLES20.glUniform1i(shader.getSTexture(), 0);
		GLES20.glUniform2f(shader.getuOffset(), 0, 0);

		// Table and holder sit at the origin and cast no shadow, since they were loaded without
		// one.
		drawObject(table, woodTexture, 0, 0, 0, 0);
		drawObject(holder, holderColor, 0, 0, 0, 0);
		// The candle burns down with the battery.
		float candleScale = 0.2f + 0.8f * Math.max(0, Math.min(1, batteryLevel));
		// The candle stands on the holder and is scaled only in height. A battery of 0.5 gives 0.2
		// + 0.8 * 0.5 = 0.6, and an empty one keeps a 0.2 stub.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, 0, HOLDER_HEIGHT, 0);
		Matrix.scaleM(modelMatrix, 0, 1, candleScale, 1);
		// Uses draw, not drawObject, so the scale above is kept and no shadow is drawn.
		draw(candle, candleColor, 1);
		if (drawBook) drawObject(book, bookTexture, -22, 0, 6, 15);
		if (drawGlasses) drawObject(glasses, "glasses.pkm", -20, 4, 4, -20);
		if (drawEnvelope) drawObject(envelope, envelopeTexture, 14, 0, -14, 10);
		// Lifted 0.3 to rest on the envelope when that is shown, and on the table otherwise.
		if (drawStamp) drawObject(stamp, "stamp.pkm", 19, drawEnvelope ? 0.3f : 0, -16, 10);
		if (drawKeys) drawObject(keys, "keys.pkm", 24, 0, 10, 40);
		if (drawScroll) drawObject(scroll, "scroll.pkm", -8, 0, -22, -10);
		if (drawInkwell) drawObject(inkwell, inkwellTexture, 24, 0, -2, 0);
		// The quill setting is a bare name, so the extension is added here: "pen" gives pen.pkm.
		if (drawQuill) drawObject(quill, quillTexture + ".pkm", 14, 0, 4, -30);
		for (int i = 0; i < numCoins; i++) {
			// Coins go in rows of three, 3 apart: i = 4 gives x = 6 + 1 * 3 = 9 and z = 14 + 1 * 3
			// = 17.
			drawObject(coin, coinTexture, 6 + (i % 3) * 3, 0, 14 + (i / 3) * 3, 0);
		}
		if (drawPhoto && photoPath.length() > 0) {
			drawObject(frame, "frame" + photoType + ".pkm", -26, 0, -12, 25);
			// No placement of its own: the photo reuses the modelMatrix the frame's drawObject
			// just set, so it must follow that call.
			draw(photo, photoPath, 1);
		}

		// The flame and the bokeh glow, facing the view.
		GLES20.glEnable(GLES20.GL_BLEND);
		// Source alpha is added onto what is already drawn, so overlapping glows brighten. With
		// depth writes off they don't hide each other, while depth testing still hides them behind
		// solid objects.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		GLES20.glDepthMask(false);
		if (flame != null) {
			flame.animate(flamePhase);
			Matrix.setIdentityM(modelMatrix, 0);
			// Sits on the wick at 2 + 15 * candleScale: 17 at full battery, 5 when empty.
			Matrix.translateM(modelMatrix, 0, 0, HOLDER_HEIGHT + CANDLE_HEIGHT * candleScale, 0);
			// -angle cancels the view's turn so the flat flame keeps facing the eye.
			Matrix.rotateM(modelMatrix, 0, -angle, 0, 1, 0);
			setUniforms(texture("flame.pkm"), 1, 0.9f, 0.7f, 1);
			// The blended keyframes live in client memory, so buffer ids 0 are passed and the
			// vertex and index buffers are read directly.
			drawBuffers(0, flame.getBuffer(), 0, flame.getIndices(), flame.getIndices().capacity());
		}
		if (drawBokeh) {
			// With flicker on, alpha is 0.1 + 0.3 times the spline's value; with it off, a steady
			// 0.3.
			float alpha = bokehFlicker ? 0.1f + 0.3f * (float) bokehSpline.getCurrentPoint(bokehPhase) : 0.3f;
			// Four floats a sprite, so the twenty values give five sprites.
			for (int i = 0; i < BOKEH.length; i += 4) {
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.translateM(modelMatrix, 0, BOKEH[i], BOKEH[i + 1], BOKEH[i + 2]);
				Matrix.rotateM(modelMatrix, 0, -angle, 0, 1, 0);
				// Size scales x and y only; the sprite is flat.
				Matrix.scaleM(modelMatrix, 0, BOKEH[i + 3], BOKEH[i + 3], 1);
				draw(bokeh, "bokeh.pkm", alpha);
			}
		}
		// Restores the depth writes and opaque drawing that the next frame's solid objects expect.
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/** Draws a model standing on the table at x, y, z turned by rotation degrees, with its shadow. */
	private void drawObject(FullModel model, String texture, float x, float y, float z, float rotation) {
		// Objects loaded without a shadow, and every object while shadows are off, skip this.
		if (shadows && model.shadow != null) {
			// The shadow falls away from the candle and flickers with the flame.
			Matrix.setIdentityM(modelMatrix, 0);
			// Just above the table, so the shadow doesn't fight the table's depth.
			Matrix.translateM(modelMatrix, 0, x, 0.05f, z);
			// Turns the shadow to point away from the candle at the origin: the book at (-22, 6)
			// gives atan2(-22, 6), about -74.7 degrees.
			Matrix.rotateM(modelMatrix, 0, (float) Math.toDegrees(Math.atan2(x, z)), 0, 1, 0);
			GLES20.glEnable(GLES20.GL_BLEND);
			// Ordinary alpha blending, so the 0.4 black darkens the table. Depth writes stay off
			// so the object drawn next isn't hidden by its own shadow.
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			GLES20.glDepthMask(false);
			setUniforms(texture("shadow.pkm"), 0, 0, 0, 0.4f);
			drawBuffers(0, model.shadow.getBuffer(), 0, model.shadow.getIndices(), model.shadow.getIndices().capacity());
			GLES20.glDepthMask(true);
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, x, y, z);
		Matrix.rotateM(modelMatrix, 0, rotation, 0, 1, 0);
		draw(model, texture, 1);
	}

	/** Draws a model from its GL buffers with modelMatrix. */
	private void draw(FullModel model, String texture, float alpha) {
		// The name is resolved on every draw, but texture() caches it, so only the first frame
		// loads the file; an id of 0 binds no texture.
		model.textureID = texture(texture);
		setUniforms(model.textureID, 1, 1, 1, alpha);
		drawBuffers(model.bufferCoordsID, null, model.bufferIndecesID, null, model.numIndeces);
	}

	private void setUniforms(int textureID, float r, float g, float b, float a) {
		// mvp = viewProjection * modelMatrix, so modelMatrix must hold this draw's placement and
		// viewProjection this frame's view.
		Matrix.multiplyMM(mvp, 0, viewProjection, 0, modelMatrix, 0);
		GLES20.glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mvp, 0);
		GLES20.glUniform4f(shader.getColor(), r, g, b, a);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
	}

	/** Vertices of 5 floats (x, y, z, u, v) from client memory where given, else from GL buffers. */
	private void drawBuffers(int coordsID, Buffer vertices, int indicesID, Buffer indices, int count) {
		// Binding 0 ends any buffer binding, which the client-memory path needs so its pointers
		// are read as memory.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, coordsID);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indicesID);
		if (vertices != null) {
			vertices.position(0);
			// A stride of 20 bytes is 5 floats; the texcoords start 3 floats in.
			GLES20.glVertexAttribPointer(shader.getRm_Vertex(), 3, GLES20.GL_FLOAT, false, 20, vertices);
			vertices.position(3);
			GLES20.glVertexAttribPointer(shader.getRm_TexCoord0(), 2, GLES20.GL_FLOAT, false, 20, vertices);
			// Reset to 0 so the next reader of this buffer starts at its beginning.
			vertices.position(0);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, indices);
		} else {
			// Byte offsets into the bound buffer: 0 for x, y, z and 12 (3 floats) for u, v.
			GLES20.glVertexAttribPointer(shader.getRm_Vertex(), 3, GLES20.GL_FLOAT, false, 20, 0);
			GLES20.glVertexAttribPointer(shader.getRm_TexCoord0(), 2, GLES20.GL_FLOAT, false, 20, 12);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, 0);
		}
	}

	/** Loads name.model into GL buffers; a model that can't be read has no indices to draw. */
	private FullModel loadModel(String name, AnimationContainer shadow) {
		FullModel model = new FullModel();
		// Set before reading, so a model that fails to load still carries its shadow.
		model.shadow = shadow;
		try {
			model.model = new ModelContainer(mResources.getAssets(), name + ".model");
		} catch (IOException e) {
			Log.w(TAG, "Can't read model " + name, e);
			// Returns with buffer ids 0 and numIndeces 0, which draws nothing.
			return model;
		}
		int[] ids = new int[2];
		GLES20.glGenBuffers(2, ids, 0);
		model.bufferCoordsID = ids[0];
		model.bufferIndecesID = ids[1];
		// Sizes come from buffer capacities: 4 bytes a float and 2 bytes a short index.
		model.numIndeces = model.model.getIndices().capacity();
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, ids[0]);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, model.model.getVertices().capacity() * 4,
			model.model.getVertices(), GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ids[1]);
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, model.numIndeces * 2,
			model.model.getIndices(), GLES20.GL_STATIC_DRAW);
		return model;
	}

	private AnimationContainer loadAnimation(String name) {
		try {
			return new AnimationContainer(mResources.getAssets(), name);
		} catch (IOException e) {
			Log.w(TAG, "Can't read animation " + name, e);
			// Callers check for null: the flame is then skipped and the models get no shadow.
			return null;
		}
	}

	/** The texture of an asset, or of a photo file where the name is a path; loaded once. */
	private int texture(String name) {
		// Every name already tried is cached, including failures stored as 0, so no file is read
		// twice.
		Integer id = textures.get(name);
		if (id == null) {
			int[] ids = new int[1];
			GLES20.glGenTextures(1, ids, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
			// Linear filtering without mipmaps, with edges clamped.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			id = ids[0];
			try {
				// Only a name starting with "/" counts as a file path and is decoded to a Bitmap;
				// every other name is read as an ETC1 asset.
				if (name.startsWith("/")) {
					Bitmap bitmap = BitmapFactory.decodeFile(name);
					if (bitmap == null) {
						throw new IOException("Can't decode " + name);
					}
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
					// texImage2D copies the pixels into GL, so the bitmap can be freed right away.
					bitmap.recycle();
				} else {
					InputStream in = mResources.getAssets().open(name);
					try {
						ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
					} finally {
						in.close();
					}
				}
			} catch (IOException e) {
				Log.w(TAG, "Can't read texture " + name, e);
				// The id is freed and 0 cached, so the object draws untextured and the file isn't
				// retried each frame.
				GLES20.glDeleteTextures(1, ids, 0);
				id = 0;
			}
			textures.put(name, id);
		}
		return id;
	}

	/** A swipe right is one step faster, a swipe left one step slower, within the speed list. */
	public void changeSpeed(float velX) {
		// A zero velocity counts as a swipe left. The result is clamped: at 7 a right swipe stays
		// 7, and at 1 a left swipe stays 1.
		speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, velX > 0 ? speed + 1 : speed - 1));
	}

	public void setBatteryLevel(float batteryLevel) {
		// Stored as given; onDrawFrame clamps it when drawing.
		this.batteryLevel = batteryLevel;
	}

	public void setDrawBook(boolean drawBook) {
		this.drawBook = drawBook;
	}

	public void setDrawGlasses(boolean drawGlasses) {
		this.drawGlasses = drawGlasses;
	}

	public void setDrawEnvelope(boolean drawEnvelope) {
		this.drawEnvelope = drawEnvelope;
	}

	public void setDrawStamp(boolean drawStamp) {
		this.drawStamp = drawStamp;
	}

	public void setDrawKeys(boolean drawKeys) {
		this.drawKeys = drawKeys;
	}

	public void setDrawScroll(boolean drawScroll) {
		this.drawScroll = drawScroll;
	}

	public void setDrawInkwell(boolean drawInkwell) {
		this.drawInkwell = drawInkwell;
	}

	public void setDrawQuill(boolean drawQuill) {
		this.drawQuill = drawQuill;
	}

	public void setNumCoins(int numCoins) {
		this.numCoins = numCoins;
	}

	public void setWoodTexture(String woodTexture) {
		this.woodTexture = woodTexture;
	}

	public void setBookTexture(String bookTexture) {
		this.bookTexture = bookTexture;
	}

	public void setInkwellTexture(String inkwellTexture) {
		this.inkwellTexture = inkwellTexture;
	}

	public void setQuillTexture(String quillTexture) {
		// A name without extension; onDrawFrame appends ".pkm".
		this.quillTexture = quillTexture;
	}

	public void setCoinTexture(String coinTexture) {
		this.coinTexture = coinTexture;
	}

	public void setEnvelopeTexture(String envelopeTexture) {
		this.envelopeTexture = envelopeTexture;
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setShadows(boolean shadows) {
		this.shadows = shadows;
	}

	public void setPhotoPath(String photoPath) {
		// An empty path hides both the photo and its frame, even when drawPhoto is on.
		this.photoPath = photoPath;
	}

	public void setDrawPhoto(boolean drawPhoto) {
		this.drawPhoto = drawPhoto;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setDrawBokeh(boolean drawBokeh) {
		this.drawBokeh = drawBokeh;
	}

	public void setBokehFlicker(boolean bokehFlicker) {
		this.bokehFlicker = bokehFlicker;
	}

	public void setCandleColor(String candleColor) {
		this.candleColor = candleColor;
	}

	public void setHolderColor(String holderColor) {
		this.holderColor = holderColor;
	}
}
