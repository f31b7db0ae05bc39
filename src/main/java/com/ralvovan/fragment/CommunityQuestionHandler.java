/*
 * Routes result messages back onto the community question list fragment. Codes 195 and 196 show
 * the error text and send the user to login. Codes 200 to 202 show the error and set the refresh
 * layout's state to 1. Code 207 hands off to onDataLoaded. Each handled code first hides the
 * loading indicator, and other codes are ignored.
 */
package com.ralvovan.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;

class CommunityQuestionHandler extends Handler {
    final CommunityQuestionListFragment fragment;

    CommunityQuestionHandler(CommunityQuestionListFragment communityQuestionListFragment) {
        super();
        this.fragment = communityQuestionListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A detached fragment has no activity to show toasts in or to cast for gotoLogin, so
        // messages that arrive after detach are dropped before any branch runs.
        if (this.fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 195:
            case 196: {
                this.fragment.hideLoading();
                String message = msg.getData().getString("errorMessage");
                this.fragment.showToast(message);
                ((BaseActivity) this.fragment.getActivity()).gotoLogin();
                break;
            }
            case 200:
            case 201:
            case 202: {
                this.fragment.hideLoading();
                String message = msg.getData().getString("errorMessage");
                this.fragment.showToast(message);
                this.fragment.refreshLayout.setRefreshState(1);
                break;
            }
            case 207:
                this.fragment.hideLoading();
                this.fragment.onDataLoaded();
                break;
            default:
                return;
        }
    }
}
