// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a service with no ad to give.
package com.facebook.ads;

import android.content.Context;

/**
 * Never loads: isAdLoaded() stays false, so callers take their own "no ad" branch.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Requests nothing here, unlike the library, which fetches an ad.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
