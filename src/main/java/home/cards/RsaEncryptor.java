/*
 * Encrypts a byte array with an RSA public key given as Base64-encoded X.509 bytes. It splits the
 * input into chunks, passes each one through a separate doFinal, and concatenates the resulting
 * ciphertext blocks.
 */
package home.cards;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static byte[] encryptWithPublicKey(byte[] decryptText, String mPublicKey) throws Exception {

        byte[] publicKeyBytes = Base64Utils.decodeBase64(mPublicKey);

        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey =    keyFactory.generatePublic(publicKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // 对数据加密

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // PKCS#1 v1.5 padding takes 11 bytes of the modulus, so 117 fits a 128-byte key. For
        // example, 300 bytes are encrypted as chunks of 117, 117 and 66.
        int MAX_ENCRYPT_BLOCK = 117;

        // Empty input skips the loop and returns an empty array.
        int inputLen = decryptText.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int offSet = 0;

        byte[] cache;

        int i = 0;

        // 对数据分段加密

        while (inputLen - offSet > 0) {

            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {

                cache = cipher.doFinal(decryptText, offSet, MAX_ENCRYPT_BLOCK);

            } else {

                cache = cipher.doFinal(decryptText, offSet, inputLen - offSet);

            }

            out.write(cache, 0, cache.length);

            i++;

            // The offset is recomputed from the chunk count rather than incremented by the chunk
            // length.
            offSet = i * MAX_ENCRYPT_BLOCK;

        }

        byte[] encryptedData = out.toByteArray();

        out.close();

        return encryptedData;

    }
}
