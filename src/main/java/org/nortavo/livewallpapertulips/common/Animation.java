/*
 * Morphs a mesh between keyframes of equal length by linear interpolation. addKeyFrame stores each
 * frame both as the given FloatBuffer and as a float array copy, and the first frame sizes a
 * shared scratch array and a direct native-order FloatBuffer. Each animate call picks two
 * neighbouring keyframes from a 0..1 progress value, writes the blend into the scratch array and
 * copies it into the buffer, rewound to position 0. At least two keyframes must be added before
 * animating.
 */
package org.nortavo.livewallpapertulips.common;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Animation {
	
	/**
	 * Holds the most recent blended frame, refilled by every animate call.
	 */
	private FloatBuffer buffer;
	private float triangleVerticesData[];
	private static final int FLOAT_SIZE_BYTES = 4;
	
	private ArrayList<FloatBuffer> models = new ArrayList<FloatBuffer>();
	private ArrayList<float[]> arrays = new ArrayList<float[]>();
	
	public void addKeyFrame(FloatBuffer fb) {
		// Null or empty keyframes are dropped silently; a frame whose float count differs from the
		// first one throws, because the blend loops index both frames with the same offsets.
		if (fb == null || fb.capacity() <= 0) return;
		
		if (models.size() > 0 && models.get(0).capacity() != fb.capacity()) {
			throw new RuntimeException("Keyframe does not have the same polycount as previous one");
		}
		
		if (models.size() == 0) {
			// Only the first frame allocates; later frames reuse these arrays, which works because
			// their sizes were checked equal above.
			triangleVerticesData = new float[fb.capacity()];
			buffer = ByteBuffer.allocateDirect(triangleVerticesData.length * FLOAT_SIZE_BYTES)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		}
		models.add(fb);
		// Absolute get(i) leaves fb's position untouched; this copy is what the default animate
		// path reads.
		float[] arr = new float[fb.capacity()];
		for (int i = 0; i < fb.capacity(); i++) {
			arr[i] = fb.get(i);
		}
		
		arrays.add(arr);
	}

	public void animate(float currDelta) {
		animate(currDelta, false, false);
	}
	
    public void animate(float currDelta, boolean useBytes, boolean vertInv) {
    	// Example with 5 keyframes: currDelta 0.6 gives 0.6*4 = 2.4, so first = 2, second = 3, k =
    	// 0.4; currDelta 1 gives first = 4, clamped to 3 so second stays in range, and k becomes
    	// 1.
    	int first = (int)((models.size() - 1) * currDelta);
    	if (first == models.size() - 1) first = models.size() - 2;
    	int second = first + 1;
    	float k = currDelta * (models.size() - 1) - first;
    	
    	FloatBuffer buf1 = models.get(first);
    	FloatBuffer buf2 = models.get(second);
    	
    	float[] arr1 = arrays.get(first);
    	float[] arr2 = arrays.get(second);
    	
    	// Layout is 5 floats per vertex, three position then two texture coordinates; this path
    	// reads the FloatBuffers, blends all five and stores the last as 1 minus the blended V,
    	// flipping the texture vertically.
    	if (useBytes) {
    		for (int vert = 0; vert < buf1.capacity() / 5; vert++) {
				float d0 = buf2.get(vert * 5 + 0) - buf1.get(vert * 5 + 0);
				float d1 = buf2.get(vert * 5 + 1) - buf1.get(vert * 5 + 1);
				float d2 = buf2.get(vert * 5 + 2) - buf1.get(vert * 5 + 2);
				
				triangleVerticesData[vert * 5 + 0] = buf1.get(vert * 5 + 0) + d0 * k;
				triangleVerticesData[vert * 5 + 1] = buf1.get(vert * 5 + 1) + d1 * k;
				triangleVerticesData[vert * 5 + 2] = buf1.get(vert * 5 + 2) + d2 * k;
				
				float d3 = buf2.get(vert * 5 + 3) - buf1.get(vert * 5 + 3);
				float d4 = 1 - buf2.get(vert * 5 + 4) - (1 - buf1.get(vert * 5 + 4));
				
				triangleVerticesData[vert * 5 + 3] = buf1.get(vert * 5 + 3) + d3 * k;
				triangleVerticesData[vert * 5 + 4] = 1 - buf1.get(vert * 5 + 4) + d4 * k;				
			}
    		((Buffer) buffer).position(0);
    		((Buffer) buffer.put(triangleVerticesData)).position(0);
    	}
    	else {
    		// Array path: only position is blended; U and V are copied from the earlier keyframe,
    		// with V turned into 1 minus V when vertInv is set.
    		for (int vert = 0; vert < triangleVerticesData.length / 5; vert++) {
        		float d0 = arr2[vert * 5 + 0] - arr1[vert * 5 + 0];
        		float d1 = arr2[vert * 5 + 1] - arr1[vert * 5 + 1];
        		float d2 = arr2[vert * 5 + 2] - arr1[vert * 5 + 2];
        		
        		triangleVerticesData[vert * 5 + 0] = arr1[vert * 5 + 0] + d0 * k;
        		triangleVerticesData[vert * 5 + 1] = arr1[vert * 5 + 1] + d1 * k;
        		triangleVerticesData[vert * 5 + 2] = arr1[vert * 5 + 2] + d2 * k;
        		
        		triangleVerticesData[vert * 5 + 3] = arr1[vert * 5 + 3];
        		
        		if (vertInv)
        			triangleVerticesData[vert * 5 + 4] = 1 - arr1[vert * 5 + 4];
        		else
        			triangleVerticesData[vert * 5 + 4] = arr1[vert * 5 + 4];
        	}
    		((Buffer) buffer).position(0);
            ((Buffer) buffer.put(triangleVerticesData)).position(0);
    	}
    }  
    
	/**
	 * With useUV each vertex holds 8 floats: position, three more blended floats, then two texture
	 * coordinates with V stored flipped as in animate. Without it the stride is 3 and only
	 * positions are blended. Progress maps to keyframes exactly as in animate.
	 */
	public void animateWithNormals(float currDelta, boolean useUV) {
		int first = (int)((models.size() - 1) * currDelta);
    	if (first == models.size() - 1) first = models.size() - 2;
    	int second = first + 1;
    	float t = currDelta * (models.size() - 1) - first;
		
		FloatBuffer buf1 = models.get(first);
    	FloatBuffer buf2 = models.get(second);
    	if (useUV) {
	    	for (int i = 0; i < buf1.capacity() / 8; i++) {
				float d0 = buf2.get(i * 8) - buf1.get(i * 8);
				float d1 = buf2.get(i * 8 + 1) - buf1.get(i * 8 + 1);
				float d2 = buf2.get(i * 8 + 2) - buf1.get(i * 8 + 2);
				
				triangleVerticesData[i * 8] = buf1.get(i * 8) + d0 * t;
				triangleVerticesData[i * 8 + 1] = buf1.get(i * 8 + 1) + d1 * t;
				triangleVerticesData[i * 8 + 2] = buf1.get(i * 8 + 2) + d2 * t;
				
				d0 = buf2.get(i * 8 + 3) - buf1.get(i * 8 + 3);
				d1 = buf2.get(i * 8 + 4) - buf1.get(i * 8 + 4);
				d2 = buf2.get(i * 8 + 5) - buf1.get(i * 8 + 5);
				
				triangleVerticesData[i * 8 + 3] = buf1.get(i * 8 + 3) + d0 * t;
				triangleVerticesData[i * 8 + 4] = buf1.get(i * 8 + 4) + d1 * t;
				triangleVerticesData[i * 8 + 5] = buf1.get(i * 8 + 5) + d2 * t;
				
				float d3 = buf2.get(i * 8 + 6) - buf1.get(i * 8 + 6);
				float d4 = 1 - buf2.get(i * 8 + 7) - (1 - buf1.get(i * 8 + 7));
				
				triangleVerticesData[i * 8 + 6] = buf1.get(i * 8 + 6) + d3 * t;
				triangleVerticesData[i * 8 + 7] = 1 - buf1.get(i * 8 + 7) + d4 * t;
			}
    	}
    	else {
    		for (int i = 0; i < buf1.capacity() / 3; i++) {
    			float d0 = buf2.get(i * 3) - buf1.get(i * 3);
				float d1 = buf2.get(i * 3 + 1) - buf1.get(i * 3 + 1);
				float d2 = buf2.get(i * 3 + 2) - buf1.get(i * 3 + 2);
				
				triangleVerticesData[i * 3] = buf1.get(i * 3) + d0 * t;
				triangleVerticesData[i * 3 + 1] = buf1.get(i * 3 + 1) + d1 * t;
				triangleVerticesData[i * 3 + 2] = buf1.get(i * 3 + 2) + d2 * t;
    		}
    	}
		((Buffer) buffer).position(0);
		((Buffer) buffer.put(triangleVerticesData)).position(0);
	}

	public FloatBuffer getBuffer() {
		return buffer;
	}
	
	public float[] getArray() {
		return triangleVerticesData;
	}
}
