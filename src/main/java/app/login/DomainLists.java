/*
 * Holds fixed groups of host names, host-plus-path prefixes and path fragments, grouped by role:
 * trusted, allowed, game, login, account and legal pages. It also holds three mutable static
 * settings. The arrays are final references, but their elements and the three string fields can
 * still be changed at run time by any code in the process. Some entries appear in more than one
 * group, so tests against different arrays can overlap.
 */
package app.login;

public abstract class DomainLists {
    /**
     * Every entry here also appears in allowedDomains.
     */
    public static final String[] trustedDomains = new String[]{"point.recruit.co.jp/member", "app.sdk.pointapp.example/", "policy.pointapp.example", "www.pointapp.example"};
    /**
     * Mixes bare hosts, hosts with a path prefix and the local "/android_asset/" path, so entries
     * are fragments rather than full URLs.
     */
    public static final String[] allowedDomains = new String[]{
            "point.recruit.co.jp/member", "point.recruit.co.jp/point/",
            "point.recruit.co.jp/pontaweb/", "www.pointapp.example", "faq.pointapp.example",
            "app.sdk.pointapp.example/", "/android_asset/", "policy.pointapp.example",
            "id.bravovel.jp", "connect.bravovel.jp",
            "pntc.sslcs.cdngc.net", "cdn.pointapp.example",
            "ap.pointapp.example", "sv.pointtravel.example",
            "oa.connect.bravovel.jp", "ip.pbl.bravovel.jp",
            "connect.au.com", "connect.bravovel.com",
            "nw.ip.connect.bravovel.jp",
            "www.pointcompany.example",
            "acms.sdk.pointapp.example", "operation.acms.sdk.pointapp.example",
            "www.point-portal.bravovel.jp",
            "www.bonuspark.jp",
            "ob.sx01.pgac.pointapp.example",
            "event.openpoint.com.tw",
            "search.bonuspark.jp",
            "stamp.pointapp.example",
            "c.pointapp.example",
            "ic.pd.pointapp.example/global/korea/"
    };

    public static final String[] gameDomains = new String[]{
        "pointapp-sp-app.game1.example", "pointapp-app.game2.example",
        "play.pointapp.example/webview/", "play.pointapp.example/appswitching/",
        "minigame.pointapp.example", "minigame-backend.pointapp.example",
        "pointapp-wv.reader.example"
    };

    /**
     * Both entries extend the first prefix in trustedDomains, so any URL containing one of them
     * also contains that broader prefix.
     */
    public static final String[] loginPaths = new String[]{
        "point.recruit.co.jp/member/inCompLogin/",
        "point.recruit.co.jp/member/mbPasswdChg/"
    };

    public static final String[] accountDomains = new String[] {
        "id.bravovel.jp", "www.point-portal.bravovel.jp",
        "connect.bravovel.jp", "connect.au.com", "www.au.com/au-id",
        "point.recruit.co.jp/member",
        "app.sdk.pointapp.example/", "policy.pointapp.example"
    };

    /**
     * Path-only entries with no host part.
     */
    public static final String[] legalPagePaths = new String[] {
        "/id/contents/legal/personal_terms.html", "/id/sp/legal/optout.html",
        "/id/id_connect/terms.html"
    };

    /**
     * Not final, so these values can be reassigned at run time.
     */
    public static String osTypeCode = "02";

    public static String environmentName = "production";

    public static String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
}
