/*
 * Stand-in back end (issue 10): the in-memory state of the stand-in server, not the real service's data.
 * One member (PID, card number, birth date, points, rank and rank history), the devices (app UUIDs) and their
 * logins, web-login and sign-in (OIDC) sessions, coupons, bonus-point campaigns, notices with read flags,
 * campaigns, gift codes, research surveys, daily-movie stamps, purchase campaigns, maintenance and the settings
 * JSON the app downloads, app-user/device registrations and what the logging API received; the marketing SDK's
 * geo areas, tags, notices, remote config and received logs (pp*), the payment module's wallet, Arutana placements
 * and Adfurikun ad networks.
 * Tests change it through the public methods here (StubServer.getState()).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubState {

    public static final ZoneId JST = ZoneId.of("Asia/Tokyo");

    /** What the member is to the back end: none yet, temporary (OLB), card-number (OLA) or full (web ID) member. */
    public enum MemberKind { NONE, TEMPORARY, CARD_NUMBER, FULL }

    public enum CouponState { AVAILABLE, RESERVED, TICKETED, USED }

    public static class Member {
        public String pid = "123456789012345";          // the card number is the PID
        public String securityCode = "1234567";
        public String birthDate = "19900101";           // yyyyMMdd
        public String loginId = "member@example.com";   // web (RID) login
        public String password = "password";
        public MemberKind kind = MemberKind.FULL;
        public boolean auConnected = true;
        public boolean ridConnected = true;
        public String pidType = "Normal";               // Normal / Bulk / BulkOnline
        public String memberType = "1";
        public String leaveStatus = "0";
        public String serviceStopStatus = "0";
        public int points = 1200;
        public int rankScore = 5;                        // score of the current month (a test raises it for a rank-up)
        public final List<RankMonth> rankHistory = new ArrayList<>();
        public int failedCardLogins;
        public boolean locked;
        public String olbTogoParam;
        public boolean pim;                              // the profile's pimFlg: the member's registration is to be finished

        public String hashPid() {
            return StubState.hashPid(pid);
        }
    }

    /** A temporary member's card: its number and the points it holds until it is integrated into a member's account. */
    public static class OlbCard {
        public String pid;
        public int points;
    }

    public static class RankMonth {
        public String month;   // yyyyMM
        public int score;
        public int earnedPoint;
        public String rank;
        public final List<RankUse> uses = new ArrayList<>();   // the uses of services that gave the month's score

        public RankMonth(String month, int score, int earnedPoint, String rank) {
            this.month = month;
            this.score = score;
            this.earnedPoint = earnedPoint;
            this.rank = rank;
        }
    }

    /** A use of a service that gave rank score: the service, the day used and the day it counted (yyyyMMdd), the score. */
    public static class RankUse {
        public String service;
        public String usedOn;
        public String countedOn;
        public int score;

        public RankUse(String service, String usedOn, String countedOn, int score) {
            this.service = service;
            this.usedOn = usedOn;
            this.countedOn = countedOn;
            this.score = score;
        }
    }

    /**
     * A service whose use counts for the rank: what completes it, the score it gives, its page, when a use counts
     * (timing, and the day this month's use counts, yyyyMMdd) and the day the member used it this month (null: not yet);
     * the notes that the app's requirement dialog shows under its condition.
     */
    public static class RankService {
        public String name;
        public String condition;
        public String notes = "";
        public int score;
        public String page;
        public String timing = "next day";
        public String countsOn;
        public String usedOn;
    }

    public static class Device {
        public String uuid;
        public String publicUuid;
        public String login;        // null, "RID", "auID", "OLAID", "OLBID"
        public byte[] dataKey;
        public String otp;
        public String webSession;
        public String webCsrf;      // the CSRF token auth/start was sent; the login page hands it back on completion
    }

    public static class Coupon {
        public String code;
        public String dealId;
        public String name;
        public String partnerCode = "0001";
        public boolean special;
        public int usePoint;
        public int stock = 100;
        public String explain = "";
        public CouponState state = CouponState.AVAILABLE;
        public String requestNo;
        public String reserveAt;
        public String ticketAt;
        public String useAt;
        public String cancelAt;     // its reservation cancelled then: the used list's history shows it (REQUEST_STATUS 02)
        public String barcode;
        public String ticketMethod;
    }

    public static class BonusCampaign {
        public String id;
        public String name;
        public String partnerCode = "0002";
        public String partnerName = "Partner";
        public int entryPossibleCount = 1;
        public final Map<String, Integer> groups = new LinkedHashMap<>();   // group id -> points
        public final Set<String> enteredGroups = new HashSet<>();
    }

    public static class Notice {
        public String id;
        public boolean important;
        public String title;
        public int category = 1;     // 0 campaign, 1 news: the kinds the app's notice lists show
        public String date;          // yyyy-MM-dd HH:mm:ss
        public String start;         // yyyy-MM-dd HH:mm:ss
        public String end;
        public String popupText;     // important notices with a popup
        public String targetHashPid; // null: every member
        public boolean read;
    }

    public static class GiftCode {
        public String code;
        public String campaignTitle;
        public String courseTitle;
        public int points;
        public String validFrom;     // yyyyMMdd
        public String validTo;
        public String usedBy;        // hash PID once used
    }

    public static class Survey {
        public String id;
        public String title;
        public String provider = "stub";
        public int point;
        public int maxQuestions = 5;
        public String startDate;     // yyyy-MM-dd HH:mm:ss
        public boolean first;
        public final Set<String> answeredBy = new HashSet<>();
    }

    public static class PurchaseCampaign {
        public String id;
        public String name;
        public String guide = "Photograph the receipt";
        public List<String> labels = new ArrayList<>(List.of("store", "amount"));
        public int maxAttempts = 3;
        public int points = 50;
        public final Map<String, Integer> attempts = new HashMap<>();
        public final Set<String> exchangedBy = new HashSet<>();
    }

    /**
     * A service of the shortcut settings: its target screen (n native, w web view, b browser, o other) and screen id
     * (the app's screen code, which picks the native screen), on the home grid and/or in a category of all services.
     */
    public static class Shortcut {
        public String key;
        public String title;
        public String targetScreen;
        public String screenId;
        public String linkUrl;
        public boolean onHome;
        public String category;      // null: not in the all-services list
    }

    /** An online partner of the coupon tab's partner list; flags are "1" or "0". */
    public static class Partner {
        public String code;
        public String name;
        public String logoUrl;       // path under the app's logo host
        public String businessType = "1";
        public String lawsonFlag = "0";
        public String inactiveFlag = "0";
        public String partnerFlag = "1";
        public String condition = "";
        public String linkUrl;
    }

    public final Member member = new Member();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, String> webSessions = new HashMap<>();      // session id -> device uuid
    public final Set<String> webSessionsDone = new HashSet<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<BonusCampaign> bonusCampaigns = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<JsonObject> campaigns = new ArrayList<>();
    public final List<JsonObject> affiliates = new ArrayList<>();   // affiliate_item_list; incentive_type 0 = points
    public final Map<String, GiftCode> giftCodes = new LinkedHashMap<>();
    public final Map<String, Integer> giftCodeErrors = new HashMap<>();  // hash PID -> wrong entries
    public final List<Survey> surveys = new ArrayList<>();
    public int researchClass = 1;
    public final Map<String, int[]> movieStamps = new HashMap<>();       // enc_pid -> {current, lastStampDay}
    public String movieCampaignId = "dm01";
    public int movieIncentivePoint = 5;
    public final Map<String, PurchaseCampaign> purchaseCampaigns = new LinkedHashMap<>();
    public final List<Shortcut> shortcuts = new ArrayList<>();
    public String shortcutIconVersion = "1";
    public final List<Partner> partners = new ArrayList<>();
    public boolean maintenance;
    public String maintenanceType = "M1";
    public boolean olbMaintenance;
    public String forceUpdateVersion = "0.0.0";
    public String recommendUpdateVersion = "0.0.0";
    // temporary members' cards (olb/issuepid) by their integration (togo) parameter, until integrated (olb/togo)
    public final Map<String, OlbCard> olbCards = new HashMap<>();
    public String barcodeDisplayUpdateVersion = "0.0.0";                 // a logged-in member older than this gets the barcode-only update screen
    public String termsOfUseDate = "20230516000000";                      // yyyyMMddHHmmss of the current terms
    public JsonObject commonJson;
    public final Map<String, JsonObject> appUsers = new LinkedHashMap<>();       // hash_pid -> last PUT app-user
    public final Map<String, JsonObject> userStates = new LinkedHashMap<>();     // public_uuid -> last POST home
    public final List<JsonObject> loggingRecords = new ArrayList<>();
    public final Map<String, List<String[]>> koruliFrames = new LinkedHashMap<>(); // frame id -> {image, link}, scheme-relative as the ad server sends them
    public final List<String> adSpotIds = new ArrayList<>(List.of("stub-spot-1", "stub-spot-2"));
    // the app's rank names, highest first (its rank-up targets and benefit rows compare against these)
    public final List<String> rankNames = new ArrayList<>(List.of("Rank king", "Rank gold", "Rank silver", "Rank other"));
    public final int[] rankBoundaries = {60, 30, 10, 0};
    // each rank's benefits, in the order of rankNames: lottery draws, the bonus for keeping the rank and its winners
    public final int[] rankDrawBonus = {4, 3, 2, 1};
    public final int[] rankAchievementBonus = {40, 30, 20, 10};
    public final int[] rankWinners = {100, 200, 300, 400};
    public final List<RankService> rankServices = new ArrayList<>();
    // OIDC sign-in stand-in
    public final Map<String, String[]> authCodes = new HashMap<>();       // code -> {client_id, redirect_uri, nonce}
    public final Map<String, Long> accessTokens = new HashMap<>();        // token -> expiry millis
    public final Set<String> refreshTokens = new HashSet<>();
    public long tokenLifetimeMillis = 3600_000L;
    public final Map<String, String> auIds = new LinkedHashMap<>();        // au ID -> password, made on the registration pages

    public boolean signInDeclined;                                         // the next sign-ins end with error=access_denied

    // Marketing SDK (ppsdk) stand-in: apps it knows, the devices that authenticated, geo areas and their tags,
    // notices, remote config, app frequency, user attributes, disclosure text and the logs it received.
    public final Set<String> ppPackages = new HashSet<>(Set.of("jp.zenrador.myponta"));
    public final Map<String, String> ppDevices = new LinkedHashMap<>();    // SDK uuid -> package
    public final List<JsonObject> ppGeoAreas = new ArrayList<>();          // {id,name,type,geometry,geoarea_tags}
    public final List<JsonObject> ppGeoTags = new ArrayList<>();           // {id,name,notices:[{id,event,inside_push_ids}]}
    public final Map<Integer, JsonObject> ppNotices = new java.util.TreeMap<>();
    public final Map<Integer, Long> ppNoticeTimes = new HashMap<>();
    public JsonObject ppRemoteConfig = StubServer.o("log", StubServer.o("send_log_count", 100, "send_log_interval", 60),
            "geoarea", StubServer.o("geoarea_stop", false), "push", StubServer.o("stop", false));
    public JsonObject ppAppFrequency = StubServer.o("max_notice_count", 10, "user_push_interval_time", 0);
    public JsonObject ppUserInfo = StubServer.o("poi_geoareatag_id", StubServer.o("home", new JsonArray(), "work", new JsonArray(),
            "other", new JsonArray()), "member_group_id", new JsonArray());
    public JsonObject ppDisclosure = StubServer.o("title", "How your data is used", "content", "This app sends usage logs and, "
            + "when allowed, location to its marketing partner.", "image_url", null, "supplement", "", "link", "", "link_text", "");
    public int ppGeoMeshLevel = 2;
    public long ppRemoteConfigTime;
    public long ppGeoTime;
    public long ppNoticeTime;
    public final List<JsonObject> ppLogs = new ArrayList<>();              // every log batch received, as sent

    // Ads: Arutana placements (location id -> ad type 1 banner / 2 interstitial / 3 video) with their creatives,
    // the impressions counted, and the Adfurikun apps with their ad networks.
    public final Map<String, Integer> arutanaPlacements = new LinkedHashMap<>(Map.of("1061", 2, "1062", 3));
    public final Map<String, Integer> arutanaImpressions = new HashMap<>();
    public final Map<String, List<String[]>> adfurikunNetworks = new LinkedHashMap<>(); // app id -> {key, name}

    // What the CMS files, the ad hosts and the SDK settings answer with (issue 24): the temporary member's card-face
    // banner; the shops (all of them, the ids picked up and new, the picked-up banners); the spend benefits; the Ponta
    // Play games of the collect and use tabs; the other services of the collect (save) and use tabs; the
    // recommended comics; AppDriver's reward items by site id; the Firebase app handed to the marketing SDK; the
    // payment module's app control; the oldest app version that runs au PAY.
    public JsonObject cardFaceBanner = StubServer.o("banner_img", "https://cdn.example/temp-member/banner.png",
            "target_url", "https://www.points.example/c/mem/index.htm");
    public final List<JsonObject> shops = new ArrayList<>();
    public final List<Integer> shopPickupIds = new ArrayList<>(List.of(1, 2));
    public final List<Integer> shopNewIds = new ArrayList<>(List.of(3));
    public final List<JsonObject> shopPickup = new ArrayList<>(List.of(
            StubServer.o("id", 1, "thumbnail_img", "https://cdn.example/shop/1.png", "target_url", "https://www.points.example/shop/1", "label", 1),
            StubServer.o("id", 2, "thumbnail_img", "https://cdn.example/shop/2.png", "target_url", "https://www.points.example/shop/2", "label", 0)));
    public final List<JsonObject> spend = new ArrayList<>(List.of(StubServer.o("id", 1, "thumbnail_img", "https://cdn.example/spend/1.png",
            "title", "Use points at stores", "target_url", "https://www.points.example/use/1")));
    public final List<JsonObject> playGames = new ArrayList<>(List.of(StubServer.o("id", 1, "title", "Play and earn", "details", "Daily game",
            "result", "", "thumbnail_img", "https://cdn.example/play/1.png", "target_url", "https://www.points.example/play/1")));
    public final List<String> saveOtherServices = new ArrayList<>(List.of("campaign", "exc_point", "gift_code", "stock_point",
            "okane_kenko", "insurance", "stamp_card", "bonus_point", "ponta_receipt", "green_ponta"));
    public final List<String> useOtherServices = new ArrayList<>(List.of("exc_point", "stock_point", "insurance", "coupon"));
    public JsonObject comics = StubServer.o("is_show", true, "banner_img_url", "https://cdn.example/manga/banner.png",
            "banner_url", "https://www.points.example/manga", "frame_description", "Recommended comics", "titles", StubServer.a(
                    StubServer.o("name", "Comic 1", "caption", "", "cover_url", "https://cdn.example/manga/1.png",
                            "url", "https://www.points.example/manga/1", "label", "")));
    public final Map<String, List<JsonObject>> appDriverItems = new LinkedHashMap<>(Map.of("172751", new ArrayList<>(List.of(
            StubServer.o("isFullScreen", 0,
                    "text", StubServer.o("content", "Install and earn points", "fontSize", 12, "x", 0, "y", 0, "width", 320, "height", 20),
                    "image", StubServer.o("height", 100, "url", "https://cdn.example/appdriver/172751.png", "width", 320),
                    "clickURL", "https://api.reward-push.appdriver.jp/click/172751",
                    "viewableImpURL", "https://api.reward-push.appdriver.jp/imp/172751",
                    "campaign", StubServer.o("id", 1, "name", "Reward app", "iconURL", "https://cdn.example/appdriver/icon.png",
                            "point", 30, "appealText", "30 points"))))));
    public JsonObject ppFirebaseApp = StubServer.o("application_id", "1:000000000000:android:0000000000000000",
            "project_id", "stub-project", "sdk_api_key", "stub-api-key", "sender_id", "000000000000");
    public JsonObject payAppControl = StubServer.o("socket_reconnect_count", 3, "socket_reconnect_interval_second", 3,
            "paymaxvalue", 500000, "qrcode_all_cache_enabled", "0", "socket_ping_interval_second", 30, "socket_connect_timeout_second", 10);
    public String auPayAvailableAppVersion = "6.0.0";

    {
        String[] names = {"Convenience store", "Gas station", "Online shop", "Restaurant"};
        for (int i = 0; i < names.length; i++) {
            shops.add(StubServer.o("id", i + 1, "name", names[i], "target_url", "https://www.points.example/shop/" + (i + 1),
                    "thumbnail_img", "https://cdn.example/shop/" + (i + 1) + ".png", "can_save", 1, "can_use", i % 2, "can_app", (i + 1) % 2, "category", i));
        }
    }

    /** One wallet entry: a payment (negative amount), a charge (positive) or a pending QR payment. */
    public static class PayRecord {
        public String tranId;
        public String voucherNo;
        public String kind;          // "qrPay", "codePay" (store read the code), "sevenCharge"
        public String merchantId;
        public String merchantName;
        public String storeId;
        public String storeName;
        public int amount;
        public String time;          // yyyyMMddHHmmss
        public int pointsGiven;
    }

    /** A store's QR code (MPM): payAmt 0 means the user types the amount. */
    public static class MerchantQr {
        public String merchantId;
        public String merchantName;
        public String storeId;
        public String storeName;
        public int payAmt;
    }

    /** The payment module's account: balance, terms, one-time payment code, open QR payments and history. */
    public static class Wallet {
        public int balance = 5000;
        public String userType = "2";                    // 1 open user, 2 au user, 3 UQ user
        public String aliasAuId = "stub-alias-au-id";
        public final Map<String, String> agreements = new LinkedHashMap<>();   // kiyaku code -> "0"/"1"/"2"
        public boolean qrUseStarted;
        public boolean autoChargeUsable;
        public String smartLoanStatus = "9";
        public String onetimeCode;                       // the code the payment-code tab shows
        public String paySerNo;
        public String wafersCode;
        public final Map<String, MerchantQr> merchantQrs = new LinkedHashMap<>();
        public final Map<String, String[]> openQrPays = new HashMap<>();     // procNo -> {qrCd, onetmQrCd}
        public final Map<String, Integer> atmCodes = new LinkedHashMap<>();  // Seven ATM charge QR -> yen it deposits
        public final List<PayRecord> history = new ArrayList<>();
        public int gachaThreshold = 1000;
    }

    public final Wallet wallet = new Wallet();

    private final byte[] masterKey = new byte[16];
    private final SecureRandom random = new SecureRandom();
    private int serial = 1000;

    public StubState() {
        random.nextBytes(masterKey);
        seed();
    }

    /** Sample content every fresh state starts with; tests add or change more through the methods below. */
    private void seed() {
        String month = nowJst().format(DateTimeFormatter.ofPattern("yyyyMM"));
        for (int i = 1; i <= 3; i++) {
            String m = nowJst().minusMonths(i).format(DateTimeFormatter.ofPattern("yyyyMM"));
            int score = 10 * i + 5;
            RankMonth h = new RankMonth(m, score, score * 3, rankFor(score));
            h.uses.add(new RankUse("Convenience store", m + "10", m + "15", 10));
            h.uses.add(new RankUse("Gas station", m + "20", m + "25", score - 10));
            member.rankHistory.add(h);
        }
        RankService shop = new RankService();
        shop.name = "Convenience store";
        shop.condition = "Shop once";
        shop.notes = "Counts once a day";
        shop.score = 5;
        shop.page = "https://www.points.example/rank/shop";
        shop.countsOn = month + "20";
        shop.usedOn = month + "01";
        rankServices.add(shop);
        addCoupon("C0001", "Coffee 50 yen off", false, 0);
        addCoupon("C0002", "Onigiri for 100 points", false, 100);
        addCoupon("C0003", "Special sweets coupon", true, 300);
        BonusCampaign bp = new BonusCampaign();
        bp.id = "BP01";
        bp.name = "Bonus point campaign " + month;
        bp.groups.put("G1", 10);
        bp.groups.put("G2", 20);
        bonusCampaigns.add(bp);
        addNotice("N001", false, "Welcome to the app", null);
        addNotice("N002", false, "New campaign started", null).category = 0;
        addNotice("I001", true, "Important: terms updated", "The terms of use were updated");
        JsonObject c = StubServer.o("thumbnail_img", "https://cdn.example/campaign/c1.png", "title", "Double points week",
                "details", "Earn double points", "app_only", 0, "start_period", dateTime(-7), "end_period", dateTime(7),
                "target_url", "https://www.points.example/c/campaign/c1.htm", "iw_target_url", "");
        campaigns.add(c);
        addAffiliate("Shop online", 1, "1%", "per 100 yen");
        addGiftCode("GIFT-0001-AAAA", 100);
        addGiftCode("GIFT-0002-BBBB", 250);
        for (int i = 1; i <= 3; i++) {
            Survey s = new Survey();
            s.id = "S00" + i;
            s.title = "Survey " + i;
            s.point = 5 * i;
            s.startDate = dateTime(-i);
            s.first = i == 1;
            surveys.add(s);
        }
        PurchaseCampaign pc = new PurchaseCampaign();
        pc.id = "PC01";
        pc.name = "Receipt campaign";
        purchaseCampaigns.put(pc.id, pc);
        addShortcut("coupon", "Coupons", "n", "P040100", true, "Services");
        addShortcut("giftcode", "Gift code", "w", "PK23900", true, "Services").linkUrl = "https://www.points.example/c/gift_code/";
        addShortcut("research", "Research", "n", "PK99995", true, "Services");
        addShortcut("movie", "Daily movie", "n", "PK25000", false, "Services");
        addShortcut("play", "Play", "b", "P020600", true, "Games").linkUrl = "https://www.points.example/play/save";
        addShortcut("services", "Services", "n", "PK21802", true, null);
        addShortcut("faq", "FAQ", "w", "", false, "Help").linkUrl = "https://www.points.example/faq";
        addPartner("LM01", "Stub Books", "https://www.points.example/lm/LM01");
        addPartner("LM02", "Stub Travel", "https://www.points.example/lm/LM02");
        koruliFrames.put("home01", new ArrayList<>(List.of(
                new String[]{"//ads.example/creative/home01-1.png", "//ads.example/click/home01-1"},
                new String[]{"//ads.example/creative/home01-2.png", "//ads.example/click/home01-2"})));
        koruliFrames.put("barcode01", new ArrayList<>(List.<String[]>of(
                new String[]{"//ads.example/creative/barcode01-1.png", "//ads.example/click/barcode01-1"})));
        koruliFrames.put("coupon01", new ArrayList<>(List.<String[]>of(
                new String[]{"//ads.example/creative/coupon01-1.png", "//ads.example/click/coupon01-1"})));
        commonJson = defaultCommonJson();
        for (String code : List.of("Y004A", "Y005A", "A011A", "A023A", "A014A", "A015A")) {
            wallet.agreements.put(code, "1");
        }
        addMerchantQr("https://qr.pay.example/m/STORE001", "M001", "Stub Mart", "S001", "Stub Mart Shibuya", 0);
        addMerchantQr("https://qr.pay.example/m/CAFE002", "M002", "Stub Cafe", "S002", "Stub Cafe Ginza", 480);
        wallet.atmCodes.put("SEVENATM0000000001", 10000);
        for (String id : adSpotIds) {
            adfurikunNetworks.put(id, new ArrayList<>(List.<String[]>of(new String[]{"6000", "StubVideo"})));
        }
        addGeoTag(1, "Stub stores", 101, "inside", 1);
        addGeoCircle(1, "Stub Mart Shibuya", 35.658, 139.7016, 200, 1);
        addPpNotice(101, "Welcome nearby", "Stub Mart is close to you", "https://www.points.example/c/near");
        addPpNotice(102, "Still nearby", "Stub Mart is around you", "https://www.points.example/c/inside");
        ppRemoteConfigTime = ppTouch();
    }

    private JsonObject defaultCommonJson() {
        JsonObject koruli = new JsonObject();
        koruli.add("home_screen", StubServer.a(StubServer.o("position", "1", "frame_id", "home01")));
        koruli.add("barcode_screen", StubServer.a(StubServer.o("position", "large_1", "frame_id", "barcode01")));
        koruli.add("coupon_screen", StubServer.a(StubServer.o("position", "top", "frame_id", "coupon01")));
        // host and path, as the app compares them (AppUtils.isUrlInWhiteList)
        JsonObject urlList = StubServer.o(
                "before_white_list", StubServer.a("www.points.example/", "cms.points-app.example/"),
                "after_white_list", StubServer.a("www.points.example/"),
                "black_list", new JsonArray());
        return StubServer.o(
                "gpa_setting", StubServer.o("image_url", "https://cdn.example/gpa.png", "target_url", "https://www.points.example/gpa"),
                "daily_lottery_setting", StubServer.o("iw_url", "https://www.points.example/iw/", "channel", "app"),
                "koruli_ad_contents", koruli,
                "other_link", StubServer.o("aupay_pontaup", StubServer.o("label", "au PAY", "url", "https://www.points.example/aupay", "open_external_browser_icon", 1)),
                "stamp_card_setting", StubServer.o("channel", "app"),
                "universallink", new JsonObject(),
                "url_list", urlList,
                "in_app_review", StubServer.o("active", false));
    }

    // ---- admin API for tests ----

    public synchronized void setMemberKind(MemberKind kind) {
        member.kind = kind;
        if (kind != MemberKind.FULL) {
            member.auConnected = false;
            member.ridConnected = false;
        }
    }

    /**
     * The temporary member logs in with a Ponta ID of their own: the member becomes that full member (its card and
     * points, both IDs linked), and the temporary card keeps the points it had until it is integrated.
     */
    public synchronized void openPontaIdAccount(String pid, int points) {
        olbCards.values().stream().filter(c -> c.pid.equals(member.pid)).forEach(c -> c.points = member.points);
        member.kind = MemberKind.FULL;
        member.pid = pid;
        member.points = points;
        member.auConnected = true;
        member.ridConnected = true;
    }

    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    public synchronized void setPoints(int points) {
        member.points = points;
    }

    public synchronized Coupon addCoupon(String code, String name, boolean special, int usePoint) {
        Coupon c = new Coupon();
        c.code = code;
        c.dealId = "D" + code;
        c.name = name;
        c.special = special;
        c.usePoint = usePoint;
        coupons.add(c);
        return c;
    }

    public synchronized Notice addNotice(String id, boolean important, String title, String popupText) {
        Notice n = new Notice();
        n.id = id;
        n.important = important;
        n.title = title;
        n.date = dateTime(0);
        n.start = dateTime(-1);
        n.end = dateTime(30);
        n.popupText = popupText;
        notices.add(n);
        return n;
    }

    public synchronized Shortcut addShortcut(String key, String title, String targetScreen, String screenId, boolean onHome, String category) {
        Shortcut sc = new Shortcut();
        sc.key = key;
        sc.title = title;
        sc.targetScreen = targetScreen;
        sc.screenId = screenId;
        sc.onHome = onHome;
        sc.category = category;
        shortcuts.add(sc);
        return sc;
    }

    public synchronized Partner addPartner(String code, String name, String linkUrl) {
        Partner p = new Partner();
        p.code = code;
        p.name = name;
        p.logoUrl = "partner/" + code + ".png";
        p.linkUrl = linkUrl;
        partners.add(p);
        return p;
    }

    /** An affiliate of the list; incentive type 0 gives points. */
    public synchronized JsonObject addAffiliate(String title, int incentiveType, String incentiveText, String conditions) {
        int n = affiliates.size() + 1;
        JsonObject a = StubServer.o("thumbnail_img", "https://cdn.example/aff/" + n + ".png", "title", title, "incentive_type", incentiveType,
                "incentive_text", incentiveText, "incentive_conditions", conditions, "target_url", "https://www.points.example/aff/" + n);
        affiliates.add(a);
        return a;
    }

    public synchronized GiftCode addGiftCode(String code, int points) {
        GiftCode g = new GiftCode();
        g.code = code;
        g.campaignTitle = "Gift campaign";
        g.courseTitle = points + " points course";
        g.points = points;
        g.validFrom = nowJst().minusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        g.validTo = nowJst().plusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        giftCodes.put(code, g);
        return g;
    }

    /** Expires every access token issued by the sign-in stand-in (the app then gets VTKT errors). */
    public synchronized void expireTokens() {
        accessTokens.replaceAll((k, v) -> 0L);
    }

    // ---- admin API for the marketing SDK, payment and ad stand-ins ----

    private long ppLastTime;

    /** A last-modified stamp (millis) later than every earlier one. */
    public synchronized long ppTouch() {
        ppLastTime = Math.max(nowMillis(), ppLastTime + 1);
        return ppLastTime;
    }

    /** A circular geo area (radius in metres) linked to the given geo area tags. */
    public synchronized JsonObject addGeoCircle(int id, String name, double lat, double lon, int radius, int... tagIds) {
        return addGeoArea(StubServer.o("id", id, "name", name, "type", "circle",
                "geometry", StubServer.o("center", StubServer.o("lat", lat, "lon", lon), "circle", radius)), tagIds);
    }

    private JsonObject addGeoArea(JsonObject area, int... tagIds) {
        JsonArray tags = new JsonArray();
        for (int t : tagIds) {
            tags.add(t);
        }
        area.add("geoarea_tags", tags);
        ppGeoAreas.removeIf(a -> a.get("id").getAsInt() == area.get("id").getAsInt());
        ppGeoAreas.add(area);
        ppGeoTime = ppTouch();
        return area;
    }

    /** A geo area tag whose "inside" event sends the notice noticeId (pushIds: the inside_push_ids). */
    public synchronized JsonObject addGeoTag(int id, String name, int noticeId, String event, int... pushIds) {
        JsonArray push = new JsonArray();
        for (int p : pushIds) {
            push.add(p);
        }
        JsonObject tag = StubServer.o("id", id, "name", name,
                "notices", StubServer.a(StubServer.o("id", noticeId, "event", event, "inside_push_ids", push)));
        ppGeoTags.removeIf(t -> t.get("id").getAsInt() == id);
        ppGeoTags.add(tag);
        ppGeoTime = ppTouch();
        return tag;
    }

    /** A notification-bar notice published from yesterday for 30 days; change the returned object, then call ppNoticeChanged. */
    public synchronized JsonObject addPpNotice(int id, String title, String message, String url) {
        JsonObject n = StubServer.o("id", id, "type", "notification_bar", "title", title, "message", message, "url", url,
                "data", "", "publish_start", dateTime(-1), "publish_end", dateTime(30),
                "frequency", StubServer.o("push_limit", 3, "push_interval", 3600, "push_after_open", true));
        ppNotices.put(id, n);
        ppNoticeChanged(id);
        return n;
    }

    public synchronized void ppNoticeChanged(int id) {
        ppNoticeTimes.put(id, ppTouch());
        ppNoticeTime = ppTouch();
    }

    public synchronized MerchantQr addMerchantQr(String qrCd, String merchantId, String merchantName, String storeId, String storeName, int payAmt) {
        MerchantQr m = new MerchantQr();
        m.merchantId = merchantId;
        m.merchantName = merchantName;
        m.storeId = storeId;
        m.storeName = storeName;
        m.payAmt = payAmt;
        wallet.merchantQrs.put(qrCd, m);
        return m;
    }

    /** Adds a wallet entry (amount negative for payments) and changes the balance by it. */
    public synchronized PayRecord addPayRecord(String kind, int amount, MerchantQr m) {
        PayRecord p = new PayRecord();
        p.tranId = nextSerial("T");
        p.voucherNo = randomDigits(10);
        p.kind = kind;
        p.amount = amount;
        p.time = stamp();
        if (m != null) {
            p.merchantId = m.merchantId;
            p.merchantName = m.merchantName;
            p.storeId = m.storeId;
            p.storeName = m.storeName;
        }
        wallet.balance += amount;
        wallet.history.add(p);
        return p;
    }

    public synchronized PayRecord payRecord(String tranId) {
        for (PayRecord p : wallet.history) {
            if (p.tranId.equals(tranId)) {
                return p;
            }
        }
        return null;
    }

    // ---- helpers used by the handlers ----

    public long nowMillis() {
        return System.currentTimeMillis();
    }

    public ZonedDateTime nowJst() {
        return ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(nowMillis()), JST);
    }

    /** yyyyMMddHHmmss in Tokyo time. */
    public String stamp() {
        return nowJst().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    /** yyyy-MM-dd HH:mm:ss in Tokyo time, days from now. */
    public String dateTime(int days) {
        return nowJst().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US));
    }

    public String httpDate() {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(nowJst().withZoneSameInstant(ZoneId.of("GMT")));
    }

    public synchronized String nextSerial(String prefix) {
        return prefix + (serial++);
    }

    public String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public Coupon coupon(String code) {
        for (Coupon c : coupons) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    public Device newDevice() {
        Device d = new Device();
        d.uuid = java.util.UUID.randomUUID().toString();
        d.publicUuid = java.util.UUID.randomUUID().toString();
        devices.put(d.uuid, d);
        return d;
    }

    public Device deviceByAnyId(String id) {
        if (id == null) {
            return null;
        }
        for (Device d : devices.values()) {
            if (id.equals(d.uuid) || id.equals(d.publicUuid)) {
                return d;
            }
        }
        return null;
    }

    public String rankFor(int score) {
        for (int i = 0; i < rankBoundaries.length; i++) {
            if (score >= rankBoundaries[i]) {
                return rankNames.get(i);
            }
        }
        return rankNames.get(rankNames.size() - 1);
    }

    public boolean isMemberHash(String hashPid) {
        return hashPid != null && member.kind != MemberKind.NONE && hashPid.equalsIgnoreCase(member.hashPid());
    }

    /** SHA-256 of the PID left-padded with zeros to 20 digits, as the app's HashUtils does. */
    public static String hashPid(String pid) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.format("%20s", pid).replace(" ", "0").getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the KMS stand-in: data keys wrapped with the server's master key, values AES/ECB with the data key ----

    public byte[] newDataKey() {
        byte[] k = new byte[16];
        random.nextBytes(k);
        return k;
    }

    public String wrapKey(byte[] dataKey) {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, masterKey, dataKey));
    }

    /** Null when the blob was not made by this server. */
    public byte[] unwrapKey(String blob) {
        try {
            return aes(Cipher.DECRYPT_MODE, masterKey, Base64.getMimeDecoder().decode(blob));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A token that stands for text and stays the same (the member's scEncPid / iwEncPid); readable only here. */
    public String stableToken(String text) {
        return encrypt(masterKey, text);
    }

    public String openStableToken(String token) {
        return token == null ? null : decrypt(masterKey, token);
    }

    /** True when the token is one of the member's stable tokens (prefix + PID). */
    public boolean isMemberToken(String token) {
        String t = openStableToken(token);
        return t != null && member.kind != MemberKind.NONE && t.endsWith(member.pid) && t.length() == member.pid.length() + 2;
    }

    public String encrypt(byte[] key, String text) {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(byte[] key, String b64) {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
