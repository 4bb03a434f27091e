/*
 * read loads a whole file into memory and decodes it with the named charset only at the end, so a
 * multi-byte character split across two 4 KB chunks still decodes correctly. write appends to a
 * file and creates missing parent directories first.
 */
package com.oblarel.ydbdevdebug.filedir;

// Reads a text file, or appends text to one, in a given encoding.
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class ReadFromFile {

	/**
	 * Throws on a missing file or an unknown encoding name rather than returning null.
	 */
	public static String read(String path, String encoding) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toString(encoding);
	}

	public static boolean write(String path, String content, String encoding) {
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// The true flag appends to existing content and creates the file if it is absent; any
			// error, including an unknown encoding, gives false.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), encoding);
			writer.write(content);
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
