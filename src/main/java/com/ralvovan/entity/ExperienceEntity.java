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

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        Class clazz = this.getClass();
        Field[] fields = clazz.getDeclaredFields();
        try
        {
            for (Field field : fields)
            {
                field.setAccessible(true);
                String name = field.getName();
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

        return sb.toString();
    }
}
