/*
 * Checks that RsaEncryption encrypts with a public key read from the app's assets, in both the
 * X.509 and the PKCS#1 PEM form, and that it keeps using a loaded key until its cache is cleared.
 * Each test builds a fresh RSA pair and writes the public half as PEM into a temporary zip. A
 * wrapped context serves that zip as its assets, and RsaEncryption encrypts PID with it. The
 * private half then decrypts the result with OAEP and SHA-1. The key cache outlives any single
 * context, so it is cleared before every test.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaEncryptionTest {

    /**
     * Fifteen ASCII bytes, well under the OAEP-SHA-1 limit of modulus bytes minus 42, which is 86
     * bytes for a 1024-bit key and 214 for a 2048-bit one.
     */
    private static final byte[] PID = "123456789012345".getBytes(StandardCharsets.UTF_8);

    @Before
    public void clearCache() {
        // A loaded key survives across contexts, as the second test shows, so without this a key
        // from an earlier test would still do the encrypting here.
        RsaEncryption.clearKeyCache();
    }

    private static KeyPair keyPair(int bits) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(bits);
        return generator.generateKeyPair();
    }

    /** The X.509 form under "PUBLIC KEY", or its inner PKCS#1 form under "RSA PUBLIC KEY". */
    private static String pem(KeyPair keys, boolean pkcs1) {
        byte[] der = keys.getPublic().getEncoded();
        String label = "PUBLIC KEY";
        if (pkcs1) {
            // SubjectPublicKeyInfo = SEQUENCE(82 xx xx) { AlgorithmIdentifier (15 bytes), BIT STRING(82 xx xx) 00 <PKCS#1> }
            der = Arrays.copyOfRange(der, 4 + 15 + 4 + 1, der.length);
            label = "RSA PUBLIC KEY";
        }
        // PEM wraps the Base64 body at 64 characters a line with LF separators.
        return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }

    /** A context whose assets hold the given file, as the app's assets folder would. */
    private static Context withAsset(String name, String text) throws Exception {
        File apk = File.createTempFile("assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The assets/ prefix gives the zip an APK's layout, whose assets folder addAssetPath
            // then exposes through the manager.
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        // The no-argument constructor and addAssetPath are not public API, so reflection reaches
        // them; under Robolectric they load the temporary zip as an asset source.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(ApplicationProvider.getApplicationContext()) {
            @Override
            public AssetManager getAssets() {
                // Only getAssets is overridden, so RsaEncryption reads its key file from the zip
                // while every other call goes to the application context.
                return assets;
            }
        };
    }

    private static byte[] decrypt(PrivateKey key, byte[] encrypted) throws Exception {
        // This must match the padding RsaEncryption encrypts with; another OAEP digest or PKCS#1
        // v1.5 would fail to unpad and throw instead of returning the text.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(encrypted);
    }

    @Test
    public void textEncryptedWithEachKeyFormatDecryptsWithThePrivateKey() throws Exception {
        KeyPair pidKeys = keyPair(1024);
        Context pidAssets = withAsset(RsaEncryption.KeyType.PID.getFileName(), pem(pidKeys, false));
        assertArrayEquals(PID, decrypt(pidKeys.getPrivate(), RsaEncryption.encryptText(pidAssets, RsaEncryption.KeyType.PID, PID)));

        KeyPair stampKeys = keyPair(2048);
        Context stampAssets = withAsset(RsaEncryption.KeyType.TOKEN_STAMP_CARD.getFileName(), pem(stampKeys, true));
        byte[] encrypted = RsaEncryption.encryptText(stampAssets, RsaEncryption.KeyType.TOKEN_STAMP_CARD, PID);
        // RSA output is as long as the modulus: 2048 bits / 8 = 256 bytes.
        assertEquals(256, encrypted.length);
        assertArrayEquals(PID, decrypt(stampKeys.getPrivate(), encrypted));
    }

    @Test
    public void aLoadedKeyIsUsedUntilTheCacheIsCleared() throws Exception {
        KeyPair first = keyPair(1024);
        KeyPair second = keyPair(1024);
        Context firstAssets = withAsset(RsaEncryption.KeyType.TOKEN.getFileName(), pem(first, false));
        Context secondAssets = withAsset(RsaEncryption.KeyType.TOKEN.getFileName(), pem(second, false));

        RsaEncryption.encryptText(firstAssets, RsaEncryption.KeyType.TOKEN, PID);
        // secondAssets holds the second key, yet the text decrypts only with the first, because
        // the cached key is used and the asset is not read again.
        assertArrayEquals(PID, decrypt(first.getPrivate(), RsaEncryption.encryptText(secondAssets, RsaEncryption.KeyType.TOKEN, PID)));

        RsaEncryption.clearKeyCache();
        // Once the cache is cleared, the next call loads the key from secondAssets.
        assertArrayEquals(PID, decrypt(second.getPrivate(), RsaEncryption.encryptText(secondAssets, RsaEncryption.KeyType.TOKEN, PID)));
    }
}
