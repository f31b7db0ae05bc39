/*
 * Shows a tab that embeds one child list fragment under a header offering a search launcher and an
 * interest-tag dialog. onViewCreated wires both clicks, creates the child once, attaches it to the
 * container only when not already added, and commits. initListeners is forwarded to that child, so
 * it must not run before onViewCreated has created it.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.ui.InterestTagDialog;

@SuppressLint("InflateParams")
public class FragmentItem2 extends BaseFragment{
	
    /**
     * Kept across view recreation, so a later onViewCreated reuses the same child instance instead
     * of building a new one.
     */
    BaseFragment childFragment = null;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_radio_btn_2, null);
		return root;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindClickListeners(view);     
        if(childFragment==null){
            childFragment= CommunityInformationFragment.newInstance(null);
        }
        FragmentTransaction transition=getFragmentManager().beginTransaction();
        // The isAdded guard stops a second add of the same fragment, which FragmentManager refuses
        // with an exception. The transaction is committed even when nothing was added.
        if(!childFragment.isAdded()){
            transition.add(R.id.container,childFragment);
        }
        transition.commit();
       childFragment.onResume();
    }
    

    private void bindClickListeners(View root) {
        root.findViewById(R.id.iv_select).setOnClickListener(this);
        root.findViewById(R.id.search).setOnClickListener(this);;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                showChangeIntentDialog();
                break;
            case R.id.search:
                openSearch();
                break;
        }
    }

    private void openSearch() {
        HomeSearchInputActivity.start(getActivity(),"搜索资讯",new boolean[]{false,false,false,false,false,true},5);
    }

    private void showChangeIntentDialog() {
        com.b.a.b.a(getActivity(),"click_changeintent");
        InterestTagDialog dialog=new InterestTagDialog((BaseActivity)getActivity());
        dialog.show();
        // The listener is attached after show() and receives this fragment as its callback target.
        dialog.setListener(new FragmentItem2InterestTagListener(this));
    }
    @Override
    public void initListeners() {
        // Throws a NullPointerException if called before onViewCreated, because childFragment is
        // still null then.
        childFragment.initListeners();
    }

	
}
