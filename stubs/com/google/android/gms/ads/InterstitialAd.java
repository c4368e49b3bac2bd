// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): it never has an ad loaded, so
// callers go straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false in this stub, even after loadAd; the real one reports true once an ad has been
     * loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
