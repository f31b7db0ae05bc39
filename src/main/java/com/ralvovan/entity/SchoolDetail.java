/*
 * Holds the details of one school for display, keeping raw strings and lists and turning them into
 * ready-to-show text in the getters. Most string getters replace a null or empty value with the
 * placeholder 暂无 (none yet). Some also prepend a fixed Chinese label or map a flag to a sentence,
 * so callers receive display text rather than the stored value. The tag, program and condition-tag
 * lists are created on first read, while items, bookmarks and evaluations return whatever was set,
 * possibly null. The school type handed to SchoolBase defaults to AMERICA_COLLEGE.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class SchoolDetail extends SchoolBase
{
    /**
     * Each String field starts null; the getters that test TextUtils.isEmpty treat null and the
     * empty string alike.
     */
    private String schoolName = null;
    private String majorName = null;
    private String city = null;
    private String state = null;
    private String earlyDeadline = null;
    private String regularDeadline = null;
    private String springAccepted = null;
    private String tuition = null;
    private String acceptRate = null;
    private String graduationRate = null;
    private String satRange = null;
    private String actRange = null;
    private String enrollment = null;
    private String studentRatio = null;
    private String founded = null;
    private String ranking2 = null;
    private String notes = null;

    private ArrayList tags = null;
    private ArrayList programs = null;
    private ArrayList items = null;
    private ArrayList bookmarks = null;
    private UserInfo owner = null;
    private String imageUrl = null; // 学校图片
    private String gpa = null; // GPA提交比例
    private String graduationStartingSalary = null;
    private String graduationAllSalary = null;
    private ArrayList evaluations = null; // 学生评价
    private ArrayList conditionTags = null; // 申请条件

    /**
     * Delegating through this(...) keeps a single construction path, so whatever SchoolBase does
     * with the type happens for both constructors.
     */
    public SchoolDetail()
    {
        this(SchoolBase.SchoolType.AMERICA_COLLEGE);
    }

    public SchoolDetail(SchoolBase.SchoolType type)
    {
        super(type);
    }

    /**
     * Returns the stored name, or 暂无 when it is null or empty. A caller cannot tell an unset name
     * from one that was set to 暂无 itself.
     */
    public String getSchoolName()
    {
        return TextUtils.isEmpty(this.schoolName) ? "暂无"
                : this.schoolName;
    }

    public void setSchoolName(String s)
    {
        this.schoolName = s;
    }

    public String getMajorName()
    {
        return TextUtils.isEmpty(this.majorName) ? "暂无"
                : this.majorName;
    }

    public void setMajorName(String m)
    {
        this.majorName = m;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * Builds the location from the most specific part outward and always ends in 美国 (United
     * States), whatever type was given to the constructor. With only city Boston it gives
     * Boston,美国; with state MA as well it gives MA,Boston,美国; with only state MA it gives MA,美国.
     * Parts are joined by ASCII commas with no spaces.
     */
    public String getAddressText()
    {
        String loc = "美国";
        if (!TextUtils.isEmpty(this.city))
        {
            loc = this.city + "," + "美国";
        }
        if (!TextUtils.isEmpty(this.state))
        {
            loc = this.state + "," + loc;
        }
        return loc;
    }

    /**
     * Creates the list on first call and returns the same live instance on every later call. There
     * is no setter, so callers fill tags by adding to the returned list.
     */
    public ArrayList getTags()
    {
        if (this.tags == null)
        {
            this.tags = new ArrayList();
        }
        return this.tags;
    }

    /**
     * Returns a labelled sentence, not the raw date: the EA1 early-round deadline label followed
     * by the stored value or 暂无. The result is therefore never empty, even when nothing was set.
     */
    public String getEarlyDeadline()
    {
        return "EA1提前批录取截止日期: "
                + (TextUtils.isEmpty(this.earlyDeadline) ? "暂无"
                        : this.earlyDeadline);
    }

    public void setEarlyDeadline(String e)
    {
        this.earlyDeadline = e;
    }

    /**
     * Same pattern as getEarlyDeadline, with the RD regular-round label.
     */
    public String getRegularDeadline()
    {
        return "RD正常批录取截止日期: "
                + (TextUtils.isEmpty(this.regularDeadline) ? "暂无"
                        : this.regularDeadline);
    }

    public void setRegularDeadline(String r)
    {
        this.regularDeadline = r;
    }

    /**
     * Only the exact string 1 counts as accepting spring entry. Null, 0, true or any other value
     * yields the not-accepted sentence.
     */
    public String getSpringAccepted()
    {
        return "1".equals(this.springAccepted) ? "接受春季入学"
                : "不接受春季入学";
    }

    public void setSpringAccepted(String s)
    {
        this.springAccepted = s;
    }

    public String getTuition()
    {
        return TextUtils.isEmpty(this.tuition) ? "暂无" : this.tuition;
    }

    public void setTuition(String t)
    {
        this.tuition = t;
    }

    public String getAcceptRate()
    {
        return TextUtils.isEmpty(this.acceptRate) ? "暂无"
                : this.acceptRate;
    }

    public void setAcceptRate(String a)
    {
        this.acceptRate = a;
    }

    public String getGraduationRate()
    {
        return TextUtils.isEmpty(this.graduationRate) ? "暂无"
                : this.graduationRate;
    }

    public void setGraduationRate(String graduationRate)
    {
        this.graduationRate = graduationRate;
    }

    /**
     * Created lazily like tags, and likewise has no setter, so programs are added through the
     * returned list.
     */
    public ArrayList getPrograms()
    {
        if (this.programs == null)
        {
            this.programs = new ArrayList();
        }
        return this.programs;
    }

    public void setSatRange(String satRange)
    {
        this.satRange = satRange;
    }

    public String getSatRange()
    {
        return TextUtils.isEmpty(this.satRange) ? "暂无" : this.satRange;
    }

    public void setActRange(String actRange)
    {
        this.actRange = actRange;
    }

    public String getActRange()
    {
        return TextUtils.isEmpty(this.actRange) ? "暂无" : this.actRange;
    }

    public void setEnrollment(String enrollment)
    {
        this.enrollment = enrollment;
    }

    public String getEnrollment()
    {
        return TextUtils.isEmpty(this.enrollment) ? "暂无"
                : this.enrollment;
    }

    public void setStudentRatio(String studentRatio)
    {
        this.studentRatio = studentRatio;
    }

    public String getStudentRatio()
    {
        return TextUtils.isEmpty(this.studentRatio) ? "暂无"
                : this.studentRatio;
    }

    public void setFounded(String founded)
    {
        this.founded = founded;
    }

    public String getFounded()
    {
        return TextUtils.isEmpty(this.founded) ? "暂无" : this.founded;
    }

    public void setRanking2(String ranking2)
    {
        this.ranking2 = ranking2;
    }

    public String getRanking2()
    {
        return TextUtils.isEmpty(this.ranking2) ? "暂无"
                : this.ranking2;
    }

    /**
     * Returned as stored, so it is null until setOwner is called.
     */
    public UserInfo getOwner()
    {
        return this.owner;
    }

    public void setOwner(UserInfo owner)
    {
        this.owner = owner;
    }

    /**
     * Unlike tags and programs, items, bookmarks and evaluations are not created on demand and
     * stay null until a list is set.
     */
    public ArrayList getItems()
    {
        return this.items;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getItems.
     */
    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public void setItemsSafe(ArrayList items)
    {
        try
        {
            this.items = items;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returned raw with no placeholder, unlike most text getters here; imageUrl behaves the same
     * way.
     */
    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public ArrayList getBookmarks()
    {
        return this.bookmarks;
    }

    public void setBookmarks(ArrayList bookmarks)
    {
        this.bookmarks = bookmarks;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /**
     * Substitutes 暂无 like the other statistics getters, so a caller parsing the result as a number
     * must handle the placeholder text.
     */
    public String getGpa()
    {
        return TextUtils.isEmpty(this.gpa) ? "暂无" : this.gpa;
    }

    public void setGpa(String gpa)
    {
        this.gpa = gpa;
    }

    public String getGraduationStartingSalary()
    {
        return TextUtils.isEmpty(this.graduationStartingSalary) ? "暂无"
                : this.graduationStartingSalary;
    }

    public void setGraduationStartingSalary(String salary)
    {
        this.graduationStartingSalary = salary;
    }

    public String getGraduationAllSalary()
    {
        return TextUtils.isEmpty(this.graduationAllSalary) ? "暂无"
                : this.graduationAllSalary;
    }

    public void setGraduationAllSalary(String salary)
    {
        this.graduationAllSalary = salary;
    }

    public ArrayList getEvaluations()
    {
        return this.evaluations;
    }

    public void setEvaluations(ArrayList evaluations)
    {
        this.evaluations = evaluations;
    }

    /**
     * Created on first read like tags. No setter exists, so conditions are added through the
     * returned list.
     */
    public ArrayList getConditionTags()
    {
        if (this.conditionTags == null)
        {
            this.conditionTags = new ArrayList();
        }
        return this.conditionTags;
    }
}
