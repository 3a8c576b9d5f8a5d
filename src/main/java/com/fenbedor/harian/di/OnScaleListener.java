/*
 * Lets ImageViewTouch pass pinch steps to its listener without ScaleGestureDetector types.
 */
package com.fenbedor.harian.di;

/**
 * One step of a pinch: the factor since the last step, around the focus point.
 */
interface OnScaleListener {
    boolean onScale(float scaleFactor, float focusX, float focusY);
}
