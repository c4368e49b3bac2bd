// Stand-in for Google Mobile Ads' AdSize (an ad service, not rebuilt here): a size that no ad fills.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * The width is ignored in this stub; the real method works out the anchored adaptive banner's
     * height from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
