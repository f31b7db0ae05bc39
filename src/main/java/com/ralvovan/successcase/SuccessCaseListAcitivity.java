/*
 * Shows success cases as a paged, pull-to-refresh list. onCreate sets up the handler, attaches the
 * list fragment and requests page 1. Each loadPage call posts a signed asynchronous request with
 * request code 278, passing mainHandler and the shared responseCache. refreshList reads the
 * "get_admission_list" entry of that cache, turns each "result" map into a SuccessCase and hands
 * the list to the fragment. The fragment sends its page requests back to the activity's loadPage,
 * and a tapped row opens CaseDetailActivity.
 */
package com.ralvovan.successcase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.R;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SuccessCaseListAcitivity extends BaseActivity {
    /**
     * The map that each ApiRequest is given and that refreshList later reads; it is created on the
     * first load and kept for every later page.
     */
    private HashMap responseCache = null;
    private CaseListFragment listFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_case_list);
        initViews();
        // Runs before loadPage because each ApiRequest takes mainHandler when it is constructed.
        initHandler();
        // The fragment is attached before the first request, since refreshList uses listFragment
        // without a null check.
        addListFragment();
        loadPage(1);
    }


    public void initViews() {
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new SuccessCaseHandler(this);
    }

    private void loadPage(int page) {
        showLoading();
        if (responseCache == null) responseCache = new HashMap();
        final ApiRequest request = new ApiRequest(mainHandler, responseCache);
        request.setRequestCode(278);
        HashMap mRequestParams = new HashMap();
        mRequestParams.put("page", String.valueOf(page));
        // The page size of 10 is sent twice, as both page_size and limit.
        mRequestParams.put("page_size", "10");
        mRequestParams.put("limit", "10");

        ApiClient.postSignedAsync(getApplicationContext(), "http://api.app.example/case/api/get_admission_list/", mRequestParams, request);
    }

    private void addListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager may already hold the fragment in R.id.container;
        // reusing it stops a second copy from being added.
        listFragment = (CaseListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (listFragment == null) {
            listFragment = new CaseListFragment();
            ft.add(R.id.container, listFragment).commit();
        }
    }

    final void refreshList() {
        // If the cached response or its "result" list is missing or empty, dataList stays empty
        // and is still handed to the fragment.
        ArrayList list = CommonUtils.getArrayList(CommonUtils.getMap(responseCache, "get_admission_list"), "result");
        ArrayList dataList = new ArrayList();
        if (list != null && list.size() > 0) {
            dataList.clear();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HashMap map = (HashMap) iterator.next();
                SuccessCase profile = SuccessCase.parseCase(map);
                dataList.add(profile);
            }
        }
        // The fragment receives the parsed page first. Its adapter, if one has been created yet,
        // is then told to redraw.
        listFragment.onDataLoaded(dataList);
        if (listFragment.getAdapter() != null) {
            listFragment.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    public static class CaseListFragment extends ShunpulllayoutFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return View.inflate(getActivity().getApplicationContext(), R.layout.layout_pull_refresh_success_case, null);
        }

        @Override
        protected void onItemClicked(View v, int position) {
            // The clicked position is used directly as the adapter index, so it must match the
            // adapter's item order.
            SuccessCase profile = (SuccessCase) getAdapter().getItem(position);
            // The last argument joins country and project with no separator, so country "A" and
            // project "B" give "AB".
            CaseDetailActivity
                    .launch((SuccessCaseListAcitivity) getActivity(), profile.getStudentId(), profile.getDetail(),
                            String.valueOf(profile.getCountry()) + profile.getProject(), false);
        }

        @Override
        protected void loadPage(int page) {
            ((SuccessCaseListAcitivity) getActivity()).loadPage(page);
        }

        @Override
        protected PullLayoutAdapter createAdapter(ArrayList dataList) {
            // The base fragment calls this to build its adapter around the list it passes in.
            return new StudentCaseAdapter(dataList);
        }
    }
}
