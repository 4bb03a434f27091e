/*
 * Mutable holder of four string fields with plain getters and setters; every field is null until
 * set and nothing is checked.
 */
package com.oblarel.ydbdevdebug.utility;

/** A row of myxml.xml (tab) or topmenu.xml (right-hand menu). */
public class InfoSort {
	private String imgurl, name, weburl, type;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
