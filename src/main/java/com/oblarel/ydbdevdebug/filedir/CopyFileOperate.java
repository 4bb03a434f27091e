/*
 * copyFile streams bytes from one path to another, creates missing parent directories and reports
 * failure as false. FormetFileSize renders a byte count in 1024-based units with two decimals.
 */
package com.oblarel.ydbdevdebug.filedir;

// Copies a file and formats file sizes for the page's file API.
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class CopyFileOperate {

	public static boolean copyFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		// Only regular files are copied; a directory or a missing path gives false at once.
		if (!oldFile.isFile()) {
			return false;
		}
		File parent = new File(newPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			InputStream in = new FileInputStream(oldFile);
			// An existing target is overwritten, not appended to.
			OutputStream out = new FileOutputStream(newPath);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit starts at 1024 of the one below: 1536 gives 1.50KB and 5242880 gives 5.00MB,
		// while plain bytes have no decimals, as in 512B.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
