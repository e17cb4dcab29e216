/*
 * Encrypts a string with an AES key held in the Android keystore, stores the Base64 ciphertext and
 * IV in CommonConfig, and decrypts them again on read. encryptAndStore and decryptStored both get
 * the key from getOrCreateKey, which creates it under a fixed alias on first use, so the key
 * outlives any one instance. Both storage keys are the uid-prefixed name hashed twice with MD5,
 * giving each user separate entries. decryptStored depends on an earlier encryptAndStore for the
 * same user; without one, decryption ends in an exception. Requires API 23.
 */
package home.cards;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import com.sylara.finance.app.component.login.LoginManager;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

@RequiresApi(api = Build.VERSION_CODES.M)
class FingerprintCrypto {

    /**
     * The block mode and padding here must match those set when getOrCreateKey generates the key,
     * or cipher init fails.
     */
    private static final String ENCRYPTION_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String KEY_FINGERPRINT_STATUS = "FINGERPRINT_STATUS";
    private static final String KEY_FINGERPRINT_IV = "FINGERPRINT_IV";
    private static final String KEY_IN_ANDROID_KEY_STORE = "com.baidu.finance.fingerprint_status_key";

    private KeyStore keyStore;

    FingerprintCrypto() throws Exception {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before isKeyEntry or getKey can be called on it.
        keyStore.load(null);
    }

    void encryptAndStore(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);
        // No IV is passed, so the cipher generates its own. That IV is read back with getIV below
        // and has to be stored, because decryption needs it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());

        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));

        // decryptStored derives the same double-hashed, per-user key, so the two methods must
        // build it identically.
        String key = Md5Utils.md5String(Md5Utils.md5String(LoginManager.prefixWithUid(KEY_FINGERPRINT_STATUS)));
        String value = new String(Base64.encode(encrypted, Base64.DEFAULT));
        String ivKey = Md5Utils.md5String(Md5Utils.md5String(LoginManager.prefixWithUid(KEY_FINGERPRINT_IV)));
        String ivValue = new String(Base64.encode(cipher.getIV(), Base64.DEFAULT));
        CommonConfig.getInstance().putString(key, value);
        CommonConfig.getInstance().putString(ivKey, ivValue);
    }

    String decryptStored() throws Exception {
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);

        String ivKey = Md5Utils.md5String(Md5Utils.md5String(LoginManager.prefixWithUid(KEY_FINGERPRINT_IV)));
        String ivValue = CommonConfig.getInstance().getString(ivKey, "");
        // The IV must be restored before init, because CBC decryption needs the same IV that
        // encryption produced.
        IvParameterSpec ivParams = new IvParameterSpec(Base64.decode(ivValue,Base64.DEFAULT));

        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), ivParams);

        String key = Md5Utils.md5String(Md5Utils.md5String(LoginManager.prefixWithUid(KEY_FINGERPRINT_STATUS)));
        String encryptedInBase64 = CommonConfig.getInstance().getString(key, "");
        byte[] encrypted = Base64.decode(encryptedInBase64, Base64.DEFAULT);

        // This throws when the ciphertext does not decrypt with this key and IV. FingerprintHelper
        // catches the exception and reports false.
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

    @NonNull
    private Key getOrCreateKey() throws Exception {
        // One key under a fixed alias serves every user. Only the storage keys differ per user.
        if (keyStore.isKeyEntry(KEY_IN_ANDROID_KEY_STORE)) {
            return keyStore.getKey(KEY_IN_ANDROID_KEY_STORE, null);
        } else {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_IN_ANDROID_KEY_STORE, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyGenerator.init(builder.build());
            return keyGenerator.generateKey();
        }
    }
}
