/*
 * Stand-in back end (issue 10): the content and point services, not the real ones. Notices (info / important /
 * id lists, notice pages that set the read flag) and the home / delete_user / ad-spot APIs on
 * cms.points-app.example, the CMS JSON files (campaigns, shops, shortcuts, spend, play, other services),
 * rank inquiry and app-user registration on rank.points-app.example, gift codes on gift.points-app.example,
 * the receipt (proof-of-purchase) campaign with its OCR on purchase.points-app.example, research surveys with
 * their answer pages on research.points-app.example and daily-movie stamps on video.points-app.example.
 */
package stubserver;

import static stubserver.StubServer.a;
import static stubserver.StubServer.blank;
import static stubserver.StubServer.html;
import static stubserver.StubServer.json;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;
import stubserver.StubState.GiftCode;
import stubserver.StubState.Notice;
import stubserver.StubState.PurchaseCampaign;
import stubserver.StubState.RankMonth;
import stubserver.StubState.Survey;

final class ContentApi {

    private static final List<String> CMS = List.of("cms.points-app.example", "acms.sdk.example", "acms.sdk.rewards.example");
    private static final List<String> RANK = List.of("rank.points-app.example");
    private static final List<String> GIFT = List.of("gift.points-app.example");
    private static final List<String> PURCHASE = List.of("purchase.points-app.example");
    private static final List<String> RESEARCH = List.of("research.points-app.example");
    private static final List<String> VIDEO = List.of("video.points-app.example");
    private static final int MAX_STAMPS = 5;
    private static final int MAX_GIFT_ERRORS = 5;
    private static final int OCR_MAX_BYTES = 5 * 1024 * 1024;

    private final StubServer server;
    private final StubState s;

    ContentApi(StubServer server, StubState state) {
        this.server = server;
        this.s = state;
    }

    void register() {
        server.route("GET", CMS, "api/notifications/list", r -> notices(r, false));
        server.route("GET", CMS, "api/notifications/important", r -> notices(r, true));
        server.route("GET", CMS, "api/notifications/id", this::noticeIds);
        server.route("GET", CMS, "api/assets/contents/notification/{page}", this::noticePage);
        server.route("POST", CMS, "api/home", this::home);
        server.route("POST", CMS, "api/delete_user", this::deleteUser);
        server.route("GET", CMS, "api/ad_spot_ids/list", this::adSpotIds);
        server.route("GET", CMS, "api/assets/campaign/all.json", r -> ok(o("campaign",
                o("campaign_item_list", new ArrayList<>(s.campaigns), "target_url", "https://www.points.example/c/campaign/"))));
        server.route("GET", CMS, "api/assets/temp-member/card-face-banner.json", r -> ok(s.cardFaceBanner));
        server.route("GET", CMS, "api/assets/common/shop/all.json", r -> ok(o("map_search", "https://www.points.example/map",
                "services", new ArrayList<>(s.shops), "pickup", s.shopPickupIds, "new", s.shopNewIds)));
        server.route("GET", CMS, "api/assets/common/shop/pickup.json", r -> ok(o("services", new ArrayList<>(s.shopPickup))));
        server.route("GET", CMS, "api/assets/shortcut/settings.json", r -> ok(shortcuts()));
        server.route("GET", CMS, "api/assets/shortcut/img/{file}", this::shortcutIcons);
        server.route("GET", CMS, "api/assets/use/spend.json", r -> ok(o("spend", o("target_url", "https://www.points.example/c/use/",
                "list", new ArrayList<>(s.spend)))));
        server.route("GET", CMS, "api/assets/save/play.json", r -> ok(play("save")));
        server.route("GET", List.of("play.points-app.example"), "app_use/json/use_affiliate_item_list.json", r -> ok(play("use")));
        server.route("GET", CMS, "assets/save/other_servise.json", r -> ok(o("links", otherLinks(s.saveOtherServices))));
        server.route("GET", CMS, "assets/use/other_servise.json", r -> ok(o("links", otherLinks(s.useOtherServices))));
        server.route("GET", List.of("www.points.example"), "json/affiliate_item_list_v6.json", r -> ok(o("affiliate_item_list", new ArrayList<>(s.affiliates))));
        server.route("GET", List.of("*"), "recommended_comics.json", r -> ok(s.comics));
        server.route("GET", RANK, "prd/rank-inquiry", this::rankInquiry);
        server.route("PUT", RANK, "prd/app-user", this::appUser);
        server.route("PUT", GIFT, "prd/gift-code-inquiry", this::giftInquiry);
        server.route("PATCH", GIFT, "prd/gift-code-used", this::giftUse);
        server.route("GET", PURCHASE, "api/proof-of-purchase", this::purchaseMeasures);
        server.route("POST", PURCHASE, "api/proof-of-purchase", this::purchaseOcr);
        server.route("PUT", PURCHASE, "api/proof-of-purchase", this::purchaseExchange);
        server.route("GET", RESEARCH, "api/ponta-research/{what}", this::research);
        server.route("GET", RESEARCH, "data/json/initial-survey-campaign.json", r -> ok(o("campaign_available", s.researchClass == 2,
                "campaign_url", "https://research.points-app.example/campaign/initial")));
        server.route("GET", RESEARCH, "survey/{id}", this::surveyPage);
        server.route("POST", RESEARCH, "survey/{id}", this::surveyAnswer);
        server.route("GET", VIDEO, "api/getstatus", r -> movie(r, false));
        server.route("GET", VIDEO, "api/addstamp", r -> movie(r, true));
    }

