/*
 * Sets the main layout and places the activity's single BmiFragment in the container view;
 * initListeners and initData add nothing.
 */
package com.rallalin.calculator.ui;

import android.os.Bundle;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.base.BaseActivity;
import com.rallalin.calculator.ui.bmi.BmiFragment;

/**
 * Hosts the BMI screen below the toolbar.
 */
public class MainActivity extends BaseActivity {
    /**
     * Created with the activity, so the fragment put in the container is the same instance
     * BmiClickHandler reaches through getFragmentHolder when = is pressed.
     */
    private final FragmentHolder fragmentHolder = new FragmentHolder();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.main);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragmentHolder.getBmiFragment()).commit();
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public FragmentHolder getFragmentHolder() {
        return fragmentHolder;
    }

    /** Holds the fragments of this activity; the keypad buttons find their handler through it. */
    public static class FragmentHolder {
        private final BmiFragment bmiFragment = new BmiFragment();

        public BmiFragment getBmiFragment() {
            return bmiFragment;
        }
    }
}
