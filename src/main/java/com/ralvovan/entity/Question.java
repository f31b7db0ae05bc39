/*
 * Holds one question and its counts as strings, derives zero-padded hours, minutes and seconds
 * from a duration in seconds, and writes its string fields and user to a Parcel. Several accessor
 * pairs share fields: the id lives in analysis, follow count in score, follow state in status,
 * answer count in timeLimit, update time in videoUrl and view count in mediaUrl. Count getters
 * return "0" for an empty value, and the label getters append a fixed suffix to those counts.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;

public class Question implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new QuestionCreator();
    private String title = null;
    private String content = null;
    private String analysis = null;
    private String timeLimit = null;
    private String score = null;
    private String status = null;
    private String durationSeconds = null;
    private UserInfo user = null;
    private ArrayList options = null;
    private String videoUrl = null;
    private String mediaUrl = null;
    private ArrayList topics = null;

    public void setTitle(String t)
    {
        this.title = t;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setContent(String c)
    {
        this.content = c;
    }

    public String getContent()
    {
        return this.content;
    }

    /**
     * timeLimit also holds the answer count, so getAnswerCount returns "0" when it is empty.
     */
    public String getTimeLimit()
    {
        return TextUtils.isEmpty(this.timeLimit) ? "0" : this.timeLimit;
    }

    public void setScore(String s)
    {
        this.score = s;
    }

    public String getScore()
    {
        return TextUtils.isEmpty(this.score) ? "0" : this.score;
    }

    public void setUser(UserInfo u)
    {
        this.user = u;
    }

    public UserInfo getUser()
    {
        return this.user;
    }

    public void setUser(Parcelable parcel)
    {
        this.user = (UserInfo)parcel;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTimeLimit(String timeLimit)
    {
        this.timeLimit = timeLimit;
    }

    /**
     * Only the exact string "1" gives true; isFocused delegates here.
     */
    public boolean isActive()
    {
        return "1".equals(this.status);
    }

    /**
     * Null or "" becomes "0" and yields 0; text that does not parse, such as "12s" or a value
     * beyond int range, is caught and also yields 0, while a negative number passes through.
     */
    public int getDurationSeconds()
    {
        int durationInt = 0;
        String durationStr = TextUtils.isEmpty(this.durationSeconds) ? "0"
                : this.durationSeconds;
        try
        {
            durationInt = Integer.parseInt(durationStr);
        }
        catch (Exception ex)
        {
            // ignore
        }

        return durationInt;
    }

    public void setDurationSeconds(String d)
    {
        this.durationSeconds = d;
    }

    public void setVideoUrl(String v)
    {
        this.videoUrl = v;
    }

    public String getDecodedVideoUrl()
    {
        return CommonUtils.formatTimeAgo(this.videoUrl);
    }

    /**
     * Whole hours are capped at 47, zero or negative become "00", and one digit is padded: 7384
     * seconds gives 2, so "02", while 200000 seconds gives 55, so "47".
     */
    public String getHours()
    {
        String hourStr;
        int hours = getDurationSeconds() / 3600;
        if (hours > 47)
        {
            hourStr = "47";
        }
        else if (hours <= 0)
        {
            hourStr = "00";
        }
        else
        {
            hourStr = hours < 10 && hours > 0 ? "0" + String.valueOf(hours)
                    : String.valueOf(hours);
        }

        return hourStr;
    }

    /**
     * For a non-negative duration the minutes within the hour are 0 to 59: 7384 % 3600 is 184, and
     * 184 / 60 is 3, giving "03"; a negative duration gives a negative value and "00".
     */
    public String getMinutes()
    {
        String minStr;
        int minutes = getDurationSeconds() % 3600 / 60;
        if (minutes > 59)
        {
            minStr = "59";
        }
        else if (minutes <= 0)
        {
            minStr = "00";
        }
        else
        {
            minStr = minutes < 10 && minutes > 0 ? "0" + String.valueOf(minutes)
                    : String.valueOf(minutes);
        }

        return minStr;
    }

    /**
     * 7384 % 60 is 4, giving "04"; a negative duration keeps its sign, so -5 seconds gives "-5"
     * because the padding test needs a value of at least 0.
     */
    public String getSeconds()
    {
        String secStr;
        int seconds = getDurationSeconds() % 60;
        secStr = seconds < 10 && seconds >= 0 ? "0" + String.valueOf(seconds)
                : String.valueOf(seconds);

        return secStr;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes nine strings then the user, in this fixed order; options and topics are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.analysis);
        dest.writeString(this.score);
        dest.writeString(this.status);
        dest.writeString(this.timeLimit);
        dest.writeString(this.durationSeconds);
        dest.writeString(this.videoUrl);
        dest.writeString(this.mediaUrl);
        dest.writeParcelable(this.user, flags);
    }

    public String getAnalysis()
    {
        return analysis;
    }

    public void setAnalysis(String analysis)
    {
        this.analysis = analysis;
    }

    public ArrayList getOptions()
    {
        return options;
    }

    public void setOptions(ArrayList options)
    {
        this.options = options;
    }

    public String getMediaUrl()
    {
        return this.mediaUrl;
    }

    public void setMediaUrl(String m)
    {
        this.mediaUrl = m;
    }

    /**
     * Because analysis also stores the id, this is true only when neither setAnalysis nor setId
     * left a non-empty value.
     */
    public boolean hasNoAnalysis()
    {
        return TextUtils.isEmpty(this.analysis);
    }

    /**
     * Adds each element of newList to the end of existingList; a null newList adds nothing, and an
     * element that is not a Question throws ClassCastException.
     */
    public static void appendQuestions(ArrayList existingList,
            ArrayList newList)
    {
        if (newList != null)
        {
            if (existingList == null) existingList = new ArrayList();
            for (Object newItem : newList)
            {
                Question question = (Question) newItem;
                existingList.add(question);
            }
        }
    }
    // 问题主键 question_id
    public String getId()
    {
        return this.analysis;
    }

    public void setId(String id)
    {
        this.analysis = id;
    }

    // 关注数 focus_count
    public String getFollowCount()
    {
        return getScore();
    }

    public void setFocusCount(String focusCount)
    {
        this.score = focusCount;
    }

    // 当前用户是否关注 follow_status: 0未关注 1已关注
    public boolean isFocused()
    {
        return isActive();
    }

    public void setFocusStatus(String focusStatus)
    {
        this.status = focusStatus;
    }

    // 回答数 answer_count
    public String getAnswerCount()
    {
        return getTimeLimit();
    }

    public void setAnswerCount(String answerCount)
    {
        this.timeLimit = answerCount;
    }

    // 更新时间戳 update_time (几分钟前/昨天/日期)
    public String getTime()
    {
        // The update time is kept in videoUrl and formatted through getDecodedVideoUrl and
        // CommonUtils.formatTimeAgo.
        return getDecodedVideoUrl();
    }

    public void setUpdateTime(String updateTime)
    {
        this.videoUrl = updateTime;
    }

    // 浏览数 view_count
    public String getViewCount()
    {
        return this.mediaUrl;
    }

    public void setViewCount(String viewCount)
    {
        this.mediaUrl = viewCount;
    }

    /**
     * An unset answer count reads as "0", so the label is then "0 回答".
     */
    public String getAnswerLabel()
    {
        return getAnswerCount() + " 回答";
    }

    public String getFollowLabel()
    {
        return getFollowCount() + " 关注";
    }

    // 问题的话题 (TextEntity)
    public ArrayList getTopics()
    {
        return topics;
    }

    public void setTopics(ArrayList topics)
    {
        this.topics = topics;
    }
}
