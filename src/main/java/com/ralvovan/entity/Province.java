/*
 * Plain data holder pairing a province name with its list of cities, plus a debug string showing
 * both.
 */
package com.ralvovan.entity;

import java.util.List;

public class Province {

	private String name;
	private List cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getCityList() {
		return cityList;
	}

	public void setCityList(List cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}

}
