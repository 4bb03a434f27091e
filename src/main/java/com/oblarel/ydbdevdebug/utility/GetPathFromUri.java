/*
 * file Uris give their path directly; document Uris are dispatched by provider authority; any
 * other Uri is queried for its _data column. null means no path could be found.
 */
package com.oblarel.ydbdevdebug.utility;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** Turns a picked content/file Uri into a file path. */
public class GetPathFromUri {

	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids take the form type:value, for example primary:DCIM/a.jpg or image:42.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped, so primary:DCIM/a.jpg becomes the external
				// storage directory plus /DCIM/a.jpg; other volumes give null.
				return "primary".equalsIgnoreCase(split[0])
						? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				// raw ids carry the file path itself after the colon.
				if ("raw".equals(split[0])) {
					return split[1];
				}
				// Otherwise the last part is read as a numeric download id; an id that isn't a
				// number throws NumberFormatException.
				return getDataColumn(context, ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
			}
			if ("com.android.providers.media.documents".equals(authority)) {
				// Any type other than image or video is looked up in the audio table.
				Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						: "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// A missing _data column throws IllegalArgumentException; the cursor is closed either
			// way.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		} finally {
			cursor.close();
		}
	}
}
