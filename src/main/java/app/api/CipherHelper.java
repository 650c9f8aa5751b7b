/*
 * Converts strings to and from Base64 AES ciphertext with a raw key, and builds a KMSRequest from
 * the stored user UUID. decryptWithKey decodes a Base64 key and delegates to decrypt, while
 * encrypt reads its key from a ByteBuffer. Both cipher paths log checked failures and return null
 * instead of throwing, so callers must check for null.
 */
package app.api;

import app.util.ErrorLogger;
import app.util.DebugLog;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.repository.UserRepository;

public class CipherHelper
{
    /**
     * ECB with PKCS7 padding uses no IV, so for a round trip only the key has to match between
     * encrypt and decrypt.
     */
    private final String transformation = "AES/ECB/PKCS7Padding";

    private final String charset = "UTF-8";

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException before the try, so it
     * reaches the caller rather than becoming null. The key must be 16, 24 or 32 bytes; any other
     * length ends in InvalidKeyException and a null result.
     */
    public String decrypt(String codeText, byte[] key)
    {
        byte[] code = Base64.decode(codeText, Base64.DEFAULT);
        try
        {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // A ciphertext that is not a multiple of 16 bytes, for example 20 bytes, raises
            // IllegalBlockSizeException; a wrong key usually surfaces as BadPaddingException.
            byte[] decrypted = cipher.doFinal(code);

            if (decrypted == null)
            {
                throw new NullPointerException("decrypted is null!!");
            }

            return new String(decrypted, charset);
        }
        catch (NoSuchAlgorithmException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: NoSuchAlgorithmException");
            ErrorLogger.logException(ex);
        }
        catch (NoSuchPaddingException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: NoSuchPaddingException");
            ErrorLogger.logException(ex);
        }
        catch (InvalidKeyException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: InvalidKeyException");
            ErrorLogger.logException(ex);
        }
        catch (UnsupportedEncodingException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: UnsupportedEncodingException");
            ErrorLogger.logException(ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: IllegalBlockSizeException");
            ErrorLogger.logException(ex);
        }
        catch (BadPaddingException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: BadPaddingException");
            ErrorLogger.logException(ex);
        }
        catch (NullPointerException ex)
        {
            DebugLog.log(this.getClass().getSimpleName(), "decrypt: NullPointerException");
            ErrorLogger.logException(ex);
        }

        return null;
    }

    /**
     * The argument order is key then text, the reverse of decrypt. A 24-character Base64 key
     * decodes to 16 bytes, which selects AES-128.
     */
    public String decryptWithKey(String keyText, String codeText)
    {
        byte[] key = Base64.decode(keyText, Base64.DEFAULT);
        return this.decrypt(codeText, key);
    }

    public String encrypt(String str, ByteBuffer byteBuffer)
    {
        // Rewinding makes the key start at position 0 even if the buffer was read before;
        // afterwards the position sits at the limit.
        byteBuffer.rewind();
        byte[] key = new byte[byteBuffer.remaining()];
        byteBuffer.get(key);
        try
        {
            Cipher cipher = Cipher.getInstance(this.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS7 always adds padding: a 5-byte input encrypts to 16 bytes and a 16-byte input
            // to 32, before Base64 encoding without line breaks.
            byte[] encrypted = cipher.doFinal(str.getBytes(charset));

            if (encrypted == null)
            {
                throw new NullPointerException("encrypt is null");
            }

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException ex)
        {
            ErrorLogger.logException(ex);
        }
        catch (NoSuchPaddingException ex)
        {
            ErrorLogger.logException(ex);
        }
        catch (InvalidKeyException ex)
        {
            ErrorLogger.logException(ex);
        }
        catch (UnsupportedEncodingException ex)
        {
            ErrorLogger.logException(ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            ErrorLogger.logException(ex);
        }
        catch (BadPaddingException ex)
        {
            ErrorLogger.logException(ex);
        }

        return null;
    }

    public KMSRequest buildKmsRequest(Context context, String str)
    {
        UserRepository userRepository = UserRepository.getInstance(context);

        String userKey = userRepository.getUUID();
        String userValue = "";
        // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding as
        // UTF-8 below gives back the same text; if decoding fails, userValue keeps its initial
        // value.
        byte[] uValue = str.getBytes();

        try
        {
            userValue = new String(uValue, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return new KMSRequest(userKey, userValue);
    }
}
