/*
 * Encrypts and decrypts strings and files with AES/CBC/PKCS5Padding. String encryption derives a
 * 128-bit key from a fixed seed in deriveKey, uses a zero IV and Base64-encodes the result;
 * decryptString reverses those steps with the same seed, so the two must stay in step. decryptFile
 * instead takes the key and IV as strings from the caller and streams the file through a
 * CipherOutputStream.
 */
package home.cards;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * desc:由种子数据派生128位AES密钥
     */
    private static byte[] deriveKey(byte[] inputBytes)
            throws Exception {

        // On API 17 and above the SHA1PRNG comes from the "Crypto" provider, and seeding it makes
        // the generated key depend only on the seed. Where that provider is missing, the first 16
        // bytes of a SHA-256 digest of the seed are used instead, which is a separate derivation
        // from the seeded path.
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } catch (NoSuchProviderException e) {
                // Arrays.copyOf cuts the 32-byte digest down to 16 bytes, the size of an AES-128
                // key.
                return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(inputBytes), 16);
            }
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // The seed is set before the generator draws any bytes, so it replaces self-seeding and
        // the same input gives the same key each time.
        sr.setSeed(inputBytes);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * 加密字符串
     */
    public static String encryptString(String inputString) {

        // Null or empty input comes back unchanged, without encryption; any failure below is
        // printed and turns into null.
        if (TextUtils.isEmpty(inputString)) {
            return inputString;
        }
        try {
            // getBytes uses the platform default charset while decryptString decodes as UTF-8; the
            // round trip matches because the Android default is UTF-8.
            byte[] enByte = encryptBytes("YOUR_KEY_SEED", inputString.getBytes());
            return Base64Utils.encodeBase64(enByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 对字符串进行解密
     */
    public static String decryptString(String inputString) throws Exception{
        // Unlike encryptString, there is no empty check and nothing is caught here: Base64, key or
        // padding errors are thrown to the caller.
        byte[] input = Base64Utils.decodeBase64(inputString);
        byte[] decryKey = deriveKey("YOUR_KEY_SEED".getBytes());
        SecretKeySpec skey = new SecretKeySpec(decryKey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()]; // Zero IV
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, skey, ivParams);
        byte[] output = cipher.doFinal(input);

        return new String(output, "UTF-8");
    }

    /**
     * 对普通的输入数据进行加密
     */
    private static byte[] encryptBytes(String seedString, byte[] inputBytes) throws Exception {
        byte[] secKey = deriveKey(seedString.getBytes());
        SecretKeySpec skey = new SecretKeySpec(secKey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // One block of zero bytes (16 for AES), the same as in decryptString, so both sides agree
        // without storing an IV.
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, skey, ivParams);
        byte[] results = cipher.doFinal(inputBytes);

        return results;
    }

    /**
     * 对文件进行解密
     */
    public static boolean decryptFile(String key16bits, String ivParameter, String cryptedFile, String targetFile) {
        // Returns false when the source is missing or not a regular file, and also after any
        // exception, which is logged; otherwise it returns true.
        boolean result = true;
        File data = null;
        File dataFile=null;
        FileInputStream fin=null;
        FileOutputStream fos = null;
        CipherOutputStream fos2 = null;

        Cipher cipher = null;
        try {
            data = new File(cryptedFile);
            dataFile = new File(targetFile);
            if (!data.exists() || !data.isFile()) {
                return false;
            }
            // Creates missing parent folders. For a bare file name getParentFile is null, and the
            // exception that follows lands in the catch, so the method returns false.
            if (!dataFile.getParentFile().exists()) {
                dataFile.getParentFile().mkdirs();
            }
            dataFile.createNewFile();

            fin = new FileInputStream(data);
            fos = new FileOutputStream(dataFile);


            // The key is encoded as ASCII but the IV with the default charset. The key must yield
            // 16, 24 or 32 bytes and the IV exactly 16, or init throws and the method returns
            // false.
            SecretKeySpec key = new SecretKeySpec(key16bits.getBytes("ASCII"), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(ivParameter.getBytes()));

            fos2 = new CipherOutputStream(fos, cipher);


            int b = 0;
            byte[] d = new byte[1024];

            // 使用read(b)循环读出文件

            while ((b = fin.read(d)) != -1) {
                // Each chunk is decrypted as it is written; the last block is decrypted and
                // unpadded only when fos2 is closed in finally.
                fos2.write(d, 0, b);
                fos2.flush();
            }
        } catch (Exception e) {
            result = false;

            AppLog.logException(e);
        } finally {
            try {
                // The cipher stream closes first so it can write its final block into fos before
                // fos itself closes.
                if (fos2 != null) {
                    fos2.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fin != null) {
                    fin.close();
                }

            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return result;
    }
}
