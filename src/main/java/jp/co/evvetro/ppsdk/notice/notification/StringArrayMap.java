/*
 * Wraps a HashMap of String keys to String arrays and overrides its Object-typed lookup and
 * removal methods. Each override returns null, false or the default at once when the key is not a
 * String or the value is not a String array, before the base map is consulted.
 */
package jp.co.evvetro.ppsdk.notice.notification;

import java.util.HashMap;

public final class StringArrayMap extends HashMap<String, String[]> {
    public String lastKey;

    @Override
    public final String[] remove(Object key) {
        if(!(key instanceof String)) {
            return null;
        }

        return super.remove((String)key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if(!(key instanceof String)) {
            return false;
        }
        // Arrays do not override equals, so here and in containsValue a match needs the very array
        // that is stored; an equal copy does not count.
        if(!(value instanceof String[])) {
            return false;
        }

        return super.remove((String)key, (String[])value);
    }

    @Override
    public final boolean containsKey(Object key) {
        if(!(key instanceof String)) {
            return false;
        }

        return super.containsKey((String)key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if(!(value instanceof String[])) {
            return false;
        }

        return super.containsValue((String[])value);
    }

    @Override
    public final String[] get(Object key) {
        if(!(key instanceof String)) {
            return null;
        }

        return super.get((String)key);
    }

    @Override
    public final String[] getOrDefault(Object key, String[] defaultValue) {
        if(!(key instanceof String)) {
            return defaultValue;
        }

        return super.getOrDefault((String)key, defaultValue);
    }
}
