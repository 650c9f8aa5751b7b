/*
 * Keeps the current important banners in memory, each with a visible flag that marks it as unread.
 * Those flags are also persisted as a JSON map in SharedPrefs so unread state lasts until logout.
 * updateImportantIds rebuilds the list from API items, restores each flag from the saved map, and
 * starts a ten-minute freshness window that isCacheExists reads. The mark methods clear flags and
 * rewrite the saved map from the list, while updateByIdList merges a bare ID list into the saved
 * map without touching the list. clearDataOnLogout ends the window and overwrites the saved flags.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.SharedPrefs;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.ImportantListItem;

import app.common.BannerItem;

public class ImportantRepository {
    private static ImportantRepository INSTANCE;
    private final Context mContext;

    public ImportantRepository(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one shared instance on the first call and keeps that first context; contexts
     * passed later are ignored. Objects made through the public constructor or the factory do not
     * share this instance's state.
     */
    public static ImportantRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ImportantRepository(context);
        }
        return INSTANCE;
    }

    /**
     * 600,000 ms, compared against SystemClock.elapsedRealtime. That clock counts from boot and is
     * not moved by wall-clock changes.
     */
    private static long API_INTERVAL_TEN_MIN = 10 * 1000 * 60;

    @VisibleForTesting
    final List<BannerItem> mImportantDisplayItems = new ArrayList<>();

    @VisibleForTesting
    Long mApiLastAccessTime = null;

    @VisibleForTesting
    void saveUnreadStateCheckMap() {
        // Rewrites the whole saved map from the current list, keyed by banner title with its
        // visible flag. Titles no longer in the list therefore drop out of storage.
        Map<String, Boolean> map = new HashMap<>();
        mImportantDisplayItems.stream()
                .forEach(b -> map.put(b.getTitle(), b.visible));
        Gson gson = new Gson();
        String data = gson.toJson(map);
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS, data);
    }

    public void clearDataOnLogout() {
        deleteApiLastAccessTime();
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS, null);
    }

    @VisibleForTesting
    BannerItem convertToImportantDisplayItem(ImportantListItem importantListItem) {
        // dateText is null when formatting fails.
        String dateText = formatTextDate(importantListItem);
        return new BannerItem(
                importantListItem.id,
                importantListItem.targetUrl,
                importantListItem.title,
                dateText);
    }

    private String formatTextDate(ImportantListItem importantListItem) {

        // Formats the item's time with yyyy/M/d in the default time zone, so month and day have no
        // leading zero. Any exception is swallowed and null is returned.
        try {
            String formatText = "yyyy/M/d";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatText);
            Date date = new Date(importantListItem.getDateUnixTime());

            return simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return null;
    }

    public void deleteApiLastAccessTime() {
        mApiLastAccessTime = null;
    }

    public List<BannerItem> getImportantList(boolean onlyVisible) {
        if (onlyVisible) {
            return mImportantDisplayItems.stream().filter(a -> a.visible)
                    .collect(Collectors.toList());
        }
        // The unfiltered result is a new list, but it holds the same BannerItem objects. Changing
        // their flags therefore changes this repository's state.
        return new ArrayList<>(mImportantDisplayItems);
    }

    public boolean isCacheExists() {
        // Expiry also clears the timestamp, so every later call returns false until
        // updateImportantIds runs again. Example: updated at 2,000,000 ms and checked at 2,599,999
        // gives true; checked at 2,600,000 gives false.
        if (mApiLastAccessTime == null) {
            return false;
        }

        // API保持時間判定
        long currentMills = SystemClock.elapsedRealtime();
        if (currentMills - mApiLastAccessTime >= API_INTERVAL_TEN_MIN) {
            // キャッシュ期限切れの場合はキャッシュを削除ことにする
            mApiLastAccessTime = null;
            return false;
        }
        return true;
    }

    public boolean isUnreadExists() {
        // Reads only the in-memory list. Returns false when the list is empty or every banner is
        // read.
        long count = mImportantDisplayItems.stream()
                .filter(a -> a.visible)
                .count();

        return count != 0;
    }

    /**
     * ログアウトしない限り残る情報を元に未読状況の有無を判定します。
     */
    public boolean isUnreadExistsInSaveData() {
        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS);

        // A blank pref leaves the map empty, so no saved data means no unread items.
        if (!AppUtils.isBlank(data)) {
            map = gson.fromJson(data, HashMap.class);
        }

        for (Boolean visible : map.values()) {
            if (visible) {
                // 未読あり
                return true;
            }
        }

        return false;
    }

    public void markAlreadyReadIdFlg(@NonNull BannerItem item) {
        // Matches by title and marks only the first match. Optional.get throws
        // NoSuchElementException when no loaded banner has that title, so the item must come from
        // the current list.
        mImportantDisplayItems.stream()
                .filter(a -> a.getTitle().equals(item.getTitle()))
                .findFirst()
                .get().visible = false;
        saveUnreadStateCheckMap();
    }

    public void markAlreadyReadIdsAllFlg() {
        // Marks every banner read and persists the result; with an empty list this saves an empty
        // map.
        mImportantDisplayItems.stream()
                .forEach(a -> a.visible = false);
        saveUnreadStateCheckMap();
    }

    /**
     * IDリストから保存済みの未読状態を更新します。
     */
    public void updateByIdList(@NonNull List<String> list) {
        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS);

        if (!AppUtils.isBlank(data)) {
            map = gson.fromJson(data, HashMap.class);
        }
        // The lambda below needs an effectively final reference, and map is reassigned above.
        // finalMap points to the same map object.
        Map<String, Boolean> finalMap = map;

        // 新しく追加されるIDは未読とみなす
        list.stream()
                .forEach(a -> {
                    if (!finalMap.containsKey(a)) {
                        finalMap.put(a, true);
                    }
                });

        // 保存されているIDから削除
        Iterator<Map.Entry<String, Boolean>> iterator = map.entrySet().iterator();
        // Keys missing from list are removed, so the saved map ends up with exactly the given IDs.
        // Example: saved {A=false, B=true} with list [A, C] gives {A=false, C=true}; an empty list
        // saves an empty map.
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            if (!list.contains(entry.getKey())) {
                iterator.remove();
            }
        }

        // セーブ
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS, gson.toJson(map));
    }

    /**
     * APIデータからリポジトリ内重要データを更新します。
     */
    public void updateImportantIds(@NonNull List<ImportantListItem> list) {
        // Clearing first makes the list mirror only the latest API response.
        mImportantDisplayItems.clear();
        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.IMPORTNAT_UNREAD_STATE_FLAGS);

        if (!AppUtils.isBlank(data)) {
            map = gson.fromJson(data, HashMap.class);
        }
        Map<String, Boolean> finalMap = map;

        list.stream()
                .forEach(a -> {
                            BannerItem toImportantDisplayItem = convertToImportantDisplayItem(a);
                            // The lookup uses the API item's id as the key. Items without an entry
                            // start unread; the others take their saved value.
                            if (!finalMap.containsKey(a.id)) {
                                // ログインアウトするまで残る情報で既読はないので未読とみなす
                                toImportantDisplayItem.visible = true;
                            } else {
                                Boolean visible = finalMap.get(a.id);
                                toImportantDisplayItem.visible = visible;
                            }
                            mImportantDisplayItems.add(toImportantDisplayItem);
                        }
                );
        // Restarts the freshness window. saveUnreadStateCheckMap then replaces the saved map with
        // one built from the new list.
        mApiLastAccessTime = SystemClock.elapsedRealtime();
        saveUnreadStateCheckMap();
    }
}
