/*
 * Stores the OIDC client_id and scheme_id in a private SharedPreferences file. On write, each
 * value is encrypted with Blowfish in CBC mode with PKCS5 padding and then Base64-encoded; on
 * read, both steps are reversed. The setters are public and synchronized on the single instance.
 * The getters are package-private and are read by OidcParam when it builds the authorization URL.
 * Both values must be stored before that URL is built, or the read yields nothing usable.
 */
package com.lanretix.android.ast.client.login.oidc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lanretix.android.ast.client.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * OIDC接続用のid情報をストアから取得・設定するためのクラス。
 */
public final class OidcId {

    // アプリ専用SharedPreferences名。
    private static final String PREFERENCE_NAME = "com.lanretix.android.ast.oidc";

    // ストアのキー値(client_id)。
    private static final String KEY_CLIEND_ID = "client_id";
    // ストアのキー値(scheme_id)。
    private static final String KEY_SCHEME_ID = "scheme_id";

    // 暗号化アルゴリズム。
    private static final String ALGORITHM = "Blowfish";
    // 暗号化モード。
    private static final String MODE = ALGORITHM + "/CBC/PKCS5Padding";
    // 暗号化キー。
    private static final String SECRET_KEY = "PLACEHOLDER_SECRET_KEY";
    // 暗号化初期ベクター。
    private static final String IV = "abcdefgh";

    /**
     * Eagerly created single instance; the private constructor prevents others.
     */
    private static OidcId ownInstance = new OidcId();

    /**
     * コンストラクタ。
     *
     * */
    private OidcId() { }

    /**
     * インスタンス獲得メソッド。
     */
    public static OidcId getInstance() {
        return ownInstance;
    }

    /**
     * clientId取得メソッド。
     *
     */
    String getClientId(Context context) {
        // Returns whatever decrypt returns, which is null when a cipher step fails; OidcParam
        // rejects such a value with Util.isStringValid.
        return get(context, KEY_CLIEND_ID);
    }

    /**
     * schemeId取得メソッド。
     *
     */
    String getSchemeId(Context context) {
        return get(context, KEY_SCHEME_ID);
    }

    /**
     * clientId設定メソッド。
     * 一旦暗号化した後に保存を行う。
     *
     * @param context コンテキスト
     * @param value 設定値
     */
    public synchronized void setClientId(Context context, String value) {
        set(context, KEY_CLIEND_ID, value);
    }

    /**
     * schemeId設定メソッド。
     * 一旦暗号化した後に保存を行う。
     *
     * @param context コンテキスト
     * @param value 設定値
     */
    public synchronized void setSchemeId(Context context, String value) {
        set(context, KEY_SCHEME_ID, value);
    }

    /**
     * 共通取得メソッド
     * ストアから暗号化された文字列を取り出して、
     * 復号化したものを呼び元に返却する。
     *
     * @param key キー
     * @return 文字列
     */
    private String get(Context context, String key) {
        SharedPreferences stored = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key yields the empty default rather than null, so decrypt never receives null
        // from here.
        String encrypted = stored.getString(key, "");

        String decrypted = decrypt(encrypted);
        return decrypted;
    }

    /**
     * 共通設定メソッド
     * 文字列を暗号化したものをストアに保存する。
     *
     * @param context コンテキスト
     * @param key キー
     * @param value 値
     */
    private void set(Context context, String key, String value) {

        // A null key or value is ignored, leaving any previously stored value in place.
        if(key == null || value == null){
            return;
        }

        String encrypted = encrypt(value);

        // If encryption fails, nothing is written, so the old value survives instead of being
        // replaced by null.
        if (encrypted == null) {
            return;
        }

        SharedPreferences stored = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stored.edit();
        editor.putString(key, encrypted);
        // apply updates the in-memory preferences at once and writes to disk later, so a get right
        // after a set in the same process already sees the new value.
        editor.apply();
    }

    /**
     * 共通バイナリ暗号化メソッド
     * フォーマットがBlowfish/CBC/PKCS5Padding、キーがその暗号モード鍵、
     * 初期化ベクタがabcdefgh の Base64エンコード形式の暗号化を行う。
     *
     * @param src バイナリ文字列
     */
    private String encrypt(String src) {

        // The key is built from the constant's bytes in the platform default charset; decrypt
        // builds it the same way, and any difference in key, IV or mode between the two would make
        // decryption fail and return null.
        SecretKeySpec key = new SecretKeySpec(SECRET_KEY.getBytes(), ALGORITHM);

        try{
            Cipher cipher = Cipher.getInstance(MODE);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV.getBytes()));

            // PKCS5 padding rounds up to 8-byte blocks. For example, a 10-byte value becomes 16
            // bytes of ciphertext, which Base64 DEFAULT encodes as 24 characters plus a trailing
            // newline.
            byte[] encrypted = cipher.doFinal(src.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        }catch(NoSuchAlgorithmException |NoSuchPaddingException |InvalidKeyException |InvalidAlgorithmParameterException |IllegalBlockSizeException |BadPaddingException e){
            // Each listed checked exception is logged and turned into null, which set treats as
            // "do not store".
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * 共通バイナリ復号化メソッド
     * フォーマットがBlowfish/CBC/PKCS5Padding、キーがその暗号モード鍵、
     * 初期化ベクタがabcdefgh の Base64フォーマットの暗号を収められたバイナリデータを
     * 基に復号化を行う。
     *
     * @param src   バイナリ文字列
     */
    private String decrypt(String src) {

        // Base64 DEFAULT decoding skips the newline added on encode. Text that is not valid Base64
        // makes decode throw IllegalArgumentException, which is not among the exceptions caught
        // below.
        byte[] bin = Base64.decode(src, Base64.DEFAULT);
        SecretKeySpec key = new SecretKeySpec(SECRET_KEY.getBytes(), ALGORITHM);

        try{
            Cipher cipher = Cipher.getInstance(MODE);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV.getBytes()));
            // The bytes are turned back into text with the platform default charset, matching the
            // getBytes call in encrypt.
            return new String(cipher.doFinal(bin));
        }catch(NoSuchAlgorithmException |NoSuchPaddingException |InvalidKeyException |InvalidAlgorithmParameterException |IllegalBlockSizeException |BadPaddingException e){
            LogUtil.printStackTrace(e);
            // Wrong padding or a wrong key ends here as null rather than as garbled text.
            return null;
        }
    }
}
