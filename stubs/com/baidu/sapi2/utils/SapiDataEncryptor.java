// Stand-in for the Baidu passport SDK's uid cipher: the server's cipher is not known here, so no uid can be read.
package com.baidu.sapi2.utils;

public class SapiDataEncryptor {

    public static final String UID_CIPHER_KEY_FACE = "face";

    public static String decryptUid(String cipherText, String cipherKey) {
        return null;
    }
}
