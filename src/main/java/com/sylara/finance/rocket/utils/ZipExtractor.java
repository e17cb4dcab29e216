/*
 * Unpacks a zip into a target folder entry by entry, refusing entries that resolve outside that
 * folder and moving files one level up out of their subfolder. Only a failure to open the zip
 * throws. Any later error is logged and reported as false, and entries already written stay in
 * place.
 */
package com.sylara.finance.rocket.utils;

import home.cards.AppLog;
import home.cards.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public static boolean unzip(File zipFile, File dir) throws IOException {
        ZipInputStream zipIS = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipIS.getNextEntry()) != null) {
                // 位于子目录中的文件，写入后上移一级
                boolean needMoveUp = entry.getName().contains("/")
                        && !entry.getName().startsWith("/") && !entry.getName().endsWith("/");
                File target = new File(dir, entry.getName());
                // 拒绝解压到目标目录之外的条目
                String dirPath = dir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve .. and symbolic links, so an entry such as ../x.txt is
                // rejected; the thrown exception is caught below and the whole call returns false.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                File dirToEnsure;
                if (entry.isDirectory()) {
                    dirToEnsure = target;
                } else {
                    dirToEnsure = target.getParentFile();
                }
                if (!dirToEnsure.isDirectory() && !dirToEnsure.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dirToEnsure.getAbsolutePath());
                }
                if (entry.isDirectory())
                    continue;
                FileOutputStream os = new FileOutputStream(target);
                try {
                    int bytesRead;
                    while ((bytesRead = zipIS.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                }
                finally {
                    IoUtils.closeAll(os);
                    // The rename sits in finally, so it runs even when copying this entry failed.
                    if (needMoveUp) {
                        target.renameTo(new File(target.getParentFile().getParentFile(),target.getName()));
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        } finally {
            IoUtils.closeAll(zipIS);
        }
        return true;
    }
}
