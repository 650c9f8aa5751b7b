/*
 * Plain stand-ins (issue 10) for the outside hosts around the app, not the real services:
 * Koruli ads (s9.r-ad.ne.jp, ads.example: json?f&m&ex), AppDriver reward push (api.reward-push.appdriver.jp,
 * the digest is checked), the sign-in (au ID OIDC) provider's LOLa endpoints (lola/v1: authorize without a form,
 * token with code, refresh and token-exchange grants plus the service token / service page that sets the VTKT
 * cookie, revoke) whose access tokens the member back end then accepts as vtkt, Arutana ad
 * placements (YAML settings, ads, impression trackers) and Adfurikun ad-network info, the LOLa button-image
 * assets, the au ID registration pages (a new au ID is made and signed in, then back to the app as after a sign-in),
 * and generated PNG images for any *.png/*.jpg URL.
 */
package stubserver;

import static stubserver.StubServer.blank;
import static stubserver.StubServer.bytes;
import static stubserver.StubServer.html;
import static stubserver.StubServer.json;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.redirect;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class AdSignInApi {

    private static final List<String> KORULI = List.of("s9.r-ad.ne.jp", "ads.example");
    private static final List<String> APPDRIVER = List.of("api.reward-push.appdriver.jp");
    private static final List<String> OIDC = List.of("oa.connect.provider.example", "test.oa.connect.provider.example");
    private static final List<String> CCA = List.of("connect.provider.example", "test.connect.provider.example", "connect.bravovel.jp",
            "login.partner.example", "test.login.partner.example", "login.registration.example", "test.login.registration.example");
    private static final List<String> ARUTANA_SETTINGS = List.of("contents.ads.adservice.example", "contents.stg.ads.adservice.example",
            "contents.dev.sandbox.adservice.example");
    private static final List<String> ARUTANA_ADS = List.of("ad.ads.adservice.example", "ad.stg.ads.adservice.example",
            "ad.dev.sandbox.adservice.example");
    private static final List<String> ADFURIKUN = List.of("api.adfurikun.example");
    private static final List<String> LOLA = List.of("assets.lola.example", "test.assets.lola.example");
    /** The AppDriver key in the app is a placeholder; the stand-in signs with the same placeholder. */
    static final String APPDRIVER_AUTH_KEY = "YOUR_APP_DRIVER_AUTH_KEY";
    static final String ID_TOKEN_SECRET = "stub-oidc-secret";
    static final String LOLA_VERSION = "000001";

    private final StubServer server;
    private final StubState s;

    AdSignInApi(StubServer server, StubState state) {
        this.server = server;
        this.s = state;
    }

    void register() {
        server.route("GET", KORULI, "json", this::koruli);
        // a click gets the ad server's cookie (the click's serial), then goes on to the ad's target
        server.route("GET", KORULI, "click/**", r -> redirect("https://www.points.example/ad/" + r.params.get("**"))
                .header("Set-Cookie", "click=" + s.nextSerial("K") + "; Path=/"));
        server.route("GET", APPDRIVER, "6/1/reward_push/v2/images/{site}", this::appDriver);
        server.route("GET", OIDC, "lola/v1/authorize", this::lolaAuthorize);
        server.route("POST", OIDC, "lola/v1/token", this::token);
        server.route("POST", OIDC, "lola/v1/revoke", r -> {
            if (blank(r.str("token")) || blank(r.str("client_id"))) {
                return json(400, o("error", "invalid_request"));
            }
            s.accessTokens.remove(r.str("token"));
            s.refreshTokens.remove(r.str("token"));
            return ok(new JsonObject());
        });
        server.route("GET", OIDC, "lola/v1/vtkt", this::vtkt);
        server.route("GET", ARUTANA_SETTINGS, "placement-setting/{file}", this::arutanaSetting);
        server.route("POST", ARUTANA_ADS, "v1/ad/1", this::arutanaAd);
        server.route("GET", ARUTANA_ADS, "v1/imp/{placement}/{n}", r -> {
            s.arutanaImpressions.merge(r.params.get("placement"), 1, Integer::sum);
            return new Res(204, "text/plain", new byte[0]);
        });
        server.route("GET", ARUTANA_ADS, "creative/{name}", r -> bytes(r.params.get("name").endsWith(".mp4") ? "video/mp4" : "image/png",
                r.params.get("name").endsWith(".mp4") ? new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'} : png(r.path)));
        server.route("GET", ADFURIKUN, "adfurikun/api/getinfo/**", this::adfurikun);
        server.route("GET", CCA, "net/{area}/{env}/cca", this::registrationPage);
        server.route("POST", CCA, "net/{area}/{env}/cca", this::register);
        server.route("GET", CCA, "**", r -> html(200, "<html><body><h1>au ID (stand-in)</h1><p>" + r.path
                + "</p><a href=\"" + r.query.getOrDefault("targeturl", "") + "\">Back to the app</a></body></html>"));
        server.route("GET", LOLA, "res/LOLa/resources/Android/latest_version.json", r -> ok(o("button_version", LOLA_VERSION,
                "button_sha256", sha256Hex(lolaZip()))));
        server.route("GET", LOLA, "res/LOLa/resources/Android/a" + LOLA_VERSION + ".zip", r -> bytes("application/zip", lolaZip()));
        server.route("GET", List.of("*"), "**", this::image);
    }

    // ---- ads ----

    /** Up to m ads of frame f; the member's hash (ex) picks where the rotation starts. */
    private Res koruli(Req r) {
        List<String[]> ads = s.koruliFrames.get(r.query.getOrDefault("f", ""));
        JsonArray out = new JsonArray();
        if (ads == null) {
            return json(404, out);
        }
        int count;
        try {
            count = Math.max(0, Integer.parseInt(r.query.getOrDefault("m", "1")));
        } catch (NumberFormatException e) {
            return json(400, out);
        }
        int start = Math.floorMod(r.query.getOrDefault("ex", "").hashCode(), ads.size());
        for (int i = 0; i < Math.min(count, ads.size()); i++) {
            String[] ad = ads.get((start + i) % ads.size());
            out.add(o("creative1", ad[0], "redirect_url", ad[1]));
        }
        return ok(out);
    }

    private Res appDriver(Req r) {
        String expected = sha256Hex((r.query.get("appfrom") + ";" + r.query.get("identifier") + ";" + r.query.get("ifa") + ";"
                + r.query.get("media_id") + ";" + APPDRIVER_AUTH_KEY).getBytes(StandardCharsets.UTF_8));
        if (blank(r.query.get("identifier")) || !expected.equals(r.query.get("digest"))) {
            return json(403, o("items", new JsonArray()));
        }
        return ok(o("items", s.appDriverItems.getOrDefault(r.params.get("site"), List.of())));
    }

    // ---- sign-in (OIDC) ----

    private Res token(Req r) {
        String grant = r.str("grant_type");
        String clientId;
        String nonce = null;
        if ("authorization_code".equals(grant)) {
            String[] g = s.authCodes.remove(r.str("code") == null ? "" : r.str("code"));
            // A missing redirect_uri or client_id skips its match here. A standard OAuth token
            // endpoint requires redirect_uri whenever the authorization request carried one, and
            // lolaAuthorize and register always demand one. It also requires the client to be
            // identified.
            if (g == null || (r.str("redirect_uri") != null && !g[1].equals(r.str("redirect_uri")))) {
                return json(400, o("error", "invalid_grant"));
            }
            if (r.str("client_id") != null && !g[0].equals(r.str("client_id"))) {
                return json(400, o("error", "invalid_grant"));
            }
            clientId = g[0];
            nonce = g[2];
        } else if ("refresh_token".equals(grant)) {
            // Any held refresh token is accepted for any client_id, and the client falls back to
            // "app" when none is sent, whereas a standard OAuth server checks that the refresh
            // token was issued to the client asking.
            if (!s.refreshTokens.remove(r.str("refresh_token") == null ? "" : r.str("refresh_token"))) {
                return json(400, o("error", "invalid_grant"));
            }
            clientId = r.str("client_id") == null ? "app" : r.str("client_id");
        } else if ("urn:ietf:params:oauth:grant-type:token-exchange".equals(grant)) {
            // Takes over a login of the older client: its token must be one this stand-in issued and still holds.
            String subject = r.str("subject_token") == null ? "" : r.str("subject_token");
            Long exp = s.accessTokens.get(subject);
            if (blank(r.str("subject_token_type")) || !(s.refreshTokens.contains(subject) || (exp != null && exp > s.nowMillis()))) {
                return json(400, o("error", "invalid_grant"));
            }
            clientId = r.str("client_id") == null ? "app" : r.str("client_id");
        } else {
            return json(400, o("error", "unsupported_grant_type"));
        }
        String access = s.randomToken(24);
        String refresh = s.randomToken(24);
        s.accessTokens.put(access, s.nowMillis() + s.tokenLifetimeMillis);
        s.refreshTokens.add(refresh);
        long now = s.nowMillis() / 1000;
        JsonObject claims = o("iss", "https://" + r.host + "/lola/v1", "sub", s.member.hashPid(),
                "aud", clientId, "iat", now, "exp", now + s.tokenLifetimeMillis / 1000, "nonce", nonce);
        JsonObject res = o("access_token", access, "token_type", "Bearer", "expires_in", s.tokenLifetimeMillis / 1000,
                "scope", "openid", "id_token", jwt(claims), "refresh_token", refresh);
        // The service token is exchanged on the service page (loaded as is, so it is this server's address) for the VTKT cookie.
        String service = s.randomToken(16);
        s.authCodes.put("svc:" + service, new String[]{access});
        res.addProperty("service_token", service);
        res.addProperty("service_url", r.base + "/" + r.host + "/lola/v1/vtkt?service_token=" + service);
        return ok(res);
    }

    /** The LOLa sign-in: no login form, the provider's own session signs the member in, or declines (signInDeclined). */
    private Res lolaAuthorize(Req r) {
        String redirectUri = r.query.get("redirect_uri");
        String scope = r.query.getOrDefault("scope", "");
        if (blank(r.query.get("client_id")) || blank(redirectUri) || !"code".equals(r.query.get("response_type"))
                || blank(r.query.get("state")) || !List.of(scope.split(" ")).contains("openid")) {
            return html(400, "<html><body>invalid_request</body></html>");
        }
        String sep = redirectUri.contains("?") ? "&" : "?";
        String state = "&state=" + URLEncoder.encode(r.query.get("state"), StandardCharsets.UTF_8);
        if (s.signInDeclined) {
            return redirect(redirectUri + sep + "error=access_denied" + state);
        }
        String code = s.randomToken(16);
        s.authCodes.put(code, new String[]{r.query.get("client_id"), redirectUri, r.query.get("nonce")});
        return redirect(redirectUri + sep + "code=" + code + state);
    }

    /** The au ID registration page the sign-in opens (its custom URL, with the authorization request): a form for a new au ID. */
    private Res registrationPage(Req r) {
        return registrationForm(r, 200, "");
    }

    private static boolean registrationRequest(Req r) {
        return !blank(r.str("ID")) && !blank(r.str("client_id")) && !blank(r.str("redirect_uri")) && "code".equals(r.str("response_type"));
    }

    private Res registrationForm(Req r, int status, String error) {
        if (!registrationRequest(r)) {
            return html(400, "<html><body>invalid_request</body></html>");
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : List.of("ID", "response_type", "client_id", "redirect_uri", "state", "nonce", "scope")) {
            hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
                    .append(r.str(k) == null ? "" : r.str(k).replace("\"", "&quot;")).append("\">");
        }
        return html(status, "<html><head><title>au ID registration</title></head><body><h1>New au ID (stand-in)</h1>" + error
                + "<form method=\"post\" action=\"cca\">" + hidden + "<input name=\"au_id\" type=\"email\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Register</button></form></body></html>");
    }

    /**
     * The registration form posts here: a new au ID (a mail address) with a password of 8 or more characters is made and
     * signed in, and the browser goes to redirect_uri with a code as after a sign-in. The new au ID has no Ponta ID
     * linked yet. A taken au ID or a short password shows the form again with the error.
     */
    private Res register(Req r) {
        String id = r.str("au_id");
        String password = r.str("password");
        if (!registrationRequest(r)) {
            return html(400, "<html><body>invalid_request</body></html>");
        }
        if (blank(id) || !id.contains("@") || password == null || password.length() < 8) {
            return registrationForm(r, 400, "<p id=\"error\">Enter a mail address and a password of 8 or more characters.</p>");
        }
        if (s.auIds.containsKey(id)) {
            return registrationForm(r, 409, "<p id=\"error\">This au ID is already registered.</p>");
        }
        s.auIds.put(id, password);
        s.member.auConnected = false;
        String redirectUri = r.str("redirect_uri");
        String code = s.randomToken(16);
        s.authCodes.put(code, new String[]{r.str("client_id"), redirectUri, r.str("nonce")});
        String state = blank(r.str("state")) ? "" : "&state=" + URLEncoder.encode(r.str("state"), StandardCharsets.UTF_8);
        return redirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code + state);
    }

    /** The service page: takes the service token once, sets the VTKT cookie (the access token) and goes to done. */
    private Res vtkt(Req r) {
        String[] t = s.authCodes.remove("svc:" + r.query.getOrDefault("service_token", ""));
        String done = r.query.get("done");
        if (t == null || blank(done)) {
            return html(400, "<html><body>invalid_request</body></html>");
        }
        return redirect(done).header("Set-Cookie", "VTKT=" + t[0] + "; Path=/");
    }

    // ---- Arutana ads and Adfurikun ----

    /** The placement's setting as the SDK's flat YAML; unknown placements are 404. */
    private Res arutanaSetting(Req r) {
        String file = r.params.get("file");
        Integer type = file.endsWith(".yaml") ? s.arutanaPlacements.get(file.substring(0, file.length() - 5)) : null;
        if (type == null) {
            return new Res(404, "text/plain", new byte[0]);
        }
        String id = file.substring(0, file.length() - 5);
        return new Res(200, "application/x-yaml", ("doTargeting: false\nsiteId: 1\nplacementId: " + id + "\nadTypeId: " + type + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Up to n ads for each asked placement of a matching ad type; the creative rotates with the impressions counted. */
    private Res arutanaAd(Req r) {
        JsonArray out = new JsonArray();
        JsonArray asked = r.obj().has("placements") ? r.obj().getAsJsonArray("placements") : new JsonArray();
        for (com.google.gson.JsonElement e : asked) {
            JsonObject p = e.getAsJsonObject();
            String id = p.has("id") ? p.get("id").getAsString() : "";
            Integer type = s.arutanaPlacements.get(id);
            JsonArray ads = new JsonArray();
            if (type != null && p.has("adTypes") && p.getAsJsonArray("adTypes").contains(new com.google.gson.JsonPrimitive(type))) {
                int n = p.has("n") ? p.get("n").getAsInt() : 1;
                for (int i = 0; i < n; i++) {
                    int k = s.arutanaImpressions.getOrDefault(id, 0) + i;
                    String base = r.base + "/" + r.host + "/";
                    boolean video = type == 3;
                    JsonObject creative = o("mainImageUrl", base + "creative/" + id + "-" + k % 3 + ".png",
                            "adType", o("id", type, "width", video ? 1280 : 320, "height", video ? 720 : 480));
                    JsonObject ad = o("link", o("url", "https://www.points.example/ad/" + id + "/" + k, "type", "WEBVIEW"),
                            "creative", creative, "trackers", o("imp", StubServer.a(base + "v1/imp/" + id + "/" + k)));
                    if (video) {
                        creative.addProperty("videoUrl", base + "creative/" + id + "-" + k % 3 + ".mp4");
                        ad.add("videoTrackers", o("start", base + "v1/imp/" + id + "-start/" + k, "complete", base + "v1/imp/" + id + "-complete/" + k));
                    }
                    ads.add(ad);
                }
            }
            out.add(o("id", id, "ads", ads));
        }
        return ok(o("placements", out));
    }

    private Res adfurikun(Req r) {
        List<String[]> nets = s.adfurikunNetworks.get(r.query.getOrDefault("app_id", ""));
        JsonArray settings = new JsonArray();
        if (nets != null) {
            nets.forEach(n -> settings.add(o("adnetwork_key", n[0], "adnetwork_name", n[1])));
        }
        return ok(o("settings", settings));
    }

    private static String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ID_TOKEN_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    private byte[] lolaZip() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (String name : List.of("login_button.png", "login_button_pressed.png")) {
                    ZipEntry e = new ZipEntry(name);
                    e.setTime(0);
                    zip.putNextEntry(e);
                    zip.write(png(name));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Res image(Req r) {
        String p = r.path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp")) {
            return bytes("image/png", png(r.host + "/" + r.path));
        }
        return null;
    }

    /** A small PNG whose colour follows from the name, so different images differ and the same URL gives the same bytes. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, (x + y) % 8 == 0 ? Color.WHITE.getRGB() : rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(byte[] data) {
        return String.format("%064x", new java.math.BigInteger(1, sha256(data)));
    }
}
