/*
 * Holds a public API key and secret key as shared string constants.
 */
package com.oblarel.ydbdevdebug.audioplayers;

public class Constants {

	public static final String API_KEY = "YOUR_API_KEY"; 
	public static final String SECRET_KEY = "YOUR_SECRET_KEY"; 

}
