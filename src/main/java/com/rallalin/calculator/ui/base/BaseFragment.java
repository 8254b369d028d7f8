package com.rallalin.calculator.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses inflate their root view, then bind child views, then load data, in that order.
 */
public abstract class BaseFragment extends Fragment {

    private FragmentActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return inflateLayout(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity field is set only once the view exists, so it stays null before the first
        // onViewCreated.
        activity = getActivity();
        // bindViews must run before loadData so that loaded data can go into views that are
        // already bound.
        bindViews(view);
        loadData();
    }

    /**
     * 设置layout资源文件，inflate布局元素
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return root view
     */
    protected abstract View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 为子view绑定布局文件
     * @param root global root view
     */
    protected abstract void bindViews(View root);

    /**
     * 加载数据和设置子view行为
     */
    protected abstract void loadData();

}
