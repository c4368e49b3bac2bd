/*
 * Drives the editor activity under Robolectric and reads the results back as pixels. frameColour
 * renders the main frame layout and samples one fixed point, so each frame choice shows as a
 * distinct colour there. One test follows a click on the start screen's grid through the recorded
 * intent into a freshly built editor. The others build the editor through the shared base and
 * check two things: the Frame, Sticker and Effect strips open one at a time, and a frame pick
 * updates both BitmapUtils.selectedFrame and the drawn colour.
 */
package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditorTest extends AppTestBase {

    /**
     * Samples (4, 97), near the left edge and left of where PhotosTest samples photo one at x =
     * 60, so the pixel shows the frame and not a photo; y = 97 is the middle row of the 194 px
     * high layout.
     */
    static int frameColour(NaturalDualPhotoFrameActivity editor) {
        return render(editor.findViewById(R.id.mainframelayout)).getPixel(4, 97);
    }

    @Test
    public void tappingAFrameOnTheStartScreenOpensTheEditorWithIt() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        GridView grid = (GridView) ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        // Position 2 must reach the editor through the intent. The colour checked afterwards
        // differs from the default frame's 0xffc0392b and from strip entry 1's 0xff27ae60.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(NaturalDualPhotoFrameActivity.class.getName(), opened.getComponent().getClassName());
        NaturalDualPhotoFrameActivity editor = Robolectric.buildActivity(NaturalDualPhotoFrameActivity.class, opened).setup().get();
        idle();
        assertEquals(0xff2980b9, frameColour(editor));
    }

    @Test
    public void stripsOpenOneAtATime() {
        NaturalDualPhotoFrameActivity editor = editor();
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        assertEquals("Natural Photo Frame", ((TextView) editor.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.item_save).isVisible());
        View frames = editor.findViewById(R.id.rvFrame);
        View stickers = editor.findViewById(R.id.rvsticker);
        View effects = editor.findViewById(R.id.rvselecteffect);
        press(editor, "Frame");
        assertEquals("frame", View.VISIBLE, frames.getVisibility());
        press(editor, "Sticker");
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        press(editor, "Effect");
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());
        // A second press on the open strip closes it, so the buttons toggle as well as switch.
        press(editor, "Effect");
        assertEquals(View.GONE, effects.getVisibility());
    }

    @Test
    public void theFrameStripChangesTheFrameBehindThePhotos() {
        NaturalDualPhotoFrameActivity editor = editor();
        assertEquals(0xffc0392b, frameColour(editor));
        press(editor, "Frame");
        ((android.view.ViewGroup) editor.findViewById(R.id.rvFrame)).getChildAt(1).performClick();
        idle();
        // selectedFrame is a static field, so the choice is held outside the activity instance.
        assertEquals(1, BitmapUtils.selectedFrame);
        assertEquals(0xff27ae60, frameColour(editor));
    }
}
