/*
 * Fixed catalogue of ways to earn points. Each entry has an icon resource, a title, a description,
 * a destination URL and an ActionType that tells the caller how to open it. values() returns the
 * entries in declaration order, so reordering the constants changes any list built from them.
 */
package app.common;

import app.res.DrawableIds;

public enum PointCampaign {
    /**
     * Every URL's openExternalBrowser value agrees with its entry's type: 0 pairs with WEB_VIEW or
     * STAMP_CARD, and 1 pairs with BROWSER. Keep the two in step when editing an entry.
     */
    CAMPAIGN(DrawableIds.iconCampaign, "キャンペーン", "キャンペーンに参加してためる", "https://point.rewards-portal.example/pontaweb/campaign/?from=save&openExternalBrowser=0", ActionType.WEB_VIEW),
    EXC_POINTS(DrawableIds.iconExchangePointsSave, "ポイント交換", "他社ポイントをPontaポイントに交換する", "https://point.rewards-portal.example/point/?tab=excPoint&from=save&openExternalBrowser=0", ActionType.WEB_VIEW),
    /**
     * The URL is null here, and the GIFTCODE type alone identifies the destination, so getUrl may
     * return null.
     */
    GIFTCODE(DrawableIds.iconGiftCode, "Pontaギフトコード", "ギフトコードをPontaポイントに交換する", null, ActionType.GIFTCODE),
    STOCK_POINT(DrawableIds.iconInvestment, "STOCK POINT for CONNECT", "Pontaポイントを運用してためる", "https://www.invest-partner.example/lp/ponta.html?id=90921&from=save&openExternalBrowser=1", ActionType.BROWSER),
    OKANE_KENKO(DrawableIds.iconFinanceSurvey, "オカネコ for Ponta", "サービスにログイン&アンケート回答でためる", "https://www.finance.loyalty-app.example/?utm_source=ponta&utm_medium=app&utm_campaign=shrt_2501&openExternalBrowser=1#kenkoushindan-questionary", ActionType.BROWSER),
    INSURANCE(DrawableIds.iconInsurance, "Pontaの保険", "Pontaポイントで保険に入れて、ポイントもたまる", "https://www.finance.loyalty-app.example/insurance/?utm_source=ponta&utm_medium=app&utm_campaign=app_tameru_mikata_230920&openExternalBrowser=1", ActionType.BROWSER),
    STAMP_CARD(DrawableIds.iconStampCard, "Pontaスタンプカード", "スタンプを集めてポイントをためる", "https://stamp.loyalty-app.example/?utm_source=ponta_app&utm_medium=tamaru-list&utm_campaign=ponta-stampcard&openExternalBrowser=0", ActionType.STAMP_CARD),
    BONUS_POINT(DrawableIds.iconBonusPoint, "ボーナスポイント", "ローソン・ローソンストア100でボーナスポイントがつく商品を購入してためる", "https://app.sdk.loyalty-app.example/operation/v6/content/bonus_point/index.html?from=save&openExternalBrowser=0", ActionType.WEB_VIEW),
    PONTA_RECEIPT(DrawableIds.iconReceipt, "レシート de Ponta", "レシート画像を送っておトクにポイントをためる", "https://www.loyalty-app.example/c/ponta-receipt/?utm_source=ponta_app&utm_medium=tamaru&utm_campaign=ponta-receipt&from=save&openExternalBrowser=1", ActionType.BROWSER),
    GREEN_PONTA(DrawableIds.iconGreenAction,"Green Ponta Action", "環境や社会にイイコトでためる", "https://eco-action.example/redirect.html?utm_source=ponta_app&utm_medium=tamaru&utm_campaign=greenponta_app&from=save&openExternalBrowser=1", ActionType.BROWSER);
    private final int iconRes;
    private final String title;
    private final String description;
    private final String url;
    private final ActionType type;

    /**
     * Every field is final, so entries cannot change at runtime.
     */
    PointCampaign(int iconRes, String title, String description, String url, ActionType type) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.url = url;
        this.type = type;
    }

    public String getDescription() {
        return this.description;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The types used in this catalogue are WEB_VIEW, GIFTCODE, BROWSER and STAMP_CARD; the other
     * ActionType values do not appear here.
     */
    public ActionType getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }
}
