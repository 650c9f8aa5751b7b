/*
 * Builds encrypted tokens for web pages. encodeToken joins the decoded encrypted PID with a
 * "_channel_time" suffix, encrypts it through RsaEncryption under the key chosen by KeyType, and
 * returns URL-safe Base64. createToken calls it directly, while fetchStampCardToken first fetches
 * common.json for the channel and server time. The JWE builder instead seals JSON claims with a
 * random AES key that is itself RSA-encrypted. No method keeps state.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.util.ArrayUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.login.LoginHelper;
import jp.zenrador.myponta.data.entity.settingjson.StampCardSetting;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

/**
 * Builds the tokens handed to the partner web pages. Like IwUrlManager, a token is the encrypted
 * PID (as sent by the server, Base64) followed by "_channel_time", encrypted under the page's RSA
 * public key and written as URL-safe Base64. Every builder returns null when it fails.
 */
public class TokenGenerator {

    /** Result of fetchStampCardToken. onFinish follows either outcome. */
    public interface TokenCallback {
        void onSuccess(String token);

        /** @param loggedIn whether the member was logged in when the token could not be built */
        void onFailure(boolean loggedIn);

        void onFinish();
    }

    /** Token for the IW pages (daily lottery, Korea barcode) from the IW encrypted PID. */
    public static String createToken(Context context, String iwEncPid, String channel, long time) {
        // The channel and time go into the suffix as given; a null channel becomes empty, so time
        // 1234 with no channel gives "__1234".
        return encodeToken(context, RsaEncryption.KeyType.TOKEN, iwEncPid, channel, time);
    }

    /**
     * Reads the stamp card channel and the server time from common.json and builds the stamp card
     * token from the stored SC encrypted PID.
     */
    public static Disposable fetchStampCardToken(Context context, CommonJsonApi commonJsonApi,
                                                 UserRepository userRepository, TokenCallback callback) {
        // The caller owns the returned Disposable; disposing it stops the request and its
        // callbacks.
        return commonJsonApi.getGetCommonJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    StampCardSetting setting = response.getStampCardSetting();
                    // With no stamp card setting or a blank channel, no encryption is attempted
                    // and the token stays null, which the blank check below turns into onFailure.
                    String token = setting == null || AppUtils.isBlank(setting.channel) ? null
                            : encodeToken(context, RsaEncryption.KeyType.TOKEN_STAMP_CARD,
                                    userRepository.getScEncPid(), setting.channel, response.getHttpResponseDateUnixTime());
                    if (AppUtils.isBlank(token)) {
                        // The login state passed to onFailure is read when the response arrives,
                        // not when the request was made.
                        callback.onFailure(LoginHelper.isLoggedIn(userRepository));
                    } else {
                        callback.onSuccess(token);
                    }
                    // onFinish comes last on both branches, after the outcome callback.
                    callback.onFinish();
                }, error -> {
                    ErrorLogger.logException(new Exception(error));
                    callback.onFailure(LoginHelper.isLoggedIn(userRepository));
                    callback.onFinish();
                });
    }

    /**
     * JSON Web Token (JWE compact form, RSA-OAEP + A256GCM under the Ponta Play public key) holding
     * the Ponta Play encrypted PID, the app user's IW encrypted PID and the server time.
     */
    public static String createPontaPlayToken(Context context, AppUserRepository appUserRepository,
                                              UserRepository userRepository, long time) {
        String encPid = appUserRepository.getEncPid(AppUserRepository.EncPidType.PONTA_PLAY);
        String iwEncPid = userRepository.getIwEncPidForAppUser();
        // Both PIDs are required; if either is blank the build ends with null before any key or
        // random bytes are made.
        if (AppUtils.isBlank(encPid) || AppUtils.isBlank(iwEncPid)) {
            return null;
        }
        try {
            JSONObject claims = new JSONObject();
            claims.put("enc_pid", encPid);
            claims.put("iw_enc_pid", iwEncPid);
            claims.put("iat", time);

            // Each token gets a fresh 256-bit content key and 96-bit IV. The content key is what
            // the RSA public key encrypts, so only the holder of the matching private key can
            // recover it.
            byte[] cek = new byte[32];
            byte[] iv = new byte[12];
            SecureRandom random = new SecureRandom();
            random.nextBytes(cek);
            random.nextBytes(iv);
            byte[] encryptedKey = RsaEncryption.encryptText(context, RsaEncryption.KeyType.TOKEN_PONTA_PLAY, cek);
            if (encryptedKey == null) {
                return null;
            }
            // The encoded header string, not the raw JSON, is fed as additional authenticated
            // data, so a receiver checking the tag must use exactly this header text.
            String header = base64Url("{\"alg\":\"RSA-OAEP\",\"enc\":\"A256GCM\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cek, "AES"), new GCMParameterSpec(128, iv));
            cipher.updateAAD(header.getBytes(StandardCharsets.US_ASCII));
            // Java's GCM cipher returns the ciphertext with the 16-byte tag appended. For 100
            // bytes of claims, sealed is 116 bytes, split into cipherText from bytes 0 to 99 and
            // tag from 100 to 115.
            byte[] sealed = cipher.doFinal(claims.toString().getBytes(StandardCharsets.UTF_8));
            int tagStart = sealed.length - 16;
            byte[] cipherText = new byte[tagStart];
            byte[] tag = new byte[16];
            System.arraycopy(sealed, 0, cipherText, 0, tagStart);
            System.arraycopy(sealed, tagStart, tag, 0, 16);
            // Compact form: header, encrypted key, IV, ciphertext and tag, each URL-safe Base64
            // without padding, joined by dots.
            return header + "." + base64Url(encryptedKey) + "." + base64Url(iv) + "."
                    + base64Url(cipherText) + "." + base64Url(tag);
        } catch (Exception e) {
            // Any failure, including a JSONException or a cipher error, is logged and reported as
            // null.
            ErrorLogger.logException(new Exception("#TokenGenerator#createPontaPlayToken : " + e));
            return null;
        }
    }

    /** A blank encrypted PID gives a token of the suffix alone, as in IwUrlManager. */
    private static String encodeToken(Context context, RsaEncryption.KeyType keyType, String encPid, String channel, long time) {
        try {
            // For channel "web" and time 1234 the suffix is "_web_1234", 9 bytes; a PID that
            // decodes to 16 bytes makes 25 plain bytes before RSA.
            byte[] suffix = ("_" + (channel != null ? channel : "") + "_" + time).getBytes(StandardCharsets.UTF_8);
            byte[] plain = AppUtils.isBlank(encPid) ? suffix
                    : ArrayUtils.concatByteArrays(Base64.decode(encPid, Base64.DEFAULT), suffix);
            byte[] result = RsaEncryption.encryptText(context, keyType, plain);
            // A null from RsaEncryption is passed on as is. A result is written as URL-safe Base64
            // without line breaks, which keeps '+' and '/' out of the token.
            return result == null ? null : Base64.encodeToString(result, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // The encrypted PID is not Base64.
            ErrorLogger.logException(new Exception("#TokenGenerator#encodeToken : " + keyType + " : " + e));
            return null;
        }
    }

    private static String base64Url(byte[] bytes) {
        // The JWE parts drop the trailing '=' padding, unlike the tokens from encodeToken, which
        // keep it.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
