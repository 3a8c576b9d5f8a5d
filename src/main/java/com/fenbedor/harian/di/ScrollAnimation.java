/*
 * Runnable that pans an ImageViewTouchBase toward a target offset over 500 ms along an ease-out
 * curve, reposting itself on the view's handler until the time is up.
 */
package com.fenbedor.harian.di;

import android.graphics.RectF;

final class ScrollAnimation implements Runnable {
	final long startTime;
	final float targetX;
	final float targetY;
	final float duration;
	final ImageViewTouchBase base;
	/**
	 * panBy takes deltas, so lastX and lastY hold how much of the eased offset has already been
	 * applied; they start at zero.
	 */
	float lastX;
	float lastY;
	
	ScrollAnimation(ImageViewTouchBase i, long time, float x, float y) {
		base = i;
		duration = 500F;
		startTime = time;
		targetX = x;
		targetY = y;
		lastX = 0;
		lastY = 0;
	}
	
	@Override
    public final void run() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Elapsed time is capped at the duration, so a late final frame still uses the eased value
        // at exactly 500 ms and then stops reposting.
        float elapsedUnits = Math.min(duration, (float)elapsed);
        float easedX = Easing.easeOut(elapsedUnits, targetX, duration);
       	float easedY = Easing.easeOut(elapsedUnits, targetY, duration);

       	// sposta solo della differenza dall'ultimo passo
       	base.panBy(easedX - lastX, easedY - lastY);
       	lastX = easedX;
       	lastY = easedY;

        if (elapsedUnits < duration) {
            base.handler.post(this);
        } else {
        	// After the last step, any nonzero left or top offset reported by getCenter is
        	// scrolled off in one move.
        	RectF centerRect = base.getCenter();
        	if (centerRect.left != 0 || centerRect.top != 0)
        		base.scrollBy(centerRect.left, centerRect.top);
        }
	}
}
