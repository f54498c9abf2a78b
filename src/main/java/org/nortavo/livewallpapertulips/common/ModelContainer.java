package org.nortavo.livewallpapertulips.common;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A model read from an asset: a big-endian int with the count of floats, the floats (5 a
 * vertex: x, y, z, u, v), an int with the count of indices and the indices as shorts.
 */
public class ModelContainer {
	private final FloatBuffer vertices;
	private final ShortBuffer indices;

	public ModelContainer(AssetManager assets, String fileName) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(assets.open(fileName)))) {
			vertices = readFloats(in, in.readInt());
			indices = readShorts(in);
		}
	}

	static FloatBuffer readFloats(DataInputStream in, int count) throws IOException {
		FloatBuffer buffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int i = 0; i < count; i++) {
			buffer.put(in.readFloat());
		}
		((Buffer) buffer).position(0);
		return buffer;
	}

	static ShortBuffer readShorts(DataInputStream in) throws IOException {
		int count = in.readInt();
		ShortBuffer buffer = ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < count; i++) {
			buffer.put(in.readShort());
		}
		((Buffer) buffer).position(0);
		return buffer;
	}

	public FloatBuffer getVertices() {
		return vertices;
	}

	public ShortBuffer getIndices() {
		return indices;
	}
}
