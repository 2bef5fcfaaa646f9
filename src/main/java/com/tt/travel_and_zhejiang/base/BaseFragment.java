/*
 * Template for fragments. onCreateView gets the root view from the subclass through initLayout,
 * runs the three setup hooks, then returns that same view to the framework.
 */
package com.tt.travel_and_zhejiang.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 时加载布局，再依次 initView、setListener、initData
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initLayout runs first so a subclass can inflate its layout before initView looks up
        // child views; the returned view becomes the fragment's view.
        View view = initLayout(inflater);
        initView();
        setListener();
        initData();
        return view;
    }

    public abstract View initLayout(LayoutInflater inflater);

    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();
}
