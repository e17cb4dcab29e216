/*
 * Reports whether every entry name in a zip file stays relative and has no parent-directory step.
 * The constructor stores the absolute path, and isSafe reads the entries with a ZipInputStream,
 * stopping at the first bad name. Any read error also counts as unsafe.
 */
package com.baidu.zip;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 检查zip文件是否安全。
 */
public class ZipSafetyChecker {

	// 文件路径
	private String filePath = null;

	/**
	 * @param zipFile zip文件
	 */
	public ZipSafetyChecker(File zipFile) {
		filePath = zipFile.getAbsolutePath();
	}

	private boolean isZipSafe() {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		File file = new File(filePath);

		StringBuilder contents = new StringBuilder();
		FileInputStream fileInputStream = null;
		ZipInputStream zipIs = null;
		ZipEntry zEntry = null;
		try {
			fileInputStream = new FileInputStream(file);
			zipIs = new ZipInputStream(new BufferedInputStream(fileInputStream));
			while ((zEntry = zipIs.getNextEntry()) != null) {
				if (!isEntryNameSafe(zEntry.getName())) {
					zipIs.close();
					fileInputStream.close();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (zipIs != null) {
					zipIs.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private static boolean isEntryNameSafe(String name) {
		if (name == null) {
			return false;
		}
		String normalized = name.replace('\\', '/');
		// Backslashes become slashes first, so a leading "\" is caught too; a colon as the second
		// char rejects drive paths such as "C:/x".
		if (normalized.startsWith("/") || (normalized.length() > 1 && normalized.charAt(1) == ':')) {
			return false;
		}
		// Only a whole ".." segment fails: "a/../b" is rejected, but "a..b" and "..x" pass.
		for (String part : normalized.split("/")) {
			if ("..".equals(part)) {
				return false;
			}
		}
		return true;
	}

	public boolean isSafe() {
		return isZipSafe();
	}
}
