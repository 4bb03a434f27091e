package com.oblarel.ydbdevdebug.ansyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;

import java.io.File;
import java.io.FileOutputStream;

/** Makes scaled (or cropped) JPEG copies of picked pictures for upload. */
public class GetImage {
	private final Context context;

	public GetImage(Context context) {
		this.context = context;
	}

	/**
	 * Writes a copy of the picture at path: type "1" crops it to the width:height ratio and scales
	 * it to width x height, other types scale it to fit inside width x height. Returns the copy's
	 * path, or null when the picture can't be read or written.
	 */
	public String displayImage(String path, int width, int height, String type) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap src = BitmapFactory.decodeFile(path, options);
			if (src == null) {
				return null;
			}
			Bitmap out;
			if ("1".equals(type)) {
				float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
				int w = Math.min(src.getWidth(), Math.round(width / scale));
				int h = Math.min(src.getHeight(), Math.round(height / scale));
				Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
				out = Bitmap.createScaledBitmap(cut, width, height, true);
			} else {
				float scale = Math.min(1f, Math.min((float) width / src.getWidth(), (float) height / src.getHeight()));
				out = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
						Math.max(1, Math.round(src.getHeight() * scale)), true);
			}
			File dir = new File(FileManager.getSaveFilePath());
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream stream = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A copy of the picture scaled to fit the screen, for a page's file input; null on failure. */
	public File DisplayImage(String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		String copy = displayImage(path, dm.widthPixels, dm.heightPixels, "0");
		return copy == null ? null : new File(copy);
	}
}
