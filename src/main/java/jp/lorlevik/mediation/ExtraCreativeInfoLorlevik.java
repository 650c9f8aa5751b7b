/*
 * Gathers VAST creative details for a fullscreen video log event and turns them into JSON. The
 * public constructor takes VAST objects that may be missing and reduces them to lists of ad
 * systems and creative ids plus the chosen media file URI. It also keeps optional OMSDK and VAST
 * error records. toJsonObject then writes these fields, nesting the two records' own JSON objects.
 */
package jp.lorlevik.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraCreativeInfoLorlevik extends FullscreenVideoLogEventBuilder.ExtraCreativeInfo{
    @NonNull public final List<String> adSystems;
    @NonNull public final List<String> creativeIds;
    @Nullable public final String selectedVastMediaFileUrl;
    @Nullable private final OmsdkInfo omsdkInfo;
    @Nullable private final VastErrorInfo vastErrorInfo;

    public ExtraCreativeInfoLorlevik(@Nullable VastAd vastAd, @Nullable VastMediaFile vastMediaFile, @Nullable OmsdkInfo omsdkInfo, @Nullable VastErrorInfo vastErrorInfo) {
        // A null vastAd becomes two empty lists rather than null, so toJsonObject always writes
        // both arrays; a null media file leaves the URL null and its key out.
        this(
                (vastAd != null) ? vastAd.getAdSystems() : new ArrayList<String>(),
                (vastAd != null) ? vastAd.getCreativeIds() : new ArrayList<String>(),
                (vastMediaFile != null) ? vastMediaFile.uri : null,
                omsdkInfo,
                vastErrorInfo);
    }

    private ExtraCreativeInfoLorlevik(@NonNull List<String> adSystems, @NonNull List<String> creativeIds, @Nullable String selectedVastMediaFileUrl, @Nullable OmsdkInfo omsdkInfo, @Nullable VastErrorInfo vastErrorInfo) {
        this.adSystems = adSystems;
        this.creativeIds = creativeIds;
        this.selectedVastMediaFileUrl = selectedVastMediaFileUrl;
        this.omsdkInfo = omsdkInfo;
        this.vastErrorInfo = vastErrorInfo;
    }

    @Override
    @NonNull
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();

        // Keys are written in order and a JSONException is only printed, so on failure the caller
        // gets whatever keys were put before it. Example: no VastAd, no extras and a media file
        // yield adSystems [], creativeIds [] and selectedVastMediaFileUrl.
        try {
            jsonObject.put("adSystems", new JSONArray(adSystems));
            jsonObject.put("creativeIds", new JSONArray(creativeIds));
            if (selectedVastMediaFileUrl != null) {
                jsonObject.put("selectedVastMediaFileUrl", selectedVastMediaFileUrl);
            }
            if (omsdkInfo != null) {
                jsonObject.put("omsdkInfo", omsdkInfo.toJsonObject());
            }
            if (vastErrorInfo != null) {
                jsonObject.put("vastErrorInfo", vastErrorInfo.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static class OmsdkInfo {
        @Nullable private final String msg;

        public OmsdkInfo(@Nullable String msg) {
            this.msg = msg;
        }
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                // org.json removes the key when put is given a null value, so a null msg produces
                // an empty object.
                jsonObject.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
    public static class VastErrorInfo {
        @NonNull private final ErrorContainer error;
        public VastErrorInfo(@NonNull ErrorContainer error){
            this.error = error;
        }
        @NonNull
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                // code holds the error code's own JSON object, not a number; a null message leaves
                // the message key out.
                jsonObject.put("code", error.errorCode.toJsonObject());
                jsonObject.put("message", error.message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
