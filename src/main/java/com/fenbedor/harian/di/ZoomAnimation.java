/*
 * Runnable that changes an ImageViewTouchBase's zoom linearly from startValue at velocity per
 * millisecond about a fixed focal point, reposting itself on the view's handler until the duration
 * has passed.
 */
package com.fenbedor.harian.di;

final class ZoomAnimation implements Runnable {
	final long startTime;
	final float velocity;
	final float startValue;
	final float focalX;
	final float focalY;
	final float duration;
	final ImageViewTouchBase base;
	
	/**
	 * velocity is the zoom change per millisecond.
	 */
	ZoomAnimation(ImageViewTouchBase i, float durationMs, long time, float startZoom, float zoomPerMs, float focusX, float focusY) {
		base = i;
		duration = durationMs;
		startTime = time;
		startValue = startZoom;
		velocity = zoomPerMs;
		focalX = focusX;
		focalY = focusY;
	}
	
    @Override
    public final void run() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Capping elapsed at the duration makes the last frame land on startValue plus velocity
        // times duration; for example, start 1, velocity 0.005 and 200 ms end at 2.
        float elapsedUnits = Math.min(duration, (float)elapsed);
        // interpolazione lineare dello zoom nel tempo
        float value = startValue + (velocity * elapsedUnits);

        base.zoomTo(value, focalX, focalY);

        if (elapsedUnits < duration) {
            base.handler.post(this);
        }
    }
}
