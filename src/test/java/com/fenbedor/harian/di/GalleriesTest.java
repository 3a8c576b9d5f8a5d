/*
 * Runs Robolectric tests of both galleries, once per gallery number, against the real layouts,
 * resources and assets with native graphics. Activities are found by a class name built from the
 * number, pages are reached through the pager adapter's getCachedFragment by reflection, and the
 * main looper is idled by hand so posted work, fragment transactions and background decodes land
 * before each assertion. Wallpaper tests check the system wallpaper's top-left pixel and that two
 * changed broadcasts after one choice give exactly one toast.
 */
package com.fenbedor.harian.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each gallery: its index screen and its photo viewer, with the wallpaper from both.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleriesTest {

    /**
     * Each row is one gallery number, and the run name shows it as Gallery60382 or Gallery60383.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {{"60382"}, {"60383"}});
    }

    private final String gallery;

    public GalleriesTest(String number) {
        gallery = number;
    }

    private GridView startIndex() throws Exception {
        Class<? extends Activity> index = Class.forName("com.fenbedor.harian.di.Gallery" + gallery).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the grid has its
        // children.
        return (GridView) Robolectric.buildActivity(index).setup().get().findViewById(R.id.grid);
    }

    /** Opens the viewer as a tap on thumbnail 1 does. */
    static ViewPager startViewer(String gallery) throws Exception {
        Class<? extends FragmentActivity> content = Class.forName("com.fenbedor.harian.di.Gallery" + gallery + "_Content").asSubclass(FragmentActivity.class);
        // The intent the item click listener builds, without the flag, for photo 1.
        FragmentActivity viewer = Robolectric.buildActivity(content, new Intent().putExtra("index_position", 1)).setup().get();
        // Lets the pager's fragment transactions and posted work finish, so pages 0 to 2 exist.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) viewer.findViewById(R.id.pager);
    }

    /** The page that the first commit's pager adapter holds for the position. */
    static View page(ViewPager pager, int position) throws Exception {
        Object adapter = pager.getAdapter();
        // Reflection is used because each gallery has its own adapter class.
        return ((Fragment) adapter.getClass().getMethod("getCachedFragment", int.class).invoke(adapter, position)).getView();
    }

    private String[] array(View view, String name) {
        // Looks arrays up by name, such as Gallery60383_photo_titles for the titles of gallery
        // 60383.
        return view.getResources().getStringArray(view.getResources().getIdentifier("Gallery" + gallery + "_photo_" + name, "array", view.getContext().getPackageName()));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Chooses the open context menu's item, then the system's broadcast arrives twice. */
    private static void chooseWallpaperAndExpectOneToast(View view, int colour) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The context menu appears as a dialog under Robolectric, and its first item must be the
        // wallpaper one.
        assertEquals("Set as wallpaper", shadowOf(menu).getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(view.getContext())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The top-left pixel tells which photo became the wallpaper.
        assertEquals(colour, wallpaper.getPixel(0, 0));
        view.getContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        view.getContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indexShowsOneLoadedThumbnailPerIndexFile() throws Exception {
        GridView grid = startIndex();
        int files = array(grid, "index_files").length;
        assertEquals(files, grid.getChildCount());
        // Thumbnails decode on ImageLoader's background thread and come back through the main
        // looper, so this polls up to 300 times 10 ms, about 3 s, idling the looper each time,
        // until the last one has a drawable.
        for (int tries = 0; tries < 300 && ((ImageView) grid.getChildAt(files - 1).findViewById(R.id.thumbnail)).getDrawable() == null; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < files; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        GridView grid = startIndex();
        // Clicks the third child at position 2 with id 2, as a tap on it would.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        // Robolectric records the started intent instead of launching the viewer.
        Intent started = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals("com.fenbedor.harian.di.Gallery" + gallery + "_Content", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void viewerOpensAtTheTappedPhotoAndTurnsToTheNext() throws Exception {
        ViewPager pager = startViewer(gallery);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(array(pager, "titles")[1], text(page(pager, 1), R.id.title));
        assertEquals(array(pager, "captions")[1], text(page(pager, 1), R.id.caption));
        ImageViewTouch image = (ImageViewTouch) page(pager, 1).findViewById(R.id.image);
        Bitmap photo = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Photo 1 must decode to 1000 by 750 pixels, which checks what decodeSampledBitmap returns
        // for that asset.
        assertEquals(1000, photo.getWidth());
        assertEquals(750, photo.getHeight());

        // Page 2 is the neighbour already held; the idle lets the pager finish the move.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(array(pager, "titles")[2], text(page(pager, 2), R.id.title));
    }

    @Test
    public void tapHidesAndShowsTheOverlayOnShownAndNeighbourPages() throws Exception {
        ViewPager pager = startViewer(gallery);
        View image = page(pager, 1).findViewById(R.id.image);
        // The first tap hides the overlay and the second shows it again; page 2, the neighbour,
        // must follow page 1 both times.
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            ImageViewTouchTest.touch(image, MotionEvent.ACTION_DOWN, 100, 100);
            ImageViewTouchTest.touch(image, MotionEvent.ACTION_UP, 100, 100);
            // Idles 400 ms of looper time so any delayed tap handling has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(visibility, page(pager, 1).findViewById(R.id.overlay).getVisibility());
            assertEquals(visibility, page(pager, 2).findViewById(R.id.overlay).getVisibility());
        }
    }

    @Test
    public void longPressedPhotoBecomesWallpaperAndToastShowsOnce() throws Exception {
        View image = page(startViewer(gallery), 1).findViewById(R.id.image);
        ImageViewTouchTest.touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // Holding for a second between down and up passes the system's long-press timeout, which
        // opens the context menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ImageViewTouchTest.touch(image, MotionEvent.ACTION_UP, 100, 100);
        // Expected wallpaper pixel for photo 1 of each gallery.
        chooseWallpaperAndExpectOneToast(image, gallery.equals("60382") ? 0xFF28A03C : 0xFF8232AA);
    }

    @Test
    public void longPressedThumbnailBecomesWallpaperAndToastShowsOnce() throws Exception {
        GridView grid = startIndex();
        // Long-pressing grid child 2 opens the context menu registered on the grid.
        grid.getChildAt(2).performLongClick();
        chooseWallpaperAndExpectOneToast(grid, gallery.equals("60382") ? 0xFF2850C8 : 0xFF149696);
    }

    @Test
    public void wallpaperChangedElsewhereShowsNoToast() throws Exception {
        startIndex().getContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Both screens are registered at once; with no wallpaper chosen, neither may show a toast.
        startViewer(gallery).getContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
