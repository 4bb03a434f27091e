package com.oblarel.ydbdevdebug.appbywta;

public final class Manifest {
	public static final class permission {
		/**
		 * Custom permission declared in the app manifest.
		 */
		public static final String appbywta = "getui.permission.GetuiService.appbywta";
	}
}
