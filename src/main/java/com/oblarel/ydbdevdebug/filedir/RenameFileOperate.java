/*
 * Each method renames only when the source is the right kind (a directory or a regular file) and
 * the target path is free, so an existing file is never replaced. Every failed check, and a failed
 * renameTo, gives false.
 */
package com.oblarel.ydbdevdebug.filedir;

// Renames a directory or a file.
import java.io.File;

public class RenameFileOperate {

	public static boolean renameDirectory(String oldName, String newName) {
		File dir = new File(oldName);
		File target = new File(newName);
		return dir.isDirectory() && !target.exists() && dir.renameTo(target);
	}

	public static boolean renameFile(String oldName, String newName) {
		File file = new File(oldName);
		File target = new File(newName);
		return file.isFile() && !target.exists() && file.renameTo(target);
	}
}
