/*
 * Top-level parse of the response body into a list of response Placement objects, each built by
 * Placement.create and, through it, Ad.create.
 */
package io.norsavex.arutana.utils.params.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of the ad request: {"placements": [...]}. A missing "placements" gives an empty list.
 */
public final class AdResponse {
    public final ArrayList<Placement> placements;

    public AdResponse(ArrayList<Placement> placements) {
        this.placements = placements;
    }

    /**
     * @return null for a null or empty body
     */
    public static AdResponse create(String response) throws JSONException {
        if (response == null || response.isEmpty()) {
            return null;
        }
        // Throws JSONException for a body that is not a JSON object. getJSONObject below likewise
        // throws if an element of placements is not an object, so one bad entry fails the whole
        // parse.
        JSONObject json = new JSONObject(response);
        ArrayList<Placement> placements = new ArrayList<>();
        JSONArray array = json.optJSONArray("placements");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                placements.add(Placement.create(array.getJSONObject(i)));
            }
        }
        return new AdResponse(placements);
    }
}
