/*
 * Turns a bare encoded RSA public key into an RSAPublicKey by wrapping it in the X.509
 * SubjectPublicKeyInfo structure that X509EncodedKeySpec expects. The wrapper is built with a
 * small DER tag-length-value encoder. The input goes into a BIT STRING behind a zero byte, and
 * that BIT STRING follows the fixed algorithm identifier inside an outer SEQUENCE.
 */
package app.util;

import com.google.android.gms.common.util.ArrayUtils;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class RsaPublicKeys {
    private static final byte[] algorithmIdentifier = new byte[]{0x30, 0x0D,
            0x06, 0x09, // algorithm OID
            0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0D, 0x01, 0x01, 0x01, // RSA OID
            0x05, 0x00};
    /**
     * This is the leading byte of the BIT STRING content, giving a count of zero unused bits.
     */
    private static final byte[] nullBytes = new byte[]{0};

    /**
     * DER length encoding: a value up to 127 takes one byte, 200 becomes 0x81 0xC8, and 300
     * becomes 0x82 0x01 0x2C.
     */
    private static byte[] encodeLength(final int length) {
        if (length <= 0x7F) {
            return new byte[]{(byte) length};
        }
        if (length <= 0xFF) {
            return new byte[]{(byte) 0x81, (byte) length};
        }
        return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
    }

    private static byte[] encodeTlv(final int tag, final byte[] data) {
        final byte[] encodedLength = encodeLength(data.length);
        // The output is the tag, then the encoded length, then the data, so its size is 1 + the
        // length-field size + the data length.
        final byte[] signed = new byte[1 + encodedLength.length + data.length];
        signed[0] = (byte) tag;
        System.arraycopy(encodedLength, 0, signed, 1, encodedLength.length);
        System.arraycopy(data, 0, signed, 1 + encodedLength.length, data.length);
        return signed;
    }

    private static byte[] buildPublicKeyInfo(final byte[] data) {
        // アルゴリズム識別子とDERエンコード済みデータ
        final byte[] signed = encodeTlv(0x30, ArrayUtils.concatByteArrays(algorithmIdentifier,
                encodeTlv(0x03, ArrayUtils.concatByteArrays(nullBytes, data))));
        return signed;
    }

    /**
     * DER–encoded な公開鍵をバイト配列からRSAPublicKey形式で取得する
     *
     * @param encodedData 公開鍵のバイト配列
     * @return 対応する公開鍵
     * @throws NoSuchAlgorithmException 対応するアルゴリズムが存在しない
     * @throws InvalidKeySpecException  公開鍵の形式が不正
     */
    public static RSAPublicKey toRsaPublicKey(final byte[] encodedData) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Javaの「公開鍵情報のDER形式を公開鍵へ変換する機能」を使い、RSAPublicKeyを取得する
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buildPublicKeyInfo(encodedData)));
    }
}
