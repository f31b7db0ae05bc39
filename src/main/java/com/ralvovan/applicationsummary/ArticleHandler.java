/*
 * Dispatches each message by its msg.what code to UI updates on the ApplicationSummaryActivity it
 * holds. Code 265 reads the article list from the activity's params map and shows it. Codes 195
 * and 196 hide loading, toast the bundled errorMessage and open login. Codes 200 to 202 only hide
 * loading and toast it. Other codes are ignored.
 */
package com.ralvovan.applicationsummary;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class ArticleHandler extends Handler {
    final ApplicationSummaryActivity activity;

    ArticleHandler(ApplicationSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String errorMessage = null;
        switch (msg.what) {
            case 265: {
                // Looks up params["get_article_pages"]["article"] through CommonUtils, so the
                // activity's params must already hold that result when this message arrives.
                Object resp = CommonUtils.getArrayList(CommonUtils
                        .getMap(activity.params, "get_article_pages"), "article");

                activity.showArticles(resp);
                activity.hideLoading();
                break;
            }
            case 195:
            case 196:
                activity.hideLoading();
                errorMessage = msg.getData().getString("errorMessage");
                activity.showToast(errorMessage);
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                errorMessage = msg.getData().getString("errorMessage");
                activity.showToast(errorMessage);
                break;
            default:
                break;
        }
    }
}
