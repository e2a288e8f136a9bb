package com.jalvinex.gujaratterce.Utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvinex.gujaratterce.Network.NetworkUtility;

/**
 * The app's Application. get() hands the running instance to code without a context, and the
 * preference helpers read and write the NetworkUtility.appPref file.
 */
public class ApplicationUtils extends Application {

    private static ApplicationUtils instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationUtils get() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences(NetworkUtility.appPref, Context.MODE_PRIVATE);
    }

    public static void setPreferences(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getPreferences(String key) {
        return preferences().getString(key, "");
    }
}
