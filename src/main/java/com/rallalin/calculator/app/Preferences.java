/*
 * Fills the settings screen from the preferences XML resource, which holds the float_view switch
 * that FloatViewService.refresh reads.
 */
package com.rallalin.calculator.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.rallalin.calculator.R;

/** The settings screen. */
public class Preferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
