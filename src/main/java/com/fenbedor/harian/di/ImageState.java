/*
 * Pairs a bitmap with an optional extra matrix so ImageViewTouchBase can apply both later, as it
 * does for a bitmap set before layout.
 */
package com.fenbedor.harian.di;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap and the transform to apply on top of its fitted position (null for none).
 */
final class ImageState {

    final Bitmap image;

    private final Matrix transform;

    ImageState(Bitmap bitmap, Matrix matrix) {
        image = bitmap;
        transform = matrix;
    }

    Matrix getTransform() {
        return transform;
    }
}
