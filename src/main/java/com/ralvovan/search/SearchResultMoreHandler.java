/*
 * Dispatches request outcomes to the paged "more" results screen by msg.what, and also sets the
 * refresh layout's state on every handled code. Unknown codes change nothing.
 */
package com.ralvovan.search;

import android.os.Handler;
import android.os.Message;

class SearchResultMoreHandler extends Handler {

  final HomeSearchResultMoreActivity activity;

  SearchResultMoreHandler(HomeSearchResultMoreActivity activity) {
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    String errorMessage;
    switch (msg.what) {
      case 200:
      case 201:
      case 202:
        errorMessage = msg.getData().getString("errorMessage");
        activity.showToast(errorMessage);
        activity.hideLoading();
        // Error and login codes set refresh state 1, and the result codes below set state 0.
        activity.refreshLayout.setRefreshState(1);
        break;
      case 195:
      case 196:
        activity.hideLoading();
        errorMessage = msg.getData().getString("errorMessage");
        activity.showToast(errorMessage);
        activity.refreshLayout.setRefreshState(1);
        activity.gotoLogin();
        break;
      case 220:
        // Result branches handle data before hiding the loading view, the reverse of the home
        // result handler's order for codes 220 and 264.
        activity.handleSearchResult();
        activity.refreshLayout.setRefreshState(0);
        activity.hideLoading();
        break;
      case 216:
        activity.handleAdvisorResult();
        activity.refreshLayout.setRefreshState(0);
        activity.hideLoading();
        break;
      case 264:
        activity.handleNewsResult(msg.obj);
        activity.refreshLayout.setRefreshState(0);
        activity.hideLoading();
        break;
    }
  }
}