    // ---- notices ----

    /** A notice published to this member: started, for every member or for this one (its kind and end are the app's to read). */
    private boolean visible(Notice n, String hashPid) {
        return n.start.compareTo(s.dateTime(0)) <= 0 && (n.targetHashPid == null || n.targetHashPid.equalsIgnoreCase(hashPid));
    }

    private String noticeUrl(Notice n) {
        return "https://cms.points-app.example/api/assets/contents/notification/" + n.id + ".html";
    }

    private Res notices(Req r, boolean important) {
        if (blank(r.query.get("public_uuid")) || s.deviceByAnyId(r.query.get("public_uuid")) == null) {
            return json(400, o("errorCode", "InvalidUUID"));
        }
        JsonArray list = new JsonArray();
        for (Notice n : s.notices) {
            if (n.important == important && visible(n, r.query.get("hash_pid"))) {
                list.add(important ? o("id", n.id, "target_url", noticeUrl(n), "date", n.date, "title", n.title)
                        : o("id", n.id, "title", n.title, "category", n.category, "date", n.date,
                        "thumbnail_img", "https://cdn.example/notice/" + n.id + ".png", "target_url", noticeUrl(n),
                        "start_period", n.start, "end_period", n.end));
            }
        }
        return ok(o("list", list));
    }

    private Res noticeIds(Req r) {
        if (blank(r.query.get("public_uuid")) || s.deviceByAnyId(r.query.get("public_uuid")) == null) {
            return json(400, o("errorCode", "InvalidUUID"));
        }
        List<String> important = new ArrayList<>();
        List<String> info = new ArrayList<>();
        JsonArray popups = new JsonArray();
        for (Notice n : s.notices) {
            if (!visible(n, r.query.get("hash_pid"))) {
                continue;
            }
            (n.important ? important : info).add(n.id);
            if (n.important && n.popupText != null) {
                popups.add(o("text", n.popupText, "sub_text", n.title, "info_url", noticeUrl(n),
                        "start_period", n.start.replaceAll("[^0-9]", "")));
            }
        }
        return ok(o("important", important, "important_popup", popups, "notifications", info));
    }

