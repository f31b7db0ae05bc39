/*
 * Runs a two-step phone binding dialog. The confirm button's listener drives the steps;
 * sendSmsCode posts the phone number with request code 204, and BindPhoneHandler answers that code
 * by calling switchToCodeInput. That call moves step from 1 to 2 and reuses the same input field
 * for the code. Step, pending phone and code, the dialog and the input field are package-private
 * so the helper listener and handler classes can read and change them.
 */
package com.ralvovan.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;

public class BindPhoneDialog {
  private Handler handler = null;
  BaseActivity activity = null;
  AlertDialog dialog = null;
  EditText inputField = null;
  private TextView confirmButton = null;
  private HashMap responseData = null;
  private TextView titleView = null;

  int step = 1;
  String pendingPhone = null;
  String pendingCode = null;
  BindPhoneListener listener = null;


  public interface BindPhoneListener {
    void onSubmit(String phone, String code);
  }

  public BindPhoneDialog(BaseActivity activity) {
    this.activity = activity;
  }

  public void show() {
    // The handler must exist before the dialog opens, because sendSmsCode hands it to the request.
    initHandler();
    showDialog();
  }

  @SuppressLint("HandlerLeak")
  private void initHandler() {
    this.handler = new BindPhoneHandler(this);

  }

  /** 发送验证码至远程服务器 */
  final void sendSmsCode() {
    // BindPhoneHandler hides this indicator again for the success code and for each failure code
    // it handles.
    this.activity.showLoading();

    if (this.responseData == null) {
      this.responseData = new HashMap();
    }
    // The same response map is reused across sends and emptied first, so data from an earlier
    // attempt does not carry into a new one.
    this.responseData.clear();

    ApiRequest request = new ApiRequest(handler, this.responseData);
    request.setRequestCode(204);

    HashMap parameters = new HashMap();
    // pendingPhone must be set before this call; it is sent as it is.
    parameters.put("user_phone", pendingPhone);
    parameters.put("pollcode_type", "bind");

    ApiClient
        .postAsync(activity.getApplicationContext(), "https://api.service.example/account/api/send_sms/",
            parameters, request);
  }

  @SuppressLint("InflateParams")
  private void showDialog() {
    View view = LayoutInflater.from(activity).inflate(
        R.layout.alert_dialog_custom_style, null);
    this.inputField = (EditText) view.findViewById(R.id.alertdialog_edittext);
    ImageView cleanInputButton = (ImageView) view
        .findViewById(R.id.alertdialog_cancel);
    TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
    this.confirmButton = (TextView) view.findViewById(R.id.btn_finish);
    this.titleView = (TextView) view.findViewById(R.id.alertdialog_title);

    inputField.setOnFocusChangeListener(new SoftInputFocusListener(this));
    inputField.setOnFocusChangeListener(new SoftInputFocusListenerAlt(this));
    cleanInputButton.setOnClickListener(new ClearInputClickListener(this));
    cancelButton.setOnClickListener(new DismissClickListener(this));
    confirmButton.setOnClickListener(new PhoneDialogClickListener(this));

    dialog = new AlertDialog.Builder(activity).create();
    // Content is set on the window after show(), since AlertDialog installs its own layout when
    // first shown and would replace a layout set earlier.
    dialog.show();
    dialog.getWindow().setContentView(view);
    // Clearing this flag lets the EditText bring up the soft keyboard inside the AlertDialog.
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    // Size is a share of the screen: on a 1080×1920 display the dialog is (int)(1080×0.778)=840 by
    // (int)(1920×0.29)=556 pixels, the cast truncating.
    int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.778);
    int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.29);
    dialog.getWindow().setLayout(width, height);
  }

  /** 切换到验证码输入步骤 */
  final void switchToCodeInput() {
    // Clearing the text and changing the title reuses the phone field for the code, so later input
    // is read as the code.
    step = 2;
    confirmButton.setText("完成");
    inputField.setText("");
    titleView.setText("输入验证码");
  }

  public void setListener(BindPhoneListener listener) {
    this.listener = listener;
  }

}
