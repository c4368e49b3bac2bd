/*
 * Declares a single getColorDrawable method whose body throws instead of returning a
 * ColorDrawable.
 */
package com.welbevex.naturedualphoto;

import android.graphics.drawable.ColorDrawable;

public class ColorDrawableSource {
    public ColorDrawable getColorDrawable() {
        throw null;
    }
}
