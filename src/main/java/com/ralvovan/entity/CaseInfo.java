/*
 * Builds a case record from a decoded HashMap response by mapping server keys onto string fields.
 * It also folds the exam scores, and the GPA from the first education entry, into one list of
 * TextEntity pairs. parseCaseList runs parseCase over each map in a list. Several getters derive
 * display values instead of returning raw fields: getExamSummary joins the score list,
 * getResultIcon picks a drawable from the scholarship and admission state, getCurrency supplies a
 * default, and getPublishDate turns the publish time into a relative-time string through
 * CommonUtils.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class CaseInfo {
    private String title = null;
    private String studentId = null;
    private String placeholder = null;

    private String chineseName = null;
    private String englishName = null;
    private String major = null;

    private String country = null;
    private String project = null;
    private String image = null;
    private String name = null;

    private String educationSchool = null;
    private String educationMajor = null;

    /**
     * Holds TextEntity items only, because getExamSummary casts each element; anything else passed
     * in through setExamScores makes that getter throw a ClassCastException.
     */
    private ArrayList examScores = null;
    private String plan = null;
    /**
     * Compared with the literal "录" in getResultIcon. parseCase stores either the raw is_admitted
     * value here or "奖" when a scholarship is present.
     */
    private String admitted = null;
    private String scholarship = null;
    private String currency = null;

    private String publishTime = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEducationSchool() {
        return educationSchool;
    }

    public void setEducationSchool(String educationSchool) {
        this.educationSchool = educationSchool;
    }

    public String getEducationMajor() {
        return educationMajor;
    }

    public void setEducationMajor(String educationMajor) {
        this.educationMajor = educationMajor;
    }

    /**
     * Puts a comma before every entry and then deletes the first character, so the entries are
     * joined with no leading separator. For GPA 3.8 and TOEFL 105 the result is "GPA: 3.8,TOEFL:
     * 105". A null or empty list gives an empty string.
     */
    public String getExamSummary() {
        if (examScores != null && !examScores.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            final Iterator iterator = examScores.iterator();
            while (iterator.hasNext()) {
                TextEntity entity = (TextEntity) iterator.next();
                buffer.append(",");
                buffer.append(entity.getTitle());
                buffer.append(": ");
                buffer.append(entity.getText());
            }
            buffer.deleteCharAt(0);
            return buffer.toString();
        }
        return "";
    }

    public void setExamScores(ArrayList examScores) {
        this.examScores = examScores;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * Scholarship takes precedence: any non-empty scholarship gives the scholarship icon whatever
     * admitted holds. Otherwise only an admitted value of exactly "录" gives the admission icon,
     * and anything else, null included, gives the reject icon.
     */
    public int getResultIcon() {
        if (TextUtils.isEmpty(scholarship)) {
            return "录".equals(admitted) ? R.drawable.first_case_result_admission : R.drawable.first_case_result_reject;
        } else {
            return R.drawable.first_case_result_scholarship;
        }
    }

    public void setAdmitted(String admitted) {
        this.admitted = admitted;
    }

    public String getScholarship() {
        return scholarship;
    }

    public void setScholarship(String scholarship) {
        this.scholarship = scholarship;
    }

    public String getCurrency() {
        // Falls back to "美元" when the stored currency is null or empty, which is how parseCase
        // leaves it whenever no scholarship was recorded.
        return TextUtils.isEmpty(currency) ? "美元" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPublishDate() {
        String date = "";
        // The 'Z' is quoted, so it is matched as a literal letter and the text is read in the
        // formatter's default time zone rather than as UTC.
        SimpleDateFormat  bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA);
        try {
            Date d = bartDateFormat.parse(publishTime); // 秒级时间戳再加 8 小时
            // Converts milliseconds to seconds and adds 28800 seconds. For a parsed time of
            // 1700000000000 ms the string becomes "1700028800".
            date = "" + (d.getTime()/1000 + 3600 * 8);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return CommonUtils.formatTimeAgo(date);
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public static CaseInfo parseCase(HashMap map) {
        CaseInfo caseInfo = new CaseInfo();
        caseInfo.setTitle(CommonUtils.getString(map, "title"));
        caseInfo.setStudentId(CommonUtils.getString(map, "student_id"));
        caseInfo.setPlaceholder(CommonUtils.getString(map, "暂无"));
        caseInfo.setCountry(CommonUtils.getString(map, "country"));
        caseInfo.setChineseName(CommonUtils.getString(map, "chinese_name"));
        caseInfo.setEnglishName(CommonUtils.getString(map, "english_name"));
        caseInfo.setMajor(CommonUtils.getString(map, "major"));
        caseInfo.setProject(CommonUtils.getString(map, "project"));
        // Falls back to the degree key when project is null or empty.
        if (TextUtils.isEmpty(caseInfo.getProject())) {
            caseInfo.setProject(CommonUtils.getString(map, "degree"));
        }
        caseInfo.setImage(CommonUtils.getString(map, "image"));
        caseInfo.setName(CommonUtils.getString(map, "name"));

        // The list is built before the education block so that the GPA entry can be inserted at
        // index 0 and lead the exam summary.
        ArrayList scores = new ArrayList();
        ArrayList examList = CommonUtils.getArrayList(map, "exam_data");
        if (examList != null && !examList.isEmpty()) {
            for (int i = 0; i < examList.size(); i++) {
                // Each exam_data element is cast to HashMap and becomes a TextEntity of its
                // exam_type and score, in the order of the server list.
                scores.add(new TextEntity(CommonUtils.getString((HashMap)examList.get(i), "exam_type")
                        , CommonUtils.getString((HashMap)examList.get(i), "score")));
            }
        }

        ArrayList educationList = CommonUtils.getArrayList(map, "educ_data");
        if (educationList != null && !educationList.isEmpty()) {
            // Only the first education entry is read; any later entries are ignored.
            HashMap educationMap = (HashMap) educationList.get(0);
            caseInfo.setEducationSchool(CommonUtils.getString(educationMap, "school"));
            caseInfo.setEducationMajor(CommonUtils.getString(educationMap, "major"));
            if (!TextUtils.isEmpty(CommonUtils.getString(educationMap, "gpa"))) {
                scores.add(0, new TextEntity("GPA", CommonUtils.getString(educationMap, "gpa")));
            }
        }

        // A scholarship of "0" counts as none. The record then keeps the server's is_admitted
        // value with no scholarship or currency, which makes getResultIcon choose between the
        // admission and reject icons.
        if (TextUtils.isEmpty(CommonUtils.getString(map, "scholarship")) || "0".equals(CommonUtils.getString(map, "scholarship"))) {
            caseInfo.setAdmitted(CommonUtils.getString(map, "is_admitted"));
        } else {
            caseInfo.setAdmitted("奖");
            caseInfo.setScholarship(CommonUtils.getString(map, "scholarship"));
            caseInfo.setCurrency(CommonUtils.getString(map, "scholarship_currency"));
        }

        caseInfo.setExamScores(scores);
        caseInfo.setPlan(CommonUtils.getString(map, "plan"));
        caseInfo.setPublishTime(CommonUtils.getString(map, "publish_time"));

        return caseInfo;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, so callers must check for
     * null. Every element must be a HashMap or the cast throws.
     */
    public static ArrayList parseCaseList(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            ArrayList resultList = new ArrayList();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                resultList.add(parseCase(item));
            }
            return resultList;
        }
        return null;
    }
}