    private Res noticePage(Req r) {
        String id = r.params.get("page").replace(".html", "");
        for (Notice n : s.notices) {
            if (n.id.equals(id)) {
                n.read = true;
                return html(200, "<html><body><h1>" + n.title + "</h1><p>" + n.date + "</p></body></html>");
            }
        }
        return html(404, "<html><body>Not found</body></html>");
    }

    // ---- home / user registration / ad spots ----

    private Res home(Req r) {
        String pub = r.str("public_uuid");
        if (blank(r.str("hash_pid")) || blank(pub)) {
            return ok(o("message", "hash_pid and public_uuid are required", "statusCode", 400));
        }
        if (s.deviceByAnyId(pub) == null) {
            return ok(o("message", "unknown public_uuid", "statusCode", 404));
        }
        s.userStates.put(pub, r.obj().deepCopy());
        return ok(o("message", "registered", "statusCode", 200));
    }

    private Res deleteUser(Req r) {
        String pub = r.str("public_uuid");
        JsonObject st = pub == null ? null : s.userStates.get(pub);
        if (st == null || !String.valueOf(r.str("hash_pid")).equals(st.has("hash_pid") ? st.get("hash_pid").getAsString() : null)) {
            return ok(o("message", "no such user", "statusCode", 404));
        }
        s.userStates.remove(pub);
        return ok(o("message", "deleted", "statusCode", 200));
    }

    private Res adSpotIds(Req r) {
        if (blank(r.query.get("hash_pid"))) {
            return ok(o("list", new JsonArray(), "statusCode", 400));
        }
        JsonArray list = new JsonArray();
        for (String id : s.adSpotIds) {
            list.add(o("ad_spot_id", id, "os", "android"));
            list.add(o("ad_spot_id", id + "-ios", "os", "ios"));
        }
        return ok(o("list", list, "statusCode", 200));
    }

    // ---- CMS JSON files ----

    private JsonObject shortcuts() {
        JsonObject defs = new JsonObject();
        List<String> home = new ArrayList<>();
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (StubState.Shortcut sc : s.shortcuts) {
            defs.add(sc.key, o("icon", s.shortcutIconVersion + "/" + sc.key + ".png", "link_url", sc.linkUrl, "screen_id", sc.screenId,
                    "tag", "", "target_screen", sc.targetScreen, "title", sc.title));
            if (sc.onHome) {
                home.add(sc.key);
            }
            if (sc.category != null) {
                categories.computeIfAbsent(sc.category, c -> new ArrayList<>()).add(sc.key);
            }
        }
        JsonArray list = new JsonArray();
        categories.forEach((name, keys) -> list.add(o("category_name", name, "services", keys)));
        return o("shortcut_view", home, "more_btn_tag", "", "hidden_new_tag", new ArrayList<>(),
                "service_definitions", defs, "service_list_view", list, "icon_versions", a(s.shortcutIconVersion));
    }

