/*
 * Reads a BMI from the launching intent in initData, picks one of four bands and fills the value,
 * title and suggestion views of its layout; TITLES and SUGGESTIONS share the band index.
 */
package com.rallalin.calculator.ui.bmi;

import android.os.Bundle;
import android.widget.TextView;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.base.BaseActivity;

/**
 * Shows a BMI value to one decimal with its band's title and a suggestion for that band.
 */
public class BmiSuggestActivity extends BaseActivity {
    public static final String EXTRA_BMI_VALUE = "bmi_value";

    /** Per band, as in BmiFragment.calculateBmi: ≤18.5, below 25, below 30, 30 and above. */
    private static final int[] TITLES = {R.string.bmi_healthy_underweight_title, R.string.bmi_healthy,
            R.string.bmi_healthy_overweight_title, R.string.bmi_healthy_obesity_title};
    private static final int[] SUGGESTIONS = {R.string.bmi_suggest_underweight, R.string.bmi_suggest_healthy,
            R.string.bmi_suggest_overweight, R.string.bmi_suggest_obesity};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.bmi_suggest);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which falls in band 0.
        double bmi = getIntent().getDoubleExtra(EXTRA_BMI_VALUE, 0);
        // Example: 22.857 is above 18.5 and below 25, so band 1, shown as 22.9; exactly 18.5 stays
        // in band 0, and 30 goes to band 3.
        int band = bmi <= 18.5 ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3;
        ((TextView) findViewById(R.id.bmi_suggest_value)).setText(String.format("%.1f", bmi));
        ((TextView) findViewById(R.id.bmi_suggest_title)).setText(TITLES[band]);
        ((TextView) findViewById(R.id.bmi_suggest_text)).setText(SUGGESTIONS[band]);
    }
}
