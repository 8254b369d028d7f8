/*
 * Starts MainActivity under Robolectric and checks the toolbar, the BMI fields with metric units
 * and a wired keypad, the overflow menu leading to settings, the floating button service following
 * float_view, and a per-day open counter. Each start() builds a fresh activity, while shared
 * preferences and the shadow application's queues of started activities and services last through
 * the test method, so later assertions read what earlier starts left.
 */
package com.rallalin.calculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.rallalin.calculator.R;
import com.rallalin.calculator.app.Preferences;
import com.rallalin.calculator.service.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so its layout is
     * attached to the window.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The views added to the window manager as overlays over other apps. */
    private static List<View> overlays(Context context) {
        List<View> views = new ArrayList<>();
        // getViews lists every view added to the window manager; keeping only
        // TYPE_APPLICATION_OVERLAY drops other windows such as an activity's own.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    @Test
    public void startsWithToolbarFieldsSpinnersAndKeypad() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(activity.findViewById(R.id.bmi_height_edittext).isShown());
        assertTrue(activity.findViewById(R.id.bmi_weight_edittext).isShown());
        assertEquals("cm", ((Spinner) activity.findViewById(R.id.spinner_height)).getSelectedItem());
        assertEquals("kg", ((Spinner) activity.findViewById(R.id.spinner_weight)).getSelectedItem());
        // The pager's first child is the page its adapter added, the keypad, and the first key of
        // its first row is expected to be 7.
        ViewGroup keypad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.panelswitch)).getChildAt(0);
        assertTrue(keypad.isShown());
        Button key = (Button) ((ViewGroup) keypad.getChildAt(0)).getChildAt(0);
        assertEquals("7", key.getText().toString());
        assertTrue(key.hasOnClickListeners());
    }

    @Test
    public void overflowMenuOpensSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.overflow_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(2, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle());
        assertEquals("Basic", menu.getItem(1).getTitle());

        // Calls the popup's listener directly with the settings item, the same path a tap on it
        // takes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), started.getComponent().getClassName());
        // Building Preferences from the recorded intent shows that the intent opens a settings
        // screen with the float_view switch.
        Preferences preferences = Robolectric.buildActivity(Preferences.class, started).setup().get();
        assertEquals("Floating button", preferences.findPreference("float_view").getTitle());
    }

    @Test
    public void floatingButtonFollowsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both conditions FloatViewService.refresh checks are made true, and commit writes at once
        // so the next start reads them.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("float_view", true).commit();
        start();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records startService; creating the service here runs onCreate, which
        // adds the overlay.
        ServiceController<FloatViewService> controller = Robolectric.buildService(FloatViewService.class, service).create();
        List<View> views = overlays(app);
        assertEquals(1, views.size());
        // The overlay's click starts MainActivity, recorded on the application because the service
        // starts it.
        views.get(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putBoolean("float_view", false).commit();
        start();
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // getNextStartedService consumes the queue, so null here means the second start did not
        // start the service again.
        assertNull(shadowOf(app).getNextStartedService());
        controller.destroy();
        // destroy runs onDestroy, which must remove the overlay view it added.
        assertTrue(overlays(app).isEmpty());
    }

    @Test
    public void countsOpensPerDay() {
        // Days since the epoch in UTC: milliseconds divided by 86,400,000.
        long today = System.currentTimeMillis() / (1000L * 60L * 60L * 24L);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("default_sharepreferences_file_name", Context.MODE_PRIVATE);
        start();
        assertEquals(today, prefs.getLong("CURRENT_DAY", 0));
        assertEquals(1, prefs.getInt("OPEN_APP_CNT_PER_DAY", 0));
        start();
        assertEquals(2, prefs.getInt("OPEN_APP_CNT_PER_DAY", 0));

        // Backdating CURRENT_DAY makes the next start a new day, which should reset the open count
        // to 1 and CLICK_SWITCH_BUTTON_ON from 3 to 0.
        prefs.edit().putLong("CURRENT_DAY", today - 1).putInt("CLICK_SWITCH_BUTTON_ON", 3).commit();
        start();
        assertEquals(today, prefs.getLong("CURRENT_DAY", 0));
        assertEquals(1, prefs.getInt("OPEN_APP_CNT_PER_DAY", 0));
        // The default of -1 means a 0 here was written, not absent.
        assertEquals(0, prefs.getInt("CLICK_SWITCH_BUTTON_ON", -1));
    }
}
