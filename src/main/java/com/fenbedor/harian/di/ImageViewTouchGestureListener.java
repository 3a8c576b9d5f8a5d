/*
 * Translates gestures detected on an ImageViewTouch into zoom, pan, fling and click actions on
 * that view. A double tap animates to a scale chosen by the view, clamped between 0.9 and the max
 * zoom. That scale is stored as currentScaleFactor so later pinch steps start from it. Fling and
 * scroll are ignored during multi-touch or an active scale gesture; scroll is also ignored at
 * scale 1. A long press becomes a long click only while the scaling flag is unset.
 */
package com.fenbedor.harian.di;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageViewTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewTouch touch;

    ImageViewTouchGestureListener(ImageViewTouch i) {
	touch = i;
    }
		
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        final float scale = touch.getScale();
        float minZoom = 0.9F;
        float doubleTapScale = touch.getDoubleTapScale(scale, touch.getMaxZoom());
        doubleTapScale = Math.max(doubleTapScale, minZoom);
        // Example: with a max zoom of 3, a double-tap scale of 0.5 becomes 0.9 and a double-tap
        // scale of 4 becomes 3.
        float targetScale = Math.min(touch.getMaxZoom(), doubleTapScale);
        touch.currentScaleFactor = targetScale;

        touch.zoomToAnimated(targetScale, e.getX(), e.getY(), 200F);
        touch.invalidate();

	return super.onDoubleTap(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        if (touch.scaleDetector.isInProgress())
            return false;

        // The fling receives one third of the reported velocity.
        touch.fling(velocityX / 3F, velocityY / 3F);
        touch.invalidate();
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
	super.onLongPress(e);
        if (!touch.scaling) {
            touch.performLongClick();
            ImageViewTouch.handleLongPress();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null)
            return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        if (touch.scaleDetector.isInProgress())
            return false;
        if (touch.getScale() == 1F)
            return false;

        touch.scrollBy(-distanceX, -distanceY);
        touch.invalidate();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
	return touch.performClick() || super.onSingleTapConfirmed(e);
    }
}
