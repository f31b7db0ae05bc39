/*
 * Shows the results of a school-choice search that are handed in through a static map. launch
 * stores the map and starts the screen. loadResults turns each entry of the map's "results" list
 * into two objects: an ExperienceEntity that becomes one swipeable case page, and a UserInfo for
 * that case's advisor. The two objects go into lists that share the same index. Each page change
 * runs onPageSelected, which updates the "n/total" counter, shows the re-pick button only on the
 * last page, fills the advisor panel and records the uid used for booking. When a started screen
 * returns an OK result with data, that result is passed on to this screen's caller and this screen
 * closes.
 */
package com.ralvovan.chooseschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.SchoolResultAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.ExperienceEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.SlideViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChooseSchoolResultActivity extends BaseActivity {
    private SchoolResultAdapter resultAdapter = null;
    private TextView currentItemView; //当前的成功案例所在位置
    private SlideViewPager slideViewPager = null; //成功案例滚动布局

    private TextView orderCounselorButton;
    /**
     * Holds one advisor per result, in the same order as resultMapList, so page index i picks
     * both. loadResults only appends to it and never clears it.
     */
    private ArrayList counselorInfoList = new ArrayList(); // 咨询师信息
    private ArrayList resultMapList = new ArrayList();     // 查询结果
    private TextView counselorNameView; // 咨询师名字
    private ImageView counselorHeadView; // 咨询师头像
    private TextView counselorWorkYearView; // 咨询师工作经验
    private TextView counselorHelpNumView; //咨询师帮助的人数
    private TextView counselorAddressView; // 咨询师地址
    /**
     * Static, so launch can hand the map over without putting it in the Intent. onDestroy clears
     * it only when the activity is finishing, so a recreated instance can still load it.
     */
    private static HashMap cachedResultMap = null; //查询结果
    private String selectedUid = null; // 选中的用户id
    // 数据
    private String  resultCountText= null; //成功案例数量
    /**
     * Holds one ExperienceEntity per result, in result order. It is the backing list for
     * resultAdapter.
     */
    ArrayList caseList; //成功案例列表

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is forwarded. Any other result leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK) {
            if( data != null){
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school_result);
        // findViews must run before loadResults, because loadResults fills slideViewPager and
        // calls onPageSelected, which writes into the found views.
        findViews();
        initHandler();
        loadResults();
        bindListeners();
    }
    //注册事件
    private void bindListeners(){
        orderCounselorButton.setOnClickListener(this);
        findViewById(R.id.textview_recommend).setOnClickListener(this);
        // Swiping goes through this listener. The first page is selected directly at the end of
        // loadResults.
        slideViewPager.setOnPageChangListener(new CaseDetailPageListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.order_conselor:
                orderCounselor();
                break;
            case R.id.textview_recommend:
                // initListeners is overridden here to open the recommendation screen instead of
                // registering listeners.
                initListeners();
                break;
        }
    }
    // 初始handler
    @SuppressLint("HandlerLeak")
    private void initHandler(){
        mainHandler = new ChooseSchoolResultHandler(this);
    }
    //加载查询结果
    private  void loadResults(){
        // Replaces the field with the "results" list from the cached map. Later lookups by page
        // index read this list.
        resultMapList = CommonUtils.getArrayList(cachedResultMap, "results");
        caseList = new ArrayList();
        // With no results, resultCountText stays null, no pages are added and no page is selected.
        if (resultMapList != null && resultMapList.size() > 0) {
            resultCountText = String.valueOf(resultMapList.size());
            for (Iterator it = resultMapList.iterator(); it.hasNext();) {
                HashMap resultMap = (HashMap) it.next();
                ExperienceEntity detailEntity = new ExperienceEntity();

                //解析数据
                ArrayList admissions = CommonUtils.getArrayList(resultMap, "admissions"); //学校列表
                String schoolNames = "",admissionText = "";
                detailEntity.setId(CommonUtils.getString(resultMap, "id"));
                // found marks that the first admission has been handled. The first school has no
                // leading separator; each later one is joined with "," in the title and a newline
                // in the detail. Example: A (major CS, no scholarship) then B gives the title
                // "A,B" and the detail "A,CS专业\nB".
                boolean found = false;
                for (Iterator iter = admissions.iterator(); iter.hasNext();) {
                    HashMap admission = (HashMap) iter.next();
                    if (!found) {
                        found = true;
                        schoolNames = schoolNames + CommonUtils.getString(admission, "school");
                        admissionText = admissionText + CommonUtils.getString(admission, "school");
                        if (!TextUtils.isEmpty(CommonUtils.getString(admission, "major")))
                            admissionText = admissionText + "," + CommonUtils.getString(admission, "major") + "专业";
                        if (!TextUtils.isEmpty(CommonUtils.getString(admission, "scholarship")))
                            admissionText =admissionText +",奖学金" + CommonUtils.getString(admission, "scholarship");
                    } else {
                        schoolNames = schoolNames + "," + CommonUtils.getString(admission, "school");
                        admissionText= admissionText + "\n" + CommonUtils.getString(admission, "school");
                        if (!TextUtils.isEmpty(CommonUtils.getString(admission, "major")))
                            admissionText = admissionText + "," + CommonUtils.getString(admission, "major") + "专业";
                        if (!TextUtils.isEmpty(CommonUtils.getString(admission, "scholarship")))
                            admissionText = admissionText + ",奖学金" + CommonUtils.getString(admission, "scholarship");
                    }
                }
                // The result's remark comes after a blank line, below all the admissions.
                admissionText = admissionText + "\n\n" + CommonUtils.getString(resultMap, "remark");
                detailEntity.setTitle(schoolNames);
                detailEntity.setAdmissionDetail(admissionText);
                // GPA, 其它成绩
                String gpaText = "";
                // Joins the GPA label and value, then appends ",name score" for each exam.
                // Example: GPA 3.5 and TOEFL 100 give "<GPA label>3.5,TOEFL100".
                gpaText = gpaText + getResources().getString(R.string.GPA) + CommonUtils.getString(resultMap, "customer_GPA");
                ArrayList exams = CommonUtils.getArrayList(resultMap, "exams");
                for (Iterator iter = exams.iterator(); iter.hasNext();) {
                    HashMap exam = (HashMap) iter.next();
                    gpaText = gpaText + "," + CommonUtils.getString(exam, "name") + CommonUtils.getString(exam, "score");
                }
                detailEntity.setGrade(gpaText);
                // 本科学校
                detailEntity.setSchool(CommonUtils.getString(resultMap, "customer_current_school"));
                // 本科专业
                detailEntity.setProject(CommonUtils.getString(resultMap, "customer_current_major"));
                // 攻略链接
                detailEntity.setGonglueUrl(CommonUtils.getString(resultMap, "gonglue_url"));
                //申请人信息
                String customer_application_city = CommonUtils.getString(resultMap, "customer_application_city");
                String customer_program =  CommonUtils.getString(resultMap, "customer_program");
                // City and program are joined with no separator.
                detailEntity.setProgramInfo(customer_application_city + customer_program);

                // One entity is added per result, so caseList index matches resultMapList index.
                caseList.add(detailEntity);

                //解析顾问信息
                UserInfo userInfo = new UserInfo();
                HashMap advisorInfo = CommonUtils.getMap(resultMap, "advisor_info");
                userInfo.setDisplayName(CommonUtils.getString(advisorInfo, "first_name") + CommonUtils.getString(advisorInfo, "last_name"));
                userInfo.setAddress(CommonUtils.getString(advisorInfo, "address_province") + " "
                        + CommonUtils.getString(advisorInfo, "address_city") + " "
                        + CommonUtils.getString(advisorInfo, "address_district"));
                userInfo.setServiceYears(CommonUtils.getString(advisorInfo, "service_years"));
                userInfo.setOfferCount(CommonUtils.getString(advisorInfo, "offer_count"));
                userInfo.setAvatarUrl(CommonUtils.getString(advisorInfo, "avatar_file"));
                // Added in the same pass as the entity, keeping advisor and case lists aligned.
                counselorInfoList.add(userInfo);
            }
            resultAdapter = new SchoolResultAdapter(caseList);
            // Clears old pages so each load builds the pager from scratch.
            slideViewPager.removeAllViews();
            for (int i = 0; i < resultAdapter.getCount(); i++) {
                View result = resultAdapter.getView(i, null, null);
                // Each page view is tagged with its case id.
                result.setTag(((ExperienceEntity) caseList.get(i)).getId());
                slideViewPager.addView(result);
            }
            // 给数据模型的当前位置赋值
            onPageSelected(0);
        }
    }

    // 查找
    private  void findViews(){
        currentItemView = (TextView) findViewById(R.id.current_item);
        slideViewPager = (SlideViewPager) findViewById(R.id.view_pager);
        counselorHeadView = (ImageView) findViewById(R.id.search_counselor_head);
        counselorNameView = (TextView) findViewById(R.id.search_counselor_name);
        counselorWorkYearView = (TextView) findViewById(R.id.counselor_work_year);
        counselorHelpNumView = (TextView) findViewById(R.id.counselor_help_student_num);
        counselorAddressView = (TextView) findViewById(R.id.counselor_address);
        orderCounselorButton = (TextView) findViewById(R.id.order_conselor);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // position counts from zero; i counts from one for display and for showCounselorInfo.
        // Example: position 2 of 3 gives "3/3".
        int i = position + 1;
        currentItemView.setText(i + "/" + resultCountText);
        // The last page is found by comparing the count text with i as strings. Only on that page
        // is the recommend button visible.
        if (resultCountText.equalsIgnoreCase(String.valueOf(i))){
            findViewById(R.id.textview_recommend).setVisibility(View.VISIBLE);
        }
        else
            findViewById(R.id.textview_recommend).setVisibility(View.GONE);
        showCounselorInfo(i);
    }

    private void showCounselorInfo(int position) {
        // Converts the one-based position back to an index into both parallel lists.
        UserInfo userInfo = (UserInfo) counselorInfoList.get(position - 1);
        // Stores this result's uid for the booking button.
        selectedUid = CommonUtils.getString((HashMap) resultMapList.get(position - 1), "uid");
        String imagePath = userInfo.getAvatarUrl();
        ImageLoaderHelper.getInstance().display(imagePath,counselorHeadView);
        // An empty field leaves the text from the previous page in place, not cleared.
        if(!TextUtils.isEmpty(userInfo.getDisplayName())){
            counselorNameView.setText(userInfo.getDisplayName());
        }
        if(!TextUtils.isEmpty(userInfo.getServiceYears())){
            counselorWorkYearView.setText(userInfo.getServiceYears());
        }
        if (!TextUtils.isEmpty(userInfo.getAddress())){
            counselorAddressView.setText(userInfo.getAddress());
        }
        if(!TextUtils.isEmpty(userInfo.getOfferCount())){
            counselorHelpNumView.setText(userInfo.getOfferCount());
        }
    }

    //进入重新选择页面
    @Override
    public void initListeners(){
        super.initListeners();
        Intent intent = new Intent(this, ChooseSchoolRecommendActivity.class);
        // The reply comes back through onActivityResult with request code 0.
        startActivityForResult(intent, 0);
    }



    /**
     * 启动当前的Activity
     *
     * @param results
     */
    public static void launch(HashMap results, Activity activity) {
        // The map must be stored before the activity starts, because onCreate reads it straight
        // away in loadResults.
        ChooseSchoolResultActivity.cachedResultMap = results;
        activity.startActivityForResult(new Intent(activity, ChooseSchoolResultActivity.class), 0);
    }
    private void orderCounselor() {
        // Books the advisor of the page shown last. selectedUid stays null until a page has been
        // selected.
        new AdvisorReservation(this, selectedUid).reserve();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the shared map only on a real finish, not on a teardown for recreation.
        if (isFinishing())
            cachedResultMap = null;
    }
}
