package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.os.Bundle;

import com.oblarel.ydbdevdebug.ansyimage.GetImage;

/**
 * Crops the picture at extra "path" to the ratio of "width" x "height" and scales it to that size.
 * The page screen's onResume uploads imagepicPath (null when cropping failed) once newflag is set.
 */
public class CropImageActivity extends Activity {
	public static boolean newflag;
	public static String imagepicPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagepicPath = null;
		try {
			int width = Integer.parseInt(getIntent().getStringExtra("width"));
			int height = Integer.parseInt(getIntent().getStringExtra("height"));
			imagepicPath = new GetImage(this).displayImage(getIntent().getStringExtra("path"), width, height, "1");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		newflag = true;
		finish();
	}
}
