/*
 * Two static helpers: a connectivity check and a date formatter. The connectivity check goes
 * through ApplicationUtils.get(), so it works only once the Application has been created.
 */
package com.jalvinex.gujaratterce.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * True when the active network is connected.
     */
    public static boolean internet_Connection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationUtils.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, as when the tests call
        // online(false).
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Formats milliseconds since the epoch with a SimpleDateFormat pattern.
     */
    public static String getDate(long millis, String pattern) {
        // Uses the default locale and time zone, so the same millis can print differently on
        // different devices.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
