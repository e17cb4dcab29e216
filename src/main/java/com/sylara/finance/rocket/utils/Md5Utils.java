/*
 * Checks a file against an expected MD5 hex string by hashing the file in 8192-byte chunks.
 */
package com.sylara.finance.rocket.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5相关工具类
 */
public class Md5Utils {

    /**
     * Verify MD5
     *
     * @param expectedMd5 md5
     * @param file target file
     */
    public static boolean verifyMd5(String expectedMd5, File file) {
        // An empty expected value, a null file, or a hash that could not be computed all count as
        // a mismatch. The comparison ignores letter case.
        if (TextUtils.isEmpty(expectedMd5) || null == file) {
            return false;
        }
        String md5 = calculateMd5(file);
        if (null == md5) {
            return false;
        }
        return md5.equalsIgnoreCase(expectedMd5);
    }

    /**
     * Compute MD5 string
     *
     * @param file file
     * @return MD5 string
     */
    private static String calculateMd5(File file) {
        final int BUFFER_SIZE = 8192;
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            RocketLog.logException(e, "Exception  calculateMD5");
            return null;
        }

        InputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            RocketLog.logException(e, "Exception while getting FileInputStream");
            return null;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int numRead;
        try {
            while ((numRead = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = digest.digest();
            // BigInteger drops leading zeros, so the hex is left-padded to 32 characters. A digest
            // whose first byte is 0x0a gives 31 digits starting with a, and one leading 0 is
            // added.
            return String.format("%32s", new BigInteger(1, md5Bytes).toString(16)).replace(' ', '0');
        } catch (IOException e) {
            // Read errors escape as an unchecked exception, so verifyMd5 does not turn them into
            // false.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                RocketLog.logException(e, "Exception on closing MD5 input stream");
            }
        }
    }
}
