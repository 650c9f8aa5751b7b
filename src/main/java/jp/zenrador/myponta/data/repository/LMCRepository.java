/*
 * Keeps two coupon lists per partner code in shared preferences: a ticketed list holding expiry
 * instants and a used list, each stored as a Gson-written JSON array of partner entries.
 * getLocalList reads one partner's entries, and saveLocalList, through save, rewrites that
 * partner's entry or drops it when given an empty list. listSort and setCouponStatus match server
 * coupons to these entries by coupon code, set each coupon's status and expiry, move expired
 * ticketed entries to the used list and write both lists back. saveCoupon records a newly ticketed
 * or used coupon, and the static helpers parse, format and compare times.
 */
package jp.zenrador.myponta.data.repository;

import android.content.Context;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.LMCPartnerCouponItem;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * LMC 関連の LMC クーポン保存リスト管理
 */
public class LMCRepository {
    /**
     * Created lazily by getInstance; the object holds no state, so all data lives in shared
     * preferences.
     */
    private static LMCRepository INSTANCE;

    // LMC クーポン保存リストの共通フォーマット
    // 例) 各パートナの LMC クーポンはリスト(lmcSaveCouponList) とし
    //     スキーマ =　 [{"lmPartnerCode":"xxxxxx", "lmcSaveCouponList":[{"lmCouponCode":"xxxxx",...},...]},...]
    private class LMCSavePartner {
        String            lmPartnerCode  = null;
        List<LMCSaveCoupon> lmcSaveCouponList = null;
    }

    /**
     * For ticketed entries, lmcCouponTicketedTimeL holds the expiry instant in epoch milliseconds
     * set by saveCoupon; used entries written by saveCoupon keep 0, while entries moved over from
     * the ticketed list keep their expiry.
     */
    private class LMCSaveCoupon {
        long   lmcCouponTicketedTimeL    = 0;
        String lmCouponCode              = null;
    }

    /**
     * Constructor
     */
    private LMCRepository() {
    }

