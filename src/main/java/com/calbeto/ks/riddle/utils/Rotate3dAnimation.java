package com.calbeto.ks.riddle.utils;

import android.view.animation.Transformation;

import com.calbeto.ks.riddle.widget.Rotate3d;

/**
 * A flip of the view about its vertical axis through (centerX, centerY): it turns edge-on at the
 * half-way point, then comes round from the other edge to stand upright and unmirrored at the end.
 * reverse turns it the other way. Every interpolated time is handed to the listener, so a caller
 * can change the view's content while it is edge-on.
 */
public class Rotate3dAnimation extends Rotate3d {
	private static final long DURATION = 500;
	private InterpolatedTimeListener listener;

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	public Rotate3dAnimation(float centerX, float centerY, boolean reverse) {
		super(0.0f, reverse ? -360.0f : 360.0f, centerX, centerY, 0.0f, false);
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * 0 to 90 degrees over the first half and 270 to 360 over the second, so the view is never
	 * shown from behind.
	 */
	@Override
	protected float degreesAt(float interpolatedTime) {
		float half = super.degreesAt(interpolatedTime) / 2;
		return interpolatedTime <= 0.5f ? half : half + super.degreesAt(0.5f);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
	}
}
