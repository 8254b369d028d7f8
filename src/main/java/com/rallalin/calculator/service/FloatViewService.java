/*
 * Runs a started, unbound service whose one job is a floating button drawn over other apps.
 * refresh decides from the float_view default preference and the overlay permission whether the
 * service should run. onCreate builds the button and adds it to the window manager, and onDestroy
 * removes that same view, which floatView carries between the two calls.
 */
package com.rallalin.calculator.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.MainActivity;

/**
 * Shows a floating button over other apps while the float_view setting is on; a tap opens the app.
 */
public class FloatViewService extends Service {
    private View floatView;

    /** Starts the service when the setting is on and overlays are allowed, else stops it. */
    public static void refresh(Context context) {
        Intent intent = new Intent(context, FloatViewService.class);
        // Both must hold: with the setting on but no overlay permission, adding a
        // TYPE_APPLICATION_OVERLAY window would fail, so the service is stopped instead.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("float_view", false)
                && Settings.canDrawOverlays(context)) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView view = new TextView(this);
        view.setText(R.string.float_view_label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#1565C0"));
        // setPadding takes pixels, not dp, so the space around the label changes with screen
        // density.
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Service is not an activity context, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(FloatViewService.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        floatView = view;
        getWindowManager().addView(floatView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    @Override
    public void onDestroy() {
        getWindowManager().removeView(floatView);
        super.onDestroy();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
