/*
 * Mutable name and value pair, both null until set, with no checks or equality of its own.
 */
package com.oblarel.ydbdevdebug.utility;

/** A name/value entry of newstring.xml. */
public class StringName {
	private String name, value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
