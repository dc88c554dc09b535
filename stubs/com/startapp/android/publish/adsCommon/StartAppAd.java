// Stand-in for the StartApp SDK's StartAppAd: a service with no ad to give, so nothing shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
