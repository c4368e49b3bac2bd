/*
 * Builds the album screen in code. It lists the PNGs in the save folder and sorts them by
 * modification time, newest first. The results fill the static albumItems list, which the
 * two-column grid's adapter and ImagePreviewActivity both index by position. An empty-state text
 * sits over the grid in the same FrameLayout and is shown only when no file was found. After that,
 * its visibility is up to MyAlbumAdapter through the static emptyView. Each onCreate replaces both
 * statics.
 */
package com.welbevex.naturedualphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved PNGs in StartActivity.saveFolderPath, newest first.
 */
public class MyAlbumActivity extends Activity {
    /**
     * Shown only while the album is empty; MyAlbumAdapter shows it when the last image is deleted.
     */
    public static View emptyView;
    /**
     * The adapter removes deleted items from this list, and ImagePreviewActivity reads it by
     * position.
     */
    public static ArrayList<ImageItem> albumItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = new File(StartActivity.saveFolderPath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only the extension is checked, and case-sensitively, so other files in the
                // folder are ignored.
                return name.endsWith(".png");
            }
        });
        // listFiles gives null while the folder doesn't exist yet.
        files = files == null ? new File[0] : files;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped so that a later time sorts earlier; for example, times
                // 100 and 200 are ordered 200, 100.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        // A new list on each create, so the adapter and the preview see this scan and not an
        // earlier activity's items.
        albumItems = new ArrayList<>();
        for (File file : files) {
            albumItems.add(new ImageItem(file.lastModified(), file.getAbsolutePath(), file.getName()));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        recyclerView.setAdapter(new MyAlbumAdapter(this, albumItems));
        TextView empty = new TextView(this);
        empty.setText("No images yet. Save a collage to see it here.");
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(albumItems.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView = empty;
        FrameLayout root = new FrameLayout(this);
        root.addView(recyclerView);
        // Added after the grid, so it draws on top of the grid whenever it is visible.
        root.addView(empty);
        setContentView(root);
    }
}
