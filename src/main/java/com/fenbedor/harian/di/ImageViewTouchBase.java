/*
 * Places a bitmap by composing two matrices: baseMatrix fits and centres the image each time one
 * is applied, and suppMatrix holds the user's zoom and pan on top of it in view coordinates. Every
 * zoom or scroll changes suppMatrix, then pulls the image back inside the view through getCenter,
 * and pushes the product to setImageMatrix.
 */
package com.fenbedor.harian.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fits its bitmap, centred, and zooms and pans it through the image matrix.
 * Scale 1 is the fitted image.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * Main-looper handler on which the zoom and scroll animations are posted.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private final Matrix baseMatrix = new Matrix();

    private final Matrix suppMatrix = new Matrix();

    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    private Bitmap bitmap;

    /**
     * Only the latest bitmap set before layout is kept, since each call replaces it.
     */
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Fitting needs the view's size, so before layout the bitmap waits for onLayout.
        if (getWidth() <= 0) {
            onLayoutRunnable = new BaseUpdateRunnable(this, new ImageState(bm, null), false);
            return;
        }
        applyImageState(bm, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared before running so a later layout pass doesn't apply the bitmap again and reset
        // the user's zoom.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
    }

    void applyImageState(Bitmap image, Matrix transform, boolean animate) {
        // Calls the superclass directly, because the overridden setImageBitmap would call back
        // into this method without end.
        super.setImageBitmap(image);
        bitmap = image;
        baseMatrix.reset();
        suppMatrix.reset();
        if (image != null) {
            float width = image.getWidth();
            float height = image.getHeight();
            // A 1000 x 750 bitmap in a 500 x 500 view gets min(0.5, 0.667) = 0.5, so it shows at
            // 500 x 375, shifted down by (500 - 375) / 2 = 62.5.
            float scale = Math.min(getWidth() / width, getHeight() / height);
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - width * scale) / 2F, (getHeight() - height * scale) / 2F);
            if (transform != null) {
                // set copies the values, so later changes to the caller's matrix don't reach the
                // view.
                suppMatrix.set(transform);
            }
        }
        setImageMatrix(getImageViewMatrix());
    }

    private Matrix getImageViewMatrix() {
        // Base first, then supplementary, so zoom centres and pans apply in view pixels; the same
        // object is returned every time and is overwritten by the next call.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * The image's bounds in the view, or null when there is no image.
     */
    RectF getBitmapRect() {
        if (bitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only the x scale of suppMatrix is read, which holds because zoomTo always scales x and y
        // alike; 1 is the fitted size.
        return matrixValues[Matrix.MSCALE_X];
    }

    float getMaxZoom() {
        return 3F;
    }

    void zoomTo(float scale, float centerX, float centerY) {
        // From scale 2 to 3 the delta is 1.5, applied around the focus point; the recentring pan
        // then pushes the new matrix to the view.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        RectF center = getCenter();
        panBy(center.left, center.top);
    }

    void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
        float start = getScale();
        // Passes the start scale and a per-millisecond rate: from 1 to 3 over 200 ms the rate is
        // 0.01.
        handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), start, (scale - start) / durationMs, centerX, centerY));
    }

    void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    void scrollBy(float x, float y) {
        // The first pan may carry the image past an edge; the second brings it back.
        panBy(x, y);
        RectF center = getCenter();
        panBy(center.left, center.top);
    }

    /**
     * The moves (left, top) that bring the image back within the view: centred along a side
     * shorter than the view, its edges flush along a longer one, 0 when it is within already.
     */
    RectF getCenter() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return new RectF();
        }
        return new RectF(centerOffset(rect.left, rect.right, getWidth()), centerOffset(rect.top, rect.bottom, getHeight()), 0, 0);
    }

    private static float centerOffset(float start, float end, int viewSize) {
        // Shorter than the view: a 375-pixel span starting at 0 in 500 gets (500 - 375) / 2 - 0 =
        // 62.5. Longer: a span from 10 to 1510 gets -10, closing the leading gap; one from -1100
        // to 400 gets 500 - 400 = 100, closing the trailing gap.
        if (end - start < viewSize) {
            return (viewSize - (end - start)) / 2F - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }
}
