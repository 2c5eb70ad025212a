// Stand-in for Crashlytics (not served): logs the exception to the device log
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Tests count these entries. Real Crashlytics records a non-fatal report instead.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
