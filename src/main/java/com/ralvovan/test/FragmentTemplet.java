/*
 * Empty fragment template whose view comes from BaseFragment's onCreateView. Once the view exists,
 * initViews runs before initData, the opposite order from the activity template.
 */
package com.ralvovan.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.base.BaseFragment;

/**
 * Fragment模版
 */
public class FragmentTemplet extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        initData();
    }

    private void initData() {
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
        // No cases yet; each clickable view id needs its own case.
        switch (v.getId()) {
        }
    }
}
