/*
 * Converts between text made of hex digit pairs and raw bytes. decode accepts digits in either
 * case; encode writes upper case and returns the ASCII bytes of that text rather than a String.
 */
package app.codec;

import java.util.Locale;

/**
 * Hex text to bytes and bytes to upper-case hex text.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** Two hex digits per byte; an odd length or a non-hex character throws IllegalArgumentException. */
    public static byte[] decode(String hex) {
        // Checked before anything is allocated, so "abc" fails at once with its length in the
        // message.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit returns -1 for anything that is not a hex digit, and the check below
            // turns that into an exception. For "0aFF", the first pair gives 0 and 10, so bytes[0]
            // is 0x0A; the second gives 15 and 15, so bytes[1] is (byte) 0xFF, which is -1.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static byte[] encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes a negative byte print as two digits: -1 becomes FF, not
            // FFFFFFFF.
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        // Returns bytes, not a String: {0x0A, -1} comes back as the four ASCII bytes of "0AFF".
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
