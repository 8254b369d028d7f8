package com.rallalin.calculator.ui.bmi;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallalin.calculator.R;

/**
 * Pages of the panel pager: the BASIC panel, a keypad, is the only one. The keypad is inflated
 * with the pager's context, the MainActivity that its buttons need.
 */
class PanelPagerAdapter extends PagerAdapter {
    private final View basicPanel;

    PanelPagerAdapter(ViewPager pager) {
        basicPanel = LayoutInflater.from(pager.getContext()).inflate(R.layout.keypad, pager, false);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(basicPanel);
        return basicPanel;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
