package com.beldador.quranplayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Network state, the mobile playback setting and the screen width test.
 */
public class ConnectionUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    public static boolean isMobileConnection(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The "mobile_playback" setting of preferences.xml; playing over mobile data is allowed until
     * it is turned off.
     */
    public static boolean isMobilePlaybackAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mobile_playback", true);
    }

    public static boolean isScreenWidthAtLeast(int dp) {
        return Resources.getSystem().getConfiguration().screenWidthDp >= dp;
    }
}
