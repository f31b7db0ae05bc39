/*
 * Holds a user's profile as strings and lets it cross Android component boundaries as a
 * Parcelable. Several getters turn empty values into "0" or 匿名用户 (anonymous user). getFullName
 * chooses between a stored full name and the first and last names, and isVerified and isAdvisor
 * turn stored strings into flags. isAdvisor reads a string resource through App.getInstance(), and
 * isCurrentUser compares against the signed-in user held by UserSession, so both depend on that
 * global state being in place. writeToParcel writes a fixed subset of fields in a fixed order that
 * the CREATOR's reader has to mirror.
 */
package com.ralvovan.entity;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;

public class UserInfo extends BaseEntity implements Parcelable
{
    /**
     * Android finds this static field by name to rebuild a UserInfo from a Parcel, and its reader
     * must take the strings in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new UserInfoCreator();
    private String token;
    private String displayName;
    private String level;
    private String grade;
    private String major;
    private String campus;
    private String region;
    private String school;
    private String userId;
    private String province;
    private String userType;
    private String fullName;
    private String points;
    private String verified;
    private String company;
    private String hometown;
    private String mobile;
    private String weibo;
    private String wechat;
    private String motto;
    private String lastName;
    private String firstName;
    private String avatarUrl = null;
    private String bio = null;
    private String background = null;
    private String cover = null;
    private String website = null;
    private String introduction = null;
    private String address = null;
    private String serviceYears = null;
    private String offerCount = null;
    private String fansCount = null;
    private String answerCount = null;
    private String agreeCount = null;
    private String viewsCount = null;
    private String qualificationUrl = null;
    private String honor = null;
    private String answerName = null;
    private String educationId = null;
    private String educationYears = null;

    public String getAvatarUrl()
    {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String a)
    {
        this.avatarUrl = a;
    }

    public String getBio()
    {
        return this.bio;
    }

    public void setBio(String b)
    {
        this.bio = b;
    }

    public String getBackground()
    {
        return this.background;
    }

    public void setBackground(String b)
    {
        this.background = b;
    }

    public String getCover()
    {
        return this.cover;
    }

    public void setCover(String c)
    {
        this.cover = c;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setUserId(String u)
    {
        this.userId = u;
    }

    public void setUserType(String r)
    {
        this.userType = r;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String t)
    {
        this.token = t;
    }

    public void setDisplayName(String d)
    {
        this.displayName = d;
    }

    /**
     * Never returns null or empty: an unset or empty name shows as 匿名用户.
     */
    public String getDisplayName()
    {
        return TextUtils.isEmpty(this.displayName) ? "匿名用户"
                : this.displayName;
    }

    public void setLevel(String l)
    {
        this.level = l;
    }

    /**
     * Level, grade, major, campus, province and points all fall back to the string "0" when null
     * or empty. Callers always get text, but it is still a string and must be parsed before being
     * used as a number.
     */
    public String getLevel()
    {
        return TextUtils.isEmpty(this.level) ? "0" : this.level;
    }

    public void setGrade(String s)
    {
        this.grade = s;
    }

    public String getGrade()
    {
        return TextUtils.isEmpty(this.grade) ? "0" : this.grade;
    }

    public void setMajor(String m)
    {
        this.major = m;
    }

    public String getMajor()
    {
        return TextUtils.isEmpty(this.major) ? "0" : this.major;
    }

    public void setCampus(String c)
    {
        this.campus = c;
    }

