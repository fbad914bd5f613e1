// Stand-in for the Crashlytics crash-reporting SDK: writes what it is given to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Nothing here reaches a server, unlike Crashlytics, which uploads crash reports and their logs.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "logException", t);
    }

    public static void setUserIdentifier(String id) {
        Log.i(TAG, "user id: " + id);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }
}
