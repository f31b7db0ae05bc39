/*
 * Holds one answer as string fields, several of which are shared between pairs of accessors, and
 * writes them to a Parcel. The answer id is stored in the title field, add time in content, agree
 * count in score, agree state in status and comment count in extra, so for example setId and
 * setTitle overwrite each other. Count getters turn an empty value into "0", and the time getter
 * passes the stored add time through CommonUtils.formatTimeAgo. Whatever reads the parcel back
 * must take the fields in the order writeToParcel writes them.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;

public class Answer extends BaseEntity implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new AnswerCreator();
    private String content = null;
    private String title = null;
    private String text = null;
    private String score = null;
    private String extra = null;
    private String status = null;
    private String url = null;
    private UserInfo user = null;
    private ArrayList images = null;

    /**
     * Stores into text rather than content, so getContent, getText and setText all read or write
     * the same field; content is only set through setAddTime.
     */
    public void setContent(String c)
    {
        this.text = c;
    }

    public String getContent()
    {
        return this.text;
    }

    /**
     * Formats the add-time string kept in content; a null content from never calling setAddTime is
     * passed to formatTimeAgo as is.
     */
    public String getDecodedContent()
    {
        return CommonUtils.formatTimeAgo(this.content);
    }

    public void setTitle(String t)
    {
        this.title = t;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setUrl(String u)
    {
        this.url = u;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setText(String t)
    {
        this.text = t;
    }

    public String getText()
    {
        return this.text;
    }

    public void setScore(String s)
    {
        this.score = s;
    }

    /**
     * Null or "" gives "0", so the result is never null.
     */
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

    /**
     * Only the exact string "1" counts; null, "0" or " 1" give false. isAgreed reads the same
     * status field.
     */
    public boolean isAccepted()
    {
        return "1".equals(this.status);
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * A Parcelable that is not a UserInfo throws ClassCastException; null is stored as null.
     */
    public void setUser(Parcelable parcel)
    {
        this.user = (UserInfo)parcel;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes seven strings then the user, in this fixed order; the images list, which also holds
     * comments, is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.text);
        dest.writeString(this.score);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.status);
        dest.writeString(this.content);
        dest.writeString(this.extra);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Adds each element of newList to the end of existingList in order; a null newList adds
     * nothing, and an element that is not an Answer throws ClassCastException after the earlier
     * ones were added.
     */
    public static void appendAnswers(ArrayList existingList,
            ArrayList newList)
    {
        if (newList != null)
        {
            if (existingList == null) existingList = new ArrayList();
            for (Object newItem : newList)
            {
                Answer answer = (Answer) newItem;
                existingList.add(answer);
            }
        }
    }

    /**
     * True when title, which also holds the id, or text is null or empty.
     */
    public boolean hasMissingFields()
    {
        return TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.text);
    }

    /**
     * extra also holds the comment count, so an unset count reads as "0".
     */
    public String getExtra()
    {
        return TextUtils.isEmpty(this.extra) ? "0" : this.extra;
    }

    public void setExtra(String e)
    {
        this.extra = e;
    }

    public ArrayList getImages()
    {
        return images;
    }

    public void setImages(ArrayList images)
    {
        this.images = images;
    }

    // 回答主键 answer_id
    public String getId()
    {
        return this.title;
    }

    public void setId(String id)
    {
        this.title = id;
    }

    // 回答时间戳 add_time
    public String getAddTime()
    {
        return this.content;
    }

    public void setAddTime(String addTime)
    {
        this.content = addTime;
    }

    // 回答时间 (几分钟前/昨天/日期)
    public String getTime()
    {
        return getDecodedContent();
    }

    // 赞的数量 agree_count
    public String getAgreeCount()
    {
        return getScore();
    }

    public void setAgreeCount(String agreeCount)
    {
        this.score = agreeCount;
    }

    // 当前用户是否赞过 agree_status: 0未赞 1已赞
    public boolean isAgreed()
    {
        return "1".equals(this.status);
    }

    /**
     * Writes the same status field as setStatus, so isAccepted and isAgreed change together.
     */
    public void setVoteState(String agreeStatus)
    {
        this.status = agreeStatus;
    }

    // 评论数 comment_count
    public String getCommentCount()
    {
        return getExtra();
    }

    // 评论列表 (CommentInfo)
    public ArrayList getComments()
    {
        return this.images;
    }

    public void setComments(ArrayList comments)
    {
        this.images = comments;
    }

    @Override
    public String toString()
    {
        return super.describe(this);
    }

}
