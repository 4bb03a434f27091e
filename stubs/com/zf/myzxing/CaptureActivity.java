// Stand-in for the zxing scanner's CaptureActivity: with no camera, it decodes the frame from an image file (extra "imagepath", else <external files dir>/scan.png), sets results and newflag, and finishes.
package com.zf.myzxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;

public class CaptureActivity extends Activity {
	public static boolean newflag;
	public static String results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("imagepath");
		if (path == null) {
			path = new File(getExternalFilesDir(null), "scan.png").getPath();
		}
		Bitmap frame = BitmapFactory.decodeFile(path);
		try {
			if (frame == null) {
				throw NotFoundException.getNotFoundInstance();
			}
			int w = frame.getWidth(), h = frame.getHeight();
			int[] pixels = new int[w * h];
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
			results = new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
			newflag = true;
		} catch (NotFoundException e) {
			Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
