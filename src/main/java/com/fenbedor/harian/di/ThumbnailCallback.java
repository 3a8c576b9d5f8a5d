/*
 * Delivers an asynchronously loaded thumbnail to its ImageView only when the view's tag still
 * equals this callback's key, ignoring case, and then clears the tag. The view is held through a
 * SoftReference, so a view that has been collected simply gets nothing.
 */
package com.fenbedor.harian.di;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ThumbnailCallback implements ImageLoadCallback {

    private final String key;

    private final SoftReference viewRef;

    public ThumbnailCallback(ImageView iv, String k) {
        viewRef = new SoftReference(iv);
        key = k;
    }

    @Override
    public final void onImageLoaded(BitmapDrawable drawable) {
        ImageView iv = (ImageView)viewRef.get();
        if (iv != null) {
            Object obj = iv.getTag();
            // A null or non-String tag means the view is not waiting on any load, so the drawable
            // is discarded.
            if (obj != null) {
                if (obj instanceof String) {
                    String url = (String)obj;
                    // only set the image if the view still waits for this key
                    if (url.equalsIgnoreCase(key)) {
                        iv.setImageDrawable(drawable);
                        iv.setTag(null);
                    }
                }
            }
        }
    }
}
