/*
 * Shows one school as a WebView header loaded from the school's share link, above a
 * pull-to-refresh list of admission cases. The list is fetched from case/api/get_admission_list/
 * with the school's Chinese name as keywords. The base template calls the overrides here for the
 * layout, request path, parameters, parsing and adapter. A second header is attached only when the
 * first page of cases is not empty. Tapping a case opens its detail screen.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.ralvovan.R;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.entity.SchoolSearchResult;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.successcase.CaseDetailActivity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolDetailActivity extends PullRefreshTempleteActivity {
    SchoolSearchResult school = null;
    private View headerView2 = null;
    WebView webView = null;
    /**
     * The extras read here use the same keys that start writes.
     */
    boolean isLoaded = false;

    @Override
    protected void onReady() {
        school = new SchoolSearchResult();
        Bundle extras = getIntent().getExtras();
        school.setChineseName(extras.getString("chinese_name"));
        school.setId(extras.getString("id"));
        school.setShare(extras.getString("link"));
        titleView.setText(school.getChineseName());
        initTitle();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initTitle() {
        // The inflated layout root is itself the WebView, so the header view and the browser are
        // the same object.
        View headerRoot = View.inflate(this, R.layout.layout_header_school_detail, null);
        webView = (WebView) headerRoot;
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends "/CampusAPP" to the default user agent, so the loaded page can recognise
        // requests from the app.
        settings.setUserAgentString(settings.getUserAgentString() + "/CampusAPP");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new SchoolDetailWebViewClient(this));
        // With no link, the WebView stays blank; when a link exists, the cache and history are
        // cleared before loading so an older copy is not shown.
        if (!TextUtils.isEmpty(school.getShare())){
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl(school.getShare());
        }

        listView.addHeaderView(headerRoot);
        // Inflated here but attached later in parseList, only once the first page shows there are
        // cases.
        headerView2 = View.inflate(this, R.layout.layout_header_school_detail_2, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pull_layout_left0dp;
    }

    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        params.put("keywords", school.getChineseName());
        return params;
    }

    @Override
    protected int getTitleRes() {
        // Returns 0 because onReady sets the title text directly from the school name.
        return 0;
    }

    @Override
    protected String getApiPath() {
        return "case/api/get_admission_list/";
    }

    @Override
    protected String getDataKey() {
        return "result";
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList list) {
        StudentCaseAdapter adapter = new StudentCaseAdapter(list);
        adapter.setShowDivider(false);
        return adapter;
    }

    @Override
    protected ArrayList parseList(ArrayList list) {
        // Decides only once, on the first page before any adapter exists, whether the cases header
        // belongs above the list.
        if (page == 1 && this.adapter == null) {
            if (list == null || list.isEmpty()) {
                listView.removeHeaderView(this.headerView2);
            } else {
                listView.addHeaderView(this.headerView2);
            }
        }
        return SuccessCase.parseCases(list);
    }

    @Override
    protected ArrayList getListData() {
        // Reads the case array from the "result" key inside the get_admission_list map.
        return CommonUtils.getArrayList(CommonUtils.getMap(params, "get_admission_list"), getDataKey());
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Positions below 2 belong to the list headers.
        if (position >= 2) {
            SuccessCase item = (SuccessCase) this.listView.getAdapter().getItem(position);
            // The third argument joins the Chinese name and the major with no separator.
            CaseDetailActivity.launch(this, item.getStudentId(), item.getName(), item.getChineseName() + item.getMajor(), false);
        }
    }

    /**
     * Puts the id, Chinese name and share link under the keys onReady reads back.
     */
    public static void start(Activity activity, SchoolSearchResult target) {
        Intent intent = new Intent(activity, SchoolDetailActivity.class);
        intent.putExtra("id", target.getId());
        intent.putExtra("chinese_name", target.getChineseName());
        intent.putExtra("link", target.getShare());
        activity.startActivity(intent);
    }

}
