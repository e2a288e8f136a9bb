/*
 * Writes the message to Logcat at debug level under the given tag.
 */
package com.jalvinex.gujaratterce.Utility;

public class Loger {

    public static void Log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
