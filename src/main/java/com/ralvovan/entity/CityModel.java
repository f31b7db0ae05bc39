/*
 * Plain holder for a city's name, with toString giving "CityModel [name=...]".
 */
package com.ralvovan.entity;

/**
 * 城市实体
 */
public class CityModel {

	private String name;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "CityModel [name=" + name + "]";
	}

}
