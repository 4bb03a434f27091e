/*
 * Both methods work through zip4j's ZipFile. AddFilesDeflateComp adds each path to the archive at
 * zipPath, and unzip validates an archive, extracts everything and lists the extracted files. Both
 * pass ZipException on to the caller instead of catching it.
 */
package com.oblarel.ydbdevdebug.filedir;

// Zip and unzip for the page's ArchiveZip/UnArchiveZip (zip4j).
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class CompressUtil {

	/** A non-empty password encrypts the added files with standard zip encryption. */
	public static boolean AddFilesDeflateComp(ArrayList<String> files, String zipPath, String password) throws ZipException {
		// Every entry is deflated at normal level; the encryption method only matters when encrypt
		// is true.
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(CompressionMethod.DEFLATE);
		parameters.setCompressionLevel(CompressionLevel.NORMAL);
		boolean encrypt = password != null && password.length() > 0;
		parameters.setEncryptFiles(encrypt);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		ZipFile zipFile = new ZipFile(zipPath, encrypt ? password.toCharArray() : null);
		for (String path : files) {
			File file = new File(path);
			// Directories are added together with their contents.
			if (file.isDirectory()) {
				zipFile.addFolder(file, parameters);
			} else {
				zipFile.addFile(file, parameters);
			}
		}
		// Only checks that the archive file exists afterwards; a failed add has already thrown
		// before this point.
		return new File(zipPath).exists();
	}

	public static File[] unzip(String zipPath, String destDir, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(zipPath);
		// Checked before the destination is created, so an invalid archive leaves no new directory
		// behind.
		if (!zipFile.isValidZipFile()) {
			throw new ZipException("压缩文件不合法,可能被损坏.");
		}
		File dest = new File(destDir);
		if (!dest.exists()) {
			dest.mkdirs();
		}
		// The password is set only for encrypted archives, and only when one was given.
		if (zipFile.isEncrypted() && password != null) {
			zipFile.setPassword(password.toCharArray());
		}
		zipFile.extractAll(destDir);
		List<File> extracted = new ArrayList<File>();
		// Directory entries are left out, so the array holds only files. Each is resolved against
		// destDir with its stored relative name: docs/a.txt under /sdcard/out gives
		// /sdcard/out/docs/a.txt.
		for (FileHeader header : zipFile.getFileHeaders()) {
			if (!header.isDirectory()) {
				extracted.add(new File(dest, header.getFileName()));
			}
		}
		return extracted.toArray(new File[extracted.size()]);
	}
}
