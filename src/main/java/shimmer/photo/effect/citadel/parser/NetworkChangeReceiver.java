/*
 * Broadcast receiver tied to the screen that created it; on each broadcast it calls
 * setNetworkdetail on that screen, but only when it is a ShareActivity. Which broadcasts arrive
 * depends on how the receiver is registered.
 */
package shimmer.photo.effect.citadel.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.ShareActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context ;

    public NetworkChangeReceiver(Context con) {
        context = con;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tests the Context saved at construction, not the one passed in, since only the creating
        // screen can have setNetworkdetail.
        if(this.context instanceof MainActivity != true) {
            if (this.context instanceof ShareActivity) {
                ((ShareActivity)(this.context)).setNetworkdetail();
            }
        }
    }

}
