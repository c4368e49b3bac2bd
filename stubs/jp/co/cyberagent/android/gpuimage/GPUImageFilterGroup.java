// Stand-in for the GPUImage library (a GPU renderer, which can't run here): applies its filters in order, in software.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        // A null filter is stored here and makes apply throw, but GPUImage's addFilter skips null.
        this.filters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap bitmap) {
        for (GPUImageFilter filter : this.filters) {
            bitmap = filter.apply(bitmap);
        }
        return bitmap;
    }
}
