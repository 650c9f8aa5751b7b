/*
 * Persists per-placement ad settings and impression counters in one SharedPreferences file, keyed
 * by a prefix plus the placement id. load() must run first because every other method uses the
 * static preferences handle it sets. Settings are cached as JSON with a download timestamp that
 * expires after one hour; the frequency cap compares an impression count against a limit within an
 * interval window that restarts once it has elapsed.
 */
package io.norsavex.arutana.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final public class DataManager {

    /**
     * Null until load() is called; every accessor below dereferences it without a check.
     */
    private static SharedPreferences sp;

    public static class PlacementSetting {
        final boolean doTargeting;
        final int siteId;
        final String pid;
        final int adTypeId;
        final int frecuencyInterval;
        final int frecuencyCount;

        public PlacementSetting(boolean doTargeting, int siteId, String pid, int adTypeId, int frecuencyInterval, int frecuencyCount) {
            this.doTargeting = doTargeting;
            this.siteId = siteId;
            this.pid = pid;
            this.adTypeId = adTypeId;
            this.frecuencyInterval = frecuencyInterval;
            this.frecuencyCount = frecuencyCount;
        }

        /**
         * Missing fields fall back to defaults; the two frequency fields default to -1, the same
         * "not set" value that frequencyCapIsNotReached treats as uncapped.
         */
        public static PlacementSetting parse(String data) throws JSONException {
            JSONObject jObj = new JSONObject(data);
            boolean doTargeting = jObj.optBoolean("doTargeting", false);
            int siteId = jObj.optInt("siteId", 0);
            String pid = jObj.optString("pid", "");
            int adTypeId = jObj.optInt("adTypeId", 0);
            int frecuencyInterval = jObj.optInt("frecuencyInterval", -1);
            int frecuencyCount = jObj.optInt("frecuencyCount", -1);

            return new PlacementSetting(doTargeting, siteId, pid, adTypeId, frecuencyInterval, frecuencyCount);
        }

        /**
         * Uses the same key names as parse, so a saved setting reads back to equal field values.
         */
        public String toJson() throws JSONException {
            JSONObject jObj = new JSONObject();
            jObj.put("doTargeting", doTargeting);
            jObj.put("siteId", siteId);
            jObj.put("pid", pid);
            jObj.put("adTypeId", adTypeId);
            jObj.put("frecuencyInterval", frecuencyInterval);
            jObj.put("frecuencyCount", frecuencyCount);

            return jObj.toString();
        }
    }

    public static void load(Context context) {
        sp = context.getSharedPreferences("arutana_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including cached settings, timestamps and frequency counters
     * for all placements.
     */
    public static void clear() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public static ArutanaAPIClient.SettingData loadPlacementSettingCache(String placementId) {
        // Returns the cached setting, or SettingData.empty if none is saved or it is invalid.
        String data = sp.getString("setting_" + placementId, "");

        if (!data.isEmpty()) {
            try {
                PlacementSetting placementSetting = PlacementSetting.parse(data);
                // The frequency fields are parsed but not carried into SettingData.
                return new ArutanaAPIClient.SettingData(placementSetting.doTargeting, placementSetting.siteId, placementSetting.pid, placementSetting.adTypeId);
            } catch (JSONException e) {
                LogUtils.d("Placement setting json is invalid.");
                // Go through.
            }
        }

        return ArutanaAPIClient.SettingData.empty;
    }

    static public boolean canUsePlacementSettingCache(String placementId) {

        LogUtils.d("call");

        String lastDownloadAtStr = "last_download_at_" + placementId;
        final long validMillis = 60 * 60 * 1000;
        // A never-downloaded placement reads 0, giving a huge diff and false. Example: saved 30
        // minutes ago gives 1,800,000 ms ≤ 3,600,000 ms, so the cache is usable.
        long diff = System.currentTimeMillis() - sp.getLong(lastDownloadAtStr, 0);
        return diff <= validMillis;
    }


    /**
     * Writes the setting and its timestamp in one edit; if toJson fails nothing is written, so an
     * older cache and its timestamp stay as they were.
     */
    public static void savePlacementSetting(String placementId, PlacementSetting ps) {
        SharedPreferences.Editor editor = sp.edit();
        try {
            long now = System.currentTimeMillis();
            editor.putString("setting_" + placementId, ps.toJson());
            editor.putLong("last_download_at_" + placementId, now);
            editor.apply();
        } catch (JSONException e) {
            // Couldn't save settings
        }
    }

    public static void initFrequencyData(String placementId, int intervalHours, int count) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("interval_" + placementId, intervalHours);
        editor.putInt("count_" + placementId, count);
        editor.apply();
    }

    public static void resetFrequencyCount(String placementId) {
        SharedPreferences.Editor editor = sp.edit();
        // Setting last_imp_at to 0 makes the next frequencyCapIsNotReached see an elapsed interval
        // and reset again, until addCurrentCount records a new start time.
        editor.putInt("current_" + placementId, 0);
        editor.putLong("last_imp_at_" + placementId, 0);
        editor.apply();
    }

    public static void addCurrentCount(String placementId) {
        SharedPreferences.Editor editor = sp.edit();
        // Reads the committed value from sp, not the pending editor, so two rapid calls before
        // apply lands can read the same count.
        int current = sp.getInt("current_" + placementId, 0);

        // The window start is recorded only on the first impression after a reset, so the interval
        // is measured from that impression.
        if (current == 0) {
            // If this is a first load, set start time to the pref.
            editor.putLong("last_imp_at_" + placementId, System.currentTimeMillis());
            LogUtils.d("call: Intervals start time updated.");
        }
        editor.putInt("current_" + placementId, ++current);
        editor.apply();
    }

    public static boolean frequencyCapIsNotReached(String placementId) {

        // If interval is not setted (-1), this should be valid (true)
        int intervalHours = sp.getInt("interval_" + placementId, -1);
        if (intervalHours == -1) {
            return true;
        }

        long lastImpressionTime = sp.getLong("last_imp_at_" + placementId, 0);
        long currentTime = System.currentTimeMillis();
        // The trailing 1000L makes the final multiplication long: 24 hours gives 86,400,000 ms.
        long intervalMillis = intervalHours * 60 * 60 * 1000L;

        LogUtils.d("intervalHours: " + intervalHours);
        LogUtils.d("intervalMillis: " + intervalMillis);
        LogUtils.d("currentTime: " + currentTime);
        LogUtils.d("lastImpressionTime: " + lastImpressionTime);

        long diff = currentTime - lastImpressionTime;
        LogUtils.d("diff: " + diff);
        // Example: interval 24 h, last impression 25 h ago, so the counter resets and true is
        // returned; 2 h ago with count 3 and current 2 gives 3 > 2, true, while current 3 gives
        // false.
        if (diff >= intervalMillis) {
            resetFrequencyCount(placementId);
            return true;
        } else {
            int setting = sp.getInt("count_" + placementId, -1);
            int current = sp.getInt("current_" + placementId, 0);

            // If setting is not setted (-1), this should be valid (true)
            if (setting == -1) {
                return true;
            }
            return setting > current;
        }
    }

}
