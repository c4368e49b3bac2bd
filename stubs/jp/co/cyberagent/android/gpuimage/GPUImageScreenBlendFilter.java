// Stand-in for the GPUImage library (a GPU renderer, which can't run here): screen-blends the second input, stretched
// over the image, in software.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    @Override
    Bitmap apply(Bitmap bitmap) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // Draws into the given bitmap, which must be mutable, while GPUImage renders into a new
        // bitmap.
        new Canvas(bitmap).drawBitmap(this.secondBitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return bitmap;
    }
}
