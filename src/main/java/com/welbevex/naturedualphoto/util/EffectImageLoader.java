/*
 * Loads an asset image in two passes. The first pass reads only its dimensions. The second decodes
 * it with the largest power-of-two sample size that keeps both sides no smaller than the target.
 */
package com.welbevex.naturedualphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class EffectImageLoader {

    /**
     * Decodes an asset, sampled down by a power of two while it stays at least size[0] x size[1].
     * Returns null when the asset can't be read.
     */
    public static Bitmap load(Context context, int[] size, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // kept.
            decode(context, assetPath, options);
            options.inSampleSize = 1;
            // Example: a 1000x800 asset for size 200x200 passes at 2 (500, 400) and at 4 (250,
            // 200), then stops at 8 (125), so inSampleSize is 4. An asset already smaller than the
            // target stays at 1.
            while (options.outWidth / (options.inSampleSize * 2) >= size[0] && options.outHeight / (options.inSampleSize * 2) >= size[1]) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(context, assetPath, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the asset anew for each pass, since a stream can be read only once; finally closes it
     * even when decoding throws.
     */
    private static Bitmap decode(Context context, String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
