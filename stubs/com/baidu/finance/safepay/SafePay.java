// Stand-in for the wallet's payment armor (native encryption) in the app package: it encrypts with
// AES under a session key of its own and hands that key out (getpw) encrypted with the armor's
// key, which the server replacement holds too (finance.server.Request#decrypted).
package com.baidu.finance.safepay;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SafePay {

    private static final byte[] ARMOR_KEY = "safepay-armor-01".getBytes(StandardCharsets.UTF_8);

    private static final SafePay INSTANCE = new SafePay();

    private final byte[] sessionKey = random(16);

    public static SafePay getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plainText) {
        return plainText == null ? null : encrypt(sessionKey, plainText.getBytes(StandardCharsets.UTF_8));
    }

    /** The session key that encrypt uses, encrypted with the armor's key. */
    public String getpw() {
        return encrypt(ARMOR_KEY, sessionKey);
    }

    /** AES-CBC: the random IV, then the cipher text, in Base64. */
    private static String encrypt(byte[] key, byte[] data) {
        try {
            byte[] iv = random(16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + text.length);
            System.arraycopy(text, 0, out, iv.length, text.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
