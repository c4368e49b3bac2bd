/*
 * Base for the Robolectric tests. Before each test it resets the statics the app keeps and points
 * the save folder at the test's external storage. It also registers FakeMedia under the media
 * authority, so MediaStore queries and deletes land in an in-memory list. The static helpers drive
 * the app as a user would. idle and waitFor advance the main looper, and press, touch and drag
 * send input through the activity. photo writes test images, pick goes through the selector and
 * hands its result back, and render captures a view's pixels.
 */
package com.welbevex.naturedualphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh app state, the host's MediaStore played by a small provider, and a user's taps,
 * drags and looks at the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaBitmap.class)
public abstract class AppTestBase {
    /**
     * Each channel is 0xe0 or 0x10, so photo()'s noise of up to 31 keeps it within 0xe0 to 0xff or
     * 0x00 to 0x1f, far apart.
     */
    static final int RED = 0xffe01010;
    static final int YELLOW = 0xffe0e010;
    static final int BLUE = 0xff1010e0;

    /** The host's MediaStore images: row id n is paths[n - 1]; a deleted row is null. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so the tests and the provider instance share it. Ids are positions plus one, so
         * deleted entries are set to null rather than removed, which keeps later ids stable.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always these three columns, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                // With selection args, only the row whose path equals the first arg is returned;
                // without them, all live rows are. Deleted rows, stored as null, are skipped
                // either way.
                if (path != null && (args == null || args[0].equals(path))) {
                    // _size is the file's current length, so a row whose file is gone from disk
                    // reports 0.
                    cursor.addRow(new Object[]{i + 1, path, new File(path).length()});
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Row id n maps to index n - 1; for example, deleting row 2 sets paths[1] to null. It
            // always reports one row deleted.
            paths.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshApp() {
        // A new process would start with these; the test JVM keeps statics from test to test.
        StartActivity.saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/NatureDualPhoto";
        BitmapUtils.selectedFrame = 0;
        FakeMedia.paths.clear();
        // "media" is the authority MediaStore URIs use, so the app's content resolver calls reach
        // FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    /** Runs what the main looper has due within the next frames (layout passes wait for a frame). */
    static void idle() {
        // Fifty milliseconds of looper time runs what is due now plus a few frames' worth of
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds; Glide and AsyncTask work on their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about 5 s, before the final check decides.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle, so work posted by the finishing task runs before the caller looks.
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static NaturalDualPhotoFrameActivity editor() {
        NaturalDualPhotoFrameActivity editor = Robolectric.buildActivity(NaturalDualPhotoFrameActivity.class).setup().get();
        idle();
        return editor;
    }

    static void press(Activity activity, String word) {
        ViewGroup buttons = activity.findViewById(R.id.buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Clicks every button with exactly that label. Every child of R.id.buttons must be a
            // Button, or the cast throws.
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(word)) {
                buttons.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** A touch at (x, y) in view's coordinates, dispatched through the window as Android does. */
    static void touch(Activity activity, View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Activity.dispatchTouchEvent takes window coordinates, so the view's offset in the window
        // is added. Every event uses a down time of 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void drag(Activity activity, View view, float x, float y, float toX, float toY, int steps) {
        touch(activity, view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            // Moves through evenly spaced points ending at the target; for example, 0 to 100 in 4
            // steps moves to 25, 50, 75 and 100, then the up event comes at 100.
            touch(activity, view, MotionEvent.ACTION_MOVE, x + (toX - x) * i / steps, y + (toY - y) * i / steps);
        }
        touch(activity, view, MotionEvent.ACTION_UP, toX, toY);
    }

    static Bitmap render(View view) {
        // Needs a laid-out view, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A noisy photo file (so that it passes the selector's 100000 byte minimum): left half one colour, right half another. */
    static String photo(String name, int left, int right) throws Exception {
        // A fixed seed, so every run writes the same pixels.
        Random random = new Random(1);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // nextInt(32) times 0x10101 puts the same 0 to 31 value into the red, green and
                // blue bytes, and XOR flips those low bits while leaving alpha untouched; for
                // example, 5 gives 0x050505.
                bitmap.setPixel(x, y, (x < 150 ? left : right) ^ random.nextInt(32) * 0x10101);
            }
        }
        // Written under DCIM, outside the save folder the album scans.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the images selector from the editor and ticks the given MediaStore rows; done returns them. */
    static void pick(NaturalDualPhotoFrameActivity editor, boolean done, int... rows) {
        press(editor, "Photos");
        // The editor asked for a result. The request is taken and the queue cleared, so later
        // checks of started activities see only what follows.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).clearNextStartedActivities();
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, request.intent).setup().get();
        // Child 0 of the selector's layout is used as the done control, and child 1 as the image
        // list.
        ViewGroup content = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) content.getChildAt(1);
        for (int row : rows) {
            // The arguments are list positions, not MediaStore ids.
            list.performItemClick(null, row, row);
        }
        if (done) {
            content.getChildAt(0).performClick();
        } else {
            // Back leaves without choosing. Either way, the selector's result code and data are
            // passed back to the editor.
            selector.onBackPressed();
        }
        shadowOf(editor).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();
    }

    /** The editor with photo 1 (red left, yellow right) and photo 2 (blue) picked. */
    static NaturalDualPhotoFrameActivity editorWithPhotos() throws Exception {
        // Rows are added before the editor opens, so the selector's query finds them as row ids 1
        // and 2.
        FakeMedia.paths.add(photo("one", RED, YELLOW));
        FakeMedia.paths.add(photo("two", BLUE, BLUE));
        NaturalDualPhotoFrameActivity editor = editor();
        pick(editor, true, 0, 1);
        return editor;
    }
}
