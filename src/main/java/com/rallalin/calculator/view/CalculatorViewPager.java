/*
 * ViewPager with nothing added; its one constructor lets layout XML inflate it.
 */
package com.rallalin.calculator.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CalculatorViewPager extends ViewPager {
    public CalculatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
