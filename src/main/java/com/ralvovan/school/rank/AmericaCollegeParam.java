/*
 * Collects the filters for an American college query as nullable string fields and turns them into
 * a name-to-value map. Ranking is chosen in two parts: setBigRank picks which ranking system the
 * low/high range applies to, setSmallRank picks the second part, and both rebuild ordering as
 * small, comma, big. setBigRank, setLowRank and setHighRank each call dealRank, which nulls every
 * rank-range field and then copies the stored range into the pair for the current system only.
 * toHashMap reads the declared fields by reflection and keeps the non-empty ones.
 */
package com.ralvovan.school.rank;

import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.base.App;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AmericaCollegeParam {

    public String page = "1";
    public String limit = null;
    public String is_private = null;
    public String need_toefl = null;
    public String need_SAT = null;
    public String is_ietls_accepted = null;
    public String low_SAT_accept_average = null;
    public String high_SAT_accept_average = null;
    public String low_toefl_accept_average = null;
    public String high_toefl_accept_average = null;
    public String low_usnews_ranking = null;
    public String high_usnews_ranking = null;
    public String low_usnews_national_ranking = null;
    public String high_usnews_national_ranking = null;
    public String low_qs_rank = null;
    public String high_qs_rank = null;
    public String low_the_times_ranking = null;
    public String high_the_times_ranking = null;
    public String low_sjtu_global = null;
    public String high_sjtu_global = null;
    public String is_spring_application_accepted = null;
    public String is_EA = null;
    public String is_ED = null;
    public String search = null;
    /**
     * Starts from the first entries of the two resource arrays, matching the defaults of
     * mSmallRank and mBigRank, so ordering agrees with them before any setter runs.
     */
    protected String ordering = App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_id)[0] + "," + App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_title_id)[0];

    private String mBigRank = App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_title_id)[0];
    private String mSmallRank = App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_id)[0];
    private String mLowRank = null;
    private String mHighRank = null;

    public String getBigRank() {
        return mBigRank;
    }

    public void setBigRank(String mBigRank) {
        this.mBigRank = mBigRank;
        // Changing the system re-runs dealRank, so a range that was already entered moves to the
        // new system's fields instead of staying under the old one.
        ordering = mSmallRank + "," + mBigRank;
        dealRank();

    }

    public void setSmallRank(String mSmallRank) {
        this.mSmallRank = mSmallRank;
        // No dealRank here, because where the range goes depends only on mBigRank.
        ordering = this.mSmallRank + "," + mBigRank;
    }

    public void setLowRank(String lowRank) {
        this.mLowRank = lowRank;
        dealRank();
    }

    public void setHighRank(String highRank) {
        this.mHighRank = highRank;
        dealRank();
    }

    private void dealRank() {
        clearAllRank();
        // mBigRank is compared with entries 0 to 4 of this array. For example, if it equals entry
        // 1, only low_usnews_ranking and high_usnews_ranking get the range, and the other eight
        // rank fields stay null. A value that matches no entry leaves all ten null.
        String[] strings = App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_title_id);
        if (strings[0].equals(mBigRank)) {
            //USNEWS_national_rankings
            low_usnews_national_ranking = mLowRank;
            high_usnews_national_ranking = mHighRank;
        } else if (strings[1].equals(mBigRank)) {
            //USNEWS_rankings
            low_usnews_ranking = mLowRank;
            high_usnews_ranking = mHighRank;
        } else if (strings[2].equals(mBigRank)) {
            //the_times_ranking
            low_the_times_ranking = mLowRank;
            high_the_times_ranking = mHighRank;
        } else if (strings[3].equals(mBigRank)) {
            //SJTU_global
            low_sjtu_global = mLowRank;
            high_sjtu_global = mHighRank;
        } else if (strings[4].equals(mBigRank)) {
            //QS_rank
            low_qs_rank = mLowRank;
            high_qs_rank = mHighRank;
        }

    }

    private void clearAllRank() {
        low_usnews_ranking = null;
        high_usnews_ranking = null;
        low_usnews_national_ranking = null;
        high_usnews_national_ranking = null;
        low_qs_rank = null;
        high_qs_rank = null;
        low_the_times_ranking = null;
        high_the_times_ranking = null;
        low_sjtu_global = null;
        high_sjtu_global = null;
    }


    public static HashMap toHashMap(Object object) {
        HashMap<String, String> data = new HashMap<String, String>();
        if (object != null) {
            // 通过反射获取类的定义字段
            Field[] fields = object.getClass().getDeclaredFields();
            if (fields != null) {
                // 遍历所有字段，把非空的字段值按字段名放入结果
                for (Field field : fields) {
                    // The field name becomes the map key, so renaming a field changes the key in
                    // the result.
                    String key = field.getName();
                    String value = null;
                    try {
                        value = (String) field.get(object);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Null and empty values are dropped, so fields still at null never appear in
                    // the map.
                    if (!TextUtils.isEmpty(value)) {
                        data.put(key, value);
                    }
                }
            }
        }

        return data;
    }
}
