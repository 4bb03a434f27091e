/*
 * Wraps each map in a JSONObject, in list order, and returns the array's compact text; an empty
 * list gives "[]".
 */
package com.oblarel.ydbdevdebug.dbhelper;

// Turns a list of row maps into a JSON array text.
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HashmapToJson {

	public static String toJson(ArrayList<HashMap<String, Object>> list) {
		JSONArray array = new JSONArray();
		for (HashMap<String, Object> map : list) {
			array.put(new JSONObject(map));
		}
		return array.toString();
	}
}
