package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class PhotosTest extends AppTestBase {

    static Bitmap collage(NaturalDualPhotoFrameActivity editor) {
        return render(editor.findViewById(R.id.mainframelayout));
    }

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
    public void aDragMovesPhotoOne() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        // Photo 1's yellow half starts at the middle, under mask 2; dragging left by 60 brings it to x = 100.
        assertTrue(Color.green(collage(editor).getPixel(120, 97)) < 60);
        drag(editor, photo(editor, R.id.maskedframelayout1), 100, 97, 30, 97, 7);
        assertTrue(Color.green(collage(editor).getPixel(120, 97)) > 180);
        assertTrue(Color.green(collage(editor).getPixel(80, 97)) < 60);
        assertEquals(1f, editor.findViewById(R.id.two_framelayout).getAlpha(), 0f);
    }

    @Test
    public void anEffectBlendsOnlyTheTouchedPhotoAndTheFirstEntryRestoresIt() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        View photo2 = photo(editor, R.id.maskedframelayout2);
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
        assertTrue(Color.red(collage(editor).getPixel(260, 97)) < 60);
    }

    @Test
    public void aTouchOnAClearPartOfMaskTwoReachesPhotoOne() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        View photo2 = photo(editor, R.id.maskedframelayout2);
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
        pick(editor, false, 1, 0);
        assertSame(photo1, photo(editor, R.id.maskedframelayout1));
        assertSame(photo2, photo(editor, R.id.maskedframelayout2));
    }
}
