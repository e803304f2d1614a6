package com.nortafen.support.apiandroidclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network reachability check used before telling the user why a request failed.
 */
public class LockConnector {

    /**
     * Not instantiable; only the static check is used.
     */
    private LockConnector() {
    }

    /**
     * True when the device has an active network that is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null. Connecting counts as available, so a request can still
        // fail after this returns true.
        return info != null && info.isConnectedOrConnecting();
    }
}
