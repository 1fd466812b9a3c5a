/*
 * Forwards every broadcast it receives, whatever its intent, to setNetworkdetail on the
 * SplashActivity or ExitActivity given at construction. A receiver built with the no-argument
 * constructor has no context, so it does nothing.
 */
package bravetor.newmultiwindow.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import bravetor.newmultiwindow.Activity.ExitActivity;
import bravetor.newmultiwindow.Activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
    }
}
