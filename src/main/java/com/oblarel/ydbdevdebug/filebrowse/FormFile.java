/*
 * Holds one file part for SocketHttpRequester.post, which reads the fields directly.
 */
package com.oblarel.ydbdevdebug.filebrowse;

// A file part of a multipart upload.
import java.io.File;

public class FormFile {
	final String filname;
	final File file;
	final String parameterName;
	final String contentType;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		// A null field name falls back to the file name.
		this.parameterName = parameterName != null ? parameterName : filname;
		// Any content type without a slash, such as "jpg" or null, becomes
		// application/octet-stream.
		this.contentType = contentType != null && contentType.contains("/") ? contentType
				: "application/octet-stream";
	}
}
