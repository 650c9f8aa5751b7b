/*
 * Encrypts a PID string with AES/ECB/PKCS5Padding, using a key read through ServerSetting and
 * ByteCodec.decode. Returns the ciphertext passed through ByteCodec.encode as a String, or null
 * after logging if the cipher cannot be set up or run.
 */
package app.api;

import app.codec.ByteCodec;
import app.util.DebugLog;
import app.util.ErrorLogger;
import jp.zenrador.myponta.common.ServerSetting;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class PidEncryptor {

    /**
     * The padding turns every space into '0', including any inside pid, and a PID longer than 20
     * characters is kept whole. For example, "12345" becomes "00000000000000012345". getBytes uses
     * the platform default charset.
     */
    public static String encryptPid(String pid) {
        // Left-pad the PID with zeros to 20 characters
        byte[] bPid = String.format("%20s", pid).replace(" ", "0").getBytes();
        byte[] encoded = ByteCodec.decode(ServerSetting.key("myponta.pidKey", "AES_KEY_HEX_PLACEHOLDER"));
        SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. With PKCS5 padding, a 20-byte input encrypts to 32
            // bytes, which is two AES blocks.
            cipher.init(1, keySpec);
            byte[] encrypted = ByteCodec.encode(cipher.doFinal(bPid));
            return new String(encrypted);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.log(PidEncryptor.class.getSimpleName(), "encryptPid: NoSuchAlgorithmException");
            ErrorLogger.logException(e);
            return null;
        } catch (NoSuchPaddingException e) {
            DebugLog.log(PidEncryptor.class.getSimpleName(), "encryptPid: NoSuchPaddingException");
            ErrorLogger.logException(e);
            return null;
        } catch (InvalidKeyException e) {
            DebugLog.log(PidEncryptor.class.getSimpleName(), "encryptPid: InvalidKeyException");
            ErrorLogger.logException(e);
            return null;
        } catch (BadPaddingException e) {
            DebugLog.log(PidEncryptor.class.getSimpleName(), "encryptPid: BadPaddingException");
            ErrorLogger.logException(e);
            return null;
        } catch (IllegalBlockSizeException e) {
            DebugLog.log(PidEncryptor.class.getSimpleName(), "encryptPid: IllegalBlockSizeException");
            ErrorLogger.logException(e);
            return null;
        }
    }
}
