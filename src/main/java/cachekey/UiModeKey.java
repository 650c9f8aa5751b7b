/*
 * Builds a cache key from a context's signature plus selected uiMode bits, so cached entries are
 * separated by those bits. create derives both parts from the context, and updateDiskCacheKey
 * writes the signature and then the bits. equals and hashCode use the same two fields.
 */
package cachekey;

import R.Key;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import n0.Util;

public final class UiModeKey implements Key {
    private final int uiMode;
    private final Key signature;

    private UiModeKey(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    public static Key create(Context context) {
        Key signature = ContextSignatureFactory.create(context);
        // Keeps only the bits in 0x30. For example, a uiMode of 0x21 is stored as 0x20, so
        // contexts differing only in other bits give equal keys.
        int uiMode = context.getResources().getConfiguration().uiMode & 0x30;
        return new UiModeKey(uiMode, signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        this.signature.updateDiskCacheKey(digest);
        // Appends the value as four big-endian bytes after the signature's bytes, so the order of
        // these two steps is part of the key.
        digest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object other) {
        boolean matches = other instanceof UiModeKey;
        boolean notEqual = false;
        if (matches) {
            UiModeKey that = (UiModeKey)other;
            matches = notEqual;
            if (this.uiMode == that.uiMode) {
                matches = notEqual;
                if (this.signature.equals(that.signature)) {
                    matches = true;
                }
            }

            return matches;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.signature, this.uiMode);
    }
}
