/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using key material and an
 * IV supplied by a native library that loads when the class initializes. The constructor first
 * hands the native side the APK path from AppSettings with index 1. The first encrypt or decrypt
 * then derives a key with PBKDF2 over SHA-256 from the native seed, salt and iteration count, and
 * caches it as Base64 in encodedKey. Ciphertext travels as single-line Base64, and reset clears
 * the cache so the key is derived again.
 */
package jp.zenrador.pgacout;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import app.util.ErrorLogger;

class CryptManager {

    static {
        // The library must load before any native method below runs; if it cannot load, class
        // initialization throws and no method of this class can be used.
        System.loadLibrary("pgac-jni");
    }

    static native void initialize(String apkPath, int index);
    static native String getIV();
    static native String getSeed();
    static native String getSalt();
    static native int getStreching();
    static native String getVersion();

    // Derives the AES key from the seed, salt and iteration count supplied by the native library.
    private static byte[] deriveKey() throws UnsupportedEncodingException {
        final String seed = getSeed();
        final String salt = getSalt();
        final int streching = getStreching();
        final PKCS5S2ParametersGenerator adapter = new PKCS5S2ParametersGenerator(new SHA256Digest());
        adapter.init(seed.getBytes("UTF-8"),
                  salt.getBytes("UTF-8"),
                  streching);
        // The size argument is in bits, so 128 yields a 16-byte key, which selects AES-128; the
        // same seed, salt and count always give the same key, which decrypt relies on to undo
        // encrypt.
        byte[] keyBytes = ((KeyParameter) adapter.generateDerivedParameters(128)).getKey();
        // Hex form of the key is built but never used.
        final StringBuilder dlString = new StringBuilder(64);
        final int max = keyBytes.length;
        for (int i = 0; i < max; ++i) {
            dlString.append(String.format("%02x", (int) keyBytes[i] & 0xff));
        }
        return keyBytes;
    }

    private static CryptManager instance;
    private static final Object lock = new Object();
    private String encodedKey;
    private String cachedValue;

    private CryptManager() {
        // With a null apkPath the native initialize call is skipped entirely.
        if (AppSettings.getInstance().apkPath != null) {
            CryptManager.initialize(AppSettings.getInstance().apkPath, 1);
        }
    }
    public static CryptManager getInstance() {
        synchronized (lock) {
            // Each call builds a fresh object under the lock and re-runs native initialization, so
            // a returned object starts with no cached key.
            instance = new CryptManager();
        }
        return instance;
    }

    final String encrypt(final Context context, final String plaintext) {
        try {
            byte[] keyBytes;
            // Only the first call on an object runs PBKDF2; later calls decode the cached Base64
            // form, which DEFAULT encoding may split with line breaks that decoding accepts.
            if (encodedKey == null) {
                keyBytes = deriveKey();
                encodedKey = Base64.encodeToString(keyBytes, Base64.DEFAULT);
            } else {
                keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES in CBC mode needs a 16-byte IV, so the native string must encode to exactly 16
            // UTF-8 bytes, or init throws InvalidAlgorithmParameterException and this method
            // returns null.
            IvParameterSpec ivSpec = new IvParameterSpec(getIV().getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(plaintext.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line, matching the flag decrypt decodes with.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (InvalidKeyException | IllegalBlockSizeException
                 | BadPaddingException | InvalidAlgorithmParameterException
                 | UnsupportedEncodingException | NoSuchAlgorithmException
                 | NoSuchPaddingException e) {
            // Every listed failure is logged and turned into null, so callers must check for null;
            // a null plaintext instead throws NullPointerException out of the method.
            ErrorLogger.logException(e);
            return null;
        }
    }
    final String decrypt(final Context context, final String ciphertext) {
        try {
            byte[] keyBytes;
            if (encodedKey == null) {
                keyBytes = deriveKey();
                encodedKey = Base64.encodeToString(keyBytes, Base64.DEFAULT);
            } else {
                keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            }
            // Malformed Base64 throws IllegalArgumentException, which the catch below does not
            // cover, so it reaches the caller.
            byte[] encBytes = Base64.decode(ciphertext, Base64.NO_WRAP);
            IvParameterSpec ivSpec = new IvParameterSpec(getIV().getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // A wrong key or altered ciphertext usually fails the padding check here, giving
            // BadPaddingException and a null result.
            byte[] decrypted = cipher.doFinal(encBytes);
            return new String(decrypted, "UTF-8");
        } catch (InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | InvalidAlgorithmParameterException
                | NoSuchAlgorithmException | NoSuchPaddingException
                | UnsupportedEncodingException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Clears the key cache only while the static instance is set; the next encrypt or decrypt on
     * this object then derives the key again.
     */
    final void reset() {
        if (instance != null) {
            encodedKey = null;
            cachedValue = null;
            instance = null;
        }
    }
}
