// Stand-in for the GPUImage library (a GPU renderer, which can't run here): the filter that leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /**
     * Filters the mutable bitmap, in place or into a new one, and returns the result.
     */
    Bitmap apply(Bitmap bitmap) {
        return bitmap;
    }
}
