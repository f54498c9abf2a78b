/*
 * Tracks which pair of frames a 0..1 progress value falls between and how far along that pair it
 * is, without holding vertex data; animate updates start, end and currentCoeff for the getters.
 */
package org.nortavo.livewallpapertulips.common;

public class CombinedAnimation {
	private int frames;
	
	private int start;
	private int end;
	
	private float currentCoeff;
	
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getFramesCount() {
		return frames;
	}

	public float getCurrentCoeff() {
		return currentCoeff;
	}
		
	public CombinedAnimation(int frames) {
		this.frames = frames;
	}
	
    public void animate(float currDelta) {
    	start = (int)((frames - 1) * currDelta);
    	if (start == frames - 1) start = frames - 2;
    	end = start + 1;
    	currentCoeff = currDelta * (frames - 1) - start;
    }
}
