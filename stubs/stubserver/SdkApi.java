/*
 * Stand-in (issue 10) for the marketing SDK's back ends (jp/co/evvetro/ppsdk), not the real services:
 * app auth and user attributes on sdk-api.example, the log collector on stream-log.sdk-vendor.example, the
 * resource bucket on sdk-data.vendor.example (gzipped list files and objects under ppsdk3-s3/<sha256("android/"
 * + package)>/: remoteconfig, geo areas one file per mesh, notices one file per id plus appfrequency) and the
 * data-use disclosure (data.json.gz and the html pages) on user-information-disclosure.sdk-vendor.example.
 * Everything is answered from StubState (ppGeoAreas, ppGeoTags, ppNotices, ppRemoteConfig, ...), which tests set.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class SdkApi {

    private static final List<String> API = List.of("sdk-api.example");
    private static final List<String> LOG = List.of("stream-log.sdk-vendor.example");
    private static final List<String> DATA = List.of("sdk-data.vendor.example");
    private static final List<String> DISCLOSURE = List.of("user-information-disclosure.sdk-vendor.example");
    private static final int PAGE = 100;

    private final StubServer server;
    private final StubState s;

    SdkApi(StubServer server, StubState state) {
        this.server = server;
        this.s = state;
    }

    void register() {
        server.route("POST", API, "api/appauth", this::appAuth);
        server.route("POST", API, "api/userinfo", this::userInfo);
        server.route("POST", LOG, "1.0.0/log", this::log);
        server.route("GET", DATA, "ppsdk3-s3/{app}/{kind}/list/{index}", this::index);
        server.route("GET", DATA, "ppsdk3-s3/{app}/remoteconfig/object/remoteconfig.json.gz",
                r -> app(r) == null ? notFound() : gz(s.ppRemoteConfig));
        server.route("GET", DATA, "ppsdk3-s3/{app}/geo/object/{mesh}/geoareas.json.gz", this::geoFile);
        server.route("GET", DATA, "ppsdk3-s3/{app}/notice/object/{file}", this::noticeFile);
        server.route("GET", DISCLOSURE, "ppsdk3/{mode}/data.json.gz", r -> mode(r) == null ? notFound()
                : gz(o("status_code", 2000, "data", s.ppDisclosure)));
        server.route("GET", DISCLOSURE, "ppsdk3/{mode}/{page}", this::disclosurePage);
    }

    // ---- app auth, user attributes, logs ----

    /** The request's app, if the SDK sent a complete, known request; records the device. */
    private String authenticated(Req r) {
        String app = r.str("app");
        if (!"android".equals(r.str("os")) || blank(r.str("uuid")) || blank(r.str("app_auth")) || !s.ppPackages.contains(app)) {
            return null;
        }
        s.ppDevices.put(r.str("uuid"), app);
        return app;
    }

    private Res appAuth(Req r) {
        if (authenticated(r) == null) {
            return ok(o("status_code", 4001));
        }
        return ok(o("status_code", 2000,
                "app_resource_update_time", o("remoteconfig", s.ppRemoteConfigTime, "geo", s.ppGeoTime, "beacon", 0,
                        "wifi", 0, "notice", s.ppNoticeTime),
                "app_config", o("geo_resource_mesh", s.ppGeoMeshLevel, "beacon_resource_mesh", 2),
                "firebase", s.ppFirebaseApp));
    }

    private Res userInfo(Req r) {
        if (authenticated(r) == null) {
            return json(403, o("status_code", 4001));
        }
        return ok(o("status_code", 2000, "created", s.nowMillis(), "userinfo", s.ppUserInfo));
    }

    /** Keeps each batch as sent (StubState.ppLogs); the PPAUTH token must be there and the body complete. */
    private Res log(Req r) {
        JsonObject b = r.obj();
        if (blank(r.header("PPAUTH"))) {
            return json(401, o("status_code", 4010));
        }
        if (blank(r.str("uuid")) || !b.has("logs") || !b.get("logs").isJsonObject() || !s.ppPackages.contains(r.str("app"))) {
            return json(400, o("status_code", 4000));
        }
        s.ppLogs.add(b);
        return ok(o("status_code", 2000));
    }

    // ---- the resource bucket ----

    private String app(Req r) {
        for (String p : s.ppPackages) {
            if (AdSignInApi.sha256Hex(("android/" + p).getBytes(StandardCharsets.UTF_8)).equals(r.params.get("app"))) {
                return p;
            }
        }
        return null;
    }

    private Res index(Req r) {
        String kind = r.params.get("kind");
        String name = r.params.get("index");
        if (app(r) == null || !name.matches("index[1-9][0-9]*\\.json\\.gz")) {
            return notFound();
        }
        String base = "ppsdk3-s3/" + r.params.get("app") + "/" + kind + "/";
        String prefix;
        TreeMap<String, Long> files = new TreeMap<>();
        if (kind.equals("remoteconfig")) {
            prefix = base;
            files.put("object/remoteconfig.json.gz", s.ppRemoteConfigTime);
        } else if (kind.equals("geo")) {
            prefix = base;
            for (JsonObject area : s.ppGeoAreas) {
                files.put("object/" + mesh(area) + "/geoareas.json.gz", s.ppGeoTime);
            }
        } else if (kind.equals("notice")) {
            prefix = base + "object/";
            s.ppNotices.keySet().forEach(id -> files.put(id + ".json.gz", s.ppNoticeTimes.get(id)));
            files.put("appfrequency.json.gz", s.ppNoticeTime);
        } else {
            return notFound();
        }
        int page = Integer.parseInt(name.substring(5, name.indexOf('.')));
        List<String> keys = new ArrayList<>(files.keySet());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(keys.size(), page * PAGE); i++) {
            list.add(o("rpath", keys.get(i), "last_modified", String.valueOf(files.get(keys.get(i)))));
        }
        return gz(o("status_code", 2000, "is_truncated", keys.size() > page * PAGE, "prefix", prefix, "files", list));
    }

    /** The areas whose centre (first point for a polygon) lies in the mesh, with the tags they carry. */
    private Res geoFile(Req r) {
        JsonArray areas = new JsonArray();
        Set<Integer> tagIds = new HashSet<>();
        for (JsonObject area : s.ppGeoAreas) {
            if (mesh(area).equals(r.params.get("mesh"))) {
                areas.add(area);
                if (area.has("geoarea_tags")) {
                    area.getAsJsonArray("geoarea_tags").forEach(t -> tagIds.add(t.getAsInt()));
                }
            }
        }
        if (app(r) == null || areas.size() == 0) {
            return notFound();
        }
        JsonArray tags = new JsonArray();
        s.ppGeoTags.stream().filter(t -> tagIds.contains(t.get("id").getAsInt())).forEach(tags::add);
        return gz(o("geoareas", areas, "geoarea_tags", tags));
    }

    private Res noticeFile(Req r) {
        String file = r.params.get("file");
        if (app(r) == null) {
            return notFound();
        }
        if (file.equals("appfrequency.json.gz")) {
            return gz(o("status_code", 2000, "frequency", s.ppAppFrequency));
        }
        JsonObject n = file.matches("[0-9]+\\.json\\.gz") ? s.ppNotices.get(Integer.valueOf(file.substring(0, file.indexOf('.')))) : null;
        return n == null ? notFound() : gz(o("notices", a(n)));
    }

    /** The mesh code of the area's anchor point at the level app auth hands out, as the SDK's MeshCode writes it. */
    private String mesh(JsonObject area) {
        JsonObject g = area.getAsJsonObject("geometry");
        JsonObject p = g.has("center") ? g.getAsJsonObject("center") : g.getAsJsonArray("points").get(0).getAsJsonObject();
        return meshCode(p.get("lat").getAsDouble(), p.get("lon").getAsDouble(), s.ppGeoMeshLevel);
    }

    static String meshCode(double lat, double lon, int level) {
        double la = lat * 1.5;
        double lo = lon;
        StringBuilder sb = new StringBuilder();
        if (la < 0) {
            sb.append('S');
            la = -la;
        }
        if (lo < 0) {
            sb.append('W');
            lo = -lo;
        }
        int a1 = (int) la;
        int o1 = (int) lo;
        sb.append(a1 < 100 ? String.format(Locale.US, "%02d", a1) : String.format(Locale.US, "[%02d]", a1));
        sb.append(o1 >= 100 ? String.format(Locale.US, "%02d", o1 - 100) : String.format(Locale.US, "[%02d]", o1));
        if (level == 1) {
            return sb.toString();
        }
        la = (la - a1) * 8;
        lo = (lo - o1) * 8;
        sb.append((int) la).append((int) lo);
        if (level == 2) {
            return sb.toString();
        }
        return sb.append((int) ((la - (int) la) * 10)).append((int) ((lo - (int) lo) * 10)).toString();
    }

    // ---- disclosure ----

    /** "lightmode" or "darkmode" when the path segment is sha256("android/" + mode), as the SDK builds it. */
    private String mode(Req r) {
        for (String m : List.of("lightmode", "darkmode")) {
            if (AdSignInApi.sha256Hex(("android/" + m).getBytes(StandardCharsets.UTF_8)).equals(r.params.get("mode"))) {
                return m;
            }
        }
        return null;
    }

    private Res disclosurePage(Req r) {
        String page = r.params.get("page");
        if (mode(r) == null || !(page.equals("lightmode.html") || page.equals("darkmode.html"))) {
            return notFound();
        }
        boolean dark = page.startsWith("dark");
        return html(200, "<html><body style=\"background:" + (dark ? "#000;color:#fff" : "#fff;color:#000") + "\"><h1>"
                + s.ppDisclosure.get("title").getAsString() + "</h1><p>" + s.ppDisclosure.get("content").getAsString() + "</p></body></html>");
    }

    // ---- helpers ----

    private static Res notFound() {
        return json(404, o("status_code", 4040));
    }

    /** The JSON gzipped as the body itself (no Content-Encoding): the SDK unzips by the .json.gz name. */
    static Res gz(JsonElement body) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            return StubServer.bytes("application/gzip", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
