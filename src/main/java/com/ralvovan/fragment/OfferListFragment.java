/*
 * Shows a pull-to-refresh list of admission cases fetched from a fixed API path, filtered by
 * majors picked in a popup grid and by the country and project strings stored through
 * InterestTagDialog. Each load goes through buildParams, which adds whichever filters are
 * non-empty. getListData then reads the response's result list and, from the same response,
 * refills majorList. The popup's grid adapter is given that same list object, so confirming a
 * selection rewrites majorType and triggers a refresh with the new filter.
 */
package com.ralvovan.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralvovan.R;
import com.ralvovan.adapter.SchoolCaseAdapter;
import com.ralvovan.entity.CaseInfo;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OfferListFragment extends PullRefreshTempleteFragment {
    /**
     * Null means no major filter; otherwise it holds the bracketed, quoted list built in
     * confirmMajorSelection.
     */
    private String majorType = null;

    private View selectView = null;
    private PopupWindow majorPopup = null;
    private GridView majorGridView = null;
    /**
     * Created once and only cleared and refilled afterwards, so the popup adapter built from it
     * keeps pointing at the current names.
     */
    private ArrayList majorList = new ArrayList();
    private View dividerView = null;

    public OfferListFragment() {
        super();
    }

    public static OfferListFragment newInstance() {
        OfferListFragment offerListFragment = new OfferListFragment();
        return offerListFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_offer_list;
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        selectView.setOnClickListener(this);
        rootView.findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();

        selectView = rootView.findViewById(R.id.iv_select);
        dividerView = rootView.findViewById(R.id.view_divider);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
                showMajorPopup();
                break;

            case R.id.btn_confirm:
                confirmMajorSelection();
                break;

            case R.id.btn_reset:
                resetMajorSelection();
                break;

            case R.id.search:
                openSearch();
                break;

            default:
                break;
        }
    }

    private void openSearch() {
        com.b.a.b.a(getActivity(), "click_home_search");
        startActivity(new Intent(getActivity(), HomeSearchInputActivity.class));
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList list) {
        return new SchoolCaseAdapter(list);
    }

    @Override
    protected String getApiPath() {
        return "case/api/get_admission_list/";
    }

    @Override
    protected String getSortKey() {
        return "success_case_item2_cache";
    }

    @Override
    protected String getDataKey() {
        return "get_admission_list";
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        return CaseInfo.parseCaseList(data);
    }

    @Override
    protected HashMap buildParams() {
        // Each filter is added only when non-empty, so the request carries just the base params
        // when nothing is selected.
        HashMap tmp = super.buildParams();

        if (!TextUtils.isEmpty(majorType)) {
            tmp.put("major_type", majorType);
        }

        if (!TextUtils.isEmpty(InterestTagDialog.loadCountryString())) {
            tmp.put("country", InterestTagDialog.loadCountryString());
        }

        if (!TextUtils.isEmpty(InterestTagDialog.loadProjectString())) {
            tmp.put("project", InterestTagDialog.loadProjectString());
        }

        return tmp;
    }

    @Override
    protected ArrayList getListData() {
        // The major names arrive in the same response as the cases, so they are refreshed on every
        // load before the result list is returned.
        loadMajorList();
        HashMap map = CommonUtils.getMap(params, getDataKey());
        ArrayList data = CommonUtils.getArrayList(map, "result");
        return data;
    }

    private void loadMajorList() {
        // The key is the literal "get_admission_list", which matches getDataKey(), so both lists
        // come from one response map.
        ArrayList data = CommonUtils.getArrayList(CommonUtils.getMap(params, "get_admission_list"), "major_list");
        // A missing or empty major_list keeps the previous names, so the popup never goes blank
        // after a response without them.
        if (data == null || data.isEmpty()) return;
        if (majorList != null) {
            majorList.clear();
        } else {
            majorList = new ArrayList();
        }

        // Only the name field of each entry is kept; these strings become the filter values sent
        // back in major_type.
        for (HashMap item : (ArrayList<HashMap>) data) {
            majorList.add(CommonUtils.getString(item, "name"));
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

    }

    @Override
    public void onResume() {
        // Skipped while listView is still null; once it exists, every return to the fragment
        // reloads with the current filters.
        if (listView != null) {
            onRefresh(refreshLayout);
        }
        super.onResume();
    }

    private void showMajorPopup() {
        // The popup is built lazily on the first click and reused afterwards, keeping the adapter
        // and its checked state.
        if (majorPopup == null) {
            View contentView = View.inflate(getActivity(), R.layout.layout_major_grid, null);
            majorGridView = (GridView) contentView.findViewById(R.id.grid_view);

            majorPopup = new PopupWindow(contentView,
                    getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

            majorPopup.setFocusable(true);
            majorPopup.setOutsideTouchable(true);
            majorPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

            majorPopup.getContentView().findViewById(R.id.btn_reset).setOnClickListener(this);
            majorPopup.getContentView().findViewById(R.id.btn_confirm).setOnClickListener(this);

            MajorGridAdapter majorAdapter = new MajorGridAdapter(this, majorList);
            majorGridView.setAdapter(majorAdapter);
        }

        BaseAdapter adapter = (BaseAdapter) majorGridView.getAdapter();
        // Redraws the grid so names loaded since the popup was last shown appear.
        adapter.notifyDataSetChanged();

        // This is the dimension minus the divider's height, so the popup starts near the divider's
        // top rather than below it. With a 30px divider and a 1px dimension, the offset is -29.
        int offset = (int) (0 - dividerView.getHeight() + getResources().getDimension(R.dimen.devider_height));
        majorPopup.showAsDropDown(dividerView, 0, offset);
    }

    private void resetMajorSelection() {
        if (majorGridView != null) {
            ((MajorGridAdapter) majorGridView.getAdapter()).clearChecked();
        }

        // No refresh happens here; the cleared filter only takes effect on the next load, for
        // example from confirm, a pull or onResume.
        majorType = null;
    }

    private void confirmMajorSelection() {
        StringBuffer sb = new StringBuffer();

        if (majorGridView != null) {
            MajorGridAdapter adapter = (MajorGridAdapter) majorGridView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.isChecked(i)) {
                    // The first checked name is written without a leading comma. With names X and
                    // Z checked, sb becomes "X","Z" after the second pass.
                    if (TextUtils.isEmpty(sb)) {
                        sb.append("\"");
                        sb.append(adapter.getItem(i));
                        sb.append("\"");
                    } else {
                        sb.append(",\"");
                        sb.append(adapter.getItem(i));
                        sb.append("\"");
                    }
                }
            }
        }

        // Checked majors are sent as an array of quoted names, e.g. ["a","b"]
        if (TextUtils.isEmpty(sb.toString())) {
            majorType = null;
        } else {
            majorType = "[" + sb.toString() + "]";
        }

        if (majorPopup != null && majorPopup.isShowing()) {
            majorPopup.dismiss();
        }

        // Reloads immediately so buildParams sends the new majorType, or omits it when nothing was
        // checked.
        onRefresh(refreshLayout);
    }

}
