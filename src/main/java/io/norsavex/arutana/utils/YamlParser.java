/*
 * Reads a small YAML-like text into nested HashMaps line by line, with indentation ignored. "key:
 * value" stores the value as a string, "key:" with nothing after it opens a nested map, and "-
 * item" lines append to a string list under the last key seen.
 */
package io.norsavex.arutana.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YamlParser {

    /**
     * Only one parent level is tracked: a key with an empty value nests inside the current map,
     * and later key lines go into that newest map until a line with neither colon nor leading dash
     * resets to the top.
     */
    private static void parseLines(BufferedReader br, HashMap<String, Object> map) throws IOException {

        String line;
        String lastKey = null;
        HashMap<String, Object> currentMap = map;
        HashMap<String, Object> parentMap = map;

        while ((line = br.readLine()) != null) {
            line = line.trim();

            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }

            if (line.contains(":")) {
                String[] parts = line.split(":", 2);
                String key = parts[0].trim();
                String value = parts[1].trim();

                if (value.isEmpty()) {
                    HashMap<String, Object> newMap = new HashMap<>();
                    currentMap.put(key, newMap);
                    parentMap = currentMap;
                    currentMap = newMap;
                } else {
                    currentMap.put(key, value);
                }
                lastKey = line.split(":", 2)[0].trim();

            } else if (line.startsWith("- ")) {

                String item = line.substring(2).trim();
                // A key opened by an empty value and followed by items holds the list itself.
                if (currentMap.isEmpty() && parentMap.get(lastKey) == currentMap) {
                    parentMap.put(lastKey, new ArrayList<String>());
                    currentMap = parentMap;
                }
                // An item seen before any key goes under the null key, which HashMap allows.
                currentMap.putIfAbsent(lastKey, new ArrayList<String>());
                List<String> list = (List<String>) currentMap.get(lastKey);
                if (list != null) {
                    list.add(item);
                }
            } else {
                // Any other line returns to the top-level map.
                currentMap = map;
            }
        }
    }

    /**
     * Returns whatever was parsed before an IOException, after logging it; an empty string gives
     * an empty map.
     */
    public static Map parse(String yaml) {

        HashMap<String, Object> map = new HashMap<>();

        try (BufferedReader br = new BufferedReader(new StringReader(yaml))) {
            parseLines(br, map);
        } catch (IOException e) {
            LogUtils.e("Failed to parse YAML.", e);
        }

        return map;
    }

}