    public String getCampus()
    {
        return TextUtils.isEmpty(this.campus) ? "0" : this.campus;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    /**
     * Priority runs as follows: the stored fullName first; then first and last joined by one space
     * when both are set; then whichever single part is set; otherwise null. For example, with
     * fullName unset, firstName X and lastName Y give "X Y", and only lastName Y gives "Y". Unlike
     * getDisplayName, this getter can return null.
     */
    public String getFullName()
    {
        String fullName = null;
        if (!TextUtils.isEmpty(this.fullName))
        {
            fullName = this.fullName;
        }
        else if (!(TextUtils.isEmpty(this.lastName) || TextUtils
                .isEmpty(this.firstName)))
        {
            fullName = firstName + " " + lastName;
        }
        else if (!TextUtils.isEmpty(this.lastName))
        {
            fullName = lastName;
        }
        else if (!TextUtils.isEmpty(this.firstName))
        {
            fullName = firstName;
        }

        return fullName;
    }

    public void setProvince(String p)
    {
        this.province = p;
    }

    public String getProvince()
    {
        return TextUtils.isEmpty(this.province) ? "0" : this.province;
    }

    public void setRegion(String r)
    {
        this.region = r;
    }

    public void setPoints(String p)
    {
        this.points = p;
    }

    public String getPoints()
    {
        return TextUtils.isEmpty(this.points) ? "0" : this.points;
    }

    public void setVerified(String v)
    {
        this.verified = v;
    }

    public void setCompany(String c)
    {
        this.company = c;
    }

    public String getCompany()
    {
        return this.company;
    }

    public void setHometown(String h)
    {
        this.hometown = h;
    }

    public String getHometown()
    {
        return this.hometown;
    }

    public void setMobile(String m)
    {
        this.mobile = m;
    }

    public String getMobile()
    {
        return mobile;
    }

    /**
     * True for a null or empty mobile, so an empty string counts as having no number.
     */
    public boolean hasNoMobile()
    {
        return TextUtils.isEmpty(this.mobile);
    }

    public String getSchool()
    {
        return this.school;
    }

    public void setSchool(String s)
    {
        this.school = s;
    }

    public String getWebsite()
    {
        return this.website;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public String getWeibo()
    {
        return this.weibo;
    }

    public void setWeibo(String weibo)
    {
        this.weibo = weibo;
    }

    public String getWechat()
    {
        return this.wechat;
    }

    public void setWechat(String wechat)
    {
        this.wechat = wechat;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getMotto()
    {
        return this.motto;
    }

    public void setMotto(String motto)
    {
        this.motto = motto;
    }

    /**
     * Compares userType with the text of the string resource follow_by_adivisor, so the match
     * follows the app's resources and current locale and is case-sensitive. A null userType gives
     * false. App.getInstance() must already be available when this runs.
     */
    public boolean isAdvisor()
    {
        Resources res = App.getInstance().getResources();
        return res.getString(R.string.follow_by_adivisor).equals(userType);
    }

    /**
     * Only the exact string 1 marks a user as verified; null or any other value gives false.
     */
    public boolean isVerified()
    {
        return "1".equals(this.verified);
    }

    /**
     * Checks each link for null before comparing, so an unset own id, no signed-in user, or a
     * signed-in user without an id all yield false rather than an exception. A match needs
     * string-equal ids.
     */
    public boolean isCurrentUser()
    {
        return this.userId != null && UserSession.getUserInfo() != null
                && UserSession.getUserInfo().getUserId() != null
                && this.userId.equals(UserSession.getUserInfo().getUserId());
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getServiceYears()
    {
        return this.serviceYears;
    }

    public void setServiceYears(String serviceYears)
    {
        this.serviceYears = serviceYears;
    }

    public String getOfferCount()
    {
        return this.offerCount;
    }

    public void setOfferCount(String offerCount)
    {
        this.offerCount = offerCount;
    }

    public String getFansCount()
    {
        return this.fansCount;
    }

    public void setFansCount(String fansCount)
    {
        this.fansCount = fansCount;
    }

    public String getAnswerCount()
    {
        return this.answerCount;
    }

    public void setAnswerCount(String answerCount)
    {
        this.answerCount = answerCount;
    }

    public String getAgreeCount()
    {
        return this.agreeCount;
    }

    public void setAgreeCount(String agreeCount)
    {
        this.agreeCount = agreeCount;
    }

    public String getViewsCount()
    {
        return this.viewsCount;
    }

    public void setViewsCount(String viewsCount)
    {
        this.viewsCount = viewsCount;
    }

    public String getQualificationUrl()
    {
        return this.qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl)
    {
        this.qualificationUrl = qualificationUrl;
    }

    public String getHonor()
    {
        return this.honor;
    }

    public String getAnswerName()
    {
        return this.answerName;
    }

    public String getEducationId()
    {
        return this.educationId;
    }

    public void setEducationId(String educationId)
    {
        this.educationId = educationId;
    }

    public String getEducationYears()
    {
        return this.educationYears;
    }

    public void setEducationYears(String educationYears)
    {
        this.educationYears = educationYears;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors among the contents.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes 23 fields; writeString accepts null, so unset fields travel as null. Fields not
     * listed here, such as firstName, lastName, bio, cover, background and the count fields, are
     * not carried by the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the parcel format. Inserting, removing or reordering a write needs the
        // same change in the CREATOR's reader, or every later field is read into the wrong slot.
        dest.writeString(this.token);
        dest.writeString(this.displayName);
        dest.writeString(this.level);
        dest.writeString(this.grade);
        dest.writeString(this.major);
        dest.writeString(this.campus);
        dest.writeString(this.fullName);
        dest.writeString(this.province);
        dest.writeString(this.region);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.points);
        dest.writeString(this.verified);
        dest.writeString(this.company);
        dest.writeString(this.hometown);
        dest.writeString(this.mobile);
        dest.writeString(this.school);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.website);
        dest.writeString(this.weibo);
        dest.writeString(this.wechat);
        dest.writeString(this.motto);
        dest.writeString(this.introduction);
    }

    /**
     * Adds each element of newList, in order and duplicates included, to existingList.
     */
    public static void appendUsers(ArrayList existingList, ArrayList newList)
    {
        // A null newList makes the call do nothing.
        if (newList != null)
        {
            if (existingList == null) existingList = new ArrayList();
            for (Object newItem : newList)
            {
                // Each element is cast to UserInfo, so an element of any other type throws
                // ClassCastException partway through, after the earlier elements have already been
                // added.
                UserInfo user = (UserInfo) newItem;
                existingList.add(user);
            }
        }
    }

    @Override
    public String toString()
    {
        // Takes its text from the describe method inherited from BaseEntity, passing this object.
        return super.describe(this);
    }
}
