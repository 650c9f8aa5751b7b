/*
 * Stand-in back end (issue 10): the member back end on app.sdk.example / app.points-app.example /
 * app.sdk.zenrador.jp, not the real service. UUID publishing, web (ID) login with its login page, OTP and PID,
 * au ID completion with a token from the sign-in stand-in, card-number (OLA) login checked against card number
 * and birth date, temporary (OLB) member issue, profile, member state, KMS data keys, coupons (lists, detail,
 * reserve / ticket / cancel), bonus-point coupons, the logging API and the settings / maintenance JSON files.
 * Errors go back as the app reads them: HTTP 200 with "errorCode" (or MESSAGE_STATUS / API_STATUS for coupons).
 */
package stubserver;

import static stubserver.StubServer.blank;
import static stubserver.StubServer.html;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;
import stubserver.StubState.Coupon;
import stubserver.StubState.CouponState;
import stubserver.StubState.Device;
import stubserver.StubState.Member;
import stubserver.StubState.MemberKind;

final class MemberApi {

    static final List<String> OS = List.of("app.sdk.example", "app.points-app.example", "app.sdk.zenrador.jp");
    private static final int MAX_RESERVED = 10;
    private static final int MAX_CARD_LOGIN_FAILURES = 5;

    private final StubServer server;
    private final StubState s;

    MemberApi(StubServer server, StubState state) {
        this.server = server;
        this.s = state;
    }

    void register() {
        server.route("POST", OS, "idmanage/publishuuid", this::publishUuid);
        server.route("POST", OS, "idmanage/getpublicuuid", this::publicUuid);
        server.route("POST", OS, "auth/start", this::startLogin);
        server.route("GET", OS, "weblogin", this::loginPage);
        server.route("POST", OS, "weblogin", this::loginSubmit);
        server.route("POST", OS, "auth/requestotp", this::requestOtp);
        server.route("POST", OS, "auth/getpid", this::getPid);
        server.route("POST", OS, "idmanage/publishbulkpid", this::getPid);
        server.route("GET", OS, "auth/kddi/complete", this::kddiComplete);
        server.route("GET", OS, "member/kddi/checkpid", this::kddiCheck);
        server.route("GET", OS, "member/getprofile/{uuid}", this::profile);
        server.route("POST", OS, "member/confirmstate", this::confirmState);
        server.route("POST", OS, "member/connectstatus", this::connectStatus);
        server.route("GET", OS, "util/getservertime", r -> ok(o("Time",
                s.nowJst().format(DateTimeFormatter.ofPattern("dd/MMM/yyyy:HH:mm:ss Z", Locale.ENGLISH)))));
        server.route("POST", OS, "crypt/decryptkey", this::decryptKey);
        server.route("POST", OS, "crypt/generatekey", this::generateKey);
        server.route("POST", OS, "auth/ola", this::olaAuth);
        server.route("POST", OS, "olb/issuepid", this::olbIssuePid);
        server.route("POST", OS, "olb/togo", this::olbTogo);
        server.route("POST", OS, "coupon/normallist", r -> couponList(r, c -> c.state == CouponState.AVAILABLE && !c.special));
        server.route("POST", OS, "coupon/speciallist", r -> couponList(r, c -> c.state == CouponState.AVAILABLE && c.special));
        server.route("POST", OS, "coupon/reservedlist", r -> couponList(r, c -> c.state == CouponState.RESERVED));
        server.route("POST", OS, "coupon/ticketedlist", r -> couponList(r, c -> c.state == CouponState.TICKETED));
        server.route("POST", OS, "coupon/usedlist", r -> couponList(r, c -> c.state == CouponState.USED || c.state == CouponState.AVAILABLE && c.cancelAt != null));
        server.route("POST", OS, "coupon/detail", r -> couponList(r, c -> c.code.equals(r.str("couponCode"))));
        server.route("POST", OS, "coupon/reserve", this::reserve);
        server.route("POST", OS, "coupon/ticket", this::ticket);
        server.route("POST", OS, "coupon/cancel", this::cancel);
        server.route("POST", OS, "bpcoupon/list", r -> bonusPoint(r, false));
        server.route("POST", OS, "bpcoupon/entry", r -> bonusPoint(r, true));
        server.route("POST", OS, "logging/action", this::logging);
        server.route("GET", OS, "operation/v6/setting/common.json", r -> ok(s.commonJson));
        server.route("GET", OS, "operation/v6/setting/maintenance_android.json", this::maintenanceJson);
        server.route("GET", OS, "operation/v6/coupon/online_partner_list.json", r -> ok(partners()));
    }

