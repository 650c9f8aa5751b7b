/*
 * Holds the latest info list as ContentDetail items inside a BehaviorSubject, so observers receive
 * each new list. Each item's unread flag is persisted as a JSON map in SharedPrefs keyed by item
 * id. updateInfoIds converts API items, restores their flags, forces pinned items to read, emits
 * the list and starts a ten-minute freshness window for isCacheExists. The read-marking methods
 * change flags in place, re-emit the same list and rewrite the saved map, while updateByIdList
 * merges an ID list into storage only. The mark, save and filtered-list methods need updateInfoIds
 * to have run first.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.SharedPrefs;

import io.reactivex.subjects.BehaviorSubject;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.InfoListItem;

import app.common.ContentDetail;
import app.common.ContentKind;

public class InfoRepository {
    private static InfoRepository INSTANCE;
    private final Context mContext;

    private static final String INFO_DISPLAY_DATE_FORMAT = "yyyy/M/d";
    private static long API_INTERVAL_TEN_MIN = 10 * 1000 * 60;

    @VisibleForTesting
    BehaviorSubject mInfoDisplayItemsSubject = BehaviorSubject.create();

    @VisibleForTesting
    Long mApiLastAccessTime = null;

    public InfoRepository(Context context) {
        this.mContext = context;
    }

    public static InfoRepository getInstance(Context context) {
        // Lazily creates one shared instance and keeps the first context passed in. Instances
        // built elsewhere do not share its state.
        if (INSTANCE == null) {
            INSTANCE = new InfoRepository(context);
        }
        return INSTANCE;
    }

    public void clearDataOnLogout() {
        deleteApiLastAccessTime();
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS, null);
    }

    private ContentDetail convertToInfoDisplayItem(InfoListItem infoListItem) {
        // The period and date texts are null when missing or unparsable. isNoLongPeriod is true
        // when either bound is blank, and hasInfoImage is true when a thumbnail is set.
        ContentKind kind = ContentKind.fromCode(infoListItem.category);
        String startPeriodText = formatTextDate(infoListItem.startPeriod);
        String endPeriodText = formatTextDate(infoListItem.endPeriod);
        String dateText = formatTextDate(infoListItem.date);
        boolean isFinishPeriod = isFinishPeriod(infoListItem.endPeriod);
        boolean isNoLongPeriod = AppUtils.isBlank(infoListItem.startPeriod) || AppUtils.isBlank(infoListItem.endPeriod);
        boolean hasInfoImage = !AppUtils.isBlank(infoListItem.thumbnailImage);

        return new ContentDetail(
                infoListItem.id,
                infoListItem.title,
                infoListItem.thumbnailImage,
                infoListItem.targetUrl,
                kind,
                startPeriodText,
                endPeriodText,
                dateText,
                isFinishPeriod,
                isNoLongPeriod,
                hasInfoImage);
    }

    // 日付をフォーマットします
    private String formatTextDate(String strDate) {

        // Parses the API form yyyy-MM-dd HH:mm:ss and reformats it as yyyy/M/d, dropping the time
        // and leading zeros. A null input or a parse failure returns null.
        try {
            Locale localeJp = new Locale("ja","JP","JP");
            String fromFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat, localeJp);
            Date date = simpleDateFormat.parse(strDate);

            SimpleDateFormat toFormat = new SimpleDateFormat(INFO_DISPLAY_DATE_FORMAT, localeJp);
            return toFormat.format(date);
        } catch (ParseException | NullPointerException e) {
        }
        return null;
    }

    public void deleteApiLastAccessTime() {
        mApiLastAccessTime = null;
    }

    public List<ContentDetail> getInfoList(boolean onlyVisible) {
        if (onlyVisible) {
            return ((List<ContentDetail>) mInfoDisplayItemsSubject.getValue()).stream().filter(a -> a.visible)
                    .collect(Collectors.toList());
        }
        // Without filtering, this returns the subject's own list rather than a copy, so it is null
        // before the first update.
        return (List<ContentDetail>) mInfoDisplayItemsSubject.getValue();
    }

    public BehaviorSubject getInfoListSubject() {
        // Subscribers get the current list immediately and then every list passed to onNext later.
        return mInfoDisplayItemsSubject;
    }

    public boolean isCacheExists() {
        // Data expires 600,000 ms after updateInfoIds. Expiry clears the timestamp, so later calls
        // stay false until the next update.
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

    public boolean isFinishPeriod(String endPeriod) {
        // A blank or unparsable end date counts as not finished. Otherwise the result is true only
        // when the end is strictly before AppUtils.now.
        if (AppUtils.isBlank(endPeriod)) {
            return false;
        }
        Date now = AppUtils.now();
        Date endDate = AppUtils.parseJapanDate(endPeriod, "yyyy-MM-dd HH:mm:ss");
        if (endDate == null) {
            return false;
        }

        return endDate.before(now);
    }

    public boolean isUnreadExists(ContentKind... categories) {
        // True when any item of any given kind is unread. Returns false when no categories are
        // passed or before the first update.
        List<ContentDetail> list = (List<ContentDetail>) mInfoDisplayItemsSubject.getValue();
        if (list == null) {
            return false;
        }
        for (ContentKind category : categories) {
            long count = list.stream()
                    .filter(a -> a.getKind() == category && a.visible)
                    .count();

            if (count != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * ログアウトしない限り残る情報を元に未読状況の有無を判定します。
     */
    public boolean isUnreadExistsInSaveData() {
        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS);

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

    public void markAlreadyReadIdFlg(@NonNull ContentDetail item) {
        List<ContentDetail> list = (List<ContentDetail>) mInfoDisplayItemsSubject.getValue();
        // Matches by id, marks the first match read in place, then re-emits the same list so
        // observers redraw. Optional.get throws NoSuchElementException when no item has that id.
        list.stream().filter(a -> a.getId().equals(item.getId()))
                .findFirst()
                .get().visible = false;
        mInfoDisplayItemsSubject.onNext(list);
        saveUnreadStateCheckMap();
    }

    public void markAlreadyReadIdFlgByCategorys(ContentKind... categories) {
        List<ContentDetail> list = (List<ContentDetail>) mInfoDisplayItemsSubject.getValue();
        // Marks every item whose kind is in categories as read. With no categories nothing
        // changes, but the list is still re-emitted and saved.
        list.stream().filter(a ->Arrays.asList(categories).contains(a.getKind()))
                .forEach(a -> a.visible = false);
        mInfoDisplayItemsSubject.onNext(list);
        saveUnreadStateCheckMap();
    }

    @VisibleForTesting
    void saveUnreadStateCheckMap() {
        // Rebuilds the stored map from the current subject value, so ids absent from the list are
        // dropped. The subject must already hold a list.
        List<ContentDetail> list = (List<ContentDetail>) mInfoDisplayItemsSubject.getValue();
        Map<String, Boolean> map = new HashMap<>();
        list.stream()
                .forEach(b -> map.put(b.getId(), b.visible));
        Gson gson = new Gson();
        String data = gson.toJson(map);
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS, data);
    }

    /**
     * Merges ids into storage only: new ids become unread, known ids keep their flag, and ids not
     * in the list are removed. Example: saved {1=false, 2=true} with list [1, 3] saves {1=false,
     * 3=true}.
     */
    public void updateByIdList(@NonNull List<String> list) {
        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS);

        if (!AppUtils.isBlank(data)) {
            map = gson.fromJson(data, HashMap.class);
        }
        // The lambda needs an effectively final reference, and map is reassigned above; both names
        // point to the same map.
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
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            if (!list.contains(entry.getKey())) {
                iterator.remove();
            }
        }

        // セーブ
        SharedPrefs.putStringPref(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS, gson.toJson(map));
    }

    public void updateInfoIds(@NonNull List<InfoListItem> list) {
        // Builds a fresh list instead of changing the one observers already hold.
        List<ContentDetail> infos = new ArrayList<>();

        Gson gson = new Gson();
        Map<String, Boolean> map = new HashMap<>();
        String data = SharedPrefs.getStringPrefOrEmpty(mContext,
                SharedPrefs.PrefKey.INFO_UNREAD_STATE_FLAGS);

        if (!AppUtils.isBlank(data)) {
            map = gson.fromJson(data, HashMap.class);
        }
        Map<String, Boolean> finalMap = map;

        list.stream()
                .forEach(a -> {
                            ContentDetail toInfoDisplayItem = convertToInfoDisplayItem(a);
                            if (!finalMap.containsKey(a.id)) {
                                // ログインアウトするまで残る情報で既読はないので未読とみなす
                                toInfoDisplayItem.visible = true;
                            } else {
                                Boolean visible = finalMap.get(a.id);
                                toInfoDisplayItem.visible = visible;
                            }

                            // 固定ステータスの情報は既読にする
                            if (toInfoDisplayItem.isPinned()) {
                                // Applied after the saved flag, so a pinned item is always read
                                // whatever was stored, and it is persisted as false below.
                                toInfoDisplayItem.visible = false;
                            }
                            infos.add(toInfoDisplayItem);
                        }
                );
        // Must come before saveUnreadStateCheckMap, which reads entries from the subject's current
        // value. In the opposite order the previous list would be saved.
        mInfoDisplayItemsSubject.onNext(infos);
        // elapsedRealtime starts the ten-minute window that isCacheExists checks.
        mApiLastAccessTime = SystemClock.elapsedRealtime();
        saveUnreadStateCheckMap();
    }
}
