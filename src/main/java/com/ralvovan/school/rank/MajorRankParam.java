/*
 * Holds filter and paging values for a major ranking query; limit defaults to ten.
 */
package com.ralvovan.school.rank;

public class MajorRankParam {
    public String country = null;
    public String major = null;

    public String page = null;
    public String limit = "10";
    public String search = null;
}
