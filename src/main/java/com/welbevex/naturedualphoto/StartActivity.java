/*
 * The entry screen is a two-column grid of frames built in code. A tap stores the frame's position
 * in BitmapUtils.selectedFrame, which the editor reads, and then starts the editor. The static
 * save path is fixed once per process, when the class loads.
 */
package com.welbevex.naturedualphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;

/**
 * The launcher: a grid of the frames. Tapping one opens the editor with that frame.
 */
public class StartActivity extends Activity {
    /**
     * Where the editor saves its PNGs and the album reads them: a folder in the shared pictures
     * directory, which the FileProvider's paths cover. Set here so that both work even when opened
     * directly.
     */
    public static String saveFolderPath;

    static {
        // Built from the external storage root, the standard Pictures folder name and the app's
        // folder name; nothing here creates the folder.
        saveFolderPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "NatureDualPhoto";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new ChooseFrameAdapter(this, BitmapUtils.frameDrawables));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity so the editor sees the new index when it is created.
                // The position indexes frameDrawables, the same array the grid adapter shows.
                BitmapUtils.selectedFrame = position;
                startActivity(new Intent(StartActivity.this, NaturalDualPhotoFrameActivity.class));
            }
        });
        setContentView(grid);
    }
}
