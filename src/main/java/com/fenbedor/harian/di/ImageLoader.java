/*
 * Decodes asset images on one background thread and hands each result back through the main
 * thread, where it is cached by asset path and passed to the caller's ImageLoadCallback.
 * getInstance keeps one loader per application context, and load answers from the cache at once or
 * queues a decode.
 */
package com.fenbedor.harian.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets off the main thread and keeps them, one loader for the app.
 */
final class ImageLoader {

    /**
     * Replaced whenever getInstance sees a different application context, which also starts with a
     * fresh, empty cache.
     */
    private static ImageLoader instance;

    private final Context context;

    /**
     * Written only on the main thread, inside the posted runnable, and entries are never removed.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

    /**
     * One worker thread, so decodes run one at a time in the order load queued them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context appContext) {
        context = appContext;
    }

    static synchronized ImageLoader getInstance(Context ctx) {
        // Holding the application context rather than the caller's keeps the activities that call
        // this from being retained by the loader.
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ImageLoader(app);
        }
        return instance;
    }

    /**
     * Returns the image at once when it is held; otherwise returns null and hands it to the
     * callback on the main thread once decoded. An asset that can't be read is logged and left out.
     */
    BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        // A path asked for again before its first decode has been posted back is not yet cached,
        // so it queues a second decode.
        BitmapDrawable held = cache.get(assetPath);
        if (held != null) {
            return held;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = context.getAssets().open(assetPath)) {
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(is);
                    // A null decode becomes an IOException so it takes the same log-only path as
                    // an unreadable asset; the callback is then never called.
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(assetPath, drawable);
                            callback.onImageLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    Log.w("ImageLoader", "Cannot load " + assetPath + ": " + e);
                }
            }
        });
        return null;
    }
}
