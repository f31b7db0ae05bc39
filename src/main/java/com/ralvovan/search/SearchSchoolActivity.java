/*
 * Pull-to-refresh list of school search results, filtered by a keyword and a country held in
 * fields. The overrides supply the request path, data key, query parameters, row parsing and
 * adapter. The country toggle shows the country names, and tapping a row opens that school's
 * detail screen.
 */
package com.ralvovan.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.adapter.SchoolSearchAdapter;
import com.ralvovan.entity.SchoolSearchResult;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.school.detail.SchoolDetailActivity;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.view.ShunSelectToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 搜索学校结果
 */
public class SearchSchoolActivity extends PullRefreshTempleteActivity {

    EditText searchInput = null;
    String keyword = null;
    /**
     * Set at construction from the user's saved country tags by initTitle.
     */
    String country=initTitle();
    /**
     * Display names for the country toggle; buildParams turns all but the first into codes.
     */
    public static final String[] countries=new String[] { "美国", "英国", "加拿大", "澳大利亚" };
    ShunSelectToggleButton countryToggle = null;

    @Override protected void findViews() {
        super.findViews();
        titleView.setVisibility(View.INVISIBLE);
        searchInput = (EditText) findViewById(R.id.edit_text);
        setFocusedEditText(searchInput);
        countryToggle = (ShunSelectToggleButton) findViewById(R.id.iv_select);
        countryToggle.setShowText(country);
        countryToggle.setSelectedListener(new SchoolSelectListener(this));
    }

    @Override protected void setListeners() {
        super.setListeners();
        searchInput.setHint("搜索学校");
        searchInput.setOnEditorActionListener(new SchoolEditorActionListener(this));
        countryToggle.setDatas(countries);
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_search_school;
    }

    @Override protected HashMap buildParams() {
        HashMap map = super.buildParams();
        // The search parameter is sent only when keyword is non-null and non-empty.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("search", keyword);
        }

        // Chinese names map to codes, for example 加拿大 sends CA; anything else, including 美国, is
        // sent unchanged.
        if("英国".equals(country)){
            map.put("country", "UK");
        }else if("加拿大".equals(country)){
            map.put("country", "CA");
        }else if("澳大利亚".equals(country)){
            map.put("country", "AUS");
        }else{
            map.put("country",country);
        }

        return map;
    }

    @Override protected int getTitleRes() {
        return R.string.app_name;// have no title
    }

    @Override protected String getApiPath() {
        return "case/api/get_m_college/";
    }

    @Override protected String getDataKey() {
        return "get_m_college";
    }

    @Override protected PullLayoutAdapter createAdapter(ArrayList list) {
        return new SchoolSearchAdapter(list);
    }

    @Override protected ArrayList parseList(ArrayList list) {
        return SchoolSearchResult.fromMapList(list);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // A null item from the adapter is ignored.
        SchoolSearchResult schoolinfo = (SchoolSearchResult) listView.getAdapter().getItem(position);
        if (schoolinfo != null) {
            SchoolDetailActivity.start(this,schoolinfo);
        }
    }


    /**
     * Walks the saved tags in order and returns the first country whose name contains a tag, so
     * earlier tags win: tags [英国, 美国] give 英国. With no tags or no match it falls back to 美国.
     */
    private static String initTitle(){
        ArrayList<String> list=  InterestTagDialog.loadCountryTags();
        if(list!=null&&!list.isEmpty()){
            for(String getCountry:list){
                for(String c:countries){
                    // the "澳新" tag selects Australia
                    if(c.contains(getCountry)||("澳新".equals(getCountry)&&"澳大利亚".equals(c))){
                        return c;
                    }
                }
            }
        }

        return countries[0];
    }

}
