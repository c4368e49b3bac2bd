/*
 * Checks how the two picked photos are placed, moved, touched and filtered by sampling pixels of
 * the rendered collage. Points at x = 60 fall in mask one's left half and points at x = 260 in
 * mask two's right half, all on the middle row y = 97. In the base's fixture, photo one shows red
 * in the left half, with a yellow half from the middle on, and photo two shows blue. Thresholds of
 * > 180 and < 60 test only the dominant channels, which leaves room for scaling and antialiasing.
 * fingers builds raw multi-pointer events, so the pointer-id bookkeeping of MultiTouchTracker can
 * be checked after a first finger lifts.
 */
package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class PhotosTest extends AppTestBase {

    /**
     * Coordinates are the frame layout's own pixels, the same space frameColour in EditorTest
     * samples.
     */
    static Bitmap collage(NaturalDualPhotoFrameActivity editor) {
        return render(editor.findViewById(R.id.mainframelayout));
    }

    /**
     * Each mask layout holds its photo view as child 0, so a replaced photo shows up as a
     * different object at that index.
     */
    static View photo(NaturalDualPhotoFrameActivity editor, int mask) {
        return ((ViewGroup) editor.findViewById(mask)).getChildAt(0);
    }

    @Test
    public void pickedPhotosShowInTheirHalves() throws Exception {
        Bitmap collage = collage(editorWithPhotos());
        assertTrue(Color.red(collage.getPixel(60, 97)) > 180);
        assertTrue(Color.blue(collage.getPixel(60, 97)) < 60);
        assertTrue(Color.blue(collage.getPixel(260, 97)) > 180);
        assertTrue(Color.red(collage.getPixel(260, 97)) < 60);
    }

    @Test
    public void aSinglePickedPhotoFillsBothMasks() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        // Done with only image 0 ticked: the right half then shows green high and blue low, which
        // is photo one's yellow half and not photo two's blue.
        pick(editor, true, 0);
        Bitmap collage = collage(editor);
        assertTrue(Color.red(collage.getPixel(60, 97)) > 180);
        assertTrue(Color.green(collage.getPixel(260, 97)) > 180);
        assertTrue(Color.blue(collage.getPixel(260, 97)) < 60);
    }

    @Test
    public void aDragMovesPhotoOne() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        // Photo 1's yellow half starts at the middle, under mask 2; dragging left by 60 brings it to x = 100.
        assertTrue(Color.green(collage(editor).getPixel(120, 97)) < 60);
        drag(editor, photo(editor, R.id.maskedframelayout1), 100, 97, 30, 97, 7);
        // x = 120 now lies inside the yellow half, while x = 80 is still left of it.
        assertTrue(Color.green(collage(editor).getPixel(120, 97)) > 180);
        assertTrue(Color.green(collage(editor).getPixel(80, 97)) < 60);
        // The drag must leave two_framelayout fully opaque; the tolerance of 0 requires exactly 1.
        assertEquals(1f, editor.findViewById(R.id.two_framelayout).getAlpha(), 0f);
    }

    /** Fingers at photo one's (100 + 10 * id, 97), one per pointer id, dispatched through the window. */
    static void fingers(NaturalDualPhotoFrameActivity editor, int action, int... ids) {
        // The photo's window offset is added so that the coordinates are in window space, which is
        // what Activity.dispatchTouchEvent expects.
        int[] at = new int[2];
        photo(editor, R.id.maskedframelayout1).getLocationInWindow(at);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            // Ids are spread 10 px apart, e.g. id 1 lands 110 px right of the photo's left edge,
            // so each pointer has its own position.
            coords[i].x = at[0] + 100 + 10 * ids[i];
            coords[i].y = at[1] + 97;
        }
        // The trailing arguments are metaState 0, buttonState 0, precisions 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0. The pointer index of each id is its position in ids.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        editor.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool, so it must not be touched
        // afterwards.
        event.recycle();
    }

    @Test
    public void theFingerLeftAfterTheFirstLiftsStaysTracked() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        fingers(editor, MotionEvent.ACTION_DOWN, 0);
        // The bits from 8 up hold the pointer index (ACTION_POINTER_INDEX_SHIFT is 8), so this
        // marks index 1, id 1, as the finger going down.
        fingers(editor, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 1);
        // Without index bits the pointer index is 0, so id 0 lifts and id 1 is the finger left.
        fingers(editor, MotionEvent.ACTION_POINTER_UP, 0, 1);
        // The move carries id 1 alone, now at index 0; the tracker has to find it by id, not by
        // index.
        fingers(editor, MotionEvent.ACTION_MOVE, 1);
        MultiTouchTracker tracker = ((NaturalDualPhotoFrameActivity.DraggablePhotoView) photo(editor, R.id.maskedframelayout1)).touchTracker;
        assertTrue(tracker.isPointerDown(1));
        assertEquals(1, tracker.getActivePointerCount());
    }

    @Test
    public void anEffectBlendsOnlyTheTouchedPhotoAndTheFirstEntryRestoresIt() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        View photo2 = photo(editor, R.id.maskedframelayout2);
        // A tap at (260, 97) lands in photo two's half and makes it the photo the effect strip
        // acts on.
        touch(editor, photo2, MotionEvent.ACTION_DOWN, 260, 97);
        touch(editor, photo2, MotionEvent.ACTION_UP, 260, 97);
        press(editor, "Effect");
        ViewGroup strip = editor.findViewById(R.id.rvselecteffect);
        strip.getChildAt(1).performClick();
        idle();
        // effects/effect_00002.png is (255, 64, 64) at half alpha: screen blending lifts the blue photo's red to ~128.
        Bitmap collage = collage(editor);
        assertEquals(128, Color.red(collage.getPixel(260, 97)), 20);
        assertTrue(Color.blue(collage.getPixel(260, 97)) > 180);
        assertTrue(Color.green(collage.getPixel(60, 97)) < 60);
        strip.getChildAt(0).performClick();
        idle();
        // With entry 0 the red at (260, 97) drops back under 60, the blue photo without the blend.
        assertTrue(Color.red(collage(editor).getPixel(260, 97)) < 60);
    }

    @Test
    public void aTouchOnAClearPartOfMaskTwoReachesPhotoOne() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        View photo2 = photo(editor, R.id.maskedframelayout2);
        // (60, 97) sits in the clear part of mask two, so the touch passes through to photo one.
        // selectedPhotoIndex counts from 1.
        touch(editor, photo2, MotionEvent.ACTION_DOWN, 60, 97);
        assertEquals(1, editor.selectedPhotoIndex);
        touch(editor, photo2, MotionEvent.ACTION_DOWN, 260, 97);
        assertEquals(2, editor.selectedPhotoIndex);
    }

    @Test
    public void cancellingTheSelectorKeepsThePhotos() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        View photo1 = photo(editor, R.id.maskedframelayout1);
        View photo2 = photo(editor, R.id.maskedframelayout2);
        // Cancel after ticking two images. assertSame compares view objects, so it proves neither
        // mask's photo view was rebuilt.
        pick(editor, false, 1, 0);
        assertSame(photo1, photo(editor, R.id.maskedframelayout1));
        assertSame(photo2, photo(editor, R.id.maskedframelayout2));
        // Done with nothing ticked changes nothing either.
        pick(editor, true);
        assertSame(photo1, photo(editor, R.id.maskedframelayout1));
        assertSame(photo2, photo(editor, R.id.maskedframelayout2));
    }
}
