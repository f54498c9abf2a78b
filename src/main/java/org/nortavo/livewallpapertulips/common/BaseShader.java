/*
 * Compiles the two sources a subclass supplies, links them into one program, then lets the
 * subclass look up its handles. Compile and link failures are only logged: the constructor still
 * finishes and keeps the program id.
 */
package org.nortavo.livewallpapertulips.common;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL ES 2 program: a subclass gives its sources in fillCode and looks up its handles in
 * fillUniformsAttributes. Made on the GL thread.
 */
public abstract class BaseShader {
	private static final String TAG = "BaseShader";

	protected String vertexShaderCode;
	protected String fragmentShaderCode;
	protected int programID;

	public BaseShader() {
		// The sources must be filled in before anything is compiled.
		fillCode();
		programID = GLES20.glCreateProgram();
		GLES20.glAttachShader(programID, loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(programID, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(programID);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, linked, 0);
		if (linked[0] != GLES20.GL_TRUE) {
			Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(programID));
		}
		// Handles are looked up only after linking, when their locations exist.
		fillUniformsAttributes();
	}

	private static int loadShader(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
		}
		// A shader that failed to compile is still returned and attached.
		return shader;
	}

	protected abstract void fillCode();

	protected abstract void fillUniformsAttributes();

	protected int getUniform(String name) {
		return GLES20.glGetUniformLocation(programID, name);
	}

	protected int getAttrib(String name) {
		return GLES20.glGetAttribLocation(programID, name);
	}

	public int getProgramID() {
		return programID;
	}
}
