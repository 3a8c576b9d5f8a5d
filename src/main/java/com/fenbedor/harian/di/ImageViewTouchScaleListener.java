/*
 * Applies each pinch step: it multiplies the stored currentScaleFactor by the step factor, clamps
 * the result between 0.9 and max zoom, zooms about the focus point and saves that scale. It also
 * sets the scaling flag.
 */
package com.fenbedor.harian.di;

final class ImageViewTouchScaleListener implements OnScaleListener {
    final ImageViewTouch touch;

    ImageViewTouchScaleListener(ImageViewTouch i) {
	touch = i;
    }

    @Override
    public final boolean onScale(float scaleFactor, float focusX, float focusY) {
	touch.scaling = true;
	float scale = touch.currentScaleFactor * scaleFactor;
	float minZoom = 0.9F;
	scale = Math.max(scale, minZoom);
	scale = Math.min(touch.getMaxZoom(), scale);

	touch.zoomTo(scale, focusX, focusY);
	scale = Math.max(scale, minZoom);
	touch.currentScaleFactor = Math.min(touch.getMaxZoom(), scale);
	touch.zoomDirection = 1;
	touch.invalidate();
	return true;
    }

}
