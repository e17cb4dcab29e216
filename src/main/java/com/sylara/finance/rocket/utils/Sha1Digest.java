/*
 * Computes SHA-1 digests of a file, a string or a byte array and returns each as Base64 text, a
 * 28-character string for the 20-byte digest. An empty string stands for any failure.
 */
package com.sylara.finance.rocket.utils;

import home.cards.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.bouncycastle.util.encoders.Base64;

class Sha1Digest {

    // 获取文件的SHA1
    static String fileSha1(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The whole file is memory-mapped read-only and fed to the digest in one update; a
            // missing or unreadable file ends in the catch and yields an empty string.
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY,
                    0, file.length());
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(byteBuffer);
            byte[] digestBytes = md.digest();
            return new String(Base64.encode(digestBytes), "ASCII");
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    // 获取字符串的SHA1
    static String stringSha1(String string) {
        try {
            // Uses the platform default charset, so the hash of non-ASCII text depends on it.
            return bytesSha1(string.getBytes());
        } catch (Exception e) {
            return "";
        }
    }

    static String bytesSha1(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data);
            byte[] digestBytes = md.digest();
            return new String(Base64.encode(digestBytes), "ASCII");
        } catch (Exception e) {
            return "";
        }
    }
}
