/*
 * Supplies a GLSL program that draws a texture tinted by a color, with its texture coordinates
 * shifted by a uniform offset so the image can slide across the geometry. fillCode fills the two
 * source strings, and fillUniformsAttributes stores each uniform and attribute location in the int
 * fields, which the getters hand to drawing code.
 */
package org.nortavo.livewallpapercandle.shaders;

import org.nortavo.livewallpapertulips.common.BaseShader;

public class BokehShader extends BaseShader {

	private int view_proj_matrix;
	private int rm_Vertex;
	private int rm_TexCoord0;
	private int sTexture;
	private int uOffset;
	private int color;
	
	@Override
	protected void fillCode() {
		// uOffset is added per vertex, so the whole texture lookup shifts together; the sampler's
		// wrap mode decides what shows past the texture edge.
		vertexShaderCode =  
				"uniform mat4 view_proj_matrix;\n" + 
				"attribute vec4 rm_Vertex;\n" + 
				"attribute vec2 rm_TexCoord0;\n" + 
				"uniform vec2 uOffset;" + 
				"varying vec2 vTextureCoord;\n" +
                "\n" + 
                "void main() {\n" + 
                "  gl_Position = view_proj_matrix * rm_Vertex;\n" + 
                "  vTextureCoord = rm_TexCoord0  + uOffset;\n" + 
                "}";

		fragmentShaderCode = "precision mediump float;\n" 
				+"varying vec2 vTextureCoord;\n"
				+"uniform sampler2D sTexture;\n"
				+"uniform vec4 color;\r\n"
				+"\n" 
				+"void main() {\n"
				+"  gl_FragColor = texture2D(sTexture, vTextureCoord) * color;\n" 
				+"}";
		
	}

	@Override
	protected void fillUniformsAttributes() {
		view_proj_matrix = getUniform("view_proj_matrix");
		rm_Vertex = getAttrib("rm_Vertex");
		rm_TexCoord0 = getAttrib("rm_TexCoord0");
		sTexture = getUniform("sTexture");
		uOffset = getUniform("uOffset");
		color = getUniform("color");
	}

	public int getView_proj_matrix() {
		return view_proj_matrix;
	}

	public int getRm_Vertex() {
		return rm_Vertex;
	}

	public int getRm_TexCoord0() {
		return rm_TexCoord0;
	}

	public int getSTexture() {
		return sTexture;
	}

	public int getuOffset() {
		return uOffset;
	}

	public int getColor() {
		return color;
	}

}
