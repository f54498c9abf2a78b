package org.nortavo.livewallpapertulips.common;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A looping keyframe animation read from an asset: a big-endian int with the count of keyframes
 * and one with the count of floats in each, the keyframes (5 floats a vertex, as in
 * ModelContainer), then the indices as ModelContainer keeps them.
 */
public class AnimationContainer {
	private final Animation animation = new Animation();
	private final ShortBuffer indices;

	public AnimationContainer(AssetManager assets, String fileName) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(assets.open(fileName)))) {
			int frames = in.readInt();
			int floats = in.readInt();
			for (int i = 0; i < frames; i++) {
				animation.addKeyFrame(ModelContainer.readFloats(in, floats));
			}
			indices = ModelContainer.readShorts(in);
		}
	}

	/** Blends the keyframes at delta, 0..1 across all of them. */
	public void animate(float delta) {
		animation.animate(delta);
	}

	public FloatBuffer getBuffer() {
		return animation.getBuffer();
	}

	public ShortBuffer getIndices() {
		return indices;
	}
}
