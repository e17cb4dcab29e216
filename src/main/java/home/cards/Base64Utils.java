/*
 * Thin wrappers over android.util.Base64 with DEFAULT flags, which break encoded output into lines
 * and end it with a newline.
 */
package home.cards;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64.getBytes(), Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] data) {
        byte[] bt = Base64.encode(data, Base64.DEFAULT);
        return new String(bt);
    }
}