    private JsonObject partners() {
        JsonArray list = new JsonArray();
        for (StubState.Partner p : s.partners) {
            list.add(o("lm_partner_code", p.code, "lm_partner_name", p.name, "lm_partner_logo_url", p.logoUrl,
                    "lm_business_type", p.businessType, "lm_lawson_flag", p.lawsonFlag, "lm_partner_inactive_flag", p.inactiveFlag,
                    "lm_partner_flag", p.partnerFlag, "condition", p.condition, "link_url", p.linkUrl));
        }
        return o("coupon_list", list);
    }

    // ---- devices and logins ----

    private static String enc(String v) {
        return java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static Res error(String code) {
        return ok(o("errorCode", code));
    }

    private Device device(Req r) {
        return s.deviceByAnyId(r.str("uuid"));
    }

    /** The device's session is logged in and the member still exists. */
    private boolean loggedIn(Device d) {
        return d != null && d.login != null && s.member.kind != MemberKind.NONE;
    }

    /** Logs the device in and hands out the member's PID under a fresh data key. */
    private JsonObject login(Device d, String login) {
        d.login = login;
        d.dataKey = s.newDataKey();
        Member m = s.member;
        return o("encPid", s.encrypt(d.dataKey, m.pid), "encSecurityCode", s.encrypt(d.dataKey, m.securityCode),
                "encDataKey", s.wrapKey(d.dataKey), "surfaceCode", surfaceCode());
    }

    private String surfaceCode() {
        return s.member.kind == MemberKind.TEMPORARY ? "00001016" : "00000001";
    }

    private Res publishUuid(Req r) {
        if (blank(r.str("apid"))) {
            return error("InvalidApid");
        }
        if (!"Android".equals(r.str("osType"))) {
            return error("InvalidOsType");
        }
        Device d = s.deviceByAnyId(r.str("uuid"));
        if (d == null) {
            d = s.newDevice();
        }
        return ok(o("uuid", d.uuid, "publicUUID", d.publicUuid));
    }

    private Res publicUuid(Req r) {
        Device d = device(r);
        return d == null ? ok(o("response", "error", "errorCode", "InvalidUUID"))
                : ok(o("response", "success", "publicuuid", d.publicUuid));
    }

    private Res startLogin(Req r) {
        Device d = device(r);
        if (d == null) {
            return error("InvalidUUID");
        }
        String sid = s.randomToken(12);
        s.webSessions.put(sid, d.uuid);
        d.webSession = sid;
        d.webCsrf = r.str("csrfToken");
        return ok(o("url", r.original("weblogin?sid=" + sid + "&provider=" + (blank(r.str("providerId")) ? "" : r.str("providerId"))),
                "cookie", "stub_sid=" + sid));
    }

    private Res loginPage(Req r) {
        String sid = r.query.getOrDefault("sid", "");
        if (!s.webSessions.containsKey(sid)) {
            return html(404, "<html><body><p>Unknown or expired login session.</p></body></html>");
        }
        return html(200, "<html><head><title>Login</title></head><body><h1>Member login (stand-in)</h1>"
                + "<form method=\"post\" action=\"weblogin\"><input type=\"hidden\" name=\"sid\" value=\"" + sid + "\">"
                + "<input name=\"login_id\" placeholder=\"ID\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>");
    }

    private Res loginSubmit(Req r) {
        String sid = r.str("sid");
        Member m = s.member;
        if (sid == null || !s.webSessions.containsKey(sid)) {
            return html(404, "<html><body><p>Unknown or expired login session.</p></body></html>");
        }
        if (m.kind != MemberKind.FULL || !m.ridConnected || !m.loginId.equals(r.str("login_id")) || !m.password.equals(r.str("password"))) {
            return html(401, "<html><body><p id=\"error\">The ID or password is wrong.</p></body></html>");
        }
        s.webSessionsDone.add(sid);
        Device d = s.deviceByAnyId(s.webSessions.get(sid));
        if (d != null && !blank(d.webCsrf)) {
            // The app's login screen ends on the auth-complete page: its query carries the CSRF token and the PID.
            JsonObject keys = login(d, "RID");
            return StubServer.redirect("https://point.recruit.co.jp/system/content/common/auth_complete_login.htm?csrf_token="
                    + enc(d.webCsrf) + "&enc_pid=" + enc(keys.get("encPid").getAsString()) + "&enc_data_key=" + enc(keys.get("encDataKey").getAsString()));
        }
        return html(200, "<html><body><p id=\"done\">Login complete. Return to the app.</p></body></html>");
    }

    private Res requestOtp(Req r) {
        Device d = device(r);
        if (d == null) {
            return error("InvalidUUID");
        }
        if (d.webSession == null || !s.webSessionsDone.contains(d.webSession)) {
            return error("UnauthorizedUUID");
        }
        d.otp = s.randomDigits(6);
        return ok(o("otp", d.otp));
    }

    private Res getPid(Req r) {
        Device d = device(r);
        if (d == null) {
            return error("InvalidUUID");
        }
        if (d.otp == null || !d.otp.equals(r.str("otp"))) {
            return error("InvalidOTP");
        }
        d.otp = null;
        s.webSessionsDone.remove(d.webSession);
        return ok(login(d, "RID"));
    }

    /** A vtkt is an access token issued by the sign-in stand-in (AdSignInApi) and not yet expired. */
    private boolean validVtkt(String vtkt) {
        Long expiry = vtkt == null ? null : s.accessTokens.get(vtkt);
        return expiry != null && expiry > s.nowMillis();
    }

    private Res kddiComplete(Req r) {
        Device d = device(r);
        if (d == null) {
            return error("InvalidUUID");
        }
        String vtkt = r.str("vtkt");
        if (!s.accessTokens.containsKey(vtkt == null ? "" : vtkt)) {
            return error("InvalidVTKT");
        }
        if (!validVtkt(vtkt)) {
            return error("VTKTError");
        }
        if (!s.member.auConnected) {
            return error("LinkPidNotFoundError");   // the au ID has no Ponta ID linked
        }
        if (s.member.kind != MemberKind.FULL) {
            return error("KIDConnectError");
        }
        JsonObject keys = login(d, "auID");
        return ok(o("encDataKey", keys.get("encDataKey"), "encPid", keys.get("encPid")));
    }

    private Res kddiCheck(Req r) {
        Device d = device(r);
        if (d == null) {
            return error("InvalidUUID");
        }
        if (!validVtkt(r.str("vtkt"))) {
            return error("InvalidVTKT");
        }
        return s.member.auConnected && s.member.kind == MemberKind.FULL ? ok(o("result", "connected"))
                : ok(o("result", "not_connected", "errorCode", "LinkPidNotFoundError"));
    }

    private Res profile(Req r) {
        Device d = s.deviceByAnyId(r.params.get("uuid"));
        if (d == null) {
            return error("InvalidUUID");
        }
        if (!loggedIn(d)) {
            return error("UnauthorizedUUID");
        }
        boolean ola = "1".equals(r.query.get("olaflg"));
        boolean olb = "1".equals(r.query.get("olbflg"));
        if (ola != "OLAID".equals(d.login) || olb != "OLBID".equals(d.login)) {
            return error("UnauthorizedUUID");
        }
        if ("auID".equals(d.login) && !validVtkt(r.query.get("vtkt"))) {
            return error("VTKTError");
        }
        Member m = s.member;
        JsonObject keys = login(d, d.login);
        String authType = d.login;
        JsonObject p = o("serviceStopStatus", m.serviceStopStatus, "type", m.pidType, "leaveCancel", "0",
                "encDataKey", keys.get("encDataKey"), "authType", authType, "segmentInfo", "",
                "ridDisconnectDate", m.ridConnected || m.kind != MemberKind.FULL ? "" : s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                "pimFlg", String.valueOf(m.pim), "auidDisconnectDate", m.auConnected || m.kind != MemberKind.FULL ? "" : s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                "scEncPid", s.stableToken("sc" + m.pid), "leaveStatus", m.leaveStatus, "encPid", keys.get("encPid"),
                "iwEncPid", s.stableToken("iw" + m.pid), "surfaceCode", surfaceCode(),
                "currentPoints", String.valueOf(m.points));
        if ("1".equals(r.query.get("inquirymembertype"))) {
            p.addProperty("memberType", m.memberType);
        }
        return ok(p);
    }

    /** The PID the request carries, decrypted with its own data key; null when it was not made here. */
    private String sentPid(Req r) {
        byte[] key = blank(r.str("encDataKey")) ? null : s.unwrapKey(r.str("encDataKey"));
        return key == null || blank(r.str("encPid")) ? null : s.decrypt(key, r.str("encPid"));
    }

    private Res confirmState(Req r) {
        if (device(r) == null) {
            return error("InvalidUUID");
        }
        String pid = sentPid(r);
        if (pid == null) {
            return error("InputError");
        }
        if (s.member.kind == MemberKind.NONE || !pid.equals(s.member.pid)) {
            return error("UnregisterPid");
        }
        byte[] key = s.unwrapKey(r.str("encDataKey"));
        String code = blank(r.str("encSecurityCode")) ? null : s.decrypt(key, r.str("encSecurityCode"));
        if (code != null && !code.equals(s.member.securityCode)) {
            return error("InputError");
        }
        JsonObject keys = login(device(r), device(r).login == null ? "RID" : device(r).login);
        keys.addProperty("type", s.member.pidType);
        return ok(keys);
    }

    private Res connectStatus(Req r) {
        if (device(r) == null) {
            return error("InvalidUUID");
        }
        String pid = sentPid(r);
        if (pid == null || !pid.equals(s.member.pid)) {
            return error("InputError");
        }
        return ok(o("auidConnectStatus", s.member.auConnected ? "1" : "0", "ridConnectStatus", s.member.ridConnected ? "1" : "0"));
    }

    private Res decryptKey(Req r) {
        byte[] key = blank(r.str("cipherTextBlob")) ? null : s.unwrapKey(r.str("cipherTextBlob"));
        if (key == null) {
            return ok(o("response", "error", "errorCode", "UnknownError"));
        }
        return ok(o("response", "success", "cipherTextBlob", r.str("cipherTextBlob"), "plainText", Base64.getEncoder().encodeToString(key)));
    }

    private Res generateKey(Req r) {
        byte[] key = s.newDataKey();
        return ok(o("response", "success", "cipherTextBlob", s.wrapKey(key), "plainText", Base64.getEncoder().encodeToString(key)));
    }

    /** Card-number login: card number, birth date (yyyyMMdd) and, when the card has one, the security code. */
    private Res olaAuth(Req r) {
        Device d = device(r);
        Member m = s.member;
        if (d == null) {
            return ok(o("result", "error", "errorCode", "EOS4000001"));
        }
        if (m.locked) {
            return ok(o("result", "error", "errorCode", "EOS5000036"));
        }
        String birth = r.str("birthdate") == null ? "" : r.str("birthdate").replace(' ', '0');
        String code = r.str("securityCode");
        boolean codeOk = blank(code) || "0000000".equals(code) || code.equals(m.securityCode);
        if (m.kind == MemberKind.NONE || !m.pid.equals(r.str("pid")) || !m.birthDate.equals(birth) || !codeOk) {
            if (++m.failedCardLogins >= MAX_CARD_LOGIN_FAILURES) {
                m.locked = true;
                return ok(o("result", "error", "errorCode", "EOS5000036"));
            }
            return ok(o("result", "error", "errorCode", "EOS4000007"));
        }
        m.failedCardLogins = 0;
        if (m.kind == MemberKind.TEMPORARY) {
            return ok(o("result", "error", "errorCode", "EOS5000030"));
        }
        if (m.kind == MemberKind.FULL) {
            return ok(o("result", "error", "errorCode", "EOS5000031"));
        }
        login(d, "OLAID");
        return ok(o("result", "success"));
    }

    private Res olbIssuePid(Req r) {
        Device d = device(r);
        Member m = s.member;
        if (d == null) {
            return ok(o("response", "error", "errorCode", "InvalidUUID"));
        }
        if (m.kind == MemberKind.CARD_NUMBER || m.kind == MemberKind.FULL) {
            return ok(o("response", "error", "errorCode", "DuplicateError"));
        }
        if (m.kind == MemberKind.NONE) {
            m.kind = MemberKind.TEMPORARY;
            m.pid = "9" + s.randomDigits(14);
            m.points = 0;
            m.auConnected = false;
            m.ridConnected = false;
        }
        m.olbTogoParam = s.randomToken(16);
        StubState.OlbCard card = new StubState.OlbCard();
        card.pid = m.pid;
        card.points = m.points;
        s.olbCards.put(m.olbTogoParam, card);
        JsonObject keys = login(d, "OLBID");
        return ok(o("response", "success", "encOlbDataKey", keys.get("encDataKey"), "encOlbPid", keys.get("encPid"),
                "encSecurityCode", keys.get("encSecurityCode"), "togoParam", m.olbTogoParam));
    }

    private Res olbTogo(Req r) {
        Device d = device(r);
        // the temporary card goes into the account the device has just logged in to (Ponta ID or au ID), once
        StubState.OlbCard card = blank(r.str("togoParam")) ? null : s.olbCards.get(r.str("togoParam"));
        if (d == null || !("RID".equals(d.login) || "auID".equals(d.login)) || s.member.kind != MemberKind.FULL || card == null) {
            return ok(o("response", "error", "errorCode", "InputError"));
        }
        s.olbCards.remove(r.str("togoParam"));
        s.member.points += card.points;
        return ok(o("response", "success"));
    }

    // ---- coupons ----

    private JsonObject couponItem(Coupon c) {
        String start = s.nowJst().minusDays(7).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "000000";
        String end = s.nowJst().plusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "235959";
        String status = switch (c.state) {
            case AVAILABLE -> "00";
            case RESERVED -> "01";
            case TICKETED -> "04";
            case USED -> "05";
        };
        return o("REQUEST_NO", c.requestNo == null ? "" : c.requestNo, "PARTNER_CODE", c.partnerCode, "COUPON_CODE", c.code,
                "DEAL_ID", c.dealId, "COUPON_NAME", c.name, "LOGO_URL", "https://cdn.example/coupon/logo/" + c.partnerCode + ".png",
                "THUMBNAIL_IMAGE", "https://cdn.example/coupon/" + c.code + ".png", "BACK_COLOR_TYPE", c.special ? "2" : "1",
                "DISPLAY_START_AT", start, "DISPLAY_END_AT", end, "RESERVE_AT", c.reserveAt == null ? "" : c.reserveAt,
                "RESERVE_END_AT", end, "RESERVE_LIMIT_AT", end, "USE_STORE_NAME", "", "LID_LIMITED", "0", "USE_STORE_CODE", "",
                "COUPON_TYPE", c.usePoint > 0 ? "2" : "1", "ALCOHOL_COUPON", "0", "USE_AT", c.useAt == null ? "" : c.useAt,
                "TICKET_LIMIT_AT", end, "COUPON_EXPLAIN", c.explain, "BARCODE_NO", c.barcode == null ? "" : c.barcode,
                "BARCODE_NO2", c.barcode == null ? "" : c.barcode, "OTHER_CASH_MEMBER_VIEW_FLAG", "1", "LAWSON_CASH_MEMBER_VIEW_FLAG", "1",
                "RESERVE_TICKET_STOP_FLAG", "0", "RESERVE_CANCEL_AT", c.cancelAt == null ? "" : c.cancelAt, "STOCK_STATUS", c.stock > 0 ? "1" : "0",
                "STOCK_TAG_STATUS", c.stock <= 0 ? "2" : c.stock < 10 ? "1" : "0", "LAWSON_CREDIT_MEMBER_VIEW_FLAG", "1",
                "OTHER_CREDIT_MEMBER_VIEW_FLAG", "1", "COUPON_LIMIT_CNT", 1, "TOTAL_COUPON_CNT", c.stock, "USE_POINT", c.usePoint,
                "TICKET_METHOD", c.ticketMethod == null ? "1" : c.ticketMethod, "QUANTITY_LIMIT_FLAG", "0", "NOTANDUM", "",
                "RESERVABLE_TAG", c.state == CouponState.AVAILABLE ? "1" : "0", "REQUEST_STATUS", status,
                "TICKET_AT", c.ticketAt == null ? "" : c.ticketAt);
    }

    private long reservedCount() {
        return s.coupons.stream().filter(c -> c.state == CouponState.RESERVED).count();
    }

    /** The part every coupon answer shares; MESSAGE_STATUS "00" is success. */
    private JsonObject couponBase(Req r, String status, String message) {
        return o("APPLI_KIND", r.str("appliKind") == null ? "02" : r.str("appliKind"), "MEMBER_ID", s.member.pid,
                "LAWSON_ID", s.member.pid, "SEND_TIME", s.stamp(), "MESSAGE_STATUS", status, "ERROR_MESSAGE", message);
    }

    private Res couponList(Req r, Predicate<Coupon> filter) {
        if (!loggedIn(device(r))) {
            return ok(couponBase(r, "90", "not logged in"));
        }
        JsonArray list = new JsonArray();
        s.coupons.stream().filter(filter).forEach(c -> {
            JsonObject item = couponItem(c);
            if (r.path.endsWith("usedlist") && c.state == CouponState.AVAILABLE) {
                item.addProperty("REQUEST_STATUS", "02");   // its reservation cancelled: the used list's history shows it
            }
            list.add(item);
        });
        JsonObject res = couponBase(r, "00", "");
        res.addProperty("RESERVABLE_CNT", MAX_RESERVED - reservedCount());
        res.addProperty("GET_TYPE", "1");
        res.addProperty("COUPON_CODE", r.str("couponCode") == null ? "" : r.str("couponCode"));
        res.add("COUPON_LIST", list);
        res.addProperty("COUPON_LIST_CNT", list.size());
        if (r.path.endsWith("detail") && list.size() == 0) {
            res.addProperty("MESSAGE_STATUS", "10");
            res.addProperty("ERROR_MESSAGE", "no such coupon");
        }
        return ok(res);
    }

    private JsonObject requestResult(Req r, Coupon c, String status, String message) {
        JsonObject res = couponBase(r, status, message);
        res.addProperty("REQUEST_NO", c == null || c.requestNo == null ? "" : c.requestNo);
        res.addProperty("DEAL_ID", c == null ? "" : c.dealId);
        res.addProperty("COUPON_CODE", c == null ? "" : c.code);
        res.addProperty("REQUEST_RESULT", "00".equals(status) ? "1" : "0");
        res.addProperty("EXECUTE_AT", s.stamp());
        res.addProperty("USE_POINT", c == null ? 0 : c.usePoint);
        res.addProperty("AVAILABLE_POINT", s.member.points);
        res.addProperty("AVAILABLE_POINT_SIGN", "+");
        res.addProperty("AVAILABLE_PONT_SIGN", "+");
        res.addProperty("BIRTHDAY", s.member.birthDate);
        res.addProperty("CASH_CREDIT_FLG", "0");
        res.addProperty("LAWSON_CARD_FLG", "0");
        res.addProperty("RESERVE_LIMIT_AT", s.nowJst().plusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "235959");
        return res;
    }

    private Coupon sentCoupon(Req r, CouponState wanted) {
        Coupon c = s.coupon(r.str("couponCode"));
        if (c == null || c.state != wanted) {
            return null;
        }
        if (wanted != CouponState.AVAILABLE && (c.requestNo == null || !c.requestNo.equals(r.str("requestNo")))) {
            return null;
        }
        return c;
    }

    private Res reserve(Req r) {
        if (!loggedIn(device(r))) {
            return ok(requestResult(r, null, "90", "not logged in"));
        }
        Coupon c = sentCoupon(r, CouponState.AVAILABLE);
        if (c == null) {
            return ok(requestResult(r, s.coupon(r.str("couponCode")), "11", "the coupon cannot be reserved"));
        }
        if (c.stock <= 0) {
            return ok(requestResult(r, c, "12", "out of stock"));
        }
        if (reservedCount() >= MAX_RESERVED) {
            return ok(requestResult(r, c, "13", "reservation limit reached"));
        }
        if (s.member.points < c.usePoint) {
            return ok(requestResult(r, c, "14", "not enough points"));
        }
        s.member.points -= c.usePoint;
        c.stock--;
        c.state = CouponState.RESERVED;
        c.requestNo = s.nextSerial("R");
        c.reserveAt = s.stamp();
        return ok(requestResult(r, c, "00", ""));
    }

    private Res ticket(Req r) {
        if (!loggedIn(device(r))) {
            return ok(requestResult(r, null, "90", "not logged in"));
        }
        Coupon sent = s.coupon(r.str("couponCode"));
        // a special coupon is ticketed straight from the available list, without a reservation
        Coupon c = sentCoupon(r, sent != null && sent.special ? CouponState.AVAILABLE : CouponState.RESERVED);
        if (c == null) {
            return ok(requestResult(r, s.coupon(r.str("couponCode")), "21", "no reservation for this coupon"));
        }
        c.state = CouponState.TICKETED;
        c.ticketAt = s.stamp();
        c.ticketMethod = blank(r.str("ticketMethod")) ? "1" : r.str("ticketMethod");
        // the ITF code the coupon rows draw is 18 digits; its number is shown under it
        c.barcode = "99" + s.randomDigits(16);
        JsonObject res = requestResult(r, c, "00", "");
        res.addProperty("CAMPAIGN_ID", "");
        res.addProperty("BARCODE_NO", c.barcode);
        res.addProperty("BARCODE_NO2", c.barcode);
        res.addProperty("QR_NO", c.barcode);
        res.addProperty("TICKET_LIMIT_DATE", s.nowJst().plusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "235959");
        res.addProperty("TICKET_METHOD", c.ticketMethod);
        res.addProperty("COUPON_DISPLAY_START_AT", c.reserveAt);
        res.addProperty("COUPON_DISPLAY_END_AT", res.get("TICKET_LIMIT_DATE").getAsString());
        return ok(res);
    }

    private Res cancel(Req r) {
        if (!loggedIn(device(r))) {
            return ok(requestResult(r, null, "90", "not logged in"));
        }
        Coupon c = sentCoupon(r, CouponState.RESERVED);
        if (c == null) {
            return ok(requestResult(r, s.coupon(r.str("couponCode")), "31", "no reservation to cancel"));
        }
        JsonObject res = requestResult(r, c, "00", "");
        s.member.points += c.usePoint;
        c.stock++;
        c.state = CouponState.AVAILABLE;
        c.requestNo = null;
        c.reserveAt = null;
        c.cancelAt = s.stamp();
        res.addProperty("AVAILABLE_POINT", s.member.points);
        return ok(res);
    }

    private Res bonusPoint(Req r, boolean entry) {
        JsonObject res = o("APPLI_KIND", r.str("appliKind"), "SEND_TIME", s.stamp(), "KAI_ID", s.member.pid,
                "LAWSON_ID", s.member.pid, "GROUP_ID", r.str("groupId"), "CAMPAIGN_ID", r.str("campaignId"), "ERROR_MESSAGE", "");
        if (!loggedIn(device(r))) {
            res.addProperty("API_STATUS", "90");
            return ok(res);
        }
        String status = "00";
        if (entry) {
            StubState.BonusCampaign bc = s.bonusCampaigns.stream().filter(b -> b.id.equals(r.str("campaignId"))).findFirst().orElse(null);
            if (bc == null || !bc.groups.containsKey(r.str("groupId"))) {
                status = "41";
            } else if (bc.enteredGroups.contains(r.str("groupId")) || bc.enteredGroups.size() >= bc.entryPossibleCount) {
                status = "42";
            } else {
                bc.enteredGroups.add(r.str("groupId"));
                s.member.points += bc.groups.get(r.str("groupId"));
                res.addProperty("PARTNER_CODE", bc.partnerCode);
                res.addProperty("PARTNER_NAME", bc.partnerName);
            }
        }
        JsonArray list = new JsonArray();
        for (StubState.BonusCampaign bc : s.bonusCampaigns) {
            JsonArray groups = new JsonArray();
            int got = 0;
            for (var g : bc.groups.entrySet()) {
                boolean in = bc.enteredGroups.contains(g.getKey());
                got += in ? g.getValue() : 0;
                groups.add(o("GROUP_ID", g.getKey(), "GROUP_NAME", "Group " + g.getKey(), "GROUP_NOTICE", "",
                        "GROUP_THUMBNAIL_URL", "https://cdn.example/bp/" + g.getKey() + ".png", "ENTRY_STATUS", in ? "1" : "0",
                        "GET_POINT_GROUP", g.getValue()));
            }
            boolean full = bc.enteredGroups.size() >= bc.entryPossibleCount;
            list.add(o("CAMPAIGN_ID", bc.id, "CAMPAIGN_NAME", bc.name, "PARTNER_CODE", bc.partnerCode, "PARTNER_NAME", bc.partnerName,
                    "CAMPAIGN_ENTRY_STATUS", bc.enteredGroups.isEmpty() ? "0" : "1",
                    "ENTRY_POSSIBLE_COUNT", bc.entryPossibleCount - bc.enteredGroups.size(),
                    "GET_POINT_STATUS", got > 0 ? "1" : "0", "GET_POINT_TYPE", "1", "GET_POINT", bc.groups.values().stream().mapToInt(i -> i).max().orElse(0),
                    "GOT_POINT", got, "BACK_COLOR_TYPE", "1", "LOGO_URL", "https://cdn.example/bp/logo.png",
                    "THUMBNAIL_URL", "https://cdn.example/bp/" + bc.id + ".png", "DETAIL_HEADLINE", bc.name, "LIST_SENTENCE", bc.name,
                    "DETAIL_EXPLAIN", "Enter to earn points", "DETAIL_NOTICE", "", "CAMPAIGN_START_DATE", s.stamp().substring(0, 8),
                    "CAMPAIGN_END_DATE", s.nowJst().plusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                    "CAMPAIGN_STATUS_FLAG", full ? "2" : "1", "GROUP_LIST_COUNT", groups.size(), "GROUP_LIST", groups));
        }
        res.addProperty("API_STATUS", status);
        res.addProperty("CAMPAIGN_LIST_COUNT", list.size());
        res.add("CAMPAIGN_LIST", list);
        return ok(res);
    }

    private Res logging(Req r) {
        JsonObject rec = r.obj().deepCopy();
        rec.addProperty("receivedAt", s.stamp());
        s.loggingRecords.add(rec);
        int count = rec.has("logs") && rec.get("logs").isJsonArray() ? rec.getAsJsonArray("logs").size() : 0;
        return ok(o("response", count > 0 ? "success" : "error", "count", count));
    }

    private Res maintenanceJson(Req r) {
        JsonObject mode = o("rid", o("login", "1", "regist", "1"), "auid", o("login", "1", "regist", "1"));
        String start = s.maintenance ? s.nowJst().minusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) : "";
        String end = s.maintenance ? s.nowJst().plusHours(3).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) : "";
        String text = s.maintenance ? "The service is under maintenance." : "";
        JsonObject login = o("start", start, "expire", end, "text", text, "sub_text", "", "info_url", "", "mode", mode);
        JsonObject olb = o("start", start, "expire", end, "text", s.olbMaintenance ? text : "", "sub_text", "", "info_url", "", "login", "1");
        JsonObject ola = o("start", start, "expire", end, "text", text, "sub_text", "", "info_url", "", "login", "1");
        JsonObject update = o("force_update_version", s.forceUpdateVersion, "recommend_update_version", s.recommendUpdateVersion,
                "barcode_display_update_version", s.barcodeDisplayUpdateVersion, "recommend_update_title", "Update available",
                "recommend_update_message", "A new version is available.", "force_update_title", "Update required",
                "force_update_message", "Please update the app.");
        return ok(o("login_maintenance", login, "olb_maintenance", olb, "ola_maintenance", ola, "force_update", update,
                "terms_of_use", s.termsOfUseDate,
                "app_maintenance_type", s.maintenance ? s.maintenanceType : "",
                "olb_maintenance_type", s.olbMaintenance ? s.maintenanceType : "", "aupay_available_app_version", s.auPayAvailableAppVersion));
    }
}
