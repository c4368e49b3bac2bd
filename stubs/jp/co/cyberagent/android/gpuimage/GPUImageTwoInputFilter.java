// Stand-in for the GPUImage library (a GPU renderer, which can't run here): a filter with a second input image.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected Bitmap secondBitmap;

    public void setBitmap(Bitmap bitmap) {
        // A recycled bitmap is stored too, but GPUImage's setBitmap ignores one.
        this.secondBitmap = bitmap;
    }
}
