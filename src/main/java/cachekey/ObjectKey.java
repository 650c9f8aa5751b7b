/*
 * Wraps any non-null object as a Glide cache key. The disk-cache digest is fed the object's
 * toString bytes in Key.CHARSET, while equals and hashCode delegate to the object itself.
 */
package cachekey;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // A null object is rejected here, so later toString, equals and hashCode calls need no
        // null check.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // Objects that differ but print the same text produce the same digest bytes.
        digest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another ObjectKey whose wrapped object is equal to this one's.
        boolean matches = other instanceof ObjectKey;
        boolean notEqual = false;
        if (matches) {
            ObjectKey that = (ObjectKey)other;
            matches = notEqual;
            if (this.object.equals(that.object)) {
                matches = true;
            }

            return matches;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
