/*
 * Builds a CryptoObject for a fingerprint scan from an AES cipher. The cipher's keystore key is
 * created once under a fixed alias and reused on later calls.
 */
package home.cards;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Ties a fingerprint scan to a cipher whose keystore key can only be used after the user has
 * authenticated.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
class CryptoObjectFactory {

    private static final String KEY_IN_ANDROID_KEY_STORE = "com.baidu.finance.fingerprint_auth_key";

    FingerprintManagerCompat.CryptoObject createCryptoObject() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore must be loaded with load(null) before its entries can be read.
        keyStore.load(null);
        if (!keyStore.isKeyEntry(KEY_IN_ANDROID_KEY_STORE)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // User authentication is required, so the cipher can be set up without a scan but only
            // works after a fingerprint scan authenticates this CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_IN_ANDROID_KEY_STORE,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            keyGenerator.generateKey();
        }
        // Must match the key's CBC mode and PKCS7 padding, or init fails. In encrypt mode the
        // keystore picks the IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(KEY_IN_ANDROID_KEY_STORE, null));
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }
}
