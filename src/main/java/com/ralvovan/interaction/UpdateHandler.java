/*
 * Dispatches UpdateManager's messages on the looper of the thread that built it. Codes 200–202
 * toast the error text and end the flow through the listener, and 230 means the version check has
 * answered. Codes 231, 232 and 233 come from DownloadTask as progress, completion and failure, and
 * any other code is ignored.
 */
package com.ralvovan.interaction;

import android.os.Handler;
import android.os.Message;

/**
 * 升级处理器
 */
class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
            case 201:
            case 202:
                final String errorMsg = message.getData().getString("errorMessage");
                manager.showToast(errorMsg);
                if (manager.listener != null) {
                    manager.listener.onFinished();
                }
                break;
            case 230:
                manager.onVersionResponse();
                break;
            case 231:
                // arg1 carries the percentage computed in DownloadTask.
                manager.updateProgress(message.arg1);
                break;
            case 232:
                manager.installApk();
                break;
            case 233:
                manager.onDownloadFailed();
                break;
        }
    }
}
