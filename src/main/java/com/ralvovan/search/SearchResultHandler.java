/*
 * Dispatches request outcomes to the home search result screen on the handler's thread, choosing a
 * branch by msg.what. Codes outside the switch are ignored.
 */
package com.ralvovan.search;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {

  final HomeSearchResultActivity activity;

  SearchResultHandler(HomeSearchResultActivity activity) {
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    String errorMessage;
    switch (msg.what) {
      // Codes 200 to 202 carry an "errorMessage" string in the message data, which is shown as a
      // toast.
      case 200:
      case 201:
      case 202:
        errorMessage = msg.getData().getString("errorMessage");
        activity.showToast(errorMessage);
        activity.hideLoading();
        break;
      // Codes 195 and 196 also send the user to login after the toast.
      case 195:
      case 196:
        activity.hideLoading();
        errorMessage = msg.getData().getString("errorMessage");
        activity.showToast(errorMessage);
        activity.gotoLogin();
        break;
      case 220:
        activity.hideLoading();
        activity.handleSearchResult();
        break;
      case 216:
        activity.handleAdvisorResult();
        activity.hideLoading();
        break;
      case 264:
        activity.hideLoading();
        // Only code 264 hands its payload over through msg.obj. The other result handlers take no
        // argument.
        activity.handleNewsResult(msg.obj);
        break;
    }
  }
}
