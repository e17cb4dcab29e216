/*
 * Computes MD5 digests as lowercase hex, either of a string's UTF-8 bytes or of a file read in 8
 * KB chunks; any error is logged and gives null.
 */
package com.dalvolor.update.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String str) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil.error("Md5Util: md5 error, " + e.toString());
            return null;
        }
    }

    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // A read can return fewer bytes than the buffer holds, so only the first n bytes go
            // into the digest.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtil.error("Md5Util: getFileMd5 error, " + e.toString());
            return null;
        } finally {
            // The stream is closed on both success and failure; an error while closing is only
            // logged.
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255, so byte -1 prints as "ff", and %02x
            // pads 10 to "0a"; the 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
