/*
 * Both methods share one static list that only grows. setCache appends the map itself and keeps
 * duplicates. getCache hands back the live list, so callers see later additions and can change it.
 * No synchronization.
 */
package com.oblarel.ydbdevdebug.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Process-wide cache of maps; the first one set is the newstring.xml config. */
public class Detail {
	private static final List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	public static void setCache(HashMap<String, String> map) {
		cache.add(map);
	}

	/** Returns every cached map (the argument is not used). */
	public static List<Map<String, String>> getCache(Object unused) {
		return cache;
	}
}
