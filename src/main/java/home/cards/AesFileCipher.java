/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, streaming bytes
 * through one shared Cipher. A key and IV must be installed first, by createDefault, generateKey
 * or setKey; the public no-argument constructor leaves both null. Each file call re-initialises
 * that Cipher for its direction and then pipes bytes through copyStream. Two concurrent file calls
 * on one instance would therefore share and re-initialise the same Cipher.
 */
package home.cards;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesFileCipher {
    /*
     * iv  16 byte
     */
    private IvParameterSpec iv;
    private SecretKeySpec key;
    /**
     * Shared by both directions; encryptFile and decryptFile each call init before use, which
     * resets any earlier state.
     */
    private Cipher cipher;

    public AesFileCipher() throws GeneralSecurityException{
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /**
     * Key bytes are the string's bytes in the platform default charset; AES needs 16, 24 or 32 of
     * them, and that length is checked at cipher.init, not here.
     */
    private AesFileCipher(String keyStr) throws GeneralSecurityException{
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(keyStr.getBytes(), "AES");
        iv = new IvParameterSpec("l1hzCGYlRFybbgn3".getBytes());
    }

    public static AesFileCipher createDefault() throws GeneralSecurityException{
        return new AesFileCipher("YOUR_AES_KEY_16B");
    }

    /**
     * Draws a fresh 128-bit (16-byte) key and installs it with the same literal IV as the other
     * paths. Returning the raw bytes lets them be passed to setKey later to rebuild the same key.
     */
    public byte[] generateKey() throws NoSuchAlgorithmException {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        keygen.init(128);

        byte[] raw = keygen.generateKey().getEncoded();

        key = new SecretKeySpec(raw, "AES");
        iv = new IvParameterSpec("l1hzCGYlRFybbgn3".getBytes());
        return raw;
    }

    /**
     * Replaces the Cipher as well as the key, so any earlier init state is dropped; the IV is
     * again the fixed literal.
     */
    public void setKey(byte[] keyBytes) throws GeneralSecurityException{
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        iv = new IvParameterSpec("l1hzCGYlRFybbgn3".getBytes());
    }

    public void encryptFile(File srcFile, File destFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(Cipher.ENCRYPT_MODE , key , iv);
        CipherOutputStream out = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(srcFile);
            // Closing out is what makes CipherOutputStream run doFinal and write the last padded
            // block; without that close the encrypted file ends short.
            out = new CipherOutputStream(new FileOutputStream(destFile) ,cipher );
            copyStream(in, out);
            in.close();
            out.close();
        } finally {
            // These repeat the explicit closes and cover the path where a constructor or
            // copyStream threw before them.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }

    }

    public void decryptFile(File srcFile, File destFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException{
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        CipherInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new CipherInputStream(new FileInputStream(srcFile) ,cipher );
            out = new FileOutputStream(destFile);
            copyStream(in, out);
            in.close();
            out.close();
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the len bytes actually read,
     * since the last read usually fills the buffer only partly. Neither stream is closed here.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        final byte[] buff = new byte[1024];
        int len;
        while(-1 != (len = in.read(buff))) {
            out.write(buff, 0, len);
        }
    }
}
