/*
 * Keeps per-campaign proof-of-purchase data as Gson JSON strings in SharedPreferences: a map from
 * campaign id to remaining count, and a list of campaign ids whose camera method dialog has been
 * shown. Each read parses the whole stored string, and each write reads it, changes one entry and
 * writes the whole string back. clearDataOnLogout sets both strings to empty, which Gson parses as
 * null, so readers then see no data.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class PurchaseRepository {
    private Gson mGson;
    private final Context mContext;

    private static PurchaseRepository INSTANCE;

    public PurchaseRepository(Context context) {
        mGson = new Gson();
        this.mContext = context;
    }

    /**
     * Creates the shared instance on first call; later calls ignore their Context.
     */
    public static PurchaseRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PurchaseRepository(context);
        }
        return INSTANCE;
    }

    public void clearDataOnLogout() {
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PURCHASE_CAMPAIGN_IDS, "");
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.REMAINING_COUNT_OF_PROOF_OF_PURCHASE, "");
    }

    /**
     * @return 保存されたデータが存在しない場合は「null」
     */
    @Nullable
    public Integer getRemainingCount(String campaignId) {
        // Missing data, malformed JSON (which is logged) or an unknown campaign id all give null;
        // e.g. stored {"A":3} gives 3 for "A" and null for "B".
        String json = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.REMAINING_COUNT_OF_PROOF_OF_PURCHASE);
        Map<String, Integer> map = null;
        try {
            Type type = TypeToken.getParameterized(Map.class, String.class, Integer.class).getType();
            map = mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }
        if (map == null || map.isEmpty() || !map.containsKey(campaignId)) {
            return null;
        }
        return map.get(campaignId);
    }

    /**
     * @return カメラ利用ダイアログ表示済みか
     */
    public boolean isShownCameraMethodDialog(String campaignId) {
        // Malformed JSON is logged and counts as not shown.
        String json = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.PURCHASE_CAMPAIGN_IDS);
        List<String> list = null;
        try {
            Type type = TypeToken.getParameterized(List.class, String.class).getType();
            list = mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }
        return !AppUtils.isListEmpty(list) && list.contains(campaignId);
    }

    /**
     * キャンペーンごとの購入証明の残数を保存する
     */
    public void setRemainingCount(String campaignId, Integer remainingCount) {
        // An empty or malformed stored string starts a fresh map and drops the old content; e.g.
        // {"A":3} plus ("B", 1) is written back holding both A and B.
        String json = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.REMAINING_COUNT_OF_PROOF_OF_PURCHASE);
        Map<String, Integer> map = null;
        try {
            Type type = TypeToken.getParameterized(Map.class, String.class, Integer.class).getType();
            map = mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(campaignId, remainingCount);
        String afterJson = mGson.toJson(map);
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.REMAINING_COUNT_OF_PROOF_OF_PURCHASE, afterJson);
    }

    public void setShownCameraMethodDialog(String campaignId) {
        String json = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.PURCHASE_CAMPAIGN_IDS);
        List<String> list = null;
        try {
            Type type = TypeToken.getParameterized(List.class, String.class).getType();
            list = mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // e.g. stored [A,B] plus A is written back as [A,B], and plus C as [A,B,C].
        list.add(campaignId);
        // 重複データを削除し順序を維持したいため
        List<String> data = new ArrayList<>(new LinkedHashSet<>(list));
        String afterJson = mGson.toJson(data);
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.PURCHASE_CAMPAIGN_IDS, afterJson);
    }
}
