/*
 * Encrypts bytes with RSA-OAEP, using SHA-1 for both the digest and MGF1, under a public key read
 * from the app's assets for the chosen KeyType. loadPublicKey reads the PEM file, strips the
 * header and footer that match the type's KeyFormat, and parses the key. It keeps the result in a
 * static per-type map until clearKeyCache replaces that map. Failures are logged and surface to
 * callers only as a null return from encryptText.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public abstract class RsaEncryption {
    /** PID暗号化に使う公開鍵名 */
    private static String pidKeyFile = "pid-public-key-1024.pem";

    /** Token暗号化に使う公開鍵名 */
    private static String tokenKeyFile = "token-public-key-2048.pem";

    /** Token(スタンプカード)暗号化に使う公開鍵名 */
    private static String stampCardKeyFile = "token-stamp-card-public-key-2048.pem";

    /** キャッシュする公開鍵 */
    private static Map<KeyType, RSAPublicKey> keyCache = new HashMap<>();

    /**
     * Chooses which PEM header and footer pair is stripped and which parser runs: PKCS_1 expects
     * "RSA PUBLIC KEY" markers, and PKCS_8 expects "PUBLIC KEY" markers parsed as an
     * X509EncodedKeySpec.
     */
    private enum KeyFormat {
        PKCS_8,
        PKCS_1
    }

    /**
     * Binds each key type to an asset file name and a key format; the first three read their names
     * from the static fields above, and TOKEN_PONTA_PLAY uses a literal name.
     */
    public enum KeyType {
        PID(RsaEncryption.getPidKeyFile(), KeyFormat.PKCS_8),
        TOKEN(getTokenKeyFile(), KeyFormat.PKCS_8),
        TOKEN_STAMP_CARD(getStampCardKeyFile(), KeyFormat.PKCS_1),
        TOKEN_PONTA_PLAY("public_key_play.pem", KeyFormat.PKCS_8);

        String fileName;
        KeyFormat keyFormat;

        KeyType(String file, KeyFormat keyFormat) {
            this.fileName = file;
            this.keyFormat = keyFormat;
        }

        public KeyFormat getKeyFormat() {
            return keyFormat;
        }

        public String getFileName() {
            return fileName;
        }
    }

    static String getPidKeyFile() {
        return pidKeyFile;
    }

    static String getTokenKeyFile() {
        return tokenKeyFile;
    }

    static String getStampCardKeyFile() {
        return stampCardKeyFile;
    }

    /**
     * RSA暗号化実行
     */
    public static byte[] encryptText(Context context, KeyType keyType, byte[] encryptionTargetText) {
        try {
            RSAPublicKey publicKey = loadPublicKey(keyType, context);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            OAEPParameterSpec parameterSpec = new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey, parameterSpec);
            // OAEP with SHA-1 limits the input to the key size in bytes minus 42, so a 1024-bit
            // key accepts up to 86 bytes and a 2048-bit key up to 214; longer input throws here
            // and ends as null.
            return cipher.doFinal(encryptionTargetText);
        } catch (Exception e) {
            // Any failure, whether loading the key, setting up the cipher or encrypting, is logged
            // with the key type and returns null, so callers must check for it.
            ErrorLogger.logException(new Exception("#IWSecurityManager#encryptTextForIW : " + keyType + " : " + e));
            return null;
        }
    }

    /**
     * assetから公開鍵を取得.
     * キャッシュがある場合はキャッシュされた公開鍵を返す。無い場合は新しくassetsから読み込んで取得
     */
    private static RSAPublicKey loadPublicKey(KeyType keyType, Context context) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Cache hit: the key is read and parsed only once per KeyType until clearKeyCache runs.
        if (keyCache.get(keyType) != null) {
            return keyCache.get(keyType);
        }

        String keyString = "";
        try (InputStream keyFileInputStream = context.getAssets().open(keyType.getFileName())) {
            //Base64文字列化
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(keyFileInputStream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so the Base64 body becomes one
                    // continuous string with the PEM markers still attached, ready for the replace
                    // calls in the parsers.
                    keyString += line;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(new Exception("#IWSecurityManager#getPublicKey : " + keyType + " : " + e));
            // A missing or unreadable asset returns null without caching anything, so the next
            // call tries the asset again.
            return null;
        }

        //RSA公開鍵に変換
        RSAPublicKey publicKey;
        if (keyType.getKeyFormat().equals(KeyFormat.PKCS_1)) {
            publicKey = parsePkcs1Key(keyString);
        } else {
            publicKey = parsePkcs8Key(keyString);
        }
        // Parse exceptions are thrown before this put, so a key that fails to parse is never
        // cached.
        keyCache.put(keyType, publicKey);

        return publicKey;
    }

    private static RSAPublicKey parsePkcs1Key(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //ヘッダ・フッタ削除
        byte[] byteKey = Base64.decode(publicKeyString
                .replace("-----BEGIN RSA PUBLIC KEY-----", "")
                .replace("-----END RSA PUBLIC KEY-----", ""), Base64.DEFAULT);

        // Raw PKCS#1 DER bytes, with no X.509 wrapper, go to RsaPublicKeys.toRsaPublicKey.
        return RsaPublicKeys.toRsaPublicKey(byteKey);
    }

    private static RSAPublicKey parsePkcs8Key(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //ヘッダ・フッタ削除
        byte[] byteKey = Base64.decode(publicKeyString
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", ""), Base64.DEFAULT);

        //X509EncodedKeySpecにし、KeyFactoryで公開鍵を生成
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
        KeyFactory keyFactory;

        keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /** キャッシュした鍵情報のクリア */
    public static void clearKeyCache() {
        // Swapping in a fresh map forces every KeyType to be reloaded from assets on its next use.
        keyCache = null;
        keyCache = new HashMap<>();
    }
}
