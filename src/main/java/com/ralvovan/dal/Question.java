/*
 * Holds a question with its audio link, count, score, solved flag, author, options list and a
 * duration stored as a seconds string. getDurationSeconds parses the duration on each call, and
 * the three text getters split it into zero-padded hours, minutes and seconds. Eight fields are
 * written to a parcel in fixed order for CREATOR.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class Question implements Parcelable {

    private String questionId = null;

    private String title = null;

    private String audioUrl = null;

    private String count = null;

    private String solved = null;

    private String score = null;

    private UserInfo user = null;

    private ArrayList options = null;

    private String durationSeconds = null;

    public Question() {
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Blank score and blank count both read as "0".
     */
    public String getScore() {
        if (TextUtils.isEmpty(score))
            return "0";
        return score;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        if (TextUtils.isEmpty(count))
            return "0";
        return count;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Casts directly; a Parcelable of another type throws ClassCastException.
     */
    public void setUser(Parcelable parcelable) {
        user = (UserInfo) parcelable;
    }

    public void setSolved(String solved) {
        this.solved = solved;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isSolved() {
        return "1".equals(solved);
    }

    /**
     * Missing or empty text counts as 0, and a value that does not parse as an int is swallowed
     * and also yields 0.
     */
    public int getDurationSeconds() {
        String s = TextUtils.isEmpty(durationSeconds) ? "0" : durationSeconds;
        int ds = 0;
        try {
            ds = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return ds;
    }

    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /**
     * Gives whole hours capped at 47, zero-pads values up to 9, and shows zero or negative as
     * "00". Example: 7384 seconds gives 2 hours, so "02"; the minutes and seconds getters then
     * give "03" and "04".
     */
    public String getHoursText() {
        int i = getDurationSeconds() / 3600;
        if (i > 47)
            return "47";
        else if (i <= 0)
            return "00";
        else if (i < 10 && i > 0)
            return "0" + String.valueOf(i);
        else
            return String.valueOf(i);
    }

    public String getMinutesText() {
        // Takes the remainder after whole hours, then whole minutes: 7384 % 3600 is 184, and 184 /
        // 60 is 3.
        int i = getDurationSeconds() % 3600 / 60;
        if (i > 59)
            return "59";
        else if (i <= 0)
            return "00";
        else if (i < 10 && i > 0)
            return "0" + String.valueOf(i);
        else
            return String.valueOf(i);
    }

    public String getSecondsText() {
        // Only 0 to 9 are padded; a negative duration gives a negative remainder that is returned
        // unpadded, such as "-5".
        int i = getDurationSeconds() % 60;
        if (i < 10 && i >= 0)
            return "0" + String.valueOf(i);
        else
            return String.valueOf(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values in this order, ending with user; reading code must follow the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(title);
        dest.writeString(audioUrl);
        dest.writeString(count);
        dest.writeString(solved);
        dest.writeString(score);
        dest.writeString(durationSeconds);
        dest.writeParcelable(user, flags);
    }

    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new QuestionCreator();

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList getOptions() {
        return options;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    public static void addAll(ArrayList lst1, ArrayList lst2) {
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator<Question> itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add(itr.next());
            }
        }
    }
}
