/*
 * Builds the impression URL list of an ad from JSON; Ad.create calls it with the trackers object
 * or an empty one.
 */
package io.norsavex.arutana.utils.params.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Impression tracking URLs of an ad: {"imp": [...]}; a missing list gives an empty one.
 */
public final class Trackers {
    public final ArrayList<String> imp;

    public Trackers(ArrayList<String> imp) {
        this.imp = imp;
    }

    static Trackers create(JSONObject json) {
        ArrayList<String> imp = new ArrayList<>();
        JSONArray array = json.optJSONArray("imp");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString converts each element to text, so a non-string entry is kept in its
                // string form rather than failing the parse.
                imp.add(array.optString(i));
            }
        }
        return new Trackers(imp);
    }
}
