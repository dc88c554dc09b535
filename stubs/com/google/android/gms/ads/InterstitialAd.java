// Stand-in for Google Mobile Ads' InterstitialAd: a service with no ad to give.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Never loads: isLoaded() stays false, so callers take their own "no ad" branch.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Requests nothing here, unlike the library, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
