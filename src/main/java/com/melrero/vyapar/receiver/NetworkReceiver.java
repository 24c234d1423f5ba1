package com.melrero.vyapar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrero.vyapar.Utility;
import com.melrero.vyapar.services.SyncDataService;

/**
 * Restarts SyncDataService on each network broadcast, but only when a network is reported
 * available.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // check is Network is Available or not
        if (Utility.isNetworkAvailable(context)) {
            if (context != null) {
                //stop if already started
                context.stopService(new Intent(context, SyncDataService.class));

                //start service to sync data
                context.startService(new Intent(context, SyncDataService.class));
            }
        }
    }
}
