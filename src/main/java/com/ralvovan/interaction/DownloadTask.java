/*
 * Downloads the update package on a worker thread and reports through the handler captured at
 * construction. Code 231 with a percentage in arg1 is sent while data arrives, 232 when the stream
 * ends, and 233 with "errorMessage" 下载失败 on a non-200 status or any exception. The body goes to
 * the app-named file in the activity's files directory, which installApk later reopens. The total
 * size comes from the Content-Length header and only drives the percentage.
 */
package com.ralvovan.interaction;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvovan.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 下载任务
 */
class DownloadTask implements Runnable {
    final UpdateManager manager;
    private final String url;
    // 闪屏结束时 release() 会清空 UpdateManager.handler，下载仍要把进度和结果交给发起它的那个处理器
    private final Handler handler = UpdateManager.handler;

    DownloadTask(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            final HashMap map = new HashMap();
            map.put("dfda", "dfa");
            // get returns the HttpResponse directly, so the request blocks this worker thread
            // rather than the caller.
            HttpResponse response = new ApiClient().get(manager.activity, url);
            LogUtils.log("UpdateManager", "response getStatusCode : ",
                    response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                long available = 0;
                int count = 0;
                InputStream in = response.getEntity().getContent();
                // createFile returns an existing file unchanged, and the FileOutputStream below
                // truncates it, so each download overwrites the previous package.
                File file = UpdateManager.createFile(manager.activity.getFilesDir(), UpdateManager.appName);
                LogUtils.log(response.getAllHeaders());
                // 从响应头读取文件长度
                if (response != null && response.getAllHeaders() != null) {
                    for (Header header : response.getAllHeaders()) {
                        if ("Content-Length".equals(header.getName())) {
                            try {
                                available = Long.parseLong(header.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                                available = 0;
                            }
                            break;
                        }
                    }
                }
                FileOutputStream fos = new FileOutputStream(file);
                // The 100 KB buffer length also serves as the threshold for sending progress
                // messages.
                byte[] bytes = new byte[1024 * 100];
                boolean finish = false;
                int bufSize=0;
                while (!finish) {
                    final int len = in.read(bytes, 0, bytes.length);
                    // End of stream sends 232, which UpdateHandler turns into a call to
                    // installApk.
                    if (len == -1) {
                        finish = true;
                        final Message mes = Message.obtain();
                        mes.what = 232;
                        handler.sendMessage(mes);
                        break;
                    }
                    fos.write(bytes, 0, len);
                    count += len;
                    bufSize+=len;
                    // Progress is sent about once per 102400 bytes written, not once per read,
                    // since a read may return fewer bytes than the buffer holds. Example: count
                    // 204800 with available 1024000 gives 0.2 * 100 = 20.
                    if(len!=0&&bufSize>=bytes.length){
                        int progress = (int) (((float)count / (float)available) * 100);
                        LogUtils.log("UpdateManager", "count: ", count);
                        LogUtils.log("UpdateManager", "progress: ", progress);
                        LogUtils.log("UpdateManager", "ava: ", available);
                        bufSize=0;
                        final Message mes = Message.obtain();
                        mes.what = 231;
                        mes.arg1 = progress;
                        handler.sendMessage(mes);
                    }
                }
                fos.flush();
                fos.close();
                in.close();
            } else {
                final Message mes = Message.obtain();
                mes.what = 233;
                mes.getData().putString("errorMessage", "下载失败");
                handler.sendMessage(mes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errReason = ex.getMessage();
            if (!TextUtils.isEmpty(errReason)) {
                final String errorMessage1 = "request server exception reason: "
                        + errReason;
            }
            final Message mes = Message.obtain();
            mes.what = 233;
            mes.getData().putString("errorMessage", "下载失败");
            handler.sendMessage(mes);
        }
    }
}
