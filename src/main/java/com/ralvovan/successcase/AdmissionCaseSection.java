/*
 * Fetches one page of admission cases and shows them in a list inside the host activity's case
 * view, or hides that view when nothing comes back. load sends a signed request tagged 278 through
 * a ResponseHandler. When that code arrives in onMessage, showResults reads the reply from the
 * same requestParams map the request was built with, turns each entry into a SuccessCase, and
 * installs the adapter and click listeners. The activity's layout must already contain view_case
 * and lv_case when this object is constructed.
 */
package com.ralvovan.successcase;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AdmissionCaseSection implements ResponseHandler.MessageListener {
    /**
     * Handed to each ApiRequest and later read by showResults under get_admission_list, so both
     * must see the same map.
     */
    private HashMap requestParams = null;
    BaseActivity activity = null;
    private Handler handler = null;
    private View rootView = null;
    ListView listView = null;
    private int pageSize = 0;
    String keywords = null;

    public AdmissionCaseSection(BaseActivity activity, int pageSize, String keywords) {
        this.activity = activity;
        this.handler = new ResponseHandler(this.activity, this);
        this.pageSize = pageSize;
        this.keywords = keywords;
        this.rootView = this.activity.findViewById(R.id.view_case);
        this.listView = ((ListView) this.activity.findViewById(R.id.lv_case));
    }

    public void load() {
        requestPage();
    }

    private void requestPage() {
        // Created once and reused, so the request and showResults share one instance.
        if (requestParams == null) requestParams = new HashMap();
        ApiRequest request = new ApiRequest(handler, requestParams);
        request.setRequestCode(278);
        HashMap mRequestParams = new HashMap();
        // Always asks for the first page; pageSize goes out twice, as page_size and as limit, so 5
        // becomes "5" in both.
        mRequestParams.put("page", "1");
        mRequestParams.put("page_size", String.valueOf(pageSize));
        mRequestParams.put("limit", String.valueOf(pageSize));
        // Keywords are sent only when they are non-null and non-empty.
        if (!(TextUtils.isEmpty(keywords))) {
            mRequestParams.put("keywords", keywords);
        }
        ApiClient.postSignedAsync(activity.getApplicationContext(), "http://api.app.example/case/api/get_admission_list/",
                mRequestParams, request);
    }

    private void showResults() {
        HashMap resultMap = CommonUtils.getMap(requestParams, "get_admission_list");
        ArrayList list = CommonUtils.getArrayList(resultMap, "result");

        ArrayList items = new ArrayList();
        if ((list != null) && (list.size() > 0)) {
            items.clear();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HashMap listItem = (HashMap) iterator.next();
                SuccessCase profile = SuccessCase.parseCase(listItem);
                items.add(profile);
            }
        }
        // A null or empty result hides the whole section; listeners are attached only when rows
        // exist.
        if ((list == null) || (list.isEmpty())) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            StudentCaseAdapter adapter = new StudentCaseAdapter(items);
            adapter.setShowDivider(false);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdmissionCaseItemClickListener(this));
            rootView.findViewById(R.id.case_more).setOnClickListener(new MoreCaseClickListener(this));
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 278: {
                showResults();
                break;
            }
        }
    }
}
