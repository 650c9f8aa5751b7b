/*
 * Carries a screen's name, key and version number plus an untyped map of extra values, all fixed
 * by the constructor; the map is stored and returned as the same instance.
 */
package app.common;

import java.util.Map;

public class ScreenParams {
    private String name;
    private String key;
    private int version;
    private Map extras;

    public ScreenParams(String name, String key, int version, Map extras){
        this.name = name;
        this.key = key;
        this.version = version;
        this.extras = extras;
    }

    public Map getExtras() {
        return extras;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
