/*
 * Keeps the ordered PGAC menu settings in shared preferences as a Gson-written JSON list.
 * saveSettings sorts a code-keyed map by sort key, stamps each item with its map key, stores the
 * list and then pushes each item's code, order number and name into LoggingConfig by country.
 * getSettings reads the stored list back behind a fixed Japan entry.
 */
package jp.zenrador.myponta.data.repository;

import android.content.Context;

import core.app.common.data.api.model.PgacMenuItem;
import app.util.ErrorLogger;
import app.util.SharedPrefs;
import app.common.base.util.LoggingConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PgacSettingRepository {
    private static PgacSettingRepository INSTANCE;
    public static final String JP_ORDER_NUMBER   = "JP";
    public static final String PGAC_COUNTRY_JAPAN  = "japan";
    private static final String PGAC_TOP_MENU_JP = "Ponta (日本)";
    /**
     * A single shared instance is placed first in every list getSettings returns, so changes made
     * to it through one list show in all of them.
     */
    private static final PgacMenuItem JAPAN_SETTING_ITEM = new PgacMenuItem("000010001", PGAC_TOP_MENU_JP, null, null, null, null, null, "JP", 0, "japan");

    public enum CardType {
        JP_PONTA   (0);

        private final int val;
        CardType(int val) {
            this.val = val;
        }

        public int getVal() {
            return this.val;
        }

        /**
         * Maps an integer to the constant at that ordinal; any value other than 0 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static CardType build(int intType) {
            return CardType.values()[intType];
        }
    }

    private PgacSettingRepository() {
    }

    public static PgacSettingRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PgacSettingRepository();
        }

        return INSTANCE;
    }

    private void setupLoggingConfig(List<PgacMenuItem> pgacMenuItemList) {

        for (PgacMenuItem pgacMenuItem : pgacMenuItemList) {
            LoggingConfig.setCode(pgacMenuItem.getCode(), pgacMenuItem.getCountry());
            LoggingConfig.setOrderNumber(pgacMenuItem.getOrderNumber(), pgacMenuItem.getCountry());
            LoggingConfig.setName(pgacMenuItem.getName(), pgacMenuItem.getCountry());
        }
    }

    public List<PgacMenuItem> getSettings(Context context) {

        Gson jsonConverter = new Gson();
        String setting = SharedPrefs.getStringPrefOrEmpty(context, SharedPrefs.PrefKey.PGAC_MAP);
        List<PgacMenuItem> pgacMenuItemList = new ArrayList<>();
        // 日本の設定を先頭に加える
        pgacMenuItemList.add(0, JAPAN_SETTING_ITEM);
        try {
            JSONArray jsonArray = new JSONArray(setting);
            for (int i=0; i<jsonArray.length(); i++) {
                // Stored items are numbered from 1 because index 0 is the Japan entry.
                int index = i+1;
                PgacMenuItem item = jsonConverter.fromJson(jsonArray.get(i).toString(), PgacMenuItem.class);
                item.setIndex(index);
                pgacMenuItemList.add(item);
            }

        } catch (JSONException e) {
            // When the stored text does not parse as a JSON array, the error is logged and the
            // returned list holds only the Japan entry.
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return pgacMenuItemList;
    }

    public void saveSettings(Context context, Map<String, PgacMenuItem> pgacMap) {

        // Sorting a copy of the entries leaves the map itself unordered, but setKey below changes
        // the map's own item objects.
        List<Map.Entry<String, PgacMenuItem>> entries = new ArrayList<>(pgacMap.entrySet());
        //Sort from smallest sort_key to Largest
        Collections.sort(entries, (o1, o2) -> o1.getValue().getSortKey().compareTo(o2.getValue().getSortKey()));

        Gson jsonConverter = new Gson();

        JSONArray jsonArray = new JSONArray();
        List<PgacMenuItem> pgacMenuItem = new ArrayList<>();

        for (Map.Entry<String, PgacMenuItem> entry : entries) {
            PgacMenuItem item = entry.getValue();
            item.setKey(entry.getKey());
            pgacMenuItem.add(item);
            jsonArray.put(jsonConverter.toJson(entry.getValue()));
        }

        String jsonPgacMenuSort = new Gson().toJson(pgacMenuItem);
        // The stored list keeps sort-key order and carries each map key for getSettings to read
        // back; the index is set only when reading.
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.PGAC_MAP, jsonPgacMenuSort);

        // Logging config is updated only after the list is stored, and only from saveSettings;
        // getSettings does not refresh it.
        setupLoggingConfig(pgacMenuItem);
    }
}
