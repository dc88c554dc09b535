// Stand-in for the Facebook Audience Network SDK's AdView: a banner service with no ad to give.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An empty banner. loadAd reports AdError.NO_FILL to the listener on a later main-thread turn, so
 * a listener set just after loadAd (as the screens do) still hears it.
 */
public class AdView extends View implements Ad {

    private AdListener listener;

    /**
     * placementId and adSize are ignored here, unlike the library's view, which uses them to
     * request and size its ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** A banner with no ad takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
