/*
 * Shows one counselor's profile page. onCreate finds the views, reads the id and name extras,
 * wires click handlers, then sends a profile request and a request for up to two admission cases,
 * both built with mainHandler. Profile data goes into dataCache and case data into admissionCache,
 * and showAdvisor renders every section from those maps, hiding sections whose data is missing.
 * Buttons lead to follow, chat, reservation, sharing and certificate viewing, and account-bound
 * actions first check the login state.
 */
package com.ralvovan.counselor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.MyAnswerAdapter;
import com.ralvovan.adapter.ServiceCaseAdapter;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.ServiceItem;
import com.ralvovan.entity.StudentProfile;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.ShareLinkBuilder;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BindPhoneDialog;
import com.ralvovan.userinfo.EditUserPageActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 显示一名顾问的信息
 */
public class CounselorInfoActivity extends BaseActivity {

	private TextView offerCountView;
	private LinearLayout storyLayout;
	private LinearLayout serviceLayout;
	private LinearLayout serviceCaseLayout;
	private LinearLayout answerSectionLayout;
	private ImageView headView;
	private TextView typeView;
	private TextView addressView;
	private TextView nameView;
	private String name;
	private TextView introduceView;
	private UserProfileNavigator manager;
	private ListView serviceListView = null;
	private TextView titleView;
	ListView answerListView = null;
	ListView caseListView = null;
	private TextView orderButton;
	private TextView messageButton;
	private TextView followButton;
	private TextView answerTitleView;
	private LinearLayout moreSuccessLayout;
	private LinearLayout answerLayout;
	/**
	 * Only the switch depends on RESULT_OK; the super call runs for every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK)
		switch(requestCode){
		// Code 9 is the one openEditProfile starts with, so a saved edit reloads the profile from
		// the server without first showing the cached copy.
		case 9:
			showLoading();
			loadAdvisorInfo(false);
			break;
		case 103:
            UserSession.putString("chat_person_id_aaaa", null);
            break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Order matters: findViews must fill the view fields before initData and bindListeners use
	 * them, and the handler must exist before the requests that are built with mainHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counselor_info);
		findViews();
		initData();
		bindListeners();
		initHandler();
		showLoading();
		loadAdvisorInfo(true);
		loadAdmissionCases();
	}
	
	/**
	 * Requires "id" and "name" extras, as start() supplies; the name is shown right away, before
	 * any response arrives.
	 */
	private void initData(){
		Bundle b = getIntent().getExtras();
		name = b.getString("name");
		advisorId = b.getString("id");
		advisor.setDisplayName(name);
		advisor.setUserId(advisorId);
		
		titleView.setText(name);
		manager = new UserProfileNavigator(this, advisor);
		// When the profile is the signed-in user's own, the submit button becomes an edit entry
		// and the answers title switches to the "my answers" string.
		if(advisor.isCurrentUser()){
			submitButton.setText("编辑");
			answerTitleView.setText(getResources().getString(R.string.myanswer));
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mainHandler = new CounselorInfoHandler(this);
	}
	
	private void bindListeners() {
		moreSuccessLayout.setOnClickListener(this);
		answerLayout.setOnClickListener(this);
		followButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		headView.setOnClickListener(this);
		certificationView.setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		answerListView.setOnItemClickListener(new CounselorInfoItemClickListener(this));
		caseListView.setOnItemClickListener(new CounselorInfoCaseClickListener(this));
	}
	/**
	 * Shared profile store: the profile request is built with it, and every show* method reads
	 * from it.
	 */
	private HashMap dataCache = null;
	private HashMap reserveCache = null;
	String advisorId = null;
	private UserInfo advisor = new UserInfo();
	/**
	 * With isLocal true and a cached profile under the per-advisor key (id "42" gives
	 * "counselor_info_cache42"), the cached copy is shown through a background thread while the
	 * network request still runs; with isLocal false only the network request is made.
	 */
	private void loadAdvisorInfo(boolean isLocal){
		// Created once and reused, so a reload rebuilds requests around the same map.
		if(dataCache==null) dataCache = new HashMap();
		ApiRequest request = new ApiRequest(mainHandler, dataCache);
		request.setRequestCode(215);
		
		request.setCacheKey("counselor_info_cache" + advisorId);
		// show the cached profile first while the fresh one is loading
		if(isLocal)
			if(UserSession.getString("counselor_info_cache" + advisorId)!=null){
				new CounselorInfoLoadThread(this, request).start();
			}
		HashMap params = new HashMap();
		params.put("uid", advisorId);
		ApiClient.postAsync(getApplicationContext(), "https://api.studyabroad.example/consultant/api/advisor/", params, request);
	}
	
	private HashMap admissionCache = null;
	
	/**
	 * Asks for page 1 with page_size and limit both 2, so this page shows at most two cases;
	 * openMoreCases opens the full list.
	 */
	private void loadAdmissionCases() {
		showLoading();
		if (admissionCache == null)
			admissionCache = new HashMap();
		ApiRequest r = new ApiRequest(mainHandler, admissionCache);
		r.setRequestCode(278);
		HashMap params = new HashMap();
		params.put("page", "1");
		params.put("page_size", "2");
		params.put("limit", "2");
		params.put("advisor", this.advisorId);
		ApiClient.postSignedAsync(getApplicationContext(), "https://api.studyabroad.example/case/api/get_admission_list/", params, r);
	}
	
	/**
	 * Calls every section renderer in a fixed order, then scrolls to the top so a refreshed page
	 * does not stay mid-scroll.
	 */
	final void showAdvisor() {
		showUserInfo();
		showInfo();
		showBrand();
		showTags();
		showExperience();
		// Admission cases come from admissionCache, which is filled by a separate request, so this
		// section reflects whatever that map holds when showAdvisor runs.
		showAdmissionCases();
		showAnswers();
		showFollowState();
		showPraise();
		scrollView.smoothScrollTo(0, 0);
	}

	ScrollView scrollView = null;

	/**
	 * The praise block is nested inside advisor_info under the key as written; the section appears
	 * only when praise_captures holds at least one entry.
	 */
	private void showPraise() {
		HashMap user = CommonUtils.getMap(dataCache, "advisor_info");
		HashMap praiseMap = CommonUtils.getMap(user,
				"advisoraaaaapraise");
		StudentProfile.Feedback praise = null;
		if (praiseMap != null && praiseMap.containsKey("praise_captures")) {
			ArrayList praiselist = CommonUtils.getArrayList(praiseMap, "praise_captures");
			if (praiselist != null && !praiselist.isEmpty()) {
				praise = new StudentProfile.Feedback();
				praise.content = CommonUtils.getString(praiseMap, "praise_desc");
				// The first capture gives firstImage; a second, if present, gives secondImage, and
				// any further entries are ignored. With one capture, secondImage is not set.
				HashMap praise1 = (HashMap) praiselist.get(0);
				praise.firstImage = CommonUtils.getString(praise1,
						"image_absolute_url");
				if (praiselist.size() > 1) {
					HashMap praise2 = (HashMap) praiselist.get(1);
					praise.secondImage = CommonUtils.getString(praise2,
							"image_absolute_url");
				}
			}
		} 
		if (praise != null) {
			feedbackLayout.setVisibility(View.VISIBLE);
			// The image row is hidden only when both URLs are empty; if either is present, both
			// image views are loaded.
			if (TextUtils.isEmpty(praise.firstImage)
					&& TextUtils.isEmpty(praise.secondImage))
				feedbackImageLayout.setVisibility(View.GONE);
			else {
				feedbackImageLayout.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance().display(praise.firstImage, feedbackImage1 , R.drawable.image_blank);
				ImageLoaderHelper.getInstance().display(praise.secondImage, feedbackImage2 , R.drawable.image_blank);
				
			}
			

		} else {
			feedbackLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Each result map becomes one SuccessCase; the list is never null, so an empty result is the
	 * only case that hides the section.
	 */
	final void showAdmissionCases() {
		HashMap AdmissionInfo = CommonUtils.getMap(admissionCache, "get_admission_list");
		ArrayList array = CommonUtils.getArrayList(AdmissionInfo, "result");
		ArrayList<SuccessCase> cases = new ArrayList();
		if (array != null && array.size() > 0) {
			for (Iterator iterator = array.iterator(); iterator.hasNext();) {
				HashMap map = (HashMap) iterator.next();
				SuccessCase successCase = SuccessCase.parseCase(map);
				cases.add(successCase);
			}

		}

		// showExperience runs after this within showAdvisor and can hide the same layout again, so
		// the later call decides the final visibility.
		if (cases == null || cases.isEmpty())
			serviceCaseLayout.setVisibility(View.GONE);
		else {
			serviceCaseLayout.setVisibility(View.VISIBLE);
			StudentCaseAdapter caseAdapter = (new StudentCaseAdapter(cases));
			caseAdapter.setShowDivider(false);
			caseListView
					.setAdapter(caseAdapter);
		}

	}
	
	/**
	 * Counts as followed only when user_follow_check is present and equals "1"; "0" or a missing
	 * key shows the follow prompt.
	 */
	private void showFollowState(){
		setFollowButton(CommonUtils.hasValue(dataCache, "user_follow_check")&&"1".equalsIgnoreCase(CommonUtils.getString(dataCache, "user_follow_check")));
	}

	/**
	 * True shows the followed icon with the unfollow label, false the unfollowed icon with the
	 * follow label.
	 */
	private void setFollowButton(boolean value) {
		Drawable img = null;
		if (value) {
			img = getResources().getDrawable(R.drawable.advisor_follow);
			followButton.setText("取消关注");
		} else {
			img = getResources().getDrawable(R.drawable.advisor_unfollow);
			followButton.setText("加关注");
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
		// icon is drawn with zero size.
		if(img!=null)
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		followButton.setCompoundDrawables(img, null, null, null);

	}

	/**
	 * An empty or missing answer list hides the whole section. If parsing yields no answers, the
	 * section stays visible with no adapter set.
	 */
	private void showAnswers() {
		ArrayList array = CommonUtils.getArrayList(dataCache, "user_actions_answers");
		if (array == null || array.size() <= 0) {
			answerSectionLayout.setVisibility(View.GONE);
			
		} else {
			ArrayList answerList = QuestionAnswer.parseQuestionAnswerDetails(array);
			if(!answerList.isEmpty())
			answerListView.setAdapter(new MyAnswerAdapter(answerList));
		}
	}

	/**
	 * Hides serviceCaseLayout when the experience map is missing or empty, when its list is empty,
	 * or when the first entry has no customer_service_result; only the first entry is checked.
	 */
	private void showExperience() {
		HashMap experience = new HashMap();
		experience = CommonUtils.getMap(dataCache, "advisor_experience");
		if (experience == null || experience.size() <= 0) {
			serviceCaseLayout.setVisibility(View.GONE);
		} else {
			ArrayList arr = CommonUtils.getArrayList(experience,
					"advisor_service_experience_list");
			if (arr != null && arr.size() > 0) {
				HashMap temp = (HashMap) arr.get(0);
				if (TextUtils.isEmpty(CommonUtils.getString(temp,
						"customer_service_result"))) {
					serviceCaseLayout.setVisibility(View.GONE);
				}
			} else
				serviceCaseLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * The section hides if either the raw tag list or the converted ServiceItem list is empty.
	 */
	private void showTags() {
		ArrayList tempTag = CommonUtils.getArrayList(dataCache, "advisor_tags");
		if (tempTag == null || tempTag.size() <= 0) {
			serviceLayout.setVisibility(View.GONE);

		} else {
			ArrayList tags = ServiceItem.fromMapList(tempTag);
			if (tags != null && tags.size() > 0)
				serviceListView
						.setAdapter(new ServiceCaseAdapter(tags));
			else
				serviceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A missing brand map leaves the story section unchanged; an empty description hides it. A
	 * non-empty one is also stored on advisor, which is where share() takes its description from.
	 */
	private void showBrand() {
		HashMap brand = new HashMap();
		brand = CommonUtils.getMap(dataCache, "advisor_brand");
		if (brand != null) {
			if (TextUtils.isEmpty(CommonUtils.getString(brand,
					"personal_description"))) {
				storyLayout.setVisibility(View.GONE);
			} else {
				introduceView.setText(CommonUtils.getString(brand,
						"personal_description"));
				advisor.setIntroduction(CommonUtils.getString(brand, "personal_description"));
			}
		}
	}

	private void showInfo() {
		HashMap info = CommonUtils.getMap(dataCache, "advisor_info");

		typeView.setText(CommonUtils.getString(info, "advisor_type"));
		addressView.setText(CommonUtils.getString(info, "address_province"));
		// An empty or absent offer_count is shown as "0".
		if (TextUtils.isEmpty(CommonUtils.getString(info, "offer_count")))
			offerCountView.setText("0");
		else
			offerCountView.setText(CommonUtils.getString(info, "offer_count"));
		// Stored for showCertification; the certificate icon is shown only when a URL exists.
		certificationUrl= CommonUtils.getString(info, "main_quali_url");
		if(TextUtils.isEmpty(certificationUrl))
			certificationView.setVisibility(View.GONE);
		else 
			certificationView.setVisibility(View.VISIBLE);
			
		// strength_program is split on ";" and then the first part on ":", keeping the first
		// piece: "US:12;UK:3" gives countryName "US". Any exception while parsing is swallowed,
		// leaving the country text unchanged.
		try {
			String country = CommonUtils.getString(info, "strength_program");
			if(!TextUtils.isEmpty(country)){
				String[]array= country.split(";");
				if(array!=null&&array.length>0){
					String[]temp = array[0].split(":");
		            // Set only while countryName is still empty, so a later reload keeps the first
		            // value; share() uses it in the title.
		            if(temp!=null&&temp.length>0&&TextUtils.isEmpty(countryName)){
		            	countryName = temp[0];
		            	((TextView)findViewById(R.id.tv_advisor_country)).setText("位学生实现"+countryName+"梦");
		            }
				
				}
		
			}
		
		} catch (Exception e) {
		}
        
        
		
	}
   private String countryName = null;
	/**
	 * The name comes from the intent extra, not the response. Sex "2" and "1" pick the female and
	 * male labels; any other value clears the drawable on the right of typeView.
	 */
	private void showUserInfo() {
		HashMap user = CommonUtils.getMap(dataCache, "user");
		ImageLoaderHelper.getInstance().display(CommonUtils.getString(user, "avatar_file"), headView);
		nameView.setText(name);
		Drawable sex = null;
		if ("2".equalsIgnoreCase(CommonUtils.getString(user, "sex")))
			sex = getResources().getDrawable(R.drawable.label_sex_female);
		else if ("1".equalsIgnoreCase(CommonUtils.getString(user, "sex")))
			sex = getResources().getDrawable(R.drawable.label_sex_male);
		
		if(sex!=null)
			sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
		typeView.setCompoundDrawables(null, null, sex, null);

	}

	/**
	 * Refreshes advisor from the navigator and sets the follow button and toast from its
	 * isVerified flag.
	 */
	@Override
	public void initViews() {
		advisor = manager.getUserInfo();
		if (advisor.isVerified()) {
			showToast("关注成功");
			setFollowButton(true);
		} else {
			showToast("取消关注成功");
			setFollowButton(false);
		}
	}

	private TextView submitButton = null;

	private View certificationView = null;
	/**
	 * Every id looked up here must exist in activity_counselor_info; a missing one leaves the
	 * field null and fails on first use.
	 */
	private void findViews() {
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		submitButton = (TextView) findViewById(R.id.text_view_submit);
		followButton = (TextView) findViewById(R.id.btn_follow_counselor);
		messageButton = (TextView) findViewById(R.id.btn_message_counselor);
		orderButton = (TextView) findViewById(R.id.btn_order_counselor);
		moreSuccessLayout = (LinearLayout)findViewById(R.id.layout_more_success);
		answerLayout = (LinearLayout)findViewById(R.id.layout_answer);
		introduceView = (TextView) findViewById(R.id.text_view_counselor_intruduce);
		nameView = (TextView) findViewById(R.id.counselor_name);
		typeView = (TextView) findViewById(R.id.counselor_type);
		addressView = (TextView) findViewById(R.id.counselor_address);
		answerListView = (ListView) findViewById(R.id.list_view_answers);
		serviceListView = (ListView)  findViewById(R.id.list_view_services);
		caseListView = (ListView)  findViewById(R.id.list_view_cases);
		offerCountView = (TextView) findViewById(R.id.counselor_offer_num);
		headView = (ImageView) findViewById(R.id.counselor_head);
		storyLayout = (LinearLayout) findViewById(R.id.my_introduce);
		serviceLayout = (LinearLayout) findViewById(R.id.my_service);
		serviceCaseLayout = (LinearLayout) findViewById(R.id.my_servicecase);
		answerSectionLayout = (LinearLayout) findViewById(R.id.my_answer);
		answerTitleView = (TextView)findViewById(R.id.title_answer);
		titleView = (TextView)  findViewById(R.id.text_view_title);
		certificationView = findViewById(R.id.image_view_certification);
		feedbackLayout = findViewById(R.id.layout_feedback);
		feedbackImageLayout = findViewById(R.id.layout_feedback_image);
		feedbackImage1 = (ImageView)findViewById(R.id.image_view_feed_back_1);
		feedbackImage2 = (ImageView)findViewById(R.id.image_view_feed_back_2);
	}
	
	private View feedbackLayout = null;
	private View feedbackImageLayout = null;
	private ImageView feedbackImage1 = null;
	private ImageView feedbackImage2 = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			share();
			break;
		case R.id.text_view_submit:
			openEditProfile();
			break;
		// Tapping the avatar and tapping the certification icon both open the certificate dialog.
		case R.id.counselor_head:
		case R.id.image_view_certification:
			showCertification();
			break;
		case R.id.btn_order_counselor:
			reserve();
			break;
		case R.id.btn_follow_counselor:
			toggleFollow();
			break;
		case R.id.btn_message_counselor:
			openChat();
			break;
		case R.id.layout_more_success:
			openMoreCases();
			break;
		case R.id.layout_answer:
			openMoreAnswers();
			break;
		}
	}
	
	/**
	 * Title is countryName (or nothing), then the fixed counselor label, then the display name;
	 * the description is whatever showBrand last stored on advisor.
	 */
	private void share(){
		ShareUtil.share((TextUtils.isEmpty(countryName)?"":countryName)+"留学顾问"+advisor.getDisplayName(),
				advisor.getIntroduction(), ShareLinkBuilder.buildCounselorUrl(advisorId));
	}
	private String certificationUrl = null;
	/**
	 * Does nothing without a certificate URL. After show(), the dialog window's content is
	 * replaced with the inflated certificate view, and the image loads with a blank placeholder.
	 */
	private void showCertification() {
		if(!TextUtils.isEmpty(certificationUrl)){
			Dialog dialog = CommonUtils.createAlertDialog(this);
			dialog.show();
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true);
			View dialogView = View.inflate(this, R.layout.dialog_certifacation, null);
			ImageView image = (ImageView) dialogView.findViewById(R.id.image_view);
			ImageLoaderHelper.getInstance().display(certificationUrl, image , R.drawable.image_blank);
			Window window = dialog.getWindow();
	        window.setContentView(dialogView);
		}
		
	}
	
	/**
	 * Request code 9 ties this to the reload branch in onActivityResult.
	 */
	private void openEditProfile(){
        startActivityForResult(new Intent(CounselorInfoActivity.this,
				EditUserPageActivity.class), 9);
	}

    /**
     * Logged-out users go to login, advisor accounts are refused with a toast, users without a
     * mobile number get the bind-phone dialog, and only then is the reservation sent.
     */
    private void reserve(){
        com.b.a.b.a(this, "click_reserve");
        if(UserSession.isLoggedIn()){
        	if(UserSession.getUserInfo().isAdvisor()){
        		showToast("您是顾问，无法预约");
        	}else if(TextUtils.isEmpty(UserSession.getUserInfo().getMobile())){
        		BindPhoneDialog dialog = new BindPhoneDialog(this);
        		dialog.setListener(new CounselorInfoCallback(this));
    			dialog.show();
        	}else{
            	submitReserve();
            }
        }
        else
            manager.gotoLogin();
    }
    
    /**
     * reserveCache is cleared before each request so an earlier reply is not read as this one.
     * code and userPhone are sent only when non-null.
     */
    public void submitReserve(){
    	showLoading();
    	if(reserveCache==null) reserveCache = new HashMap();
    	reserveCache.clear();
    	ApiRequest request = new ApiRequest(mainHandler, reserveCache);
		request.setRequestCode(235);
		HashMap params = new HashMap();
		params.put("advisor_uid", advisorId);
		if(code!=null)
			params.put("code",code);
		if(userPhone!=null)
			params.put("user_phone",userPhone);
		ApiClient.postAsync(getApplicationContext(), "https://api.studyabroad.example/account/api/subscribe_customer_insert/", params, request);
    }
    String code=null;
    String userPhone=null;

	final void showReserveSuccess() {
		showToast("预约成功");
	}

    /**
     * Chat needs a login; otherwise the user is sent to the login flow.
     */
    private void openChat(){
        com.b.a.b.a(this, "click_message");
        if(UserSession.isLoggedIn())
            manager.startChat();
        else
            manager.gotoLogin();
    }

    /**
     * Follow needs a login; otherwise the user is sent to the login flow.
     */
    private void toggleFollow(){
        com.b.a.b.a(this, "click_follow_consultant");
        if(UserSession.isLoggedIn())
            manager.startFollow();
        else
            manager.gotoLogin();
    }

    private void openMoreCases(){
        com.b.a.b.a(this, "click_consultant_casemore");
        Intent intent = new Intent(this, CounselorMoreSuccessCaseActivity.class);
        // The case list activity reads the advisor id under "id".
        intent.putExtra("id", advisorId);
        startActivity(intent);
    }

    private void openMoreAnswers(){
        com.b.a.b.a(this, "click_consultant_answermore");
        Intent intent = new Intent(this, CounselorMoreAnswerActivity.class);
        // The answer list activity takes the id under "userid", a different key from the case
        // list.
        intent.putExtra("userid", advisorId);
        startActivity(intent);
    }

    /**
     * Builds the intent with exactly the "id" and "name" extras that initData reads.
     */
    public static void start(Context context, String id, String name) {
        Intent intent = new Intent(context, CounselorInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
