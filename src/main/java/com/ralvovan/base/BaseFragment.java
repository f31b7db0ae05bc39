/*
 * Base fragment with the same loading, toast and login helpers as BaseActivity, plus empty
 * listener and refresh hooks for subclasses. Its progressDialog, dialog and handler are released
 * in onDestroy.
 */
package com.ralvovan.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.util.CommonUtils;

public class BaseFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	protected String tag = this.getClass().getSimpleName();
	protected ProgressDialog progressDialog = null;
	protected Dialog dialog = null;
	protected Handler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	};

	protected boolean checkLogin() {
		// Casts the host to BaseActivity, so this fragment must be attached to one; a false result
		// means the login screen has already been started.
		return ((BaseActivity) getActivity()).checkLogin();
	}

	/**
	 * Creates the dialog once per fragment and hides it if it is showing, then sets its message to
	 * "loading" and shows it.
	 */
	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = CommonUtils.createProgressDialog(getActivity());
		}
		hideLoading();
		progressDialog.setMessage("loading");
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(int resId) {
		Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public void onDataLoaded(Object data) {
	};

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		if (handler != null) {
			handler.removeCallbacks(null);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
	};

	public void initListeners() {
		// 此处子类实现
	}

	/** 详情页返回修改后的回答，列表中有该回答的页面覆盖 */
	public void refreshAnswer(Answer answer) {
	}

	/** 详情页返回修改后的问题，列表中有该问题的页面覆盖 */
	public void refreshQuestion(Question question) {
	}
}
