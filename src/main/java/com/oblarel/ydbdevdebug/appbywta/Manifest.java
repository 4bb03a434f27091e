package com.oblarel.ydbdevdebug.appbywta;

public final class Manifest {
	public static final class permission {
		/**
		 * Generated from the app manifest's custom permission; change the manifest, not this.
		 */
		public static final String appbywta = "getui.permission.GetuiService.appbywta";
	}
}
