package app.common;

/**
 * Kind of destination used by PointCampaign and PointService entries.
 */
public enum ActionType {
    BROWSER,                // 外部ページ（ブラウザ）に遷移
    WEB_VIEW,               // 内部 Web View に遷移
    SCREEN_COUPON_TRIAL,
    STAMP_CARD,             // 内部画面 (Pontaスタンプカード) に遷移
    LOTTERY,
    DAILY_MOVIE,            // 内部画面 (デイリー動画) に遷移
    PONTA_RESEARCH,         // 内部画面 (Pontaリサーチ) に遷移
    GIFTCODE
}
