/*
 * Parses one placement of the response; AdResponse.create calls it for each element of its
 * placements array.
 */
package io.norsavex.arutana.utils.params.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One placement of the ad response: {"id": "...", "ads": [...]}.
 */
public final class Placement {
    public final String id;
    public final ArrayList<Ad> ads;

    public Placement(String id, ArrayList<Ad> ads) {
        this.id = id;
        this.ads = ads;
    }

    static Placement create(JSONObject json) throws JSONException {
        ArrayList<Ad> ads = new ArrayList<>();
        // An absent ads key leaves the list empty rather than null, and a missing id gives null.
        // getJSONObject throws JSONException if any element is not an object.
        JSONArray array = json.optJSONArray("ads");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ads.add(Ad.create(array.getJSONObject(i)));
            }
        }
        return new Placement(json.optString("id", null), ads);
    }
}