    /**
     * インスタンス化。
     *
     * @return LMCRepository.
     */
    public static LMCRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LMCRepository();
        }

        return INSTANCE;
    }

    /**
     * 文字列から日時(ミリ秒)に変換します。
     *
     * @param dateStr 文字列日付
     * @param format  フォーマット
     * @return ミリ秒。変換できない場合は 0。
     */
    public static long convertStringDateToLong(String dateStr, String format) {
        // Parsing uses the device's default time zone and locale; an unparseable string is logged
        // and yields 0, which isItemValidL then treats as long past.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long ret = 0;
        try {
            ret = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }
        return ret;
    }

    /**
     * 日時から文字列に変換します。
     *
     * @param longDate long 日付
     * @param format       フォーマット
     * @return String.
     */
    public static String convertLongDateToString(long longDate, String format) {
        // Formats in the device's default time zone, so the same instant can give different text
        // on devices in other zones.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(longDate));
    }

    /**
     * ローカル保存 LMC クーポン保存リスト取得
     * @param context
     * @param localList このリストは過去ローカルで管理している利用済み、発券済みリストになります。
     * @param partnerCode MyPonta の会社パートナコード
     * @return パートナコードに紐づいたクーポンリスト。無い場合は空のリスト
     */
    private List<LMCSaveCoupon> getLocalList(Context context, SharedPrefs.PrefKey localList, String partnerCode) {
        // This new list is returned when nothing is stored, when the stored text does not parse,
        // or when no entry has the given partner code, so in those cases callers get a list they
        // can add to.
        List<LMCSaveCoupon> lmcSaveCouponList = new ArrayList<>();
        String savedList = SharedPrefs.getStringPrefOrEmpty(context, localList);
        if (AppUtils.isBlank(savedList)) {
            return lmcSaveCouponList;
        }
        try {
            JSONArray jsonArray = new JSONArray(savedList);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is decoded on its own; the first entry whose code equals
                // partnerCode wins, and its own list object is returned for callers to modify and
                // pass back to saveLocalList.
                LMCSavePartner lmcSavePartner = new Gson().fromJson(jsonArray.get(i).toString(), LMCSavePartner.class);
                if (lmcSavePartner.lmPartnerCode.equals(partnerCode)) {
                    return lmcSavePartner.lmcSaveCouponList;
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
        return lmcSaveCouponList;
    }

    /**
     * ローカル保存 LMC クーポン保存リスト登録
     * @param context
     * @param localList このリストは過去ローカルで管理している利用済み、発券済みリストになります。
     * @param lmcSaveCouponList 保存するクーポンリスト
     * @param partnerCode MyPonta の会社パートナコード
     */
    private void saveLocalList(Context context, SharedPrefs.PrefKey localList, List<LMCSaveCoupon> lmcSaveCouponList, String partnerCode) {
        // isAdded records whether an existing entry for partnerCode received the new list, so save
        // knows whether to append a fresh entry.
        boolean isAdded = false;
        List<LMCSavePartner> lmcSavePartnerList = new ArrayList<>();

        // JSON変換
        String savedList = SharedPrefs.getStringPrefOrEmpty(context, localList);

        if (!AppUtils.isBlank(savedList)) {
            try {
                JSONArray jsonArray = new JSONArray(savedList);

                for (int i = 0; i < jsonArray.length(); i++) {
                    LMCSavePartner lmcSavePartner = new Gson().fromJson(jsonArray.get(i).toString(), LMCSavePartner.class);
                    boolean isAdd = true;
                    // The matching entry is replaced when the new list has items and left out when
                    // it is null or empty, which is how a partner is deleted. Example: stored
                    // A:[x], B:[y] and a call for B with an empty list writes only A:[x].
                    if (lmcSavePartner.lmPartnerCode.equals(partnerCode)) {
                        if (!AppUtils.isListEmpty(lmcSaveCouponList)) {
                            lmcSavePartner.lmcSaveCouponList = lmcSaveCouponList;
                            isAdded = true;
                        } else {
                            isAdd = false;
                        }
                    }
                    if (isAdd) {
                        lmcSavePartnerList.add(lmcSavePartner);
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.logException(e);
                // A stored value that does not parse is logged and left as it is, rather than
                // overwritten with only this partner's entry.
                return;
            }
        }

        save(context, localList, isAdded, lmcSaveCouponList, partnerCode, lmcSavePartnerList);
    }

    /**
     * ローカル保存 LMC クーポン保存リスト登録
     * @param context
     * @param localList このリストは過去ローカルで管理している利用済み、発券済みリストになります。
     * @param isAdded 既存のパートナーにクーポンリストを設定済みかどうか
     * @param lmcSaveCouponList 保存するクーポンリスト
     * @param partnerCode MyPonta の会社パートナコード
     * @param lmcSavePartnerList JSON変換した MyPonta の会社パートナーコードに紐づいたクーポンリスト
     */
    private void save(Context context, SharedPrefs.PrefKey localList, boolean isAdded, List<LMCSaveCoupon> lmcSaveCouponList, String partnerCode, List<LMCSavePartner> lmcSavePartnerList) {
        // Reached when no stored entry had partnerCode; a non-empty list is appended as a new
        // entry at the end, e.g. A:[x] plus C:[z] becomes A:[x], C:[z]. The whole partner array is
        // then written back, even when nothing changed.
        if (!isAdded && !AppUtils.isListEmpty(lmcSaveCouponList)) {
            LMCSavePartner lmcSaveParter = new LMCSavePartner();
            lmcSaveParter.lmPartnerCode = partnerCode;
            lmcSaveParter.lmcSaveCouponList = lmcSaveCouponList;
            lmcSavePartnerList.add(lmcSaveParter);
        }

        String jsonPartnerList = new Gson().toJson(lmcSavePartnerList);
        SharedPrefs.putStringPref(context, localList, jsonPartnerList);
    }

    /**
     * MyPonta から受け取ったクーポンリストを引数に渡して端末に保存している LMC クーポンリストの更新
     * @param context
     * @param partnerCode MyPonta の会社パートナコード
     * @param lmcPartnerCouponItemList MyPonta 保存クーポンリスト
     * @return 発券済み、未使用、使用済みの順に並べたクーポンリスト
     */
    public List<LMCPartnerCouponItem> listSort(Context context, String partnerCode, List<LMCPartnerCouponItem> lmcPartnerCouponItemList) {
        // クーポンリストがEmpty の場合、このパートナーのクーポンリストをローカルから削除
        if (AppUtils.isListEmpty(lmcPartnerCouponItemList)) {
            // A null or empty server list removes this partner from both stored lists, and that
            // same empty or null list is returned.
            saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST, null, partnerCode);
            saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_USED_LIST, null, partnerCode);
            return lmcPartnerCouponItemList;
        }

        // Working copy: the check methods remove each matched coupon from it, so what remains
        // afterwards are the coupons with no local record.
        List<LMCPartnerCouponItem> sortResultList = new ArrayList<>(lmcPartnerCouponItemList);
        List<LMCSaveCoupon> ticketedList = getLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST, partnerCode);
        List<LMCSaveCoupon> usedList = getLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_USED_LIST, partnerCode);
        // Filled by the two check calls below. Used codes are matched first, so a code present in
        // both stored lists is shown as used; its ticketed entry then finds no match and is
        // dropped while other coupons remain in the working copy.
        List<LMCPartnerCouponItem> ticketedItemList = new ArrayList<>();
        List<LMCPartnerCouponItem> usedItemList = new ArrayList<>();

        // ローカルの利用済みリストとMyPonta から受け取ったクーポンリストの同期処理
        checkUsedList(usedList, sortResultList, usedItemList);

        // ローカルの発券済みリストとMyPonta から受け取ったクーポンリストの同期処理
        checkTicketedList(ticketedList, sortResultList, ticketedItemList, usedItemList, usedList);

        // 上記の2つに当てはまらなかったものを未使用に設定
        for (int i = 0; i < sortResultList.size(); i++) {
            // Whatever the check calls left in the working copy had no stored entry and becomes
            // unused, keeping the server's order.
            sortResultList.get(i).couponStatus = LMCPartnerCouponItem.CouponStatus.UNUSED_COUPON;
        }

        // 発券済みリスト、未使用リスト、使用済みリストの順に tmpList に詰める
        List<LMCPartnerCouponItem> tmpList = new ArrayList<>();
        // Example: server coupons a, b, c, with a stored as used and c ticketed and not yet
        // expired, gives c, b, a.
        tmpList.addAll(ticketedItemList);
        tmpList.addAll(sortResultList);
        tmpList.addAll(usedItemList);

        // ローカルで持ってる発券済みリストと使用済みリストを MyPonta から受け取ったクーポンリストと同期し保存
        //  ユーザの発券済みリストを保存（保存の流れは saveLocalList 参照）
        saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST, ticketedList, partnerCode);

        //  ユーザの使用済みリストを保存（保存の流れは saveLocalList  参照）
        saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_USED_LIST, usedList, partnerCode);

        // The returned list is new, but the items are the caller's own objects, with status and
        // expiry set in place.
        return tmpList;
    }

    /**
     * LMCクーポンをローカルの発券済みリスト、または使用済みリストに保存
     * @param context
     * @param coupon 発券済みのクーポン
     * @return クーポンそのもの
     */
    public LMCPartnerCouponItem saveCoupon(Context context, LMCPartnerCouponItem coupon) {

        // ONCE_TIME coupons go to the ticketed list with an expiry; any other use type, including
        // null, goes straight to the used list.
        long currentTimeL = System.currentTimeMillis();
        SharedPrefs.PrefKey keyList;

        int validMin;
        long validTimeL;
        List<LMCSaveCoupon> localList;
        LMCPartnerCouponItem.CouponStatus couponStatus;

        if (LMCPartnerCouponItem.UseType.ONCE_TIME.equals(coupon.getUseType())) {

            keyList = SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST;
            localList = getLocalList(context, keyList, coupon.lmcPartnerCode);
            // 有効時間(分)の指定が無い場合は 30 分
            validMin = coupon.lmCouponValidTime == 0 ? 30 : coupon.lmCouponValidTime;
            // Expiry is now plus the valid minutes; e.g. 15 minutes adds 15 * 60 * 1000 = 900000
            // ms, and the 30-minute default adds 1800000 ms.
            validTimeL = currentTimeL + (validMin * 60 * 1000L);

            LMCSaveCoupon lmcSaveCoupon = new LMCSaveCoupon();
            lmcSaveCoupon.lmCouponCode = coupon.lmCouponCode;
            lmcSaveCoupon.lmcCouponTicketedTimeL = validTimeL;

            // Prepended without checking for an existing entry with the same code, so lookups that
            // stop at the first match see the newest record.
            localList.add(0, lmcSaveCoupon);
            coupon.localCouponValidTimeL = validTimeL;
            couponStatus = LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON;
        } else {
            keyList = SharedPrefs.PrefKey.LMC_SAVE_USED_LIST;
            localList = getLocalList(context, keyList, coupon.lmcPartnerCode);

            LMCSaveCoupon lmcSaveCoupon = new LMCSaveCoupon();
            // No time is set, so this used entry keeps the default of 0.
            lmcSaveCoupon.lmCouponCode = coupon.lmCouponCode;

            localList.add(0, lmcSaveCoupon);
            couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
        }

        coupon.couponStatus = couponStatus;
        saveLocalList(context, keyList, localList, coupon.lmcPartnerCode);

        // The same object passed in is returned, with couponStatus set and, for ticketed coupons,
        // localCouponValidTimeL set.
        return coupon;
    }

    
    /**
     * Sets status and expiry on each coupon in place from the stored lists of that coupon's own
     * partner, without pruning entries or reordering; both lists are read and written again for
     * every coupon. A used entry is checked first and a matching ticketed entry then overrides it.
     * A status already set on the coupon is kept when nothing matches; only null becomes
     * UNUSED_COUPON.
     */
    public List<LMCPartnerCouponItem> setCouponStatus(Context context, List<LMCPartnerCouponItem> coupons) {

        for(int i=0; i<coupons.size(); i++) {
            LMCPartnerCouponItem coupon = coupons.get(i);
            String partnerCode = coupon.lmcPartnerCode;
            List<LMCSaveCoupon> ticketedList = getLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST, partnerCode);
            List<LMCSaveCoupon> usedList = getLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_USED_LIST, partnerCode);

            for (LMCSaveCoupon lmcSaveCoupon : usedList) {
                if (lmcSaveCoupon.lmCouponCode.equals(coupon.lmCouponCode)) {
                    coupon.couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
                    coupon.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                    break;
                }
            }

            long nowTimeL = System.currentTimeMillis();
            Iterator<LMCSaveCoupon> ticketedIterator = ticketedList.iterator();
            while (ticketedIterator.hasNext()) {
                LMCSaveCoupon lmcSaveCoupon = ticketedIterator.next();
                if (!lmcSaveCoupon.lmCouponCode.equals(coupon.lmCouponCode)) {
                    continue;
                }

                // 使用期限が過ぎていない場合は発券済に分類、使用期限が過ぎているものは使用済に分類
                boolean isValid = isItemValidL(truncateSeconds(lmcSaveCoupon.lmcCouponTicketedTimeL), truncateSeconds(nowTimeL));
                // Both instants are cut to whole minutes first, so a coupon expiring at 10:30:45
                // still counts as ticketed at 10:30:59 and becomes used at 10:31:00.
                if (isValid) {
                    coupon.couponStatus = LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON;
                    coupon.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                } else {
                    coupon.couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
                    coupon.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                    // The expired entry moves to the front of the used list, so the save below
                    // persists it as used.
                    ticketedIterator.remove();
                    usedList.add(0, lmcSaveCoupon);
                }
                break;
            }

            if (coupon.couponStatus == null) {
                coupon.couponStatus = LMCPartnerCouponItem.CouponStatus.UNUSED_COUPON;
            }

            saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_TICKETED_LIST, ticketedList, partnerCode);
            saveLocalList(context, SharedPrefs.PrefKey.LMC_SAVE_USED_LIST, usedList, partnerCode);
        }

        return coupons;
    }


    /**
     * ローカルで持っている使用済みリストと MyPonta から受け取ったクーポンリストの同期
     * @param usedList このリストは過去ローカルで管理している利用済みリストになります。
     * @param usedListCheckedCouponList  クーポンリスト
     * @param resultList 2つのリストを比較して条件を満たしたクーポンリスト
     */
    private void checkUsedList(List<LMCSaveCoupon> usedList, List<LMCPartnerCouponItem> usedListCheckedCouponList, List<LMCPartnerCouponItem> resultList) {
        Iterator<LMCSaveCoupon> usedListIterator = usedList.iterator();
        while (usedListIterator.hasNext()) {
            LMCSaveCoupon lmcSaveCoupon = usedListIterator.next();
            Iterator<LMCPartnerCouponItem> couponListIterator = usedListCheckedCouponList.iterator();
            while (couponListIterator.hasNext()) {
                final LMCPartnerCouponItem lmcPartnerCouponItem = couponListIterator.next();
                if (lmcSaveCoupon.lmCouponCode.equals(lmcPartnerCouponItem.lmCouponCode)) {
                    lmcPartnerCouponItem.couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
                    lmcPartnerCouponItem.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                    resultList.add(lmcPartnerCouponItem);
                    couponListIterator.remove();
                    break;
                }
                // An entry that matched none of the remaining coupons is removed from the stored
                // list, so codes the server no longer sends are forgotten; when the working list
                // is already empty the inner loop does not run and the entry is kept.
                if (!couponListIterator.hasNext()) {
                    usedListIterator.remove();
                }
            }
        }
    }

    /**
     * ローカルで持っている発券済みリストと MyPonta から受け取ったクーポンリストの同期
     * @param ticketedList このリストは過去ローカルで管理している発券済みリストになります。
     * @param ticketedListCheckedCouponList  クーポンリスト
     * @param resultTicketedList 2つのリストを比較して条件を満たしたクーポンリスト
     * @param resultUsedList 使用時刻が現在時刻を超えているクーポンリスト
     * @param usedList このリストは過去ローカルで管理している利用済みリストになります。
     */
    private void checkTicketedList(List<LMCSaveCoupon> ticketedList, List<LMCPartnerCouponItem> ticketedListCheckedCouponList, List<LMCPartnerCouponItem> resultTicketedList, List<LMCPartnerCouponItem> resultUsedList, List<LMCSaveCoupon> usedList) {

        // The current time is read once, so every entry in this pass is judged against the same
        // instant.
        long nowTimeL = System.currentTimeMillis();
        Iterator<LMCSaveCoupon> ticketedListIterator = ticketedList.iterator();

        while (ticketedListIterator.hasNext()) {
            LMCSaveCoupon lmcSaveCoupon = ticketedListIterator.next();
            Iterator<LMCPartnerCouponItem> couponListIterator = ticketedListCheckedCouponList.iterator();

            while (couponListIterator.hasNext()) {
                final LMCPartnerCouponItem lmcPartnerCouponItem = couponListIterator.next();
                if (lmcSaveCoupon.lmCouponCode.equals(lmcPartnerCouponItem.lmCouponCode)) {
                    // 使用期限が過ぎていない場合は発券済に分類、使用期限が過ぎているものは使用済に分類
                    boolean isValid = isItemValidL(truncateSeconds(lmcSaveCoupon.lmcCouponTicketedTimeL), truncateSeconds(nowTimeL));
                    // Same minute-level check as in setCouponStatus; an expiry equal to now counts
                    // as valid.
                    if (isValid) {
                        lmcPartnerCouponItem.couponStatus = LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON;
                        lmcPartnerCouponItem.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                        resultTicketedList.add(lmcPartnerCouponItem);
                    } else {
                        lmcPartnerCouponItem.couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
                        lmcPartnerCouponItem.localCouponValidTimeL = lmcSaveCoupon.lmcCouponTicketedTimeL;
                        // Expired coupons go to the front of the used result, and their stored
                        // entry moves from the ticketed list to the front of usedList, which
                        // listSort then saves.
                        resultUsedList.add(0, lmcPartnerCouponItem);
                        ticketedListIterator.remove();
                        usedList.add(0, lmcSaveCoupon);
                    }
                    couponListIterator.remove();
                    break;
                }

                if (!couponListIterator.hasNext()) {
                    // Same pruning as in checkUsedList: a ticketed entry with no matching coupon
                    // is dropped, unless the working list is already empty.
                    ticketedListIterator.remove();
                }
            }
        }
    }

    /**
     * MyPonta から受け付けたリスト中の使用期限が過ぎているクーポンを削除
     * @param lmPartnerCouponList このリストは MyPonta から受け取ったクーポンリストになります。
     * @param now 現在時刻（ミリ秒）
     * @return 使用期限内のクーポンリスト
     */
    public static List<LMCPartnerCouponItem> cleanLmcList(List<LMCPartnerCouponItem> lmPartnerCouponList, long now) {
        long usedTime;
        String usedTimeStr;
        Iterator<LMCPartnerCouponItem> couponListIterator = lmPartnerCouponList.iterator();
        while (couponListIterator.hasNext()) {
            final LMCPartnerCouponItem lmcPartnerCouponItem = couponListIterator.next();
            usedTimeStr = lmcPartnerCouponItem.lmCouponExpirationDate;
            // Expiration dates are read at minute precision; a date that cannot be parsed gives 0,
            // so the coupon is removed for any positive now. The list passed in is changed in
            // place and returned.
            usedTime = convertStringDateToLong(usedTimeStr, "yyyyMMddHHmm");
            boolean isValid = isItemValidL(usedTime, now);
            if (!isValid) {
                couponListIterator.remove();
            }
        }

        return lmPartnerCouponList;
    }

    /**
     * 引数に渡された時刻が使用期限を超えているかいないかの判定
     * @param itemUsedTime MyPonta から受け取った使用時間
     * @param now 現在時刻
     * @param startFormat 引数の itemUsedTime がどのフォーマットなのか
     * @param endFormat 引数の now がどのフォーマットなのか
     * @return 使用期限内、または変換できない場合は true
     */
    public static boolean isItemValid(String itemUsedTime, String now, String startFormat, String endFormat) {
        // Each string is parsed with its own pattern, so the two may differ in format; a parse
        // failure is logged and counts as valid. Example: equal instants compare as 0 and return
        // true.
        SimpleDateFormat sdfStart = new SimpleDateFormat(startFormat);
        SimpleDateFormat sdfEnd = new SimpleDateFormat(endFormat);
        int result;
        try {
            result = sdfStart.parse(itemUsedTime).compareTo(sdfEnd.parse(now));
        } catch (ParseException e) {
            ErrorLogger.logException(e);
            return true;
        }
        return result >= 0;
    }

    /**
     * 引数に渡された時刻が使用期限を超えているかいないかの判定
     * @param itemUsedTimeL MyPonta から受け取った使用時間
     * @param nowL 現在時刻
     * @return 使用期限内なら true
     */
    public static boolean isItemValidL(long itemUsedTimeL, long nowL) {
        // An expiry exactly equal to now still counts as valid.
        return itemUsedTimeL - nowL >= 0L;
    }


    /**
     * Zeroes seconds and milliseconds in the default time zone, e.g. 10:30:45.500 becomes
     * 10:30:00.000.
     */
    public static long truncateSeconds(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
