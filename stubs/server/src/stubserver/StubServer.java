/*
 * Stand-in for the app's back-end server: the API hosts www.api-server.example and app-server.example
 * and the update host updates.example, all on port 8000 (api/ApiService.kt and the update URL in
 * MainActivity). One HTTPS process answers the three names from one route table, in the BaseResponse
 * envelope {resCode, errMsg, timestamp, data}: resCode 200 on success, 401 for a missing or unknown
 * token. State is kept in memory, loaded from the seed JSON file at start and changed by the calls.
 *
 * Run: java -cp <gson-2.8.6.jar>:<classes> stubserver.StubServer <keystore.jks> <storepass> <port> <seed.json>
 * The keystore holds the server's key pair under the alias "stub" (key password = store password),
 * with the three host names in its SAN. The server listens on 127.0.0.1:<port> and prints
 * "stub server ready" once listening.
 * Uploaded files are served without a token at /files/<name>; a missing /files/*.png (seeded banners,
 * avatars, diagrams, photos) is drawn as a plain placeholder image.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    interface Handler {
        JsonElement handle(Req r) throws IOException;
    }

    static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path groups, query, raw body, the caller and "https://host:port" as the client named it. */
    static class Req {
        Matcher m;
        Map<String, String> query;
        byte[] body;
        String contentType;
        JsonObject user;
        String host;

        String g(int i) {
            return m.group(i);
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        Map<String, String> form() {
            return params(new String(body, StandardCharsets.UTF_8));
        }

        boolean mine(JsonObject o) {
            return o.get("user").equals(user.get("userName"));
        }
    }

    static final Gson GSON = new Gson();
    static JsonObject db;
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<Integer, JsonObject> labels = new HashMap<>();
    static int uploadSeq;
    static final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String source : db.getAsJsonObject("labels").keySet()) {
            tree(source).forEach(n -> labels.put(n.get("id").getAsInt(), n));
        }
        for (JsonObject rec : list("records")) {
            attachRoad(rec);
        }
        JsonObject app = db.getAsJsonObject("app");
        files.put(app.get("downloadApkUrl").getAsString(), ("stand-in package " + app.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
        routes();

        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, args[1].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server ready");
    }

    static void routes() {
        // banners of a type
        route("GET", "/highway/user/assign/index/banner/(\\d+)", r -> each(jsonList(db.getAsJsonObject("banners").getAsJsonArray(r.g(1))),
                b -> obj("img", r.host + b.get("img").getAsString(), "pdf", b.get("pdf"))));
        // login: a new token for the user
        route("POST", "/highway/user/login", r -> {
            Map<String, String> f = r.form();
            JsonObject u = find("users", "userName", f.get("userName"));
            if (u == null || !u.get("password").getAsString().equalsIgnoreCase(f.get("password"))) {
                throw new Fail(400, "用户名或密码错误");
            }
            return obj("token", newToken(u), "user", pick(u, "userName", "realName", "area"));
        });
        // special allotments, and the caller's records filed under one
        route("GET", "/highway/specialInspectionAllot", r -> each(list("allotments"),
                a -> obj("id", a.get("id").getAsString(), "name", a.get("name"), "startAt", a.get("startAt"), "endAt", a.get("endAt"))));
        route("GET", "/highway/specialInspectionAllot/(\\d+)", r -> {
            JsonObject a = find("allotments", "id", r.g(1));
            List<JsonObject> recs = records(r, 2).stream()
                    .filter(rec -> rec.has("specialInspectionAllotId") && rec.get("specialInspectionAllotId").getAsString().equals(r.g(1)))
                    .collect(Collectors.toList());
            return obj("id", a.get("id"), "introductions", a.get("introductions"), "securityRiskArea", each(recs, StubServer::dsItem));
        });
        // accident-prone points
        route("GET", "/highway/accidentInvestigation", r -> each(list("points"), p -> pick(p, "id", "createdAt", "investigatedAt", "accidentProneArea")));
        route("GET", "/highway/accidentInvestigation/(\\d+)", r -> {
            JsonObject p = find("points", "id", r.g(1));
            JsonObject info = detail(p);
            info.add("accidentProneArea", p.get("accidentProneArea"));
            return obj("id", p.get("id"), "hostUrl", r.host, "info", info);
        });
        // label tree: level 1 lists the roots, a deeper level the children of {number}
        route("GET", "/highway/categoryTag/proneArea/(-?\\d+)/([^/]+)/(\\d+)", r -> labelLevel("proneArea", r.g(2), r.g(3)));
        route("GET", "/highway/categoryTag/daily/(-?\\d+)/([^/]+)/(\\d+)/(.*)", r -> labelLevel("daily", r.g(2), r.g(3)));
        route("GET", "/highway/categoryTag/special/(-?\\d+)/([^/]+)/(\\d+)/(-?\\d+)/(-?\\d+)", r -> labelLevel("special", r.g(2), r.g(3)));
        // the caller's records re-opened for re-inspection
        route("GET", "/highway/securityRiskArea/reopen/assign/(\\d+)", r -> each(records(r, Integer.parseInt(r.g(1))).stream()
                .filter(rec -> is(rec, "reopen")).collect(Collectors.toList()), StubServer::dsItem));
        // daily or special record detail
        route("GET", "/highway/securityRiskArea/(\\d+)/(\\d+)", r -> {
            JsonObject rec = find("records", "id", r.g(1));
            JsonObject info = detail(rec);
            pick(rec, "securityRiskHighway", "tags", "startStakeMark", "startStakeMarkAdd", "endStakeMark", "endStakeMarkAdd", "specialInspectionAllotId")
                    .entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
            return obj("id", rec.get("id"), "hostUrl", r.host, "type", rec.get("type"), "info", info);
        });
        // profile and password
        route("PUT", "/highway/user/index/assign", r -> {
            r.form().forEach(r.user::addProperty);
            return new JsonObject();
        });
        route("PUT", "/highway/user/assign/index", r -> {
            if (!r.user.get("password").getAsString().equalsIgnoreCase(r.form().get("oldPassword"))) {
                throw new Fail(400, "原密码错误");
            }
            r.user.addProperty("password", r.form().get("password"));
            tokens.values().removeIf(r.user.get("userName").getAsString()::equals);
            return new JsonPrimitive(newToken(r.user));
        });
        // paged history
        route("GET", "/highway/history/investigation/(\\d+)", r -> page(r, records(r, Integer.parseInt(r.g(1))), StubServer::dailyItem));
        route("GET", "/highway/history/accidentInvestigation", r -> page(r, investigated(r), StubServer::accidentItem));
        // evaluation (type 3 point, 1 daily, 2 special)
        route("PUT", "/highway/history/evaluate/(\\d+)/(\\d+)", r -> {
            JsonObject body = r.json();
            JsonObject target = find(r.g(2).equals("3") ? "points" : "records", "id", r.g(1));
            target.addProperty("governStatus", 3);
            target.add("evaluationContent", body.get("evaluationContent"));
            target.add("evaluationMaterial", arr(body, "evaluationMaterial"));
            target.addProperty("updatedAt", now());
            return new JsonObject();
        });
        // label description; label search by name
        route("GET", "/highway/summaryTag/threeLevel/(\\d+)", r -> {
            JsonObject l = labels.get(Integer.parseInt(r.g(1)));
            return obj("hostUrl", r.host, "info", obj("description", l.has("description") ? l.get("description") : "", "schematicDiagrams", arr(l, "schematicDiagrams")));
        });
        route("GET", "/highway/summaryTag/assign/search/(\\d+)", r -> search(r.g(1).equals("1") ? "proneArea" : "daily", r.query.get("name")));
        route("GET", "/highway/summaryTag/assign/search/(-?\\d+)/(-?\\d+)", r -> search("special", r.query.get("name")));
        // new daily (1) or special (2) record; re-inspection of one
        route("POST", "/highway/securityRiskArea/(\\d+)", r -> {
            JsonObject rec = r.json();
            if (roadGone(rec)) {
                return obj("errorData", Arrays.asList(obj("id", rec.get("ecurityRiskHighwayId"), "message", "公路已删除")));
            }
            rec.addProperty("id", nextId("records"));
            rec.addProperty("type", Integer.parseInt(r.g(1)));
            rec.add("user", r.user.get("userName"));
            rec.addProperty("governStatus", 1);
            rec.addProperty("createdAt", now());
            rec.addProperty("updatedAt", now());
            attachRoad(rec);
            db.getAsJsonArray("records").add(rec);
            return obj("id", rec.get("id"), "errorData", new JsonArray());
        });
        route("PUT", "/highway/securityRiskArea/(\\d+)", r -> {
            JsonObject rec = find("records", "id", r.g(1));
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                // opened from a message the app sends allotment 0: the record keeps its own
                if (!(e.getKey().equals("specialInspectionAllotId") && e.getValue().getAsLong() == 0)) {
                    rec.add(e.getKey(), e.getValue());
                }
            }
            rec.addProperty("governStatus", 1);
            rec.addProperty("reopen", false);
            rec.addProperty("updatedAt", now());
            attachRoad(rec);
            return obj("id", rec.get("id"), "errorData", new JsonArray());
        });
        // point inspection
        route("PUT", "/highway/accidentInvestigation/collect/(\\d+)", r -> {
            JsonObject p = find("points", "id", r.g(1));
            // a speed limit that is not a positive number is refused; the point stays as it was
            if (r.json().has("speedLimit") && !r.json().get("speedLimit").getAsString().matches("[1-9]\\d*")) {
                JsonArray refused = new JsonArray();
                refused.add(obj("id", p.get("id"), "message", "限速值无效"));
                return refused;
            }
            r.json().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            p.add("user", r.user.get("userName"));
            p.addProperty("governStatus", 1);
            p.addProperty("investigatedAt", now());
            p.addProperty("updatedAt", now());
            return new JsonArray();
        });
        // roads
        route("GET", "/highway/securityRiskHighway", r -> db.getAsJsonArray("roads"));
        route("POST", "/highway/securityRiskHighway", r -> {
            JsonObject road = obj("id", nextId("roads"));
            r.form().forEach(road::addProperty);
            db.getAsJsonArray("roads").add(road);
            return obj("id", road.get("id"));
        });
        route("DELETE", "/highway/securityRiskHighway/(\\d+)", r -> {
            db.getAsJsonArray("roads").remove(find("roads", "id", r.g(1)));
            return new JsonObject();
        });
        // history overview
        route("GET", "/highway/history", r -> obj("accidentInvestigationList", each(investigated(r), StubServer::accidentItem),
                "dailyInvestigationList", each(records(r, 1), StubServer::dailyItem),
                "specialInvestigationList", each(records(r, 2), StubServer::dailyItem)));
        // help and feedback
        route("POST", "/highway/suggestion", r -> {
            JsonObject s = r.json();
            s.addProperty("id", nextId("suggestions"));
            s.add("user", r.user.get("userName"));
            db.getAsJsonArray("suggestions").add(s);
            return obj("id", s.get("id"), "errorData", new JsonArray());
        });
        // the caller's stored suggestions (no app call reads them; for checks)
        route("GET", "/highway/suggestion", r -> each(list("suggestions").stream().filter(r::mine).collect(Collectors.toList()), s -> s));
        // video with its thumbnail; one image
        route("POST", "/upload/highway/media", r -> {
            Map<String, String> ids = store(r);
            String video = ids.get("video");
            return obj("image", uploaded(r, ids.get("image")), "video", obj("id", video, "fullUrl", r.host + upload(video).get("full").getAsString()));
        });
        route("POST", "/upload/highway/image", r -> uploaded(r, store(r).get("image")));
        // profile
        route("GET", "/highway/user/index/assign", r -> {
            JsonObject info = pick(r.user, "realName", "sex", "area", "department", "departmentName", "duty", "phone");
            if (r.user.has("headPortraitId") && !r.user.get("headPortraitId").getAsString().isEmpty()) {
                String id = r.user.get("headPortraitId").getAsString();
                info.add("headPortrait", obj("id", id, "full", upload(id).get("full")));
            }
            return obj("hostUrl", r.host, "info", info);
        });
        // the seeded app version (also asked by the update host)
        route("GET", "/highway/app/assign/last", r -> {
            JsonObject app = db.getAsJsonObject("app").deepCopy();
            app.addProperty("downloadApkUrl", r.host + app.get("downloadApkUrl").getAsString());
            return app;
        });
        // the caller's messages; reading one marks it read
        route("GET", "/highway/noteMessage", r -> page(r, list("messages").stream().filter(r::mine).collect(Collectors.toList()),
                m -> pick(m, "id", "title", "createdAt", "isRead")));
        route("GET", "/highway/noteMessage/assign/unRead", r ->
                new JsonPrimitive(String.valueOf(list("messages").stream().filter(m -> r.mine(m) && m.get("isRead").getAsInt() == 1).count())));
        route("GET", "/highway/noteMessage/(\\d+)", r -> {
            JsonObject m = find("messages", "id", r.g(1));
            m.addProperty("isRead", 2);
            return each(jsonList(m.getAsJsonArray("records")), ref -> {
                String id = ref.get("id").getAsString();
                if (ref.get("type").getAsInt() == 1) {
                    JsonObject p = find("points", "id", id);
                    JsonObject area = p.getAsJsonObject("accidentProneArea");
                    return obj("id", p.get("id"), "type", 1, "name", area.getAsJsonObject("highway").get("name"), "createdAt", p.get("createdAt"),
                            "investigationStatus", p.has("investigatedAt") ? 2 : 1, "startStakeMark", area.get("startStakeMark"),
                            "startStakeMarkAdd", area.get("startStakeMarkAdd"), "areaType", area.get("areaType"));
                }
                JsonObject rec = find("records", "id", id);
                return obj("id", rec.get("id"), "type", ref.get("type"), "name", rec.getAsJsonObject("securityRiskHighway").get("name"),
                        "createdAt", rec.get("updatedAt"), "investigationStatus", is(rec, "reopen") ? 1 : 2,
                        "startStakeMark", number(rec.get("startStakeMark")), "startStakeMarkAdd", number(rec.get("startStakeMarkAdd")));
            });
        });
    }

    static void route(String method, String path, Handler h) {
        routes.add(new Route(method, path, h));
    }

    static void serve(HttpExchange ex) throws IOException {
        synchronized (StubServer.class) {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                byte[] bytes = files.containsKey(path) || !path.endsWith(".png") ? files.get(path) : placeholder(path);
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                }
                return;
            }
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!route.method.equals(ex.getRequestMethod()) || !m.matches()) {
                    continue;
                }
                JsonObject env = new JsonObject();
                try {
                    Req r = new Req();
                    r.m = m;
                    r.query = params(ex.getRequestURI().getRawQuery());
                    r.body = ex.getRequestBody().readAllBytes();
                    r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                    r.host = "https://" + ex.getRequestHeaders().getFirst("Host");
                    if (!path.equals("/highway/user/login")) {
                        String user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
                        if (user == null) {
                            throw new Fail(401, "登录已失效，请重新登录");
                        }
                        r.user = find("users", "userName", user);
                    }
                    JsonElement data = route.handler.handle(r);
                    env.addProperty("resCode", 200);
                    env.add("data", data);
                } catch (Fail f) {
                    env.addProperty("resCode", f.code);
                    env.addProperty("errMsg", f.getMessage());
                } catch (RuntimeException e) {
                    env.addProperty("resCode", 500);
                    env.addProperty("errMsg", e.toString());
                }
                env.addProperty("timestamp", System.currentTimeMillis());
                send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> out = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            out.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Stores each part of a multipart body as an upload; returns part name -> upload id. */
    static Map<String, String> store(Req r) {
        byte[] delim = ("--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> ids = new HashMap<>();
        int pos = indexOf(r.body, delim, 0);
        while (r.body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(r.body, delim, headEnd + 4);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.[^.\"]*)?\"").matcher(head);
            name.find();
            String id = "u" + (++uploadSeq);
            String path = "/files/" + id + (file.find() && file.group(1) != null ? file.group(1) : "");
            files.put(path, Arrays.copyOfRange(r.body, headEnd + 4, next - 2));
            db.getAsJsonObject("uploads").add(id, obj("full", path, "thumb", path));
            ids.put(name.group(1), id);
            pos = next;
        }
        return ids;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userName").getAsString());
        return token;
    }

    static JsonObject upload(String id) {
        return db.getAsJsonObject("uploads").getAsJsonObject(id);
    }

    /** UploadBean / MediaBean.image, with absolute URLs. */
    static JsonObject uploaded(Req r, String id) {
        return obj("id", id, "fullUrl", r.host + upload(id).get("full").getAsString(), "thumbUrl", r.host + upload(id).get("thumb").getAsString());
    }

    /** Submitted {imageId, type, videoId} items -> MaterialBean {type, image{id, full, thumb}, video{id, url}}, paths relative. */
    static JsonArray media(JsonArray in) {
        return each(jsonList(in), m -> {
            JsonObject image = upload(m.get("imageId").getAsString()).deepCopy();
            image.add("id", m.get("imageId"));
            JsonObject video = m.has("videoId") ? obj("id", m.get("videoId"), "url", upload(m.get("videoId").getAsString()).get("full")) : null;
            return obj("type", m.get("type"), "image", image, "video", video);
        });
    }

    /** Fields shared by the point and record details; property.info is rebuilt from the flat rule values and the label's rules. */
    static JsonObject detail(JsonObject rec) {
        JsonObject info = pick(rec, "id", "startCoordinateX", "startCoordinateY", "endCoordinateX", "endCoordinateY", "speedLimit", "suggestions",
                "governStatus", "evaluationContent");
        info.add("material", media(arr(rec, "material")));
        info.add("evaluationMaterial", media(arr(rec, "evaluationMaterial")));
        info.add("property", each(jsonList(arr(rec, "property")), p -> {
            JsonObject label = labels.get(p.get("id").getAsInt());
            JsonArray infos = new JsonArray();
            for (JsonObject rule : jsonList(arr(label, "rules"))) {
                JsonElement v = p.get(rule.get("key").getAsString());
                if (v == null) {
                    continue;
                }
                JsonObject i = pick(rule, "key", "type", "description", "unit");
                if (rule.get("type").getAsString().equals("input")) {
                    i.add("value", v);
                }
                for (JsonObject opt : jsonList(arr(rule, "options"))) {
                    if (!rule.get("type").getAsString().equals("input") && opt.get("value").getAsString().equals(v.getAsString())) {
                        i.add("option", opt);
                    }
                }
                infos.add(i);
            }
            return obj("id", p.get("id"), "name", label.get("name"), "info", infos, "material", media(arr(p, "material")));
        }));
        info.add("otherProperty", each(jsonList(arr(rec, "otherProperty")), o -> obj("name", o.get("name"), "material", media(arr(o, "material")))));
        return info;
    }

    /** DSListBean. */
    static JsonObject dsItem(JsonObject rec) {
        return pick(rec, "id", "securityRiskHighway", "startStakeMark", "startStakeMarkAdd", "endStakeMark", "endStakeMarkAdd", "updatedAt");
    }

    /** DailyInvestigation: the road number and stake marks as numbers. */
    static JsonObject dailyItem(JsonObject rec) {
        JsonObject road = rec.getAsJsonObject("securityRiskHighway");
        return obj("id", rec.get("id"),
                "securityRiskHighway", obj("name", road.get("name"), "numberPrefix", road.get("numberPrefix"), "numberAssign", number(road.get("numberAssign"))),
                "startStakeMark", number(rec.get("startStakeMark")), "startStakeMarkAdd", number(rec.get("startStakeMarkAdd")),
                "endStakeMark", number(rec.get("endStakeMark")), "endStakeMarkAdd", number(rec.get("endStakeMarkAdd")),
                "updatedAt", rec.get("updatedAt"), "governStatus", rec.get("governStatus"));
    }

    /** AccidentInvestigation. */
    static JsonObject accidentItem(JsonObject p) {
        JsonObject area = p.getAsJsonObject("accidentProneArea").deepCopy();
        area.add("updatedAt", p.get("updatedAt"));
        return obj("id", p.get("id"), "governStatus", p.get("governStatus"), "accidentProneArea", area);
    }

    /** A numeric string as a number; anything else as null (left out). */
    static Integer number(JsonElement v) {
        return v != null && v.isJsonPrimitive() && v.getAsString().matches("\\d+") ? Integer.valueOf(v.getAsString()) : null;
    }

    /** The caller's records of one type (1 daily, 2 special), newest first. */
    static List<JsonObject> records(Req r, int type) {
        return list("records").stream().filter(rec -> rec.get("type").getAsInt() == type && r.mine(rec))
                .sorted(StubServer::newestFirst).collect(Collectors.toList());
    }

    /** The points the caller has inspected, newest first. */
    static List<JsonObject> investigated(Req r) {
        return list("points").stream().filter(p -> p.has("investigatedAt") && r.mine(p))
                .sorted(StubServer::newestFirst).collect(Collectors.toList());
    }

    static int newestFirst(JsonObject a, JsonObject b) {
        return b.get("updatedAt").getAsString().compareTo(a.get("updatedAt").getAsString());
    }

    /** A record's road deleted since it was picked: the server refuses the record in errorData. */
    static boolean roadGone(JsonObject rec) {
        return find("roads", "id", rec.get("ecurityRiskHighwayId").getAsString()) == null;
    }

    /** The record carries a copy of its road, so it still shows after the road is deleted. */
    static void attachRoad(JsonObject rec) {
        rec.add("securityRiskHighway", find("roads", "id", rec.get("ecurityRiskHighwayId").getAsString()).deepCopy());
    }

    /** Every node of a source's label tree. */
    static List<JsonObject> tree(String source) {
        return flat(db.getAsJsonObject("labels").getAsJsonArray(source));
    }

    static List<JsonObject> flat(JsonArray nodes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : jsonList(nodes)) {
            out.add(n);
            out.addAll(flat(arr(n, "children")));
        }
        return out;
    }

    static JsonArray labelLevel(String source, String number, String level) {
        JsonArray nodes = level.equals("1") ? db.getAsJsonObject("labels").getAsJsonArray(source)
                : arr(tree(source).stream().filter(n -> n.get("number").getAsString().equals(number)).findFirst().get(), "children");
        return each(jsonList(nodes), StubServer::labelItem);
    }

    /** The selectable labels (those with rules) of a source whose name contains the text. */
    static JsonArray search(String source, String name) {
        return each(tree(source).stream().filter(n -> n.has("rules") && n.get("name").getAsString().contains(name)).collect(Collectors.toList()),
                StubServer::labelItem);
    }

    /** LabelListBean: the node without its subtree and description. */
    static JsonObject labelItem(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("children");
        o.remove("description");
        o.remove("schematicDiagrams");
        return o;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    /** The keys of an object that it has. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    static JsonArray each(List<JsonObject> in, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        in.forEach(o -> out.add(f.apply(o)));
        return out;
    }

    /** One page (query page from 1, pageSize) of a list. */
    static JsonArray page(Req r, List<JsonObject> in, Function<JsonObject, JsonElement> f) {
        int size = Integer.parseInt(r.query.getOrDefault("pageSize", "15"));
        int from = Math.min((Integer.parseInt(r.query.getOrDefault("page", "1")) - 1) * size, in.size());
        return each(in.subList(from, Math.min(from + size, in.size())), f);
    }

    static List<JsonObject> jsonList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static List<JsonObject> list(String name) {
        return jsonList(db.getAsJsonArray(name));
    }

    static JsonObject find(String name, String key, String value) {
        return list(name).stream().filter(o -> o.get(key).getAsString().equals(value)).findFirst().orElse(null);
    }

    static int nextId(String name) {
        return list(name).stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean is(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }
}
