/*
 * Builds a natural cubic spline through evenly spaced values and samples it by a 0..1 parameter.
 * Each constructor solves for the second derivatives y2 once, and getCurrentPoint maps t to a
 * segment and evaluates fn. prepareSplineCoords writes into the caller's array, copying the last
 * real points into y[0] and y[1] and y[2], y[3] into the final two slots, so the curve closes into
 * a loop.
 */
package org.nortavo.livewallpapertulips.common;

public class Spline {
	private double[] y;
	private double[] y2;
	
	public Spline(double[] y) {
		this.y = prepareSplineCoords(y);		
		y2 = new double[y.length];
		double[] u = new double[y.length];
		
		// Tridiagonal sweep for unit spacing; y2 at both ends stays 0, which gives natural end
		// conditions.
		for (int i = 1; i < y.length - 1; i++) {
			y2[i] = -1 / (y2[i - 1] + 4);
			u[i] = (6 * (y[i + 1] - 2* y[i] + y[i - 1]) - u[i - 1]) / (y2[i - 1] + 4);
		}
		
		for (int i = y.length - 2; i >= 0; i--) {
			y2[i] = y2[i] * y2[i + 1] + u[i];
		}
	}
	
	public Spline(double[] y, boolean addFakePoints) {
		if (addFakePoints)
			this.y = prepareSplineCoords(y);
		else
			this.y = y;
		y2 = new double[y.length];
		double[] u = new double[y.length];
		
		for (int i = 1; i < y.length - 1; i++) {
			y2[i] = -1 / (y2[i - 1] + 4);
			u[i] = (6 * (y[i + 1] - 2* y[i] + y[i - 1]) - u[i - 1]) / (y2[i - 1] + 4);
		}
		
		for (int i = y.length - 2; i >= 0; i--) {
			y2[i] = y2[i] * y2[i + 1] + u[i];
		}
	}

	public double getCurrentPoint(double t) {
		if (t == 0) return y[2];  // fix cycle
		if (t == 1) return y[y.length-2]; // fix cycle
		
		// Usable indices run from 2 to length-2; with 8 values, t = 0.6 gives 0.6*4+2 = 4.4, so hi
		// = 4 and lambda = 0.4.
		int hi = (int) Math.floor(t * (y.length - 4) + 2);
		double lambda = (t * (y.length - 4) + 2 - hi);
		return fn(hi, lambda);
	}
	
	public double fn(int hi, double lambda) {
		return y[hi + 1] * lambda - 
			lambda * (lambda - 1) * ((lambda - 2) * y2[hi] - (lambda + 1) * y2[hi + 1]) / 6 + 
			y[hi] - lambda * y[hi];
	}
	
	public double xySplineFn(double[] y, double x) { 
		double t = x/3 + 0.3333333333;
		do  {
			t =  t + (y[0] * 1 * Math.pow((t), 3) + y[1] * 3 * Math.pow(t, 2)* Math.pow(1-t, 1) 
				+ y[2] * 3 * Math.pow(t, 1)* Math.pow(1-t, 2)
				+ y[3] * 1 * Math.pow(1-t, 3) - t)/2;
		} while (Math.pow((t - 0.3333333333) * 3 - x,2) > 0.0001);

		return this.y[0] * 1 * Math.pow(1 - t, 3) + this.y[1] * 3 * Math.pow(1 - t, 2)* Math.pow(t, 1)
			+ this.y[2] * 3 * Math.pow(1 - t, 1)* Math.pow(t, 2)
			+ this.y[3] * 1 * Math.pow(t, 3);
	}
	
	private double[] prepareSplineCoords(double[] y) {
		y[0] = y[y.length - 4];
		y[1] = y[y.length - 3];
		y[y.length - 2] = y[2];
		y[y.length - 1] = y[3];
		return y;
	}
}
