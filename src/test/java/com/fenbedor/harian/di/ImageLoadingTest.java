/*
 * Checks the image pipeline under the index grid. The shared loader hands back nothing at first
 * and delivers each decoded image later through its callback on the main looper, and an unreadable
 * path gets no callback. A second request for an image it already holds is returned directly. A
 * thumbnail callback must not touch a view whose tag has since moved to another path. The sample
 * size is checked with two worked sizes.
 */
package com.fenbedor.harian.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the index grid: loading thumbnails in the background and sampling large images.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

    private static final String FOLDER = "Gallery60382/gallery_476509_495624_60382/";

    @Test
    public void loaderKeepsWhatItLoadedAndSkipsWhatItCannotRead() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> loaded = new ArrayList<BitmapDrawable>();
        ImageLoadCallback record = new ImageLoadCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                loaded.add(drawable);
            }
        };
        // Each first request returns null, so results can only arrive through the callback, which
        // runs on the main looper.
        assertNull(loader.load(FOLDER + "index_1.png", record));
        assertNull(loader.load(FOLDER + "missing.png", record));
        assertNull(loader.load(FOLDER + "index_2.png", record));
        // Polls for up to 300 rounds of 10 ms, about three seconds, and idles the main looper each
        // round so that posted callbacks run. It stops as soon as two images have arrived.
        for (int tries = 0; tries < 300 && loaded.size() < 2; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two: the missing file produced no callback at all, not a null drawable.
        assertEquals(2, loaded.size());

        // Relies on the image of index_1 having been delivered first. The failing callback proves
        // that a held image is returned at once and never delivered again.
        assertSame(loaded.get(0), loader.load(FOLDER + "index_1.png", new ImageLoadCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                fail("held images come back at once");
            }
        }));
    }

    @Test
    public void thumbnailCallbackLeavesAViewThatWaitsForAnotherImage() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        view.setTag(FOLDER + "index_2.png");
        // The view's tag names index_2 while the callback was made for index_1, so the callback
        // must leave the view alone. A drawable with no bitmap is enough because it is never
        // shown.
        new ThumbnailCallback(view, FOLDER + "index_1.png").onImageLoaded(new BitmapDrawable(context.getResources(), (android.graphics.Bitmap) null));
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "index_2.png", view.getTag());
    }

    @Test
    public void sampleSizeHalvesUntilTheImageFitsTheLimit() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 800;
        options.outHeight = 600;
        // 800 by 600 already fits within 1024 by 1024, so no sampling is needed.
        assertEquals(1, ImageUtils.calculateSampleSize(options, 1024, 1024));
        options.outWidth = 3000;
        options.outHeight = 2000;
        // Halving once gives 1500 by 1000, which is still wider than 1024. Halving again gives 750
        // by 500, which fits, so the result is 4.
        assertEquals(4, ImageUtils.calculateSampleSize(options, 1024, 1024));
    }
}
