/*
 * Turns result codes from msg.what into UI updates on the detail activity, running on the
 * Handler's looper. A success code refreshes the page. Error codes hide the loading indicator and
 * toast the string stored under "errorMessage" in the message's data Bundle.
 */
package com.ralvovan.chooseschool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ChooseSchoolDetailHandler extends Handler {
    final ChooseSchoolDetailActivity detailActivity;

    ChooseSchoolDetailHandler(ChooseSchoolDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String errorMessage;
        Bundle data;
        switch (msg.what) {
            // On success the steps run in a fixed order: parse the experience, then refresh the
            // views, then hide the loading indicator.
            case 268:
                detailActivity.parseExperience();
                detailActivity.refreshViews();
                detailActivity.hideLoading();
                break;
            case 200:
            case 201:
            case 202:
                detailActivity.hideLoading();
                data = msg.getData();
                errorMessage = data.getString("errorMessage");
                detailActivity.showToast(errorMessage);
                break;
            // These two codes also send the user to login after the toast. Any code not listed
            // falls to default and is ignored.
            case 195:
            case 196:
                detailActivity.hideLoading();
                data = msg.getData();
                errorMessage = data.getString("errorMessage");
                detailActivity.showToast(errorMessage);
                detailActivity.gotoLogin();
                break;
            default:
                break;
        }
    }

}
