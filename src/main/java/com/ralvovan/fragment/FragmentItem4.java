/*
 * Builds the profile tab: a header with name, avatar, motto and interest-tag summary, plus a menu
 * whose entries open related screens. Each onResume re-reads the session user, posts an
 * asynchronous profile request tagged 240 to the handler created in onViewCreated, toggles the
 * question entry for advisors, and repaints the header from that user. Every menu entry except
 * settings checks login before navigating. The scroll listener, the handler and the interest-tag
 * listener are separate classes constructed with this fragment.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.setting.SettingActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.userinfo.MyAnswerActivity;
import com.ralvovan.userinfo.MyCommentActivity;
import com.ralvovan.userinfo.MyFollowActivity;
import com.ralvovan.userinfo.MyMoodActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;
import com.ralvovan.view.ATListenedScrollView;

import java.util.HashMap;

/**
 * 我的Fragmnet
 * 
 */
public class FragmentItem4 extends BaseFragment {

    /**
     * Read in initViews from the title_bar_height dimension; getDimension returns a float in
     * pixels, which the int cast truncates.
     */
    protected int titleBarHeight;
    private View rootView = null;
    private ATListenedScrollView scrollView = null;

    /**
     * Taken from titleView in initViews; the cast assumes titleView's parent is a FrameLayout,
     * otherwise it throws ClassCastException.
     */
    FrameLayout.LayoutParams titleLayoutParams;
    private TextView nameView = null;
    private TextView signatureView = null;
    TextView planView = null;
    private ImageView headImageView = null;
    /**
     * Reused across profile requests: created on the first request and cleared on later ones
     * before being handed to the ApiRequest.
     */
    HashMap requestParams = null;
    /**
     * Refreshed from UserSession on every onResume and set to null while logged out; both
     * requestProfile and showUserInfo read it.
     */
    UserInfo userInfo = null;
    View titleView;
    boolean scrollIdle;
    boolean flinging;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_radio_btn_4, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The handler comes first because onResume does all its refresh work only once handler is
        // non-null.
        initHandler();
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.text_view_title);
        nameView = (TextView) rootView.findViewById(R.id.text_view_name);
        signatureView = (TextView) rootView.findViewById(R.id.text_view_signature);
        headImageView = (ImageView) rootView.findViewById(R.id.image_view_user_head);
        planView = (TextView) rootView.findViewById(R.id.text_view_my_plan);
        titleLayoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
    }
    private void bindClickListeners() {
        rootView.findViewById(R.id.image_view_user_head).setOnClickListener(this);
        rootView.findViewById(R.id.menu_my_answer).setOnClickListener(this);
        rootView.findViewById(R.id.menu_my_question).setOnClickListener(this);
        rootView.findViewById(R.id.menu_my_follow).setOnClickListener(this);
        rootView.findViewById(R.id.menu_setting).setOnClickListener(this);;
        rootView.findViewById(R.id.menu_msg).setOnClickListener(this);
        rootView.findViewById(R.id.menu_my_plan).setOnClickListener(this);
        rootView.findViewById(R.id.menu_my_comment).setOnClickListener(this);;
        rootView.findViewById(R.id.menu_my_mood).setOnClickListener(this);;
        rootView.findViewById(R.id.fans).setOnClickListener(this);
        // The scroll view is looked up here, not in initViews, and bindScrollListener relies on it
        // already being assigned.
        scrollView = (ATListenedScrollView) rootView.findViewById(R.id.scroll_view);
        bindScrollListener();
    }

    private void bindScrollListener() {
        scrollView.setOnScrollListener(new FragmentItem4ScrollListener(this));
    }

    /**
     * With a logged-in session and a cached user, fills the name, avatar, tag summary and motto.
     * Otherwise it shows the no-login text, passes a null avatar URL and clears the plan text.
     * Both branches depend on initViews having assigned the views.
     */
    final void showUserInfo() {
        if (UserSession.isLoggedIn() && userInfo != null) {
            nameView.setText(userInfo.getDisplayName());
            ImageLoaderHelper.getInstance().displayUserHead(userInfo.getAvatarUrl(), headImageView);
            planView.setText(InterestTagDialog.getSelectedSummary());
            // TextUtils.isEmpty covers both null and "", so a missing motto hides the signature
            // row instead of showing it blank.
            if(TextUtils.isEmpty(userInfo.getMotto())){
            	signatureView.setVisibility(View.GONE);
            }else{
            	signatureView.setText(userInfo.getMotto());
            	signatureView.setVisibility(View.VISIBLE);
            }
        } else {
            nameView.setText(R.string.no_login);
            signatureView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayUserHead(null, headImageView);
            planView.setText(null);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new FragmentItem4Handler(this);
    }

    /**
     * Does nothing while logged out. The uid comes from userInfo, which onResume has just
     * refreshed from the session, so this must be called after that refresh.
     */
    private void requestProfile() {
        if (UserSession.isLoggedIn()) {
            if (requestParams == null) {
                requestParams = new HashMap();
            } else {
                requestParams.clear();
            }
            ApiRequest request = new ApiRequest(handler, requestParams);
            request.setRequestCode(240);
            // The request body is this new map, holding only the uid; requestParams goes to the
            // ApiRequest instead.
            HashMap params = new HashMap();
            params.put("uid", userInfo.getUserId());
            ApiClient.postAsync(getActivity().getApplicationContext(), "http://api.app.example/account/api/get_profile/", params, request);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches one registration in bindClickListeners; ids without a case are
        // ignored.
        switch (view.getId()) {
            case R.id.image_view_user_head:
                openUserInfo();
                break;
            case R.id.menu_my_question:
                openMyRequest();
                break;
            case R.id.menu_my_answer:
                openMyAnswer();
                break;
            case R.id.menu_my_comment:
            	if(checkLogin()){
            		MyCommentActivity.start();
            	}
                break;
            case R.id.menu_my_plan:
                showPlanDialog();
                break;
            case R.id.menu_my_follow:
                openMyFollow();
                break;
            case R.id.fans:
                openFans();
                break;
            case R.id.menu_msg:
                openMyNews();
                break;
            case R.id.menu_setting:
                openSettings();
                break;
            case R.id.menu_my_mood:
                openMyMood();
                break;
        }
    }

	private void openMyMood() {
		com.b.a.b.a(getActivity(), "click_my_mood");
		if (checkLogin()) {
			startActivity(new Intent(getActivity(), MyMoodActivity.class));
		}
	}

	private void openMyNews() {
		if (checkLogin()) {
			Intent intent = new Intent(getActivity(), MyNewsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Logged-out taps stop at checkLogin and no dialog is created.
	 */
	private void showPlanDialog() {
        if(checkLogin()){
            InterestTagDialog dialog=new InterestTagDialog((BaseActivity)getActivity());
            dialog.show();
            dialog.setListener(new FragmentItem4InterestTagListener(this));
        }
	}

    /**
     * Hides the my-question entry and its divider for logged-in advisors and shows both for
     * everyone else. The null checks skip the work before the view exists or when the layout lacks
     * that entry.
     */
    private void updateMenuVisibility() {
        if(rootView!=null && rootView.findViewById(R.id.menu_my_question)!=null){
            // isLoggedIn is checked first, so getUserInfo is only dereferenced while a session
            // exists.
            if (UserSession.isLoggedIn() && UserSession.getUserInfo().isAdvisor()) {
                rootView.findViewById(R.id.menu_my_question).setVisibility(View.GONE);
                rootView.findViewById(R.id.my_question_devider).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.menu_my_question).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.my_question_devider).setVisibility(View.VISIBLE);
            }
        }
    }

    private void openUserInfo() {
    	com.b.a.b.a(getActivity(),"click_myinformation");
        if (checkLogin()) {
            UserProfileNavigator.openUserInfo(getActivity(), userInfo);
        }
    }

    private void openMyRequest() {
    	com.b.a.b.a(getActivity(),"click_myquestion");
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), MyRequestActivity.class);
            startActivity(intent);
        }
    }

    private void openMyAnswer() {
    	com.b.a.b.a(getActivity(),"click_myanswer");
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), MyAnswerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The only menu target that opens without a login check.
     */
    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void openMyFollow() {
    	com.b.a.b.a(getActivity(),"click_myattention");
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), MyFollowActivity.class);
            startActivity(intent);
        }
    }

    private void openFans() {
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), NewsFensiDetailsActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        // Before onViewCreated has created the handler, the whole refresh is skipped and only the
        // base onResume runs.
        if(handler!=null){
            if(UserSession.isLoggedIn()){
                // userInfo is set before requestProfile and showUserInfo because both read it. For
                // example, after logout it becomes null, requestProfile sends nothing, and
                // showUserInfo paints the no-login state.
                userInfo=UserSession.getUserInfo();
            }else{
                userInfo=null;
            }
            requestProfile();
            updateMenuVisibility();
            showUserInfo();
        }
        super.onResume();
    }
}
