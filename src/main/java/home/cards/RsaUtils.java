/*
 * Wraps RsaCipher with the embedded public key and Base64 on the text side. Both methods log any
 * exception and return an empty string instead of throwing, so callers see the same result for a
 * failure as for empty output.
 */
package home.cards;

import android.text.TextUtils;

public class RsaUtils {

    /**
     * Passed unchanged to RsaCipher on every call.
     */
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqvanLi5P61ZtTxAa7SFXsC4jbW3oe4AYvrvflxngVeW50hiztIG8OWY12Z27rkn9rLwcotovZJP8rnjzg0dnKKmyffBNhMumLhLdFdxxWOMecLgftr2hQznkjueGtC6ccmWOSyF57ugQq7DuROP2ryFpk3B4Fr2L70SCpzEisUwIDAQAB";

    public static String encryptWithPublicKey(final byte[] inputBytes) {

        try {
            String szECData = Base64Utils.encodeBase64(RsaCipher.encryptWithPublicKey(inputBytes, publicKey));

            return szECData;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    public static String decryptWithPublicKey(String inputString) {

        if (TextUtils.isEmpty(inputString)) {
            return "";
        }

        try {
            byte[] inputByte = Base64Utils.decodeBase64(inputString);
            // An empty input has already returned ""; the decrypted bytes are read as UTF-8.
            String result = new String(RsaCipher.decryptWithPublicKey(inputByte, publicKey), "utf-8");
            return result;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }
}
