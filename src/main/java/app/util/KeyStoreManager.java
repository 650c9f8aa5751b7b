/*
 * AES-GCM encryption of short strings with a 256-bit key held by the Android keystore under a
 * fixed alias. encrypt and decrypt each look the key up through getOrCreateKey, which makes it on
 * first use. encrypt writes the cipher's IV in front of the ciphertext and decrypt splits that
 * prefix off again, so the two must agree on IV_LENGTH. The singleton holds no state; the key
 * lives only in the keystore.
 */
package app.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the PID and other member secrets before they go to SharedPreferences, with an AES key kept in the
 * Android keystore (created on first use). The result is Base64 of the GCM IV followed by the ciphertext.
 * Every failure (no keystore, bad input, a key that no longer matches) is thrown as a RuntimeException, which
 * UserRepository treats as "cannot encrypt / decrypt".
 */
public final class KeyStoreManager {

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEY_ALIAS = "myponta_pid_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Length of the IV prefix that decrypt splits off; on encryption the keystore's GCM cipher
     * chooses a 12-byte IV itself.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private static KeyStoreManager instance;

    private KeyStoreManager() {
    }

    public static synchronized KeyStoreManager getInstance() {
        if (instance == null) {
            instance = new KeyStoreManager();
        }
        return instance;
    }

    public String encrypt(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            // The IV is read from the cipher after init, so each call gets a fresh one, and it
            // must be stored with the result for decrypt to use.
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The layout is IV, then ciphertext with the 16-byte tag appended. For example, "abc"
            // (3 bytes) gives 12 + 3 + 16 = 31 bytes, which Base64 writes as 44 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    public String decrypt(String encryptedText) {
        // Input that is not Base64 fails here with IllegalArgumentException. This is outside the
        // try, so it is not wrapped like the cipher failures.
        byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
        // A value no longer than the IV has no room for data; a real value is at least 28 bytes,
        // the IV plus the tag of an empty string.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // A different key or altered bytes fail the tag check here with a
            // GeneralSecurityException, which is rethrown as IllegalStateException.
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("decryption failed", e);
        }
    }

    private SecretKey getOrCreateKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // An AndroidKeyStore instance must be loaded before any lookup; it takes no stream or
        // password.
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        // If the alias has no entry, or an entry that is not a secret key, a new key is generated
        // under the same alias. Values encrypted under an earlier key can then no longer be
        // decrypted.
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER);
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return keyGenerator.generateKey();
    }
}
