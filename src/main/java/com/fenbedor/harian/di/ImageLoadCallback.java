/*
 * Single-method callback through which ImageLoader delivers a decoded drawable, already cached, to
 * whoever asked for it.
 */
package com.fenbedor.harian.di;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told on the main thread when an image that ImageLoader decoded in the background is ready.
 */
public interface ImageLoadCallback {
    void onImageLoaded(BitmapDrawable drawable);
}
