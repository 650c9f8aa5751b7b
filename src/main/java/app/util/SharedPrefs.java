/*
 * Reads and writes SharedPreferences entries through typed helpers keyed by the PrefKey enum,
 * where each key carries both a file name and a key name. Every helper opens the file in private
 * mode through getPrefs, applies one get, put or remove, and commits writes synchronously. Legacy
 * helpers read the login status and uuid kept in a former SDK file. AD_CONTENT and OPE_AD_SETTING
 * derive their names from an ad index stored on the shared enum constants, so the last withAdIndex
 * call decides which file later lookups reach.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefs {

    /**
     * Exact text that isLoggedInLegacy compares the legacy status against; the comparison is
     * case-sensitive.
     */
    static String loggedInValue = "LOGINED";

    public static void removePref(Context context, PrefKey prefKey) {
        // commit() writes on the calling thread and blocks until the file is saved; removing an
        // absent key is harmless.
        getPrefs(context, prefKey.getFileName()).edit().remove(prefKey.getKeyName()).commit();
    }

    public static void clearPrefs(Context context, PrefFile prefFile) {
        // Deletes every key in the file, including those of other PrefKey constants that share it;
        // for OPE_AD_SETTING, the file cleared depends on the adIndex last set.
        getPrefs(context, prefFile.getFileName()).edit().clear().commit();
    }

    public static void removePrefWithSuffix(Context context, PrefKey prefKey, String suffix) {
        // The stored key is the key name followed directly by the suffix, so VTKT with suffix "_1"
        // removes "vtkt_1"; the suffix has to match the one used when reading with
        // getStringPrefWithSuffix.
        getPrefs(context, prefKey.getFileName()).edit().remove(prefKey.getKeyName() + suffix).commit();
    }

    public static boolean getBooleanPref(Context context, PrefKey prefKey) {
        // An absent key reads as false; a key stored under another type raises ClassCastException,
        // as SharedPreferences typed getters do.
        return getPrefs(context, prefKey.getFileName()).getBoolean(prefKey.getKeyName(), false);
    }

    public static boolean getBooleanPrefOrDefault(Context context, PrefKey prefKey, boolean defValue) {
        return getPrefs(context, prefKey.getFileName()).getBoolean(prefKey.getKeyName(), defValue);
    }

    public static int getIntPref(Context context, PrefKey prefKey) {
        // Absent keys read as 0, so a stored 0 cannot be told from a missing value without
        // hasPref; getLongPref behaves the same with 0L.
        return getPrefs(context, prefKey.getFileName()).getInt(prefKey.getKeyName(), 0);
    }

    public static long getLongPref(Context context, PrefKey prefKey) {
        return getPrefs(context, prefKey.getFileName()).getLong(prefKey.getKeyName(), 0L);
    }

    public static String getStringPref(Context context, PrefKey prefKey) {
        // Returns null for an absent key, unlike getStringPrefOrEmpty and getStringPrefWithSuffix,
        // which return the empty string.
        return getPrefs(context, prefKey.getFileName()).getString(prefKey.getKeyName(), null);
    }

    public static String getLegacyUuid(Context context) {
        // Three outcomes: null when no legacy login is recorded, the stored uuid when one is, and
        // the empty string when the login is recorded but no uuid was saved.
        if (isLoggedInLegacy(context)) {
            return getStringPrefOrEmpty(context, PrefKey.UUID_OLD);
        } else {
            return null;
        }
    }

    public static String getStringPrefWithSuffix(Context context, PrefKey prefKey, String suffix) {
        return getPrefs(context, prefKey.getFileName()).getString(prefKey.getKeyName() + suffix, "");
    }

    private static SharedPreferences getPrefs(Context context, String prefsFilename) {
        // MODE_PRIVATE limits the file to this app; the platform hands back the same instance for
        // a given name within a process, so all helpers share its cached values.
        return context.getSharedPreferences(prefsFilename, Context.MODE_PRIVATE);
    }

    public static String getStringPrefOrEmpty(Context context, PrefKey prefKey) {
        return getPrefs(context, prefKey.getFileName()).getString(prefKey.getKeyName(), "");
    }

    public static String getStringPrefOrDefault(Context context, PrefKey prefKey, String value) {
        // The default is returned only for an absent key; a stored empty string comes back as is.
        return getPrefs(context, prefKey.getFileName()).getString(prefKey.getKeyName(), value);
    }

    public static boolean hasPref(Context context, PrefKey prefKey) {
        // True for any stored value, including false or an empty string.
        return getPrefs(context, prefKey.getFileName()).contains(prefKey.getKeyName());
    }

    public static boolean isLoggedInLegacy(Context context) {

        if (hasLegacyLoginStatus(context)) {
            // Only the exact value of loggedInValue counts; an absent key or any other text gives
            // false.
            return getStringPrefOrEmpty(context, PrefKey.LOGIN_STATUS_OLD).equals(loggedInValue);
        } else {
            return false;
        }
    }

    /**
     * Package-private presence check, equivalent to hasPref with LOGIN_STATUS_OLD.
     */
    static boolean hasLegacyLoginStatus(Context context) {

        PrefKey prefKey = PrefKey.LOGIN_STATUS_OLD;
        return getPrefs(context, prefKey.getFileName()).contains(prefKey.getKeyName());
    }

    public static void putBooleanPref(Context context, PrefKey prefKey, boolean value) {
        getPrefs(context, prefKey.getFileName()).edit().putBoolean(prefKey.getKeyName(), value).commit();
    }

    public static void putIntPref(Context context, PrefKey prefKey, int value) {
        getPrefs(context, prefKey.getFileName()).edit().putInt(prefKey.getKeyName(), value).commit();
    }

    public static void putLongPref(Context context, PrefKey prefKey, long value) {
        getPrefs(context, prefKey.getFileName()).edit().putLong(prefKey.getKeyName(), value).commit();
    }

    public static void putStringPref(Context context, PrefKey prefKey, String value) {
        // SharedPreferences treats a null value as removing the key.
        getPrefs(context, prefKey.getFileName()).edit().putString(prefKey.getKeyName(), value).commit();
    }

    public static void saveLegacyUuid(Context context, String value) {
        // Writes into the former SDK file that getLegacyUuid reads; getLegacyUuid returns the
        // value only while the legacy login status holds the logged-in text.
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.UUID_OLD, value);
    }

    /**
     * Each constant pairs a PrefFile with a key name, and names need to be unique only within one
     * file. UUID and UUID_OLD both use "uuid", and SEGMENT_INFO and SEGMENT_INFO_OLD both use
     * "segment_info", without colliding. Changing a key name or file leaves values stored under
     * the old pair unreachable.
     */
    public enum PrefKey {
        UUID(PrefFile.USER, "uuid"),
        PUBLIC_UUID(PrefFile.USER, "public_uuid"),
        LOGIN_STATUS(PrefFile.USER, "login_status"),
        IS_FIRSTLOGIN(PrefFile.USER, "is_firstlogin"),
        IS_RECOMMENDATION_SHOWN(PrefFile.SYS_SETTING, "is_recommendation_shown"),
        RECOMMEND_UPDATE_VERSION(PrefFile.SYS_SETTING, "recommend_update_version"),
        FORCE_UPDATE_VERSION(PrefFile.SYS_SETTING, "force_update_version"),
        MAINTENANCE_FLAG(PrefFile.SYS_SETTING, "maintenance_flg"),
        PONTA_ID(PrefFile.USER, "Ponta_id"),
        FIRST_RESEARCH_FLAG(PrefFile.SYS_SETTING, "first_research_flg"),
        SELECTED_CARD(PrefFile.USER, "selected_card"),
        SELECTED_COUNTRY(PrefFile.USER, "selected_country"),
        TW_PONTA_ID(PrefFile.USER, "taiwan_ponta_id"),
        PGAC_APP_ID(PrefFile.USER, "pgac_app_id"),
        ENC_PID(PrefFile.USER, "encrepted_pid"),
        SPLASH_URL(PrefFile.OPE_SETTING, "splash_url"),
        SPLASH_CHANGE(PrefFile.OPE_SETTING, "splash_change"),
        AGREEMENT_TERMS(PrefFile.USER, "agreement_terms"),
        FIRST_SCREEN_BROWSED_FLAG(PrefFile.USER, "first_screen_browsed_flag"),
        KORULI_AD_CONTENTS(PrefFile.OPE_SETTING, "koruli_ad_contents"),
        SEGMENT_INFO(PrefFile.USER, "segment_info"),
        SERVICE_STOP_STATUS(PrefFile.USER, "service_stop_status"),
        LEAVE_STATUS(PrefFile.USER, "leave_status"),
        LEAVE_CANCEL(PrefFile.USER, "leave_cancel"),
        CURRENT_POINT(PrefFile.USER, "current_point"),
        PIM_FLAG(PrefFile.USER, "pim_flg"),
        CARDLESS_FLAG(PrefFile.USER, "cardless_flag"),
        VTKT(PrefFile.USER, "vtkt"),
        VTKT_BEFORE_LOGIN(PrefFile.USER, "vtkt_before_login"),
        /**
         * The only key holding a format pattern; getKeyName and getFileName fill %d with adIndex +
         * 1.
         */
        AD_CONTENT(PrefFile.OPE_AD_SETTING, "ad%d_content"),
        IMAGE_CACHE(PrefFile.IMAGE_CACHE, "image_cache"),
        PICASSO_DISK_CACHE_TIME(PrefFile.USER, "picasso_disk_cache_time"),
        MEMBER_TYPE(PrefFile.USER, "member_type"),
        RID_DISCONNECT_DATE(PrefFile.USER, "rid_disconnect_date"),
        AUID_DISCONNECT_DATE(PrefFile.USER, "auid_disconnect_date"),
        PGAC_MAP(PrefFile.PGAC_SETTING, "pgac_map"),
        PGAC_TERMS_FILENAME(PrefFile.PGAC_SETTING, "pgac_terms_filename"),
        PGAC_AGREEMENT_TERMS(PrefFile.PGAC_SETTING, "pgac_agreement"),
        SNS_DEVICE_TOKEN(PrefFile.SNS_SETTING, "sns_device_token"),
        LOCATION_DIALOG_SHOWN_FLAG(PrefFile.USER, "location_dialog_shown"), // 位置情報許諾ダイアログを表示済みかどうかのフラグ
        LOCATION_PERMISSION_FLAG(PrefFile.USER, "location_permitted"), // 位置情報の設定情報
        LOGIN_STATUS_OLD(PrefFile.FORMER_SDK, "LoginStatusKey"), // LOGIN_STATUS label.
        UUID_OLD(PrefFile.FORMER_SDK, "uuid"), // uuid.
        ENC_PID_OLD(PrefFile.FORMER_SDK, "ei"), // encPid label.
        SELECTED_CARD_OLD(PrefFile.FORMER_MYPONTA, "DISP_CARD_TYPE"), // SELECTED_CARDのback port.
        INFO_LAST_MODIFIED_OLD(PrefFile.FORMER_APP_SETTINGS, "information_last_modified"), // Infoの最終更新日時
        TW_PONTA_ID_OLD(PrefFile.FORMER_MYPONTA, "TW_PONTA_ID"), // TW_PONTA_IDのback port
        TW_AGREEMENT_TERMS_OLD(PrefFile.FORMER_MYPONTA, "DISP_TW_AGREEMENT"), // TW_AGREEMENT_TERMSのback port
        POINT_OLD(PrefFile.FORMER_SDK, "poi"), // 最新のポイント情報
        HASH_PID_OLD(PrefFile.FORMER_SDK, "hash_ponta_id"), // SDKのハッシュ化したPID用prefs
        SEGMENT_INFO_OLD(PrefFile.FORMER_SDK, "segment_info"), // SEGMENT_INFO.
        INFO_UNREAD_STATE_FLAGS(PrefFile.INFO, "info_unread_state_flags"), // Infoタブの未読情報を持つフラグ
        IMPORTNAT_UNREAD_STATE_FLAGS(PrefFile.INFO, "important_unread_state_flags"), // Infoタブの重要なお知らせ未読情報を持つフラグ
        PONTA_RESEARCH_REGISTRATION_CHANGE_CHECKED_FLAG(PrefFile.USER, "ponta_research_registration_change_checked"), // リサーチ登録情報取得済みフラグ
        ALREADY_SHOWN_IMPORTANT_POPUP_START_PERIOD(PrefFile.USER, "already_shown_important_popup_start_period"), // 表示済みのHOME画面のお知らせポップアップの表示開始時刻
        INFO_NOTIFICATION_ITEM_CLOSED_FLAG(PrefFile.USER, "info_notification_item_closed_flag"), //アプリの利用に関するお知らせの「閉じる」フラグ
        IW_ENC_PID(PrefFile.USER, "iw_enc_pid"),  // IW用の暗号化したID
        SHOWN_BALLOON_IMAGES(PrefFile.DAILY_MOVIE, "shown_balloon_images"), // 表示済みのバルーン画像
        SHOWN_ILLUST_IMAGES(PrefFile.DAILY_MOVIE, "shown_illust_images"), // 表示済みのイラスト画像
        ADJUST_UNINSTALL_DETECTION_PUSH_RECEIVED_DATE(PrefFile.SYS_SETTING, "adjust_uninstall_detection_push_received_date"), // adjustのアンインストール検出のPUSHを受信した日付
        GET_PROFILE_CACHE_TIME(PrefFile.USER, "get_profile_cache_time"), // プロファイル取得のキャッシュ作成日時
        GET_MEMBER_TYPE_CACHE_TIME(PrefFile.USER, "get_member_type_cache_time"), // 会員種別取得のキャッシュ作成日時
        USER_STATE_REGISTER_CACHE_TIME(PrefFile.USER, "user_state_register_cache_time"), // ユーザー状態登録のキャッシュ作成日時
        WELCOME_DATE_TIME_LIMIT(PrefFile.USER, "welcome_date_time_limit"), // ウェルカムダイアログ表示有効期限
        NEEDS_INQUIRY_MEMBER_TYPE(PrefFile.USER, "needs_inquiry_member_type"), // 会員種別を問い合わせる必要があるかどうか
        PONTA_OLB_ID(PrefFile.OLB, "ponta_olb_id"), // OLB用のID
        OLB_SECURITY_CODE(PrefFile.OLB, "security_code"), // OLBのセキュリティコード
        TOGO_PARAM(PrefFile.OLB, "togo_param"), // togoParam
        OLB_POINT(PrefFile.OLB,"olb_point"),// OLB用の保有ポイント情報
        IS_OLB_FIRSTLOGIN(PrefFile.OLB, "is_olb_firstlogin"), // 初回ログイン判定用
        HASH_OLB_PID(PrefFile.OLB, "ponta_hash_olb_pid"), // OLB用のハッシュ化したPID
        TEMPORARY_MEMBER_GET_PROFILE_ERROR_CODE(PrefFile.OLB, "temporary_member_get_profile_error_code"), //仮会員プロファイル取得失敗フラグ＆エラーコード
        OLA_GET_PROFILE_ERROR_CODE(PrefFile.USER, "ola_get_profile_error_code"), //OLAプロファイル取得失敗フラグ＆エラーコード
        TERMS_OF_USE_DATE(PrefFile.USER, "terms_of_use_date"), //利用規約日付
        LOCATION_DIALOG_SHOWN_BACKGROUND_FLAG(PrefFile.USER, "location_dialog_shown_background"), // 背景位置情報許諾ダイアログを表示済みかどうかのフラグ
        SC_ENC_PID(PrefFile.USER, "sc_enc_pid"),  // SC用の暗号化したID
        NOTIFICATION_DIALOG_SHOWN_FLAG(PrefFile.USER, "notification_dialog_shown"), // プッシュ通知許諾ダイアログを表示済みかどうかのフラグ
        LATEST_APP_VERSION(PrefFile.USER, "latest_app_version"), // 最後に起動したアプリのバージョン情報
        SHOULD_SHOW_TUTORIAL_FOR_APP(PrefFile.USER, "should_show_tutorial_for_app"), // アプリ初回起動時チュートリアル表示有無
        SHOULD_SHOW_TUTORIAL_FOR_NEW_LOGIN(PrefFile.USER, "should_show_tutorial_for_new_login"), // 新規ログイン時チュートリアル表示有無
        DEV_IS_SHOW_ALWAYS_TUTORIAL(PrefFile.SYS_SETTING, "dev_is_show_always_tutorial"), // 開発向け：チュートリアルを常時表示させるモードON/OFF
        PONTA_RESEARCH_MEMBER_STATUS(PrefFile.USER, "ponta_research_member_status"), //リサーチ会員状態
        DAILY_MOVIE_LAST_OBTAINED_DATE(PrefFile.USER, "daily_movie_last_obtained_date"),
        DAILY_MOVIE_OBTAINED_COUNT(PrefFile.USER, "daily_movie_obtained_count"),
        BASE_DATE_FOR_APP_REVIEW(PrefFile.USER, "base_date_for_app_review"), // アプリレビュー誘導ダイアログを表示する判定に利用する基準日付
        LAST_LOGIN_DATE(PrefFile.USER, "last_login_date"), // 最終ログイン日付
        LAST_LOGIN_POINT(PrefFile.USER, "last_login_point"), // 最終ログイン時のポイント
        ENC_DATA_KEY(PrefFile.USER, "enc_data_key"),
        SHOULD_SHOW_HIGH_POINT_CAUTION(PrefFile.USER, "should_show_high_point_caution"), // 高額ポイント警告ダイアログの表示フラグ
        IS_OLA_FIRSTLOGIN(PrefFile.USER, "is_ola_firstlogin"), // 初回ログイン判定用
        PONTA_OLA_ID(PrefFile.USER, "ponta_ola_id"), // OLA用のID
        APP_USER_API_LAST_SUCCESS_TIME(PrefFile.USER, "app_user_api_last_success_time"), // アプリユーザーAPIの最終成功時刻
        APP_LIFECYCLE_ID(PrefFile.USER, "app_lifecycle_id"), // アプリユーザーのライフサイクルID
        RANK_INQUIRY_TARGET_MONTH(PrefFile.USER, "rank_inquiry_target_month"), // ランク照会対象の年月
        RANK_INQUIRY_TARGET_RANK(PrefFile.USER, "rank_inquiry_target_rank"), // ランク照会対象のランク
        APP_USER_API_ENC_PIDS(PrefFile.USER, "app_user_api_enc_pids"), // アプリユーザーAPIの暗号化したPIDの一覧
        SHORTCUT_SETTINGS(PrefFile.USER, "shortcut_settings"), // ショートカット設定
        SERVICE_IDS_DISPLAYED_NEW_TAG(PrefFile.USER, "service_ids_displayed_new_tag"), // Newタグを表示した機能のサービスIDリスト
        PONTA_RESEARCH_NEW_ARRIVAL(PrefFile.USER, "ponta_research_new_arrival"), // リサーチの新着有無
        PONTA_RESEARCH_NEW_ARRIVAL_NEXT_UPDATE_TIME(PrefFile.USER, "ponta_research_new_arrival_next_update_time"), // リサーチの新着有無の次回更新時間
        PURCHASE_CAMPAIGN_IDS(PrefFile.USER, "purchase_campaign_ids"), // 保有しているキャンペーン一覧
        REMAINING_COUNT_OF_PROOF_OF_PURCHASE(PrefFile.PURCHASE, "remaining_count_of_proof_of_purchase"), // 保有している購入証明の枚数
        LMC_SAVE_TICKETED_LIST(PrefFile.USER, "lmc_save_ticketed_list"), // LMCクーポンの発券済みリスト
        LMC_SAVE_USED_LIST(PrefFile.USER, "lmc_save_used_list") // LMCクーポンの使用済みリスト
        ;

        /**
         * Raw name, which for AD_CONTENT is still the pattern, so callers read it through
         * getKeyName.
         */
        String keyName;

        PrefFile file;

        /**
         * Read only for AD_CONTENT; as a field on an enum constant, its value is shared by every
         * user of that constant.
         */
        int adIndex;

        PrefKey(PrefFile file, String value) {
            this.file = file;
            this.keyName = value;
        }

        public String getKeyName() {
            // Example: adIndex 0 gives "ad1_content" and adIndex 2 gives "ad3_content"; the index
            // is zero-based while names are one-based.
            if (this == AD_CONTENT) {
                return String.format(keyName, adIndex + 1);
            } else {
                return keyName;
            }
        }

        public String getFileName() {
            if (this == AD_CONTENT) {
                // Calls withAdIndex on this key's file, overwriting that constant's adIndex for
                // all later callers; with adIndex 0 the file is "ope_ad1_setting".
                return file.withAdIndex(adIndex).getFileName();
            } else {
                return file.getFileName();
            }
        }
    }

    public enum PrefFile {
        USER("user"),
        OPE_SETTING("ope_setting"),
        /**
         * The only file name with a pattern, filled by getFileName from the adIndex last stored
         * through withAdIndex.
         */
        OPE_AD_SETTING("ope_ad%d_setting"),
        SYS_SETTING("system_setting"),
        PGAC_SETTING("pgac_setting"), // PGAC用のPrefs
        SNS_SETTING("sns_setting"), // SNS用のPrefs
        IMAGE_CACHE("image_cache"), // 画像キャッシュ用
        FORMER_MYPONTA("my_ponta_app"), // 前身アプリ
        FORMER_SDK("ponta_sdk"), // 前身SDK
        FORMER_APP_SETTINGS("app_settings"), // 前身アプリの設定
        FORMER_PUSH_SETTINGS("inevitable_apl"), // 前身アプリのプッシュ設定
        TAIWAN_SDK_SETTING("eimi_ponta_sdk"), // 台湾SDKで使用するSharedPrefs
        OUTBOUND_SDK_SETTING("outbound_sdk"), // Outbound SDK用
        INFO("info"), //infoタブの未読状態等の情報を持つ
        DAILY_MOVIE("daily_movie"),
        OLB("olb"),
        PURCHASE("purchase"); // 購入証明

        /**
         * One value per process, held on the enum constant and set only by withAdIndex.
         */
        int adIndex;

        String fileName;

        PrefFile(String value) {
            this.fileName = value;
        }

        public String getFileName() {
            if (this == OPE_AD_SETTING) {
                // Example: after withAdIndex(1) the name is "ope_ad2_setting".
                return String.format(fileName, adIndex + 1);
            } else {
                return fileName;
            }
        }

        /**
         * Returns the same constant it changed, so the new index is seen by every holder of
         * OPE_AD_SETTING, not only by this call chain.
         */
        public PrefFile withAdIndex(int adIndex) {
            this.adIndex = adIndex;
            return this;
        }
    }
}
