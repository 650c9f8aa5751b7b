/*
 * Replaces an app-token placeholder in a URL with an encrypted token. encryptIwUrl finds the
 * placeholder, and buildToken joins the RSA-encrypted, zero-padded PID with "_channel_timestamp".
 * encodeToken encrypts that byte sequence again with the token key and Base64-encodes it, and the
 * result is substituted into the URL.
 */
package app.login;

import android.content.Context;
import android.util.Base64;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.RsaEncryption;

import com.google.android.gms.common.util.ArrayUtils;

import java.nio.charset.StandardCharsets;

import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;
import jp.zenrador.myponta.data.repository.UserRepository;

public class IwUrlManager {
    // {{app_token}} url encode を暗号化対象とする。 %7B%7Bapp_token%7D%7D
    private static final String[] tokenPlaceholders = new String[] {
        "{{app_token}}",
        "%7B%7Bapp_token%7D%7D"
    };

    /**
     * Returns null when the stored PID fails validation. A valid PID is left-padded with zeros to
     * at least 20 characters, so "12345" becomes "00000000000000012345"; longer values are not
     * cut.
     */
    private byte[] encryptPid(Context context){
        String pid = UserRepository.getInstance(context).getPID();
        if (!UserRepository.isValidPid(pid)) {
            ErrorLogger.logException(new Exception("#IWUrlManager#encryptPid#getPID : PID is invalid : "+pid));
            return null;
        }

        pid = String.format("%20s", pid).replace(" ", "0");
        byte[] pidBytes = pid.getBytes(StandardCharsets.UTF_8);

        return RsaEncryption.encryptText(context, RsaEncryption.KeyType.PID, pidBytes);
    }

    /**
     * Puts the prefix bytes before the suffix bytes. When prefix is null, only the suffix is
     * encrypted, so a missing PID still yields a token; a null encryption result propagates as
     * null.
     */
    private String encodeToken(Context context, byte[] prefix, String suffix){
        byte[] tokenBytes = suffix.getBytes(StandardCharsets.UTF_8);

        if (prefix != null) {
            prefix = ArrayUtils.concatByteArrays(prefix, tokenBytes);
        }

        byte[] resultBytes = RsaEncryption.encryptText(context, RsaEncryption.KeyType.TOKEN, prefix != null ? prefix : tokenBytes);
        if(resultBytes == null){
            return null;
        }

        // Uses the URL-safe alphabet, with - and _ instead of + and /, and no line breaks.
        return Base64.encodeToString(resultBytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private String buildToken(Context context, IWJsonItem item) {
        return encodeToken(context, encryptPid(context), "_" + item.channel + "_" + item.timeStamp);
    }

    private static String findPlaceholder(String url) {
        // The literal form is checked before its URL-encoded form, so when both appear only the
        // literal one is replaced.
        for(String p : tokenPlaceholders) {
            if(url.contains(p))
                return p;
        }
        return null;
    }

    public static boolean containsPlaceholder(String url) {
        return findPlaceholder(url) != null;
    }

    public String encryptIwUrl(Context context, IWJsonItem item){
        String ph = findPlaceholder(item.iwUrl);
        if(ph == null) {
            return item.iwUrl;
        }

        // Null channel or timestamp become empty strings on the caller's own item, so when both
        // are null the token suffix is "__".
        item.channel = (item.channel != null) ? item.channel : "";
        item.timeStamp = (item.timeStamp != null) ? item.timeStamp : "";

        String token = buildToken(context, item);

        // When AppUtils.isBlank reports the token blank, a fixed failure marker replaces the
        // placeholder instead of leaving it in place.
        if(AppUtils.isBlank(token))
            return item.iwUrl.replace(ph, "app_encryption_failed_android_6.27.1");
        // String.replace substitutes every occurrence of the chosen placeholder.
        return item.iwUrl.replace(ph, token);
    }
}
