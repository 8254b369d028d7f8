/*
 * Stand-in for LogUtil of the ads library com.androidads.adslibrary, which no registry serves.
 * It holds only the member this app calls and hands it on to android.util.Log.
 */
package com.androidads.adslibrary;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
