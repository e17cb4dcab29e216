/*
 * Package-private file helpers for the update code: reading a whole file into bytes, appending a
 * tagged line to a per-day private log, and deleting a tree. Failures are logged through RocketLog
 * instead of thrown, while deleteRecursively reports them only by its return value.
 */
package com.sylara.finance.rocket.utils;

import android.content.Context;

import home.cards.AppLog;
import home.cards.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写相关
 */
public class FileUtils {

    /**
     * Reads in 8192-byte chunks until end of stream. It returns null for a null file or for any
     * exception, so a caller cannot tell an error from a null argument.
     */
    static byte[] readBytes(File configFile) {
        if(null == configFile) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(configFile);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (true) {
                int n = inputStream.read(buffer);
                if (n == -1) {
                    break;
                }
                outputStream.write(buffer, 0, n);
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            RocketLog.logException(e, e.toString());
            return null;
        } finally {
            IoUtils.closeAll(outputStream, inputStream);
        }
    }

    static void writeLog(Context context, String tagName, String content) {
        FileOutputStream outputStream = null;
        try {
            // The name starts with fnl_, the prefix RocketUtils uses to list and expire these
            // logs. MODE_APPEND adds each line to that day's file.
            outputStream = context.openFileOutput("fnl_" + AppLog.fileDate(), Context.MODE_PRIVATE | Context.MODE_APPEND);
            outputStream.write((content + "\t" + tagName).getBytes());
            outputStream.write("\r\n".getBytes());
        } catch (IOException e) {
            RocketLog.logException(e, e.toString());
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Deletes children depth-first and stops at the first child that fails, returning false and
     * leaving the rest in place. A null listing is treated as empty.
     */
    static boolean deleteRecursively(File fileOrDirectory) {
        if(null == fileOrDirectory) {
            return  false;
        }
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (null != children) {
                for (String child : children) {
                    if (!deleteRecursively(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }
}
