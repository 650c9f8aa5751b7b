/*
 * Supplies one shared Glide cache key, reached through getInstance, that contributes nothing to
 * disk cache keys.
 */
package cachekey;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return instance;
    }

    /**
     * Adds no bytes, so combining this key leaves a digest unchanged; equality falls back to
     * identity of the single instance.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
