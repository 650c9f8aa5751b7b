/*
 * Fixed catalogue of ways to spend points. It is built like PointCampaign, with the same five
 * fields per entry and an ActionType that tells the caller how to open it. values() returns the
 * entries in declaration order.
 */
package app.common;

import app.res.DrawableIds;

public enum PointService {
    /**
     * Follows the same openExternalBrowser convention: 0 pairs with WEB_VIEW and 1 pairs with
     * BROWSER.
     */
    EXC_POINTS(DrawableIds.iconExchangePointsUse, "ポイント交換", "Pontaポイントを他社ポイントに交換する", "https://point.rewards-portal.example/point/?tab=excPoint&from=use&openExternalBrowser=0", ActionType.WEB_VIEW),
    STOCK_POINT(DrawableIds.iconInvestment, "STOCK POINT for CONNECT", "Pontaポイントを運用・投資してつかう", "https://www.invest-partner.example/lp/ponta.html?id=90921&from=use&openExternalBrowser=1", ActionType.BROWSER),
    INSURANCE(DrawableIds.iconInsurance, "Pontaの保険", "Pontaポイントで保険に入れて、ポイントもたまる", "https://www.finance.loyalty-app.example/insurance/?utm_source=ponta&utm_medium=app&utm_campaign=app_tameru_mikata_230920&openExternalBrowser=1", ActionType.BROWSER),
    /**
     * The URL is null, and the SCREEN_COUPON_TRIAL type alone selects the destination.
     */
    COUPON(DrawableIds.iconCouponTrial, "お試し引換券", "ローソン・ローソンストア100でポイントを対象商品の引換券につかう", null, ActionType.SCREEN_COUPON_TRIAL);

    private final int iconRes;
    private final String title;
    private final String description;
    private final String url;
    private final ActionType type;

    PointService(int iconRes, String title, String description, String url, ActionType type) {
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

    public ActionType getType() {
        return this.type;
    }

    public String getUrl() {
        // Non-null for every entry except COUPON.
        return this.url;
    }
}
