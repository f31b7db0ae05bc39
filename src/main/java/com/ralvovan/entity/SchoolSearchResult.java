/*
 * Holds one school record from a search result as plain string fields, and builds these records
 * from untyped maps keyed by field name, either one map at a time or a whole list. The enrollment
 * rate is kept as the raw string and is turned into display text only when getEnrollRateText is
 * called.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SchoolSearchResult {

    protected String id;//校id
    protected String chineseName;//中文名称
    protected String description;//详情
    protected String enrollRate;//录取率
    protected String englishName;//英文名称
    protected String logo;
    protected String ranking;// 学校排名
    protected String share;//学校分享

    public String getChineseName() {
        return chineseName;
    }

    public SchoolSearchResult() {
        id = null;
        chineseName = null;
        englishName = null;
        description = null;
        enrollRate = null;
        logo = null;
        ranking = null;
        share = null;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the rate as Chinese display text with a percent sign, treating the stored value as a
     * fraction, so "0.35" becomes 35.0 and yields "录取率35.0%".
     */
    public String getEnrollRateText() {
        String text = null;

        // Null, empty, "0" and "0.0" all give the fixed text "录取率0%" without parsing.
        if ("0".equals(enrollRate) || "0.0".equals(enrollRate) || TextUtils.isEmpty(enrollRate)) {
            text = "录取率0%";
        } else {
            double rate = 0f;
            LogUtils.log("####", enrollRate);
            if (!TextUtils.isEmpty(enrollRate)) {
                try {
                    // If the string is not numeric, the stack trace is printed and rate stays 0,
                    // so formatting still runs.
                    rate = Double.parseDouble(enrollRate);
                    rate *= 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The "##.0" pattern always shows one decimal place, so 12.345 is shown as "12.3".
            text = "录取率" + new DecimalFormat("##.0").format(rate) + "%";
        }

        return text;
    }

    public void setEnrollRate(String enrollRate) {
        this.enrollRate = enrollRate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    /**
     * The map keys differ from the field names: "desc" fills description and "fenxiang" fills
     * share.
     */
    public static SchoolSearchResult fromMap(HashMap map) {
        SchoolSearchResult s = new SchoolSearchResult();
        s.setId(CommonUtils.getString(map, "id"));
        s.setChineseName(CommonUtils.getString(map, "chinese_name"));
        s.setEnglishName(CommonUtils.getString(map, "english_name"));
        s.setDescription(CommonUtils.getString(map, "desc"));
        s.setLogo(CommonUtils.getString(map, "logo"));
        s.setRanking(CommonUtils.getString(map, "ranking"));
        s.setShare(CommonUtils.getString(map, "fenxiang"));
        s.setEnrollRate(CommonUtils.getString(map, "enroll_rate"));

        return s;
    }

    /**
     * A null or empty input gives a new empty list rather than null.
     */
    public static ArrayList fromMapList(ArrayList list) {
        ArrayList<SchoolSearchResult> schoolList = new ArrayList<SchoolSearchResult>();

        if (list == null || list.isEmpty())
            return schoolList;

        SchoolSearchResult s;
        HashMap map;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element must be a HashMap; any other element type throws ClassCastException.
            map = (HashMap) iterator.next();
            s = SchoolSearchResult.fromMap(map);
            schoolList.add(s);
        }

        return schoolList;
    }
}
