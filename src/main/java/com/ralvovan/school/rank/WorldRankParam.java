/*
 * World ranking request fields, all held as strings; only limit has a default, "10".
 */
package com.ralvovan.school.rank;

public class WorldRankParam {
	public String name = null;
	public String country = null;
	public String order = null;
	public String page = null;
	public String limit = "10";
	public String search = null;
}
