/*
 * Lets the user choose intended countries and application projects from check boxes, stores the
 * choices locally and sends them to the server when logged in. show builds the view once, collects
 * the boxes and restores the saved choice. Confirm validates, saves through collectSelection, may
 * call submitTags, notifies the listener and closes. Choices are stored as bracketed, quoted
 * strings under fixed UserSession keys, and the static load methods and getSelectedSummary read
 * them back for other screens.
 */
package com.ralvovan.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.PayloadDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestTagDialog implements View.OnClickListener {

  public interface TagDialogListener {
    void onConfirm();

    void onCancel();
  }

  BaseActivity activity = null;
  private Dialog dialog = null;
  private View contentView = null;
  private TagDialogListener listener = null;

  /** 意向国家选择区域 */
  private LinearLayout countryGroup = null;
  /**
   * Both lists hold CompoundButtons in layout order; they are raw lists, so every reader casts.
   */
  private ArrayList projectCheckBoxes = null;
  private ArrayList countryCheckBoxes = null;
  private Handler handler = null;
  /**
   * Reused across submissions and cleared before each request.
   */
  private HashMap responseData = null;
  /** 本地缓存对象Key, 用于获取意向国家 */
  private static final String KEY_LOCAL_COUNTRY_CACHE = "local_user_selected_tag_country";
  /** 本地缓存对象Key, 用于获取申请类型 */
  private static final String KEY_LOCAL_PROJECT_CACHE = "local_user_selected_tag_project";
  /** 本地缓存对象Key, 用于获取选择的身份 */
  private static final String KEY_LOCAL_TAG_TYPE_CACHE = "local_user_selected_tag_type";
  /** 功能开关, 允许多选切换 */
  private static boolean multiSelectMode = false;

  public InterestTagDialog(BaseActivity activity) {
    super();
    this.activity = activity;
    projectCheckBoxes = new ArrayList();
    countryCheckBoxes = new ArrayList();
    initHandler();
  }

  public void show() {
    // The view is built on the first show only, so restoreSelection clicks fresh, unchecked boxes
    // once; later shows keep whatever state the boxes hold.
    if (dialog == null) {
      contentView = View.inflate(activity,
          R.layout.dialog_choose_insterested_tag, null);
      bindCheckBoxes();
      bindButtons();
      dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
      restoreSelection();// 恢复之前选择
    }
    dialog.show();
    dialog.setContentView(contentView);
  }

  @SuppressLint("HandlerLeak")
  private void initHandler() {
    this.handler = new InterestTagHandler(this);
  }

  /**
   * 将各组中的CheckBox对象收集到列表
   * 
   */
  private void bindCheckBoxes() {
    LinearLayout rLinearLayout = null;
    countryGroup = (LinearLayout) contentView
        .findViewById(R.id.group_compound_button_1);
    LinearLayout projectGroup = (LinearLayout) contentView
        .findViewById(R.id.group_compound_button_2);

    // 绑定申请项目的checkbox类
    for (int i = 0; i < projectGroup.getChildCount()
        && projectGroup.getChildAt(i) instanceof LinearLayout; i++) {
      // The loop condition stops at the first child that is not a LinearLayout, so later rows are
      // not scanned; the inner loop likewise stops at the first child that is not a
      // CompoundButton.
      rLinearLayout = (LinearLayout) projectGroup.getChildAt(i);
      for (int j = 0; j < rLinearLayout.getChildCount()
          && rLinearLayout.getChildAt(j) instanceof CompoundButton; j++) {
        projectCheckBoxes.add((CompoundButton) rLinearLayout.getChildAt(j));
      }
    }

    // 绑定国家选择的checkbox类
    for (int i = 0; i < countryGroup.getChildCount()
        && countryGroup.getChildAt(i) instanceof LinearLayout; i++) {
      rLinearLayout = (LinearLayout) countryGroup.getChildAt(i);
      for (int j = 0; j < rLinearLayout.getChildCount()
          && rLinearLayout.getChildAt(j) instanceof CompoundButton; j++) {
        // Country boxes are gathered the same way, row by row in layout order.
        countryCheckBoxes.add((CompoundButton) rLinearLayout.getChildAt(j));
      }
    }
  }

  private void bindButtons() {
    contentView.findViewById(R.id.confirm).setOnClickListener(this);
    contentView.findViewById(R.id.cancel).setOnClickListener(this);
  }

  public void setListener(TagDialogListener listener) {
    this.listener = listener;
  }

  /** 将意向国家，申请专业和申请身份提交到云 */
  private void submitTags() {
    if (this.responseData == null) {
      this.responseData = new HashMap();
    } else {
      this.responseData.clear();
    }

    // Request code 262; InterestTagHandler only hides the loading indicator for the reply.
    ApiRequest request = new ApiRequest(handler, this.responseData);
    request.setRequestCode(262);

    HashMap parameters = new HashMap();
    // Values are read back from UserSession, so collectSelection must save them before this runs.
    parameters.put("identity", loadTagType());
    parameters.put("interest_country", loadCountryString());
    parameters.put("project", loadProjectString());

    ApiClient
        .postAsync(activity.getApplicationContext(),
            "https://api.service.example/account/api/user_add_tag/", parameters, request);
  }

  /** 将选中状态保存在本地 */
  private void collectSelection() {

    // 本地保存用户选择身份
    saveTagType("1");

    String tagString = "";// 用于 申请项目显示
    String value = "";

    // Checked country titles become a quoted, comma-separated list: checking "A" and "B" stores
    // ["A","B"], and checking none stores [].
    for (int i = 0; i < countryCheckBoxes.size(); i++) {
      if (((CompoundButton) countryCheckBoxes.get(i)).isChecked()) {
        String title = ((CompoundButton) countryCheckBoxes.get(i)).getText()
            .toString();
        if (TextUtils.isEmpty(value)) {
          value = "\"" + title + "\"";
          tagString += title;
        } else {
          value += "," + "\"" + title + "\"";
          tagString += "、" + title;
        }
      }
    }

    saveCountry("[" + value + "]");

    value = "";
    // value was reset just above, so projects are stored in the same format without the country
    // entries.
    for (int i = 0; i < projectCheckBoxes.size(); i++) {
      if (((CompoundButton) projectCheckBoxes.get(i)).isChecked()) {
        String title = ((CompoundButton) projectCheckBoxes.get(i)).getText()
            .toString();
        if (TextUtils.isEmpty(value)) {
          value = "\"" + title + "\"";
          tagString += "等/" + title;
        } else {
          value += "," + "\"" + title + "\"";
          tagString += "、" + title;
        }
      }
    }

    if (!TextUtils.isEmpty(tagString)) {
      tagString += "等";
    }
    saveProject("[" + value + "]");

    // 直接同步到服务器
    if (UserSession.isLoggedIn()) {// 已经登录了,则直接更新云数据
      // The local save above happens even when logged out, so the choice is still kept for
      // restoring and for summaries.
      submitTags();
    }
  }

  /** 恢复之前的选择 */
  private void restoreSelection() {
    // Both raw strings and decoded lists are read; the raw string decides whether a group is
    // restored at all.
    String country = loadCountryString();
    String project = loadProjectString();
    String title = null;
    ArrayList<String> countryTags = loadCountryTags();
    ArrayList<String> projectTags = loadProjectTags();

    if (!TextUtils.isEmpty(country)) {
      for (CompoundButton box : (ArrayList<CompoundButton>) countryCheckBoxes) {
        title = box.getText().toString();
        if (!multiSelectMode) {// 单选
          // In single-select mode only the box whose text equals the first decoded tag is clicked;
          // this requires a non-empty decoded list whenever the stored string is non-empty.
          if (title.equals(countryTags.get(0))) {
            // performClick toggles the box and fires its listeners, which is why this runs only on
            // freshly built boxes.
            box.performClick();
            break;
          }
        } else {// 多选
          // Multi-select uses a substring test on the raw string, so a title that appears inside
          // another stored title also matches.
          if (country.contains(title)) {
            box.performClick();
          }
        }

      }
    }

    if (!TextUtils.isEmpty(project)) {
      for (CompoundButton box : (ArrayList<CompoundButton>) projectCheckBoxes) {
        title = box.getText().toString();
        // For projects the substring test comes first, and single-select mode then requires an
        // exact match with the first decoded tag.
        if (project.contains(title)) {// 对于单选，匹配第一个后跳出
          if (!multiSelectMode) {// 单选模式,
            if (title.equals(projectTags.get(0))) {
              box.performClick();
              break;
            }
          } else {
            box.performClick();
          }
        }
      }
    }
  }

  /**
   * 检查是否符合提交条件
   * 
   * @return 已选择至少一个国家且至少一个专业,返回true,否则返回false
   */
  private boolean validateSelection() {

    boolean hasCountrySelected = false;
    boolean hasProjectSelected = false;

    for (int i = 0; i < countryCheckBoxes.size(); i++) {
      if (((CompoundButton) countryCheckBoxes.get(i)).isChecked()) {
        hasCountrySelected = true;
        break;
      }
    }

    // Countries are checked before projects, so with both groups empty only the country toast
    // appears.
    if (!hasCountrySelected) {
      activity.showToast("请选择意向国家");
      return false;
    }

    for (int i = 0; i < projectCheckBoxes.size(); i++) {
      if (((CompoundButton) projectCheckBoxes.get(i)).isChecked()) {
        hasProjectSelected = true;
        break;
      }
    }

    if (!hasProjectSelected) {
      activity.showToast("请选择申请学历");
      return false;
    }

    return true;
  }

  /** 保存用户选择的兴趣标签类型 */
  private static void saveTagType(String type) {
    UserSession.putString(KEY_LOCAL_TAG_TYPE_CACHE, type);
  }

  /** 从本地取出用户选择的兴趣标签类型,如果为新用户,请至少调用一次saveTagType,否则将为空 */
  public static String loadTagType() {
    // Returns what UserSession gives for the key; collectSelection writes "1" on every confirm.
    return UserSession.getString(KEY_LOCAL_TAG_TYPE_CACHE);
  }

  /** 将国家列表保存为String */
  private static void saveCountry(String country) {
    UserSession.putString(KEY_LOCAL_COUNTRY_CACHE, country);
  }

  /** 将申请 专业保存为String */
  private static void saveProject(String project) {
    UserSession.putString(KEY_LOCAL_PROJECT_CACHE, project);
  }

  /** 从本地返回意向国家列表 */
  @SuppressWarnings("unchecked")
  public static ArrayList<String> loadCountryTags() {
    ArrayList<String> countryTags = null;
    try {
      // Any decode failure or wrong type is swallowed and null is returned, so callers must handle
      // null.
      countryTags = (ArrayList<String>) PayloadDecoder
          .decode(loadCountryString());
    } catch (Exception e) {

    }
    return countryTags;
  }

  /** 从本地返回意向申请专业列表 */
  @SuppressWarnings("unchecked")
  public static ArrayList<String> loadProjectTags() {
    ArrayList<String> projectTags = null;
    try {
      // Same null-on-failure rule, for projects.
      projectTags = (ArrayList<String>) PayloadDecoder
          .decode(loadProjectString());
    } catch (Exception e) {

    }
    return projectTags;
  }

  /** 返回用户选择的意向国家，加[]括号，用于服务器提交 */
  public static String loadCountryString() {
    return UserSession.getString(KEY_LOCAL_COUNTRY_CACHE);
  }

  /** 返回申请专业字符串,加[]括号，用于服务器提交 */
  public static String loadProjectString() {
    return UserSession.getString(KEY_LOCAL_PROJECT_CACHE);
  }

  /** 显示前两个国家，专业及其他。例如： 三个国家及，以、分割数字，多于两个加省略符， ”美国、英国、中国等/ 硕士、研究型硕士等” */
  public static String getSelectedSummary() {
    // In single-select mode countries [A,B,C] and projects [P,Q] give "A/P"; with multi-select
    // they would give "A、B等/P、Q", showing at most two per group and adding 等 when there are more
    // than two.
    StringBuffer summay = new StringBuffer();

    try {

      ArrayList<String> countryTag = (ArrayList<String>) PayloadDecoder
          .decode(loadCountryString());
      for (int i = 0; i < countryTag.size() && i < 2; i++) {
        if (!multiSelectMode) {// 单选模式
          summay.append(countryTag.get(i));
          break;
        }

        if (i == 1) {
          summay.append("、");
        }

        summay.append(countryTag.get(i));

        if (i == 1 && countryTag.size() > 2) {
          summay.append("等");
        }
      }

      if (!TextUtils.isEmpty(summay.toString())) {// 不为空添加,
        // The slash is added only if a country was written, so an empty country list gives just
        // the project part.
        summay.append("/");
      }

      ArrayList<String> projectTag = (ArrayList<String>) PayloadDecoder
          .decode(loadProjectString());
      for (int i = 0; i < projectTag.size() && i < 2; i++) {
        if (i == 1) {
          summay.append("、");
        }
        summay.append(projectTag.get(i));
        if (i == 1 && projectTag.size() > 2) {
          summay.append("等");
        }

        if (!multiSelectMode) {// 单选模式
          break;
        }
      }
    } catch (Exception e) {// 任何异常，均当做为空处理

    }
    // An exception at any point, such as a null decoded list, returns the text built before it,
    // which may be empty.
    return summay.toString();
  }

  private void dismissDialog() {
    // The guard skips a dialog that was never built or is already closed.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.confirm:// 点击确认键
        // Selections are saved, and possibly submitted, before the listener runs, so onConfirm can
        // read the new values; an invalid selection keeps the dialog open.
        if (validateSelection()) {
          collectSelection();
          if (this.listener != null) {
            this.listener.onConfirm();
          }
          dismissDialog();
        }
        break;
      case R.id.cancel:// 点击取消键

        // Cancel closes first and then notifies, and leaves the stored selections untouched.
        dismissDialog();
        if (this.listener != null) {
          this.listener.onCancel();
        }

        break;
      default:
        break;
    }

  }

}
