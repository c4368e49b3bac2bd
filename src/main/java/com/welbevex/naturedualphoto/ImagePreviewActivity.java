/*
 * Opens one saved collage: the index from the intent picks an entry in MyAlbumActivity.albumItems,
 * and that entry's file is decoded and shown as the whole screen.
 */
package com.welbevex.naturedualphoto;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the album image at the position given in the int extra "pos", full size.
 */
public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // A missing extra defaults to 0, the newest item, and the static list must already hold
        // the index.
        String path = MyAlbumActivity.albumItems.get(getIntent().getIntExtra("pos", 0)).path;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        setContentView(imageView);
    }
}