    /** The icons of one icon version as the tar the app unpacks: one PNG per service, named as its definition's icon. */
    private Res shortcutIcons(Req r) throws java.io.IOException {
        String file = r.params.get("file");
        if (!file.equals(s.shortcutIconVersion + ".tar")) {
            return new Res(404, "text/plain", new byte[0]);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar = new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(out)) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : shortcuts().getAsJsonObject("service_definitions").entrySet()) {
                String icon = e.getValue().getAsJsonObject().get("icon").getAsString();
                byte[] png = AdSignInApi.png(icon);
                org.apache.commons.compress.archivers.tar.TarArchiveEntry entry =
                        new org.apache.commons.compress.archivers.tar.TarArchiveEntry(icon.substring(icon.indexOf('/') + 1));
                entry.setSize(png.length);
                tar.putArchiveEntry(entry);
                tar.write(png);
                tar.closeArchiveEntry();
            }
        }
        return StubServer.bytes("application/x-tar", out.toByteArray());
    }

    private JsonObject play(String kind) {
        return o("ponta_play", o("target_url", "https://www.points.example/play/" + kind, "list", new ArrayList<>(s.playGames)));
    }

    private JsonObject otherLinks(List<String> names) {
        JsonObject links = new JsonObject();
        for (String n : names) {
            // the stamp card lives on its own site (stamp.*), which the app opens with its token
            String url = n.equals("stamp_card") ? "https://stamp.zenrador.jp/" : "https://www.points.example/c/" + n + "/";
            links.add(n, o("subtitle", n.replace('_', ' '), "target_url", url, "show_flag", true));
        }
        return links;
    }

    // ---- rank and app user ----

    private Res rankInquiry(Req r) {
        if (!s.isMemberHash(r.query.get("hash_pid"))) {
            return json(404, o("message", "member not found"));
        }
        StubState.Member m = s.member;
        String month = s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMM"));
        String rank = s.rankFor(m.rankScore);
        JsonArray history = new JsonArray();
        int ord = 1;
        int achieved = 0;
        for (RankMonth h : m.rankHistory) {
            achieved += h.rank.equals(rank) ? 1 : 0;
            JsonArray uses = new JsonArray();
            for (StubState.RankUse u : h.uses) {
                uses.add(o("su_dsp_ord", uses.size() + 1, "su_reflection_ymd", u.countedOn, "su_service_name", u.service,
                        "su_get_score", u.score, "su_usage_ymd", u.usedOn));
            }
            history.add(o("rh_month", h.month, "rh_score", h.score, "rh_earned_point", h.earnedPoint, "rh_rank", h.rank,
                    "rh_rank_score_confirmation", "1", "rh_dsp_ord", ord++, "service_usage_history", uses));
        }
        JsonArray benefits = new JsonArray();
        for (int i = 0; i < s.rankNames.size(); i++) {
            benefits.add(o("rb_rank", s.rankNames.get(i), "rb_draw_bonus", s.rankDrawBonus[i], "rb_achievement_bonus", s.rankAchievementBonus[i],
                    "rb_winners", s.rankWinners[i], "rb_dsp_ord", i + 1, "rb_rank_score_boundary", s.rankBoundaries[i]));
        }
        JsonArray services = new JsonArray();
        for (StubState.RankService sc : s.rankServices) {
            services.add(o("scs_dsp_ord", services.size() + 1, "scs_button_presence", 1, "scs_complete_condition", sc.condition,
                    "scs_get_score", sc.score, "scs_launch_type", 0, "scs_page_transition", sc.page, "scs_reflect_date", sc.countsOn,
                    "scs_reflect_timing", sc.timing, "scs_required", 0, "scs_service_name", sc.name,
                    "scs_use_date", sc.usedOn == null ? "" : sc.usedOn, "scs_conditional_page_transition", "", "scs_notes", sc.notes));
        }
        return ok(o("last_update", s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd")), "rank_score_confirmation", "0",
                "target_month", month, "target_rank", rank, "target_score", m.rankScore, "months_achieved", achieved,
                "rb_continuous_rank", rank, "rb_continuous_months", achieved, "rb_continuous_bonus", achieved * 5,
                "service_complete_history", services, "rank_history", history, "rank_benefit_info", benefits,
                "score_complete_history", a(o("sch_rank", rank, "sch_score", m.rankScore, "sch_dsp_ord", 1,
                        "sch_complete_date", s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd"))))));
    }

    private Res appUser(Req r) {
        String hash = r.str("hash_pid");
        if (blank(hash)) {
            return json(400, o("detail", "hash_pid is required"));
        }
        if (!s.isMemberHash(hash)) {
            return json(404, o("detail", "member not found"));
        }
        s.appUsers.put(hash, r.obj().deepCopy());
        JsonArray encPids = new JsonArray();
        for (String param : List.of("iw", "app-arutana-aes256", "app-appdriver-aes256", "fab85393eb18d6747bad2b1146770fe3")) {
            encPids.add(o("a_param", param, "aes_enc_pid", s.stableToken(param + s.member.pid)));
        }
        return ok(o("detail", "registered", "enc_pids", encPids));
    }

    // ---- gift codes ----

    /** The code's status for this member: "0" usable, else the app's error code (11 used, 12 not yet, 13 expired, 14 unknown, 99 locked). */
    private String giftStatus(String code, String hashPid) {
        if (!s.isMemberHash(hashPid)) {
            return "16";
        }
        if (s.giftCodeErrors.getOrDefault(hashPid, 0) >= MAX_GIFT_ERRORS) {
            return "99";
        }
        GiftCode g = code == null ? null : s.giftCodes.get(code.trim());
        String today = s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String status = g == null ? "14" : g.usedBy != null ? "11" : today.compareTo(g.validFrom) < 0 ? "12" : today.compareTo(g.validTo) > 0 ? "13" : "0";
        if (!status.equals("0")) {
            s.giftCodeErrors.merge(hashPid, 1, Integer::sum);
        }
        return status;
    }

    private Res giftInquiry(Req r) {
        String code = r.str("gift_code");
        return ok(o("gift_code_status", giftStatus(code, r.str("hash_pid")), "gift_code", code == null ? "" : code));
    }

    private Res giftUse(Req r) {
        JsonArray out = new JsonArray();
        JsonElement codes = r.obj().get("gift_codes");
        String hash = r.str("hash_pid");
        if (codes == null || !codes.isJsonArray()) {
            return json(400, out);
        }
        for (JsonElement e : codes.getAsJsonArray()) {
            String code = e.getAsString();
            String status = giftStatus(code, hash);
            GiftCode g = s.giftCodes.get(code.trim());
            if (status.equals("0")) {
                g.usedBy = hash;
                s.member.points += g.points;
                status = "100";
            }
            out.add(o("gift_code", code, "campaign_title", g == null ? null : g.campaignTitle, "course_title", g == null ? null : g.courseTitle,
                    "redemption_points", g == null ? null : g.points, "gift_code_status", status));
        }
        return ok(out);
    }

    // ---- proof-of-purchase campaign ----

    private static JsonObject purchaseResult(String code, String message, JsonElement data) {
        return o("result_code", code, "error", message == null ? null : o("message", message, "details", ""), "data", data);
    }

    private Res purchaseMeasures(Req r) {
        PurchaseCampaign pc = s.purchaseCampaigns.get(r.query.get("campaign_id"));
        if (s.maintenance) {
            return ok(purchaseResult("PPK-000-M-0000-9", "maintenance", null));
        }
        if (pc == null) {
            return ok(purchaseResult("PPK-000-E-0002-9", "campaign not applicable", null));
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssX");
        JsonArray targets = new JsonArray();
        pc.labels.forEach(l -> targets.add(o("label", l, "max_length", 20)));
        String png = Base64.getEncoder().encodeToString(AdSignInApi.png("purchase-" + pc.id));
        return ok(purchaseResult("PPK-000-S-0000-0", null, o("campaign_id", pc.id, "campaign_guide", pc.guide, "campaign_name", pc.name,
                "campaign_image", a(o("base64", png, "extension", "png")), "annotation_image", a(o("base64", png, "extension", "png")),
                "descriptions", a(o("title", "How to enter", "content", pc.guide)), "target_elements", targets,
                "max_attempt_count", pc.maxAttempts, "start_datetime", s.nowJst().minusDays(10).format(f),
                "end_datetime", s.nowJst().plusDays(20).format(f), "exchange_start_datetime", s.nowJst().minusDays(10).format(f),
                "exchange_end_datetime", s.nowJst().plusDays(30).format(f), "ocr_method_title", "Scan the receipt",
                "manual_input_title", "Enter by hand")));
    }

    /**
     * The stand-in's "OCR" reads what the image carries as text: for each target label, "label=value",
     * "label:value" or a PNG tEXt chunk keyed by the label. A label not found fails.
     */
    private Res purchaseOcr(Req r) {
        PurchaseCampaign pc = s.purchaseCampaigns.get(r.str("campaign_id"));
        if (s.maintenance) {
            return ok(purchaseResult("PPK-000-M-0000-9", "maintenance", null));
        }
        if (pc == null) {
            return ok(purchaseResult("PPK-000-E-0002-9", "campaign not applicable", null));
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.str("image") == null ? "" : r.str("image"));
        } catch (IllegalArgumentException e) {
            return ok(purchaseResult("PPK-000-E-9999-1", "image is not base64", null));
        }
        if (image.length > OCR_MAX_BYTES) {
            return ok(purchaseResult("PPK-000-E-0001-9", "image too large", null));
        }
        String text = new String(image, StandardCharsets.ISO_8859_1);
        JsonArray results = new JsonArray();
        boolean any = false;
        for (String label : pc.labels) {
            Matcher m = Pattern.compile(Pattern.quote(label) + "[=:\\x00]([\\x20-\\x7e]{1,40})").matcher(text);
            boolean found = m.find();
            any |= found;
            results.add(o("is_success", found, "label", label, "result", found ? m.group(1).trim() : ""));
        }
        return ok(purchaseResult(any ? "PPK-000-S-0000-0" : "PPK-000-W-0000-1", any ? null : "no text found", o("ocr_results", results)));
    }

    private Res purchaseExchange(Req r) {
        PurchaseCampaign pc = s.purchaseCampaigns.get(r.str("campaign_id"));
        String hash = r.str("hash_pid");
        if (s.maintenance) {
            return ok(purchaseResult("PPK-000-M-0000-9", "maintenance", null));
        }
        if (pc == null) {
            return ok(purchaseResult("PPK-000-E-0002-9", "campaign not applicable", null));
        }
        if (!s.isMemberHash(hash) || blank(r.str("pkk_enc_pid_rsa"))) {
            return ok(purchaseResult("PPK-000-E-0004-9", "member not applicable", null));
        }
        if (pc.exchangedBy.contains(hash)) {
            return ok(purchaseResult("PPK-000-E-0005-9", "already exchanged", null));
        }
        int tries = pc.attempts.getOrDefault(hash, 0);
        if (tries >= pc.maxAttempts) {
            return ok(purchaseResult("PPK-000-E-0003-9", "locked", null));
        }
        Map<String, String> sent = new java.util.HashMap<>();
        JsonElement data = r.obj().get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                sent.put(d.get("label").getAsString(), d.has("value") && !d.get("value").isJsonNull() ? d.get("value").getAsString() : "");
            }
        }
        boolean complete = pc.labels.stream().allMatch(l -> !blank(sent.get(l)));
        if (!complete) {
            pc.attempts.put(hash, tries + 1);
            return ok(purchaseResult("PPK-000-W-0000-1", "input incomplete", o("web_apply_url", "", "point", 0,
                    "remaining_count", pc.maxAttempts - tries - 1)));
        }
        pc.exchangedBy.add(hash);
        s.member.points += pc.points;
        return ok(purchaseResult("PPK-000-S-0000-0", null, o("web_apply_url", "https://www.points.example/receipt/" + pc.id,
                "point", pc.points, "remaining_count", pc.maxAttempts - tries)));
    }

    // ---- research ----

    private JsonObject surveyItem(Survey sv, String param) {
        return o("title", sv.title, "form_url", "https://research.points-app.example/survey/" + sv.id + "?param=" + java.net.URLEncoder.encode(param, StandardCharsets.UTF_8),
                "survey_id", sv.id, "provider", sv.provider, "point", sv.point, "max_q_num", sv.maxQuestions, "start_date", sv.startDate,
                "pnl_code", "P" + sv.id, "pnl_delivery_type", "1");
    }

    private Res research(Req r) {
        String param = r.query.get("param");
        if (blank(param)) {
            return json(400, o("message", "param is required"));
        }
        JsonArray open = new JsonArray();
        JsonArray first = new JsonArray();
        JsonArray answered = new JsonArray();
        JsonArray store = new JsonArray();
        boolean fresh = false;
        for (Survey sv : s.surveys) {
            if (sv.answeredBy.contains(param)) {
                answered.add(surveyItem(sv, param));
                continue;
            }
            (sv.first ? first : open).add(surveyItem(sv, param));
            store.add(o("point", sv.point, "title", sv.title, "form_url", surveyItem(sv, param).get("form_url"), "pnl_code", "P" + sv.id, "pnl_delivery_type", "1"));
            fresh |= sv.startDate.compareTo(s.dateTime(-3)) >= 0;
        }
        JsonObject member = o("research_class", s.researchClass, "target_url", "https://research.points-app.example/mypage/");
        switch (r.params.get("what")) {
            case "app-home":
                return ok(o("member", o("research_class", s.researchClass)));
            case "new-arrival":
                return ok(o("new_arrival", fresh));
            case "survey":
                return ok(o("survey_lists", o("first", first, "survey", open), "member", member));
            case "app":
                return ok(o("member", o("research_class", s.researchClass), "survey_lists", o("survey", store)));
            case "answer":
                return ok(o("survey_lists", o("survey", answered)));
            default:
                return json(404, o("message", "unknown research API"));
        }
    }

    private Survey survey(Req r) {
        return s.surveys.stream().filter(sv -> sv.id.equals(r.params.get("id"))).findFirst().orElse(null);
    }

    private Res surveyPage(Req r) {
        Survey sv = survey(r);
        if (sv == null) {
            return html(404, "<html><body>No such survey</body></html>");
        }
        String param = r.query.getOrDefault("param", "");
        return html(200, "<html><body><h1>" + sv.title + "</h1><form method=\"post\" action=\"" + sv.id + "\">"
                + "<input type=\"hidden\" name=\"param\" value=\"" + param.replace("\"", "&quot;") + "\">"
                + "<input name=\"answer\"><button type=\"submit\">Send</button></form></body></html>");
    }

    private Res surveyAnswer(Req r) {
        Survey sv = survey(r);
        String param = r.str("param");
        if (sv == null || blank(param) || blank(r.str("answer"))) {
            return html(400, "<html><body>Answer missing</body></html>");
        }
        if (!sv.answeredBy.add(param)) {
            return html(409, "<html><body>Already answered</body></html>");
        }
        s.member.points += sv.point;
        return html(200, "<html><body><p id=\"done\">Thank you. " + sv.point + " points added.</p></body></html>");
    }

    // ---- daily movie stamps ----

    /** status_cd: 0 ok, 1 already stamped today, 2 stamp count differs from the server's, 9 bad parameter. */
    private Res movie(Req r, boolean add) {
        String encPid = r.query.get("enc_pid");
        int today = Integer.parseInt(s.nowJst().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        int status = 0;
        int[] st = blank(encPid) ? null : s.movieStamps.computeIfAbsent(encPid, k -> new int[]{0, 0});
        if (st == null) {
            status = 9;
        } else if (add) {
            String sentStamp = r.query.get("current_stamp");
            if (st[0] >= MAX_STAMPS && st[1] != today) {
                st[0] = 0;
            }
            if (sentStamp == null || !sentStamp.equals(String.valueOf(st[0]))) {
                status = 2;
            } else if (st[1] == today) {
                status = 1;
            } else {
                st[0]++;
                st[1] = today;
                if (st[0] == MAX_STAMPS && s.isMemberToken(encPid)) {
                    s.member.points += s.movieIncentivePoint;
                }
            }
        }
        return ok(o("current_stamp", st == null ? 0 : st[0], "service_stamp", MAX_STAMPS, "status_cd", status,
                "campaign_id", s.movieCampaignId, "incentive_point", s.movieIncentivePoint,
                "campaign_end_date", s.nowJst().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));
    }
}
