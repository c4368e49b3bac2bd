/*
 * Robolectric tests of saving and of the album. The helpers drive the real editor to write PNGs
 * and register them with the fake MediaStore. They then open MyAlbumActivity with the intent the
 * editor started. The grid, row menus and preview are reached through the view tree the album
 * builds in code. The tests cover the saved image's format, size and pixels, the newest-first
 * order, the preview and sharing through the provider. They also cover deleting with confirm,
 * cancel and failure, and the empty view. FakeMedia.paths is reset by AppTestBase, and albumItems
 * and emptyView are rebuilt by each album's onCreate.
 */
package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

public class AlbumTest extends AppTestBase {

    /** Saves through the Save item; returns the new PNG (the newest file in the folder). */
    static File save(NaturalDualPhotoFrameActivity editor) throws Exception {
        Thread.sleep(20); // the album orders the files by their time
        // Ten milliseconds of slack below the current time allows for a file time a little coarser
        // than the clock; the sleep above keeps the previous save older than this mark.
        long start = System.currentTimeMillis() - 10;
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        // The editor starts the album only after writing, so a started activity marks the save as
        // finished.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // Returns the first file stamped at or after the mark, which relies on only this save
        // falling after it.
        for (File file : new File(StartActivity.saveFolderPath).listFiles()) {
            if (file.lastModified() >= start) {
                return file;
            }
        }
        throw new AssertionError("nothing saved");
    }

    static MyAlbumActivity album(Intent intent) {
        // setup runs create, start and resume, so onCreate has already scanned the folder before
        // idle.
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        idle();
        return album;
    }

    /** Two saves, each row given to the MediaStore as the scanner would; the album opened by the second. */
    static MyAlbumActivity albumOfTwo(File[] saved) throws Exception {
        NaturalDualPhotoFrameActivity editor = editor();
        for (int i = 0; i < 2; i++) {
            saved[i] = save(editor);
            // Index i holds MediaStore row id i + 1, so the two saves become rows 1 and 2.
            FakeMedia.paths.add(saved[i].getPath());
            if (i == 0) {
                // Drops the first save's album intent, so the intent read after the loop belongs
                // to the second save and its album lists both files.
                shadowOf(editor).getNextStartedActivity();
            }
        }
        return album(shadowOf(editor).getNextStartedActivity());
    }

