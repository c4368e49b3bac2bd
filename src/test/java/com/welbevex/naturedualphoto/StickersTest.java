/*
 * Tests the sticker layer (flSticker) and the text sticker dialog by rendering views and comparing
 * exact pixel colours. Stickers are added from the strip, and addSticker waits until the layer has
 * grown by one child. A sticker's edit mode is told from the DELETE_HANDLE colour at its bitmap's
 * top left corner. The drags and touches work out from the 64 x 64 stickers' starting corner (128,
 * 65): they move a sticker, scale it from its bottom right handle, delete it from the top left
 * handle, and pass touches through to the stickers and photos beneath. The text tests drive the
 * dialog's font spinner, size seek bar, bold button and colour picker, and check the refusal of
 * empty text.
 */
package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbevex.naturedualphoto.util.StickerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StickersTest extends AppTestBase {
    /**
     * A pixel of exactly this colour at a sticker's top left corner is the only sign of edit mode
     * that inEdit checks.
     */
    static final int DELETE_HANDLE = 0xffd32f2f;

    static ViewGroup layer(NaturalDualPhotoFrameActivity editor) {
        return editor.findViewById(R.id.flSticker);
    }

    /** Taps sticker i of the strip and waits for Glide to hand it to the sticker layer. */
    static StickerView addSticker(NaturalDualPhotoFrameActivity editor, int i) throws InterruptedException {
        // The count is taken before the click, so the new sticker is known to be the child at
        // index count, appended on top of the others.
        int count = layer(editor).getChildCount();
        ((ViewGroup) editor.findViewById(R.id.rvsticker)).getChildAt(i).performClick();
        waitFor(() -> layer(editor).getChildCount() == count + 1);
        return (StickerView) layer(editor).getChildAt(count);
    }

    static int colour(int drawable) {
        // (32, 32) is the centre of the 64 x 64 drawable. Stickers start with their top left at
        // (128, 65), so that pixel renders at (128 + 32, 65 + 32) = (160, 97).
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(32, 32);
    }

    /** Edit mode shows the delete handle on the bitmap's top left corner. */
    static boolean inEdit(StickerView sticker, int x, int y) {
        // An exact match; a handle drawn at another corner or in another shade reads as not in
        // edit mode.
        return render(sticker).getPixel(x, y) == DELETE_HANDLE;
    }

    static NaturalDualPhotoFrameActivity editorWithTwoStickers(NaturalDualPhotoFrameActivity editor) throws InterruptedException {
        press(editor, "Sticker");
        addSticker(editor, 0);
        // Strip entries 0 and 4 give drawables s1 and s5. The fifth is added last, so it is layer
        // child 1 and lies on top.
        addSticker(editor, 4);
        return editor;
    }

    // The 64 x 64 stickers start centred in the 320 x 194 layer, their top left corner at (128, 65).

    @Test
    public void tappingStickersAddsThemWithTheNewestInEditMode() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithTwoStickers(editor());
        StickerView first = (StickerView) layer(editor).getChildAt(0);
        StickerView fifth = (StickerView) layer(editor).getChildAt(1);
        assertEquals(colour(R.drawable.s1), render(first).getPixel(160, 97));
        assertEquals(colour(R.drawable.s5), render(fifth).getPixel(160, 97));
        // Both stickers share the corner (128, 65), so the handle there must come from the fifth
        // sticker alone.
        assertTrue(inEdit(fifth, 128, 65));
        assertTrue(!inEdit(first, 128, 65));
    }

    @Test
    public void aStickerInEditModeMovesScalesAndDeletesAlone() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithTwoStickers(editor());
        StickerView first = (StickerView) layer(editor).getChildAt(0);
        StickerView fifth = (StickerView) layer(editor).getChildAt(1);
        // 60 px right moves the fifth sticker's centre to (220, 97) and its top left to (188, 65).
        // Its old centre (160, 97) is then transparent, 0.
        drag(editor, fifth, 160, 97, 220, 97, 6);
        assertEquals(colour(R.drawable.s5), render(fifth).getPixel(220, 97));
        assertEquals(0, render(fifth).getPixel(160, 97));
        // The bottom right handle, now at (252, 129), dragged twice as far from the centre doubles the sticker.
        drag(editor, fifth, 252, 129, 284, 161, 4);
        // Scaled by 2 about the centre (220, 97), the sticker now spans 156 to 284 by 33 to 161.
        // (220, 140) lies below its old bottom edge of 129 but inside the new bitmap.
        assertEquals(colour(R.drawable.s5), render(fifth).getPixel(220, 140));
        // (156, 33) is the scaled sticker's new top left corner, where its delete handle sits. The
        // tap removes it and leaves the first sticker as the only child.
        touch(editor, fifth, MotionEvent.ACTION_DOWN, 156, 33);
        assertEquals(1, layer(editor).getChildCount());
        assertSame(first, layer(editor).getChildAt(0));
    }

    @Test
    public void selectingAnotherStickerTakesEditModeFromTheFirst() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithTwoStickers(editor());
        StickerView first = (StickerView) layer(editor).getChildAt(0);
        StickerView fifth = (StickerView) layer(editor).getChildAt(1);
        drag(editor, fifth, 160, 97, 220, 97, 6);
        // The top sticker doesn't take a touch beside its bitmap: the one beneath gets it.
        touch(editor, fifth, MotionEvent.ACTION_DOWN, 160, 97);
        touch(editor, fifth, MotionEvent.ACTION_UP, 160, 97);
        // The first sticker's corner is still (128, 65), while the fifth one's has moved to (188,
        // 65), so each check is made at its own corner.
        assertTrue(inEdit(first, 128, 65));
        assertTrue(!inEdit(fifth, 188, 65));
    }

    @Test
    public void aTouchBesideTheStickersReachesThePhoto() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithTwoStickers(editorWithPhotos());
        // x = 40 is left of every sticker, which begin at x = 128, and inside photo one's half.
        // The touch therefore selects photo one and takes edit mode from the fifth sticker.
        touch(editor, layer(editor), MotionEvent.ACTION_DOWN, 40, 97);
        assertEquals(1, editor.selectedPhotoIndex);
        assertTrue(!inEdit((StickerView) layer(editor).getChildAt(1), 128, 65));
    }

    static NaturalDualPhotoFrameActivity.TextStickerDialog textDialog(NaturalDualPhotoFrameActivity editor) {
        press(editor, "Text");
        // getLatestDialog returns the last dialog shown, so the cast holds only if pressing Text
        // opens the text dialog itself.
        return (NaturalDualPhotoFrameActivity.TextStickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void textInAFontStyleAndPickedColourBecomesASticker() throws Exception {
        NaturalDualPhotoFrameActivity editor = editor();
        NaturalDualPhotoFrameActivity.TextStickerDialog dialog = textDialog(editor);
        dialog.textEdit.setText("Hello");
        Spinner fonts = dialog.findViewById(R.id.buttonchange);
        // The adapter's entry 1 names the font that setSelection(1) then applies.
        assertEquals("DejaVuSansMono", ((TextView) fonts.getAdapter().getView(1, null, fonts)).getText().toString());
        fonts.setSelection(1);
        idle();
        ((SeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(40);
        // Progress maps one to one onto the size getTextSize reports, with no offset or scale.
        assertEquals(40f, dialog.textEdit.getTextSize(), 0f);
        dialog.findViewById(R.id.textstypebold).performClick();
        assertTrue(dialog.textEdit.getTypeface().isBold());
        dialog.findViewById(R.id.imgtextcolor).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker offers the initial white, then 12 hues from red: the fifth swatch is green.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(5).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, dialog.textEdit.getCurrentTextColor());
        dialog.okButton.performClick();
        idle();
        assertTrue(!dialog.isShowing());
        Bitmap sticker = render(layer(editor).getChildAt(0));
        // Only exactly green pixels count, so antialiased glyph edges are left out. More than 20
        // shows solid strokes in the picked colour.
        int green = 0;
        for (int x = 0; x < sticker.getWidth(); x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                green += sticker.getPixel(x, y) == Color.GREEN ? 1 : 0;
            }
        }
        assertTrue(green > 20);
    }

    @Test
    public void emptyTextIsRefused() {
        NaturalDualPhotoFrameActivity editor = editor();
        NaturalDualPhotoFrameActivity.TextStickerDialog dialog = textDialog(editor);
        dialog.okButton.performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        // A refused OK keeps the dialog open and adds nothing to the sticker layer.
        assertTrue(dialog.isShowing());
        assertEquals(0, layer(editor).getChildCount());
    }
}
