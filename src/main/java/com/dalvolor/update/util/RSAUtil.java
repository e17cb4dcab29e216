/*
 * Recovers text from a Base64 RSA block, using the Base64 X.509 public key returned by DxmUpdate.
 * Any failure is logged and gives null.
 */
package com.dalvolor.update.util;

import android.util.Base64;

import com.dalvolor.update.DxmUpdate;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * 用公钥解密签名（Base64），返回解密后的文本；失败时返回null
     */
    public static String decryptByPublicKey(String data) {
        try {
            // A new DxmUpdate is created on each call to read the key.
            byte[] keyBytes = Base64.decode(new DxmUpdate().getPublicKey(), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The data is Base64-decoded, decrypted, and the result read as UTF-8 text.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Throwable e) {     // 公钥所在的 so 未加载时抛出的是 Error
            LogUtil.error("RSAUtil: decryptByPublicKey error, " + e.toString());
            return null;
        }
    }
}
