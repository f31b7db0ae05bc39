/*
 * Holds one service record (tag, years, student count) as strings and converts response maps into
 * it; fromMapList applies fromMap to every element of a raw list, keeping input order.
 */
package com.ralvovan.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.ralvovan.util.CommonUtils;

/**
 * 服务数据(历程)
 */
public class ServiceItem extends BaseEntity {

    private String tag;
    private String years;
    private String studentCount;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getYears() {
        return years;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    /**
     * Map keys differ from field names: "service_tag" fills tag, "service_years" fills years and
     * "student_sum" fills studentCount; the count stays a string, so no numeric parsing happens
     * here.
     */
    public static ServiceItem fromMap(HashMap map) {
        ServiceItem item = new ServiceItem();
        item.setTag(CommonUtils.getString(map, "service_tag"));
        item.setYears(CommonUtils.getString(map, "service_years"));
        item.setStudentCount(CommonUtils.getString(map, "student_sum"));

        return item;
    }

    public static ArrayList fromMapList(ArrayList list) {
        ArrayList<ServiceItem> itemList = new ArrayList<ServiceItem>();

        // Null or empty input returns an empty list, never null.
        if (list == null || list.isEmpty())
            return itemList;

        ServiceItem i;
        HashMap map;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Elements must be HashMaps; another type throws ClassCastException and aborts the
            // loop.
            map = (HashMap) iterator.next();
            i = ServiceItem.fromMap(map);
            itemList.add(i);
        }

        return itemList;
    }
}
