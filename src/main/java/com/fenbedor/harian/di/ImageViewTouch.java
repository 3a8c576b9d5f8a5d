/*
 * Adds touch gestures to ImageViewTouchBase: every touch event feeds a ScaleGestureDetector, whose
 * steps go to ImageViewTouchScaleListener, and a GestureDetector driven by
 * ImageViewTouchGestureListener. Both listeners are given this view, so they reach its
 * package-visible fields and methods.
 */
package com.fenbedor.harian.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The viewer's photo: double tap and pinch zoom it, drag and fling pan it when zoomed.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    float currentScaleFactor = 1F;

    /**
     * Cleared when the last finger lifts or the gesture is cancelled, so it lasts at most one
     * gesture.
     */
    boolean scaling = false;

    /**
     * 1 while a double tap zooms further in, -1 once it has reached the largest zoom.
     */
    int zoomDirection = 1;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ImageViewTouchScaleListener scaleListener = new ImageViewTouchScaleListener(this);
        // Adapts the platform listener to OnScaleListener's three floats; returning true lets the
        // detector treat the step as handled and measure the next factor from there.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return scaleListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
        });
        gestureDetector = new GestureDetector(context, new ImageViewTouchGestureListener(this));
    }

    @Override
    void applyImageState(Bitmap image, Matrix transform, boolean animate) {
        // A new image starts at fitted scale, so the zoom bookkeeping restarts too and the next
        // double tap zooms in.
        currentScaleFactor = 1F;
        zoomDirection = 1;
        super.applyImageState(image, transform, animate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or drag are tracked within the same
        // gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaling = false;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    /**
     * With maxZoom 3 from scale 1: the first call returns 2, the next returns 3 and flips the
     * direction to -1, the third returns 1 and flips it back, so taps cycle 1, 2, 3, 1.
     */
    float getDoubleTapScale(float scale, float maxZoom) {
        if (zoomDirection == 1) {
            if (scale + 1F < maxZoom) {
                return scale + 1F;
            }
            zoomDirection = -1;
            return maxZoom;
        }
        zoomDirection = 1;
        return 1F;
    }

    void fling(float dx, float dy) {
        // ScrollAnimation receives the start time and the velocities dx and dy and runs on the
        // main-looper handler.
        handler.post(new ScrollAnimation(this, System.currentTimeMillis(), dx, dy));
    }

    /**
     * performLongClick, called just before, opens the context menu: nothing is left to do here.
     */
    static void handleLongPress() {
    }

    /**
     * When zoomed in, a drag towards an edge that is not yet reached belongs to the photo, not to
     * the pager.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getBitmapRect();
        if (rect == null || getScale() <= 1F) {
            return false;
        }
        // The 1-pixel margin stops rounding from holding the drag once an edge is flush; at scale
        // 1 or below this returns false, leaving every drag to the pager.
        return direction < 0 ? rect.left < -1F : rect.right > getWidth() + 1F;
    }
}
