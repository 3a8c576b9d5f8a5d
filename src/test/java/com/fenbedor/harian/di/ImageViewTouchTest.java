/*
 * Drives photo 1 of a viewer page with synthetic touch events and checks zoom, pan and the
 * hand-off to the pager. Each test opens the viewer first. The touch helper builds a timed
 * multi-finger event, and pinch and drag build gestures from it. Pinch sends its events to the
 * photo, while drag sends its events to the pager, which either moves the photo or turns the page.
 * Looper idling after each gesture lets animations and posted work finish before the assertions
 * run.
 */
package com.fenbedor.harian.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Zooming and panning the photo of a viewer page (photo 1, fitted to the width of the view).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTouchTest {

    /**
     * Puts pointer index 1 into the index bits of the action, so that POINTER_DOWN and POINTER_UP
     * refer to the second finger.
     */
    private static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    private ViewPager pager;

    private ImageViewTouch image;

    @Before
    public void openPhoto() throws Exception {
        // Opens the viewer for gallery 60382 and takes the photo view of page 1.
        pager = GalleriesTest.startViewer("60382");
        image = (ImageViewTouch) GalleriesTest.page(pager, 1).findViewById(R.id.image);
    }

    /** One touch event with a finger at each (x, y) pair, 10 ms after the one before. */
    static void touch(View view, int action, float... xy) {
        // One pointer per (x, y) pair. A trailing odd value is dropped by the integer division.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Gesture detectors judge taps, double taps and fling speed by event times, so each event
        // is spaced after the last one.
        SystemClock.sleep(10);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Two fingers on a line, spread from 100 px short of the first span to it, where the pinch
     * begins, then to the second span.
     */
    private void pinch(float from, float to) {
        // The fingers start at 210 - from/2 and 110 + from/2, which gives a span of from - 100
        // centred on x = 160. For example, with from = 200 they are at 110 and 210, 100 px apart.
        touch(image, MotionEvent.ACTION_DOWN, 210 - from / 2, 200);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, 210 - from / 2, 200, 110 + from / 2, 200);
        // Spreading the fingers to a span of from starts the pinch. The next move to a span of to
        // scales the photo by to / from.
        touch(image, MotionEvent.ACTION_MOVE, 160 - from / 2, 200, 160 + from / 2, 200);
        touch(image, MotionEvent.ACTION_MOVE, 160 - to / 2, 200, 160 + to / 2, 200);
        touch(image, MotionEvent.ACTION_POINTER_UP | POINTER_1, 160 - to / 2, 200, 160 + to / 2, 200);
        touch(image, MotionEvent.ACTION_UP, 160 - to / 2, 200);
        // Half a second lets any zoom animation settle before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A horizontal drag on the pager from x to x + dx, held still before the lift unless flung. */
    private void drag(float x, float dx, boolean fling) {
        // Sent to the pager rather than the photo, so that the pager decides whether the photo
        // pans or the page turns.
        touch(pager, MotionEvent.ACTION_DOWN, x, 200);
        for (int step = 1; step <= 4; step++) {
            touch(pager, MotionEvent.ACTION_MOVE, x + dx * step / 4, 200);
        }
        if (!fling) {
            // Holding still for 300 ms and repeating the last position brings the measured speed
            // at the lift near zero, so the drag does not count as a fling.
            SystemClock.sleep(300);
            touch(pager, MotionEvent.ACTION_MOVE, x + dx, 200);
        }
        touch(pager, MotionEvent.ACTION_UP, x + dx, 200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleTapZoomsInAroundTheTapAndPinchZoomsWithinLimits() {
        // The photo's fitted left edge, read before any zoom, is the reference for the zoom around
        // the tap.
        float fittedLeft = image.getBitmapRect().left;
        touch(image, MotionEvent.ACTION_DOWN, 100, 150);
        touch(image, MotionEvent.ACTION_UP, 100, 150);
        // The second tap follows 50 ms later, well inside the double-tap window, so the two taps
        // count as one double tap.
        SystemClock.sleep(50);
        touch(image, MotionEvent.ACTION_DOWN, 100, 150);
        touch(image, MotionEvent.ACTION_UP, 100, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2F, image.getScale(), 0.01F);
        // Zooming to 2 about x = 100 doubles each distance from the tap. For example, a fitted
        // left edge at 0 moves to 100 - 100 * 2 = -100.
        assertEquals(100 - (100 - fittedLeft) * 2, image.getBitmapRect().left, 1F);

        // A span of 200 widened to 240 is a factor of 1.2, so the scale goes from 2 to 2.4.
        pinch(200, 240);
        assertEquals(2.4F, image.getScale(), 0.01F);
        // Tripling the span would ask for 7.2, but the scale stops at the maximum zoom.
        pinch(200, 600);
        assertEquals(image.getMaxZoom(), image.getScale(), 0.01F);
        // Narrows the span from 1000 to 200, a fifth, and the test expects the scale to end at
        // 0.9.
        pinch(1000, 200);
        assertEquals(0.9F, image.getScale(), 0.01F);
    }

    @Test
    public void zoomedPhotoPansWithinTheViewAndAtScaleOneThePagerTurns() {
        // At scale 1 the photo cannot scroll, which is what lets the pager take horizontal drags.
        assertFalse(image.canScrollHorizontally(1));
        image.zoomTo(2F, 160, 200);
        float left = image.getBitmapRect().left;
        assertTrue(image.canScrollHorizontally(1));

        // A slow 40 px drag to the left while zoomed pans the photo by exactly 40 px and leaves
        // the pager on page 1.
        drag(200, -40, false);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(left - 40, image.getBitmapRect().left, 1F);

        // a fast drag flings the photo, which glides and settles flush with the right edge
        drag(300, -100, true);
        assertEquals(1, pager.getCurrentItem());
        // An empty correction means the photo has come to rest where no further centring is
        // needed.
        assertEquals(new RectF(), image.getCenter());
        assertEquals(image.getWidth(), image.getBitmapRect().right, 1F);

        image.zoomTo(1F, 160, 200);
        // Back at scale 1, a 280 px drag goes to the pager and turns to page 2.
        drag(300, -280, false);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void getCenterCentresASmallerSideAndBringsALargerOneFlush() {
        // At scale 1 the photo is fitted to the view, so both offsets are undone: getCenter
        // returns the opposite of the pan.
        image.panBy(50, 30);
        RectF center = image.getCenter();
        assertEquals(-50F, center.left, 0.01F);
        assertEquals(-30F, center.top, 0.01F);

        // At scale 3 the photo is larger than the view. Panning it far left and down leaves a gap
        // at the right edge and at the top, and getCenter closes each gap.
        image.zoomTo(3F, 160, 200);
        image.panBy(-5000, 5000);
        center = image.getCenter();
        assertEquals(image.getWidth() - image.getBitmapRect().right, center.left, 0.01F);
        assertEquals(-image.getBitmapRect().top, center.top, 0.01F);
    }

    @Test
    public void bitmapSetBeforeLayoutIsFittedOnceLaidOut() {
        ImageViewTouch view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Before layout the view has no size, so no bitmap rectangle has been computed yet.
        assertNull(view.getBitmapRect());

        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // Fitting 200 by 100 to a width of 400 scales it by 2, to 400 by 200. Centring it
        // vertically puts the top at (400 - 200) / 2 = 100.
        assertEquals(new RectF(0, 100, 400, 300), view.getBitmapRect());
    }
}