    static RecyclerView grid(MyAlbumActivity album) {
        // The content view's first child is the album's root FrameLayout, and that layout's first
        // child is the RecyclerView, added before the empty text.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Triggers an item on a row's own toolbar menu. row indexes the grid's current child views, so
     * row 0 is the newest file.
     */
    static void menu(MyAlbumActivity album, int row, int item) {
        ((Toolbar) grid(album).getChildAt(row).findViewById(R.id.list_item_video_toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Taps the row's thumbnail and returns the picture that the preview it opens shows. */
    static Bitmap preview(MyAlbumActivity album, int row) {
        // The album answers the tap by starting ImagePreviewActivity, and the intent it started is
        // used to build that activity.
        grid(album).getChildAt(row).findViewById(R.id.list_item_video_thumb).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The preview sets a bare ImageView as its content, so it is the content view's only
        // child.
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void saveWritesTheCollageAsAPngAndOpensTheAlbum() throws Exception {
        NaturalDualPhotoFrameActivity editor = editorWithPhotos();
        press(editor, "Sticker");
        StickersTest.addSticker(editor, 0);
        File saved = save(editor);
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The editor hands the new file to the media scanner, and Robolectric's shadow records
        // each path it receives.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap png = BitmapFactory.decodeFile(saved.getPath(), options);
        // outMimeType checks the actual encoding, not just the .png name.
        assertEquals("image/png", options.outMimeType);
        assertEquals(320, png.getWidth());
        assertEquals(194, png.getHeight());
        // The test expects red near the left from photo 1's red half and blue near the right from
        // photo 2. Thresholds rather than exact values allow for the up-to-31 noise in each
        // channel.
        assertTrue(Color.red(png.getPixel(60, 150)) > 180);
        assertTrue(Color.blue(png.getPixel(260, 150)) > 180);
        // The sticker is saved as it looks outside edit mode: no delete handle on its corner.
        assertEquals(StickersTest.colour(R.drawable.s1), png.getPixel(160, 97));
        // (160, 97) is the centre of the 320x194 image, where the sticker starts. (128, 65) lies
        // 32 px up and to the left of it, on the sticker's top left corner.
        assertTrue(png.getPixel(128, 65) != StickersTest.DELETE_HANDLE);
    }

    @Test
    public void theAlbumListsTheSavesNewestFirst() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        assertEquals(2, grid(album).getAdapter().getItemCount());
        // saved[1] is the later save, so it comes first in the list.
        assertEquals(saved[1].getPath(), MyAlbumActivity.albumItems.get(0).path);
        assertEquals(saved[0].getPath(), MyAlbumActivity.albumItems.get(1).path);
        assertEquals(View.GONE, MyAlbumActivity.emptyView.getVisibility());
    }

    @Test
    public void tappingAnItemOpensItsPreview() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        // Row 1 is the older save, saved[0], because the list is newest first.
        assertTrue(preview(album, 1).sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    @Test
    public void shareOffersTheFileThroughTheProvider() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        // Row 0 is the newest file, saved[1], so the content URI must end with that file's name.
        menu(album, 0, R.id.action_share_native);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The two share text constants from Constants, joined by a space.
        assertEquals("Made with Natural Photo Frame", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI from the app's FileProvider rather than a file path.
        assertEquals("com.welbevex.naturedualphoto.provider", stream.getAuthority());
        assertEquals(saved[1].getName(), stream.getLastPathSegment());
    }

    @Test
    public void aConfirmedDeleteRemovesTheFileItsRowAndTheItem() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        menu(album, 0, R.id.action_delete);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt names the file about to be deleted.
        assertTrue(((TextView) prompt.findViewById(R.id.message_text)).getText().toString().contains(saved[1].getName()));
        prompt.findViewById(R.id.ok_text).performClick();
        idle();
        assertFalse(saved[1].exists());
        // Index 1 is MediaStore row 2, the second save, so the delete also removed its media row.
        assertNull(FakeMedia.paths.get(1));
        assertEquals(1, grid(album).getAdapter().getItemCount());
        assertEquals(saved[0].getPath(), MyAlbumActivity.albumItems.get(0).path);
        assertEquals(View.GONE, MyAlbumActivity.emptyView.getVisibility());
        // The remaining row moved up without being bound again; its thumbnail opens its own file.
        assertTrue(preview(album, 0).sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
        // Deleting the last remaining item must switch the empty view on.
        menu(album, 0, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        idle();
        assertEquals(View.VISIBLE, MyAlbumActivity.emptyView.getVisibility());
    }

    @Test
    public void aDeleteThatFailsLeavesTheRowsAndTheListInStep() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        assertTrue(saved[1].delete()); // gone before the user confirms, so File.delete fails
        menu(album, 0, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        idle();
        // After the failed delete, the grid shows exactly as many rows as the adapter reports, and
        // row 1 still opens the older save.
        assertEquals(grid(album).getChildCount(), grid(album).getAdapter().getItemCount());
        assertTrue(preview(album, 1).sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    @Test
    public void cancellingThePromptKeepsTheFile() throws Exception {
        File[] saved = new File[2];
        MyAlbumActivity album = albumOfTwo(saved);
        menu(album, 0, R.id.action_delete);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.cancel_image).performClick();
        // Cancel only closes the dialog; the file and both rows stay.
        assertFalse(prompt.isShowing());
        assertTrue(saved[1].exists());
        assertEquals(2, grid(album).getAdapter().getItemCount());
    }

    @Test
    public void anAlbumWithNoFilesShowsTheEmptyViewAtOnce() {
        // No save is made in this test, so the scan finds no PNG and the empty view is visible
        // straight from onCreate.
        album(new Intent());
        assertEquals(View.VISIBLE, MyAlbumActivity.emptyView.getVisibility());
    }
}
