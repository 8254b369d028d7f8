package com.rallalin.calculator.app;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    /** True on screens of layout size large or more. */
    public static boolean isMultiPanel(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
