/*
 * Builds the JSON request body for an ad request. createFromParam takes the requested ad type, the
 * SDK input and the setting data and builds an immutable instance. toJson then serializes it into
 * a JSON object whose "placements" array is filled by addPlacementToJson.
 */
package io.norsavex.arutana.utils.params.request;

import io.norsavex.arutana.utils.ArutanaAPIClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpBody {
    private final boolean doTargeting;
    private final int siteId;
    private final String uid;
    private final String did;
    private final String aid;
    private final ArrayList placements;

    public HttpBody(boolean doTargeting, int siteId, String uid, String did, String aid, ArrayList placements) {
        this.doTargeting = doTargeting;
        this.siteId = siteId;
        this.uid = uid;
        this.did = did;
        this.aid = aid;
        this.placements = placements;
    }

    /**
     * Appends one placement as {"id", "n", "adTypes"}. A JSONException is rethrown unchecked so
     * that this method can run inside the forEach lambda in toJson.
     */
    private static void addPlacementToJson(JSONArray jsonArray, Placement placement) {
        try {
            JSONObject jsonPlacement = new JSONObject();
            jsonPlacement.put("id", placement.id);
            jsonPlacement.put("n", placement.n);
            JSONArray adTypesArray = new JSONArray();
            for (Integer adType : (ArrayList<Integer>) placement.adTypes) {
                adTypesArray.put(adType.intValue());
            }
            jsonPlacement.put("adTypes", adTypesArray);
            jsonArray.put(jsonPlacement);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates exactly one placement with n = 1, whose adTypes list holds only the requested type's
     * id; for example, Video gives adTypes [3]. aid is always null here, so toJson leaves it out.
     */
    public static HttpBody createFromParam(AdType adType, ArutanaAPIClient.SdkInputData sdkInputData,
            ArutanaAPIClient.SettingData settingData, String androidId) {
        boolean doTargeting = settingData.doTargeting;
        int siteId = settingData.siteId;
        // A uid from the SDK input takes priority; without one, the Android ID is sent as both uid
        // and did.
        String uid = sdkInputData.uid != null ? sdkInputData.uid : androidId;
        String did = androidId;
        String aid = null;
        ArrayList placements = new ArrayList<Placement>();
        ArrayList<Integer> adTypes = new ArrayList<Integer>();
        adTypes.add(adType.id);
        placements.add(new Placement(settingData.placementId, adTypes, 1));
        return new HttpBody(doTargeting, siteId, uid, did, aid, placements);
    }

    /**
     * Null uid, did or aid are omitted rather than written as null. "placements" is always
     * present, as an empty array when the list is null.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("doTargeting", doTargeting);
        json.put("siteId", siteId);
        if (uid != null) {
            json.put("uid", uid);
        }
        if (did != null) {
            json.put("did", did);
        }
        if (aid != null) {
            json.put("aid", aid);
        }
        JSONArray placementsArray = new JSONArray();
        if (placements != null) {
            placements.forEach((placement) -> addPlacementToJson(placementsArray, (Placement) placement));
        }
        json.put("placements", placementsArray);
        return json.toString();
    }

    /**
     * Codes sent in each placement's adTypes array.
     */
    public enum AdType {
        Banner(1),
        Interstitial(2),
        Video(3);

        public final int id;

        AdType(int id) {
            this.id = id;
        }
    }
}
