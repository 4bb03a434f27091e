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

public class CompressUtil {

	public static boolean AddFilesDeflateComp(ArrayList<String> files, String zipPath) throws ZipException {
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(CompressionMethod.DEFLATE);
		parameters.setCompressionLevel(CompressionLevel.NORMAL);
		ZipFile zipFile = new ZipFile(zipPath);
		for (String path : files) {
			File file = new File(path);
			if (file.isDirectory()) {
				zipFile.addFolder(file, parameters);
			} else {
				zipFile.addFile(file, parameters);
			}
		}
		return new File(zipPath).exists();
	}

	public static File[] unzip(String zipPath, String destDir, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(zipPath);
		if (!zipFile.isValidZipFile()) {
			throw new ZipException("压缩文件不合法,可能被损坏.");
		}
		File dest = new File(destDir);
		if (!dest.exists()) {
			dest.mkdirs();
		}
		if (zipFile.isEncrypted() && password != null) {
			zipFile.setPassword(password.toCharArray());
		}
		zipFile.extractAll(destDir);
		List<File> extracted = new ArrayList<File>();
		for (FileHeader header : zipFile.getFileHeaders()) {
			if (!header.isDirectory()) {
				extracted.add(new File(dest, header.getFileName()));
			}
		}
		return extracted.toArray(new File[extracted.size()]);
	}
}
