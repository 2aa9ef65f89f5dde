/*
 * Answers, with one static and stateless check, whether the device has an active network that is
 * connected.
 */
package com.eldaria.Karma.controler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityController {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than failing.
        if (manager == null)
            return false;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected yields false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
