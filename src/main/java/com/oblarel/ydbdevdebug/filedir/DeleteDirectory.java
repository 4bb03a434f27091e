/*
 * deleteDir removes children depth first, so each directory is already empty when its own delete
 * runs; doDeleteEmptyDir deletes only the path itself.
 */
package com.oblarel.ydbdevdebug.filedir;

// Deletes a directory tree, or a single file / empty directory.
import java.io.File;

public class DeleteDirectory {

	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; children != null && i < children.length; i++) {
				// Stops at the first child that can't be deleted, leaves the rest in place and
				// returns false.
				if (!deleteDir(new File(dir, children[i]))) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static boolean doDeleteEmptyDir(String dir) {
		// Returns false for a non-empty directory.
		return new File(dir).delete();
	}
}
