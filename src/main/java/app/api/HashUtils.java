/*
 * Hashes a zero-padded string with SHA-256 and returns lowercase hex.
 */
package app.api;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils
{
    public static String sha256Hex(String str) throws NoSuchAlgorithmException
    {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // Pads to at least 20 characters and turns every space into '0' before hashing
        byte[] digest = sha256.digest(String.format("%20s", str).replace(" ", "0").getBytes());
        // Signum 1 keeps the number non-negative; %064x restores leading zeros, so the output is
        // always 64 hex characters.
        return String.format("%064x", new BigInteger(1, digest));
    }
}
