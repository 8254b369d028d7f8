/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it; both getters need onCreate to have run first.
 */
package com.rallalin.calculator.app;

import android.app.Application;
import android.content.Context;

public class AppApplication extends Application {
    private static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
