/*
 * SAX callback handler that builds a list of provinces, each holding its cities, while the parser
 * streams the XML. Opening tags create the current province or city, and closing tags attach the
 * city to its province and the province to the list, so read getProvinces only after parsing ends.
 */
package com.ralvovan.util;

import com.ralvovan.entity.CityModel;
import com.ralvovan.entity.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析省份和城市的XML
 */

public class AreaXmlHandler extends DefaultHandler {
	private List provinces = new ArrayList();

	public List getProvinces() {
		return provinces;
	}

	Province currentProvince = new Province();
	CityModel currentCity = new CityModel();

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) {
		if (qName.equals("province")) {
			currentProvince = new Province();
			// The name is the tag's first attribute, whatever that attribute is called.
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if (qName.equals("city")) {
			// The city goes to the province opened most recently.
			currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) {
			provinces.add(currentProvince);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}
}
