/*
 * Base for activities whose onCreate runs a fixed sequence, each step given the saved state:
 * initViews, setupToolbar, initListeners, then initData. The toolbar lookup comes after initViews,
 * where a subclass can set its layout, and before listeners and data are set up.
 */
package com.rallalin.calculator.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.rallalin.calculator.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 初始化元素
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化元素行为
     */
    public abstract void initListeners(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews(savedInstanceState);
        setupToolbar();
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 是否在界面上展示工具栏，默认 true
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only if the layout has an R.id.toolbar view and
        // isToolbarEnabled still returns its default true.
        if (toolbar != null && isToolbarEnabled()) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
    }

}
