/*
 * Holds one admission-experience record as plain string fields, each read and written through a
 * getter and setter pair with no checks or defaults, so every value comes back exactly as last
 * set, or null if never set. The fields fall into generic slots (name, code, type, value, extra,
 * unit, label, remark, note) and record-specific ones for the admitted school, scores, home
 * institution and links. toString builds its text by reflection over the fields rather than
 * through the accessors.
 */
package com.ralvovan.entity;

import java.lang.reflect.Field;

public class ExperienceEntity extends BaseEntity
{
    private String name = null;
    private String code;
    private String type;
    private String value;
    private String extra;
    private String unit;
    private String label;
    private String remark;
    private String note = null;
    /**
     * Kept as a String like every other field here, so two ids compare with equals, not ==.
     */
    private String id;
    private String title;       // 录取的学校
    private String grade;       // GPA 与其它成绩
    private String school;      // 国内就读院校
    private String project;     // 国内就读专业
    private String admissionDetail;       // 录取详情
    private String gonglueUrl;  // 攻略链接
    private String programInfo; // 申请国家与项目
    private String shareUrl;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCode(String c)
    {
        this.code = c;
    }

    public String getCode()
    {
        return this.code;
    }

    public void setType(String t)
    {
        this.type = t;
    }

    public String getType()
    {
        return this.type;
    }

    public void setValue(String v)
    {
        this.value = v;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setExtra(String e)
    {
        this.extra = e;
    }

    public String getExtra()
    {
        return this.extra;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public String getUnit()
    {
        return this.unit;
    }

    public void setRemark(String r)
    {
        this.remark = r;
    }

    public String getRemark()
    {
        return this.remark;
    }

    public String getNote()
    {
        return this.note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getGrade()
    {
        return grade;
    }

    public void setGrade(String grade)
    {
        this.grade = grade;
    }

    public String getSchool()
    {
        return school;
    }

    public void setSchool(String school)
    {
        this.school = school;
    }

    public String getProject()
    {
        return project;
    }

    public void setProject(String project)
    {
        this.project = project;
    }

    public String getAdmissionDetail()
    {
        return admissionDetail;
    }

    public void setAdmissionDetail(String admissionDetail)
    {
        this.admissionDetail = admissionDetail;
    }

    public String getGonglueUrl()
    {
        return gonglueUrl;
    }

    public void setGonglueUrl(String gonglueUrl)
    {
        this.gonglueUrl = gonglueUrl;
    }

    public String getProgramInfo()
    {
        return programInfo;
    }

    public void setProgramInfo(String programInfo)
    {
        this.programInfo = programInfo;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    /**
     * Produces one name=value pair per field declared in this class. With every field set, the
     * result is a single line such as name=N,code=C,...,shareUrl=S that ends in a trailing comma.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        Class clazz = this.getClass();
        // getDeclaredFields returns only the fields declared in ExperienceEntity itself, private
        // ones included, so anything BaseEntity declares never appears. The JVM fixes no
        // particular order for them, so the pair order in the text should not be relied on.
        Field[] fields = clazz.getDeclaredFields();
        try
        {
            for (Field field : fields)
            {
                // The fields are private, so without this call field.get would throw
                // IllegalAccessException instead of reading the value.
                field.setAccessible(true);
                String name = field.getName();
                // Reads through the Field object on this instance, so a subclass's extra fields
                // are not reached either: clazz is this.getClass(), but each field is still read
                // from this object.
                Object value = field.get(this);
                sb.append(name).append("=").append(value.toString())
                        .append(",");
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached both after a completed loop and after any caught exception, whose stack trace
        // has been printed. In the second case the text holds only the pairs appended before the
        // failure, and toString itself does not throw.
        return sb.toString();
    }
}
