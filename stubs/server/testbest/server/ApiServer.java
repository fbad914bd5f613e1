// Stand-in for the app's API server: an in-memory replacement on the JDK's HttpServer, seeded from /seed.json.
package testbest.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    static final String CLASS_TIME = "dd-MM-yyyy HH:mm:ss Z", MSG_TIME = "dd-MM-yyyy HH:mm:ss";
    static final long HOUR = 3600_000L;
    static final Set<String> NUMERIC = new HashSet<>(java.util.Arrays.asList("targetscore", "sex", "age", "grade"));
    static final String[] PROFILE = {"name", "email", "nickname", "avatar", "test_date", "targetscore", "country", "province",
            "city", "test_type", "username", "school", "sex", "birthday", "age", "grade"};

    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String msg) { super(msg); this.status = status; }
    }
    static final class Raw {
        final String type; final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }
    static final class User { int id; String phone, password, wx, pushId; JsonObject profile = new JsonObject(); }
    static final class Tutor { int id; String name; Set<Integer> subjects = new HashSet<>(); }
    static final class Slot { int tutor; long start; int hours; }
    static final class Cls {
        String id, token, category, color, notes, status, title, image, roomNumber, roomPass;
        int tutor; Integer owner; boolean catalogue; long start, created, updated;
        Set<Integer> orders = new HashSet<>();
    }
    static final class Msg { String id; boolean fromTutor; String text; long at; Long readAt; boolean notified; }
    static final class Conv { String id, title, classId; int student, tutor; long created; List<Msg> msgs = new ArrayList<>(); }
    static final class Req {
        HttpExchange ex; Matcher m; User user; String token, base;
        Map<String, String> p = new HashMap<>();
        byte[] body; String type = "";
        String p(String k) { return p.get(k); }
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, k + " is required");
            return v.trim();
        }
        int g(int i) { return Integer.parseInt(m.group(i)); }
        int id(String k) {
            try {
                return Integer.parseInt(need(k));
            } catch (NumberFormatException e) {
                throw new ApiError(400, k + " must be a number");
            }
        }
    }
    interface Handler { Object handle(Req r); }
    static final class Route {
        final String method; final Pattern path; final boolean auth; final Handler h;
        Route(String method, String path, boolean auth, Handler h) {
            this.method = method; this.path = Pattern.compile(path); this.auth = auth; this.h = h;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final long started = System.currentTimeMillis();
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Tutor> tutors = new LinkedHashMap<>();
    private final List<Slot> slots = new ArrayList<>();
    private final Map<String, Cls> classes = new LinkedHashMap<>();
    private final Map<String, Conv> threads = new LinkedHashMap<>();
    private final Map<String, Raw> resources = new HashMap<>();
    private JsonArray assessments;
    private JsonObject banner;
    private String domain;
    private int nextId = 5000;

    private ApiServer(int port) throws IOException {
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        JsonObject s;
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            s = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        domain = s.get("domain").getAsString();
        banner = s.getAsJsonObject("banner");
        assessments = s.getAsJsonArray("assessments");
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("images").entrySet())
            resources.put(e.getKey(), new Raw("image/png", Base64.getDecoder().decode(e.getValue().getAsString())));
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("pages").entrySet())
            resources.put(e.getKey(), new Raw("text/html; charset=utf-8", e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        for (JsonElement e : s.getAsJsonArray("tutors")) {
            JsonObject o = e.getAsJsonObject();
            Tutor t = new Tutor();
            t.id = o.get("id").getAsInt();
            t.name = o.get("name").getAsString();
            for (JsonElement x : o.getAsJsonArray("subjects")) t.subjects.add(x.getAsInt());
            tutors.put(t.id, t);
        }
        for (JsonElement e : s.getAsJsonArray("slots")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement t : o.getAsJsonArray("tutors")) {
                Slot sl = new Slot();
                sl.tutor = t.getAsInt();
                sl.start = at(o.getAsJsonObject("at"));
                sl.hours = o.get("hours").getAsInt();
                slots.add(sl);
            }
        }
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = new User();
            u.id = o.remove("id").getAsInt();
            u.phone = o.remove("phone").getAsString();
            u.password = o.remove("password").getAsString();
            u.profile = o;
            users.put(u.id, u);
        }
        for (JsonElement e : s.getAsJsonArray("classes")) {
            JsonObject o = e.getAsJsonObject();
            Cls c = newClass(o.get("id").getAsString(), o.get("category").getAsString(), at(o.getAsJsonObject("at")),
                    o.get("tutor").getAsInt(), o.has("student") ? o.get("student").getAsInt() : null);
            c.catalogue = o.has("catalogue") && o.get("catalogue").getAsBoolean();
            c.status = o.get("status").getAsString();
            if (o.has("title")) c.title = o.get("title").getAsString();
            if (o.has("notes")) c.notes = o.get("notes").getAsString();
            JsonObject room = o.getAsJsonObject("room");
            c.roomNumber = room.get("number").getAsString();
            c.roomPass = room.get("password").getAsString();
            c.created = c.updated = Math.min(started, c.start) - 3 * 24 * HOUR;
        }
        for (JsonElement e : s.getAsJsonArray("threads")) {
            JsonObject o = e.getAsJsonObject();
            Conv t = new Conv();
            t.id = o.get("id").getAsString();
            t.student = o.get("student").getAsInt();
            t.tutor = o.get("tutor").getAsInt();
            t.classId = o.get("class").getAsString();
            t.title = o.get("title").getAsString();
            for (JsonElement x : o.getAsJsonArray("messages")) {
                JsonObject mo = x.getAsJsonObject();
                Msg m = addMsg(t, "tutor".equals(mo.get("from").getAsString()), mo.get("text").getAsString(), at(mo.getAsJsonObject("at")));
                if (mo.get("read").getAsBoolean()) { m.readAt = m.at; m.notified = true; }
            }
            t.created = t.msgs.isEmpty() ? started : t.msgs.get(0).at;
            threads.put(t.id, t);
        }
    }

    /** A seed time: {minutes} from the start, {days,hour} from today's midnight, {month,days,hour} from the 1st of a month. */
    private long at(JsonObject t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(started);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (t.has("hour") || t.has("month")) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        if (t.has("month")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, t.get("month").getAsInt());
        }
        c.add(Calendar.DATE, num(t, "days"));
        c.add(Calendar.HOUR_OF_DAY, num(t, "hour"));
        c.add(Calendar.MINUTE, num(t, "minutes"));
        return c.getTimeInMillis();
    }

    private static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    private Cls newClass(String id, String category, long start, int tutor, Integer owner) {
        JsonObject[] ts = typeAndSubject(category);
        Cls c = new Cls();
        c.id = id;
        c.category = category;
        c.color = ts[0].get("color").getAsString();
        c.title = ts[0].get("name").getAsString() + " " + ts[1].get("name").getAsString();
        c.image = "class";
        c.start = start;
        c.tutor = tutor;
        c.owner = owner;
        c.token = UUID.randomUUID().toString().replace("-", "");
        c.created = c.updated = System.currentTimeMillis();
        classes.put(id, c);
        return c;
    }

    private Msg addMsg(Conv t, boolean fromTutor, String text, long at) {
        Msg m = new Msg();
        m.id = String.valueOf(++nextId);
        m.fromTutor = fromTutor;
        m.text = text;
        m.at = at;
        t.msgs.add(m);
        return m;
    }

    // ---------------------------------------------------------------- routes

    private void route(String method, String path, boolean auth, Handler h) { routes.add(new Route(method, path, auth, h)); }

    private void routes() {
        route("POST", "/api/user/?", false, this::register);
        route("POST", "/api/login/?", false, this::login);
        route("GET", "/api/wxstart/?", false, r -> obj("code", "wx" + UUID.randomUUID().toString().replace("-", "")));
        route("POST", "/api/wxlogin/?", false, this::wxLogin);
        route("GET", "/api/sms/?", false, r -> obj("phone", r.need("phone")));
        route("POST", "/api/user/(resetpassword|password)/?", false, this::resetPassword);
        route("POST", "/api/user/updatepassword/?", true, this::changePassword);
        route("POST", "/api/user/update/?", true, this::updateUser);
        route("GET", "/api/user/(\\d+)/?", true, r -> userJson(self(r, r.g(1)), r.token));
        route("GET", "/api/user/(\\d+)/classes/?", true, r -> obj("classes", myClasses(r, self(r, r.g(1)))));
        route("GET", "/api/user/(\\d+)/classes/(\\d{4})/(\\d{1,2})/?", true, this::completed);
        route("POST", "/classes/resource/up/?", true, this::upload);
        route("GET", "/classes/resource/([\\w-]+)", false, r -> resource(r.m.group(1)));
        route("GET", "/api/classes/primary/(\\d+)/?", true, r -> catalogue(r, self(r, r.g(1))));
        route("GET", "/api/classesget/primary/?", false, r -> catalogue(r, null));
        route("POST", "/api/classes/order/?", true, this::order);
        route("POST", "/api/classes/learn/?", true, this::learn);
        route("GET", "/api/classes/([^/]+)/(\\d+)/?", true, r -> classJson(r, findClass(r.m.group(1)), self(r, r.g(2))));
        route("GET", "/api/assessments/?", true, r -> assessments);
        route("GET", "/api/schedule/?", true, r -> myClasses(r, r.user));
        route("GET", "/api/schedule/(\\d+)/(\\d+)/(\\d+)/?", true, this::openSlots);
        route("POST", "/api/schedule/save/?", true, this::book);
        route("POST", "/api/schedule/([^/]+)/update/?", true, this::cancel);
        route("GET", "/api/messages/?", true, this::threadList);
        route("GET", "/api/messages/unread/?", true, r -> obj("unread", unread(r.user).size()));
        route("GET", "/api/messages/notify/?", true, this::notifyNew);
        route("GET", "/api/messages/([^/]+)/?", true, this::threadMessages);
        route("POST", "/api/messages/([^/]+)/save/?", true, this::send);
        route("GET", "(/(?:online-html|h5)/[\\w-]+\\.html)", false, r -> resource(r.m.group(1)));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(ex);
        } catch (ApiError e) {
            status = e.status;
            out = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error(500, String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = null;
        Matcher m = null;
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher x = rt.path.matcher(path);
            if (x.matches()) {
                pathKnown = true;
                if (rt.method.equals(ex.getRequestMethod())) { route = rt; m = x; break; }
            }
        }
        if (route == null) throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "not found: " + path);
        Req r = new Req();
        r.ex = ex;
        r.m = m;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host : baseUrl();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        r.type = type == null ? "" : type;
        if (r.type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
        } else if (r.type.startsWith("application/json") && r.body.length > 0) {
            JsonElement j;
            try {
                j = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiError(400, "malformed JSON");
            }
            if (j.isJsonObject())
                for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
        }
        synchronized (this) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) {
                auth = auth.trim();
                if (auth.startsWith("Token token=")) auth = auth.substring("Token token=".length()).replace("\"", "").trim();
                Integer id = tokens.get(auth);
                if (id != null) { r.user = users.get(id); r.token = auth; }
            }
            if (route.auth && r.user == null) throw new ApiError(401, "please log in again");
            Object data = route.h.handle(r);
            if (data instanceof Raw) return data;
            JsonObject env = new JsonObject();
            env.addProperty("code", 200);
            env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            return env;
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, String.valueOf(v));
        return o;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String fmt(String pattern, long ms) { return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms)); }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** The path's user id must be the caller's own. */
    private User self(Req r, int id) {
        if (id != r.user.id) throw new ApiError(403, "not your account");
        return r.user;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject userJson(User u, String token) {
        JsonObject o = u.profile.deepCopy();
        o.addProperty("id", u.id);
        o.addProperty("studentId", u.id);
        o.addProperty("phone", u.phone);
        o.addProperty("token", token);
        return o;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User newUser() {
        User u = new User();
        u.id = users.isEmpty() ? 1 : java.util.Collections.max(users.keySet()) + 1;
        users.put(u.id, u);
        return u;
    }

    private Object register(Req r) {
        String phone = r.need("phone"), password = r.need("password");
        if (byPhone(phone) != null) throw new ApiError(400, "this phone number is already registered");
        User u = newUser();
        u.phone = phone;
        u.password = password;
        u.pushId = r.p("registrationId");
        return obj("user", userJson(u, token(u)));
    }

    private Object login(Req r) {
        User u = byPhone(r.need("phone"));
        if (u == null || !r.need("password").equals(u.password)) throw new ApiError(400, "wrong phone number or password");
        if (r.p("registrationId") != null) u.pushId = r.p("registrationId");
        return obj("user", userJson(u, token(u)));
    }

    private Object wxLogin(Req r) {
        String code = r.need("code");
        User u = null;
        for (User x : users.values()) if (code.equals(x.wx)) u = x;
        if (u == null) {
            u = newUser();
            u.wx = code;
        }
        return obj("user", userJson(u, token(u)));
    }

    private Object resetPassword(Req r) {
        User u = byPhone(r.need("phone"));
        if (u == null) throw new ApiError(404, "this phone number is not registered");
        u.password = r.need("password");
        return obj("phone", u.phone);
    }

    private Object changePassword(Req r) {
        String phone = r.need("phone"), old = r.p("oldpassword") != null ? r.need("oldpassword") : r.need("oldPassword");
        if (!phone.equals(r.user.phone)) throw new ApiError(400, "the phone number is not this account's");
        if (!old.equals(r.user.password)) throw new ApiError(400, "the old password is wrong");
        r.user.password = r.need("password");
        return obj("phone", phone);
    }

    private Object updateUser(Req r) {
        Map<String, String> p = new HashMap<>(r.p);
        if (p.containsKey("test_data") && !p.containsKey("test_date")) p.put("test_date", p.get("test_data"));
        for (String k : PROFILE) {
            if (!p.containsKey(k)) continue;
            String v = p.get(k);
            if (v == null || v.trim().isEmpty() || "null".equals(v)) r.user.profile.remove(k);
            else if (NUMERIC.contains(k) && v.trim().matches("-?\\d+")) r.user.profile.addProperty(k, Long.parseLong(v.trim()));
            else r.user.profile.addProperty(k, v);
        }
        return userJson(r.user, r.token);
    }

    private Object upload(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
        if (!r.type.startsWith("multipart/") || !b.find()) throw new ApiError(400, "multipart upload expected");
        String body = new String(r.body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        for (String part : body.split(Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).matches("(?is).*name=\"file\".*")) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher ct = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(part.substring(0, head));
            String id = String.valueOf(++nextId);
            resources.put(id, new Raw(ct.find() ? ct.group(1) : "application/octet-stream", content.getBytes(StandardCharsets.ISO_8859_1)));
            JsonObject o = obj("id", id);
            o.addProperty("downUrl", r.base + "/classes/resource/" + id);
            return o;
        }
        throw new ApiError(400, "file is required");
    }

    private Object resource(String id) {
        Raw raw = resources.get(id);
        if (raw == null) throw new ApiError(404, "no such resource");
        return raw;
    }

    // ---------------------------------------------------------------- classes

    private JsonObject[] typeAndSubject(String category) {
        String[] parts = category.split("/", 2);
        for (JsonElement e : assessments) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("name").getAsString().equals(parts[0])) continue;
            for (JsonElement x : t.getAsJsonArray("subjects"))
                if (parts.length > 1 && x.getAsJsonObject().get("name").getAsString().equals(parts[1]))
                    return new JsonObject[]{t, x.getAsJsonObject()};
        }
        throw new ApiError(400, "unknown class type or subject: " + category);
    }

    private Cls findClass(String id) {
        Cls c = classes.get(id);
        if (c == null) throw new ApiError(404, "no such class");
        return c;
    }

    private boolean mine(Cls c, User u) { return u != null && (u.id == (c.owner == null ? -1 : c.owner) || c.orders.contains(u.id)); }

    private JsonObject classJson(Req r, Cls c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("status", c.status);
        o.addProperty("category", c.category);
        o.addProperty("color", c.color);
        o.addProperty("tutorName", tutors.get(c.tutor).name);
        o.addProperty("tutorId", String.valueOf(c.tutor));
        o.addProperty("teacherId", String.valueOf(c.tutor));
        o.addProperty("additionalNotes", c.notes);
        o.addProperty("classtime", fmt(CLASS_TIME, c.start));
        o.addProperty("createdAt", fmt(CLASS_TIME, c.created));
        o.addProperty("updatedAt", fmt(CLASS_TIME, c.updated));
        o.addProperty("studentId", c.owner != null ? String.valueOf(c.owner) : mine(c, viewer) ? String.valueOf(viewer.id) : null);
        o.addProperty("token", c.token);
        o.addProperty("title", c.title);
        o.addProperty("image", r.base + "/classes/resource/" + c.image);
        o.addProperty("start_at", c.start);
        return o;
    }

    private JsonArray list(Req r, User u, java.util.function.Predicate<Cls> keep) {
        List<Cls> found = new ArrayList<>();
        for (Cls c : classes.values()) if (keep.test(c)) found.add(c);
        found.sort(Comparator.comparingLong(c -> c.start));
        JsonArray a = new JsonArray();
        for (Cls c : found) a.add(classJson(r, c, u));
        return a;
    }

    /** The user's own and ordered classes that have not ended yet. */
    private JsonArray myClasses(Req r, User u) {
        long now = System.currentTimeMillis();
        return list(r, u, c -> mine(c, u) && c.start + HOUR > now);
    }

    private Object completed(Req r) {
        User u = self(r, r.g(1));
        int year = r.g(2), month = r.g(3);
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        return obj("classes", list(r, u, c -> {
            cal.setTimeInMillis(c.start);
            return mine(c, u) && "COMPLETED".equals(c.status) && c.start + HOUR <= now
                    && cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month;
        }));
    }

    private Object catalogue(Req r, User u) {
        long now = System.currentTimeMillis();
        JsonObject b = banner.deepCopy();
        b.addProperty("background", r.base + "/classes/resource/" + banner.get("background").getAsString());
        JsonObject o = obj("banner", b);
        o.add("classes", list(r, u, c -> c.catalogue && c.start + HOUR > now));
        return o;
    }

    private Object order(Req r) {
        Cls c = findClass(r.need("classid"));
        self(r, r.id("studentId"));
        if (!c.catalogue) throw new ApiError(400, "this class cannot be reserved");
        String type = r.need("type");
        if ("1".equals(type)) {
            if (c.start + HOUR <= System.currentTimeMillis()) throw new ApiError(400, "this class is over");
            c.orders.add(r.user.id);
        } else if ("2".equals(type)) {
            c.orders.remove(r.user.id);
        } else {
            throw new ApiError(400, "type must be 1 (reserve) or 2 (unreserve)");
        }
        return classJson(r, c, r.user);
    }

    private Object learn(Req r) {
        String token = r.need("token");
        self(r, r.id("studentId"));
        Cls c = null;
        for (Cls x : classes.values()) if (x.token.equals(token)) c = x;
        if (c == null) throw new ApiError(404, "no such classroom");
        if (!c.catalogue && !mine(c, r.user)) throw new ApiError(403, "this class is not yours");
        if (!"COMPLETED".equals(c.status)) throw new ApiError(400, "this class is not confirmed");
        JsonObject o = obj("roomid", c.id);
        o.addProperty("roomnumber", c.roomNumber);
        o.addProperty("clientpass", c.roomPass);
        o.addProperty("startDate", fmt(CLASS_TIME, c.start));
        o.addProperty("domain", domain);
        return o;
    }

    // ---------------------------------------------------------------- booking

    private boolean tutorFree(int tutor, long t) {
        for (Cls c : classes.values())
            if (c.tutor == tutor && !"CANCELLED".equals(c.status) && c.start < t + HOUR && c.start + HOUR > t) return false;
        return true;
    }

    /** Free hours of the subject's tutors in the given month (the next one of that number), merged into ranges. */
    private Object openSlots(Req r) {
        int type = r.g(1), subject = r.g(2), month = r.g(3);
        boolean known = false;
        for (JsonElement e : assessments)
            if (e.getAsJsonObject().get("id").getAsInt() == type)
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("subjects"))
                    known |= x.getAsJsonObject().get("id").getAsInt() == subject;
        if (!known) throw new ApiError(404, "unknown class type or subject");
        if (month < 1 || month > 12) throw new ApiError(400, "month must be 1-12");
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR) + (month < cal.get(Calendar.MONTH) + 1 ? 1 : 0);
        List<long[]> ranges = new ArrayList<>();
        for (Slot s : slots) {
            if (!tutors.get(s.tutor).subjects.contains(subject)) continue;
            long from = -1;
            for (int h = 0; h <= s.hours; h++) {
                long t = s.start + h * HOUR;
                boolean free = h < s.hours && t > now && tutorFree(s.tutor, t);
                if (free && from < 0) from = t;
                if (!free && from >= 0) {
                    cal.setTimeInMillis(from);
                    if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month) ranges.add(new long[]{from, t});
                    from = -1;
                }
            }
        }
        ranges.sort(Comparator.comparingLong((long[] x) -> x[0]).thenComparingLong(x -> -x[1]));
        JsonArray a = new JsonArray();
        for (long[] x : ranges) {
            JsonObject o = obj("startTime", fmt(CLASS_TIME, x[0]));
            o.addProperty("endTime", fmt(CLASS_TIME, x[1]));
            a.add(o);
        }
        return a;
    }

    private Object book(Req r) {
        String category = r.need("category");
        long t;
        try {
            t = new SimpleDateFormat(CLASS_TIME, Locale.US).parse(r.need("classtime")).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, "classtime must be " + CLASS_TIME);
        }
        int subject = typeAndSubject(category)[1].get("id").getAsInt();
        if (t <= System.currentTimeMillis()) throw new ApiError(400, "that time has passed");
        for (Cls c : classes.values())
            if (mine(c, r.user) && !"CANCELLED".equals(c.status) && c.start < t + HOUR && c.start + HOUR > t)
                throw new ApiError(400, "you already have a class at that time");
        for (Slot s : slots) {
            if (!tutors.get(s.tutor).subjects.contains(subject) || t < s.start || t + HOUR > s.start + s.hours * HOUR
                    || (t - s.start) % HOUR != 0 || !tutorFree(s.tutor, t)) continue;
            Cls c = newClass(String.valueOf(++nextId), category, t, s.tutor, r.user.id);
            c.status = "PENDING";
            c.notes = r.p("additionalNotes");
            c.roomNumber = String.valueOf(84030000 + nextId);
            c.roomPass = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
            return classJson(r, c, r.user);
        }
        throw new ApiError(400, "that time is not open for " + category);
    }

    private Object cancel(Req r) {
        Cls c = findClass(r.m.group(1));
        if (c.owner == null || c.owner != r.user.id) throw new ApiError(404, "no such class of yours");
        String status = r.p("status");
        if (status != null && !"CANCELLED".equals(status)) throw new ApiError(400, "only CANCELLED can be set");
        if (c.start + HOUR <= System.currentTimeMillis()) throw new ApiError(400, "this class is over");
        c.status = "CANCELLED";
        c.updated = System.currentTimeMillis();
        return classJson(r, c, r.user);
    }

    // ---------------------------------------------------------------- messages

    private Conv thread(Req r) {
        Conv t = threads.get(r.m.group(1));
        if (t == null || t.student != r.user.id) throw new ApiError(404, "no such conversation");
        return t;
    }

    private List<Msg> unread(User u) {
        List<Msg> out = new ArrayList<>();
        for (Conv t : threads.values())
            if (t.student == u.id) for (Msg m : t.msgs) if (m.fromTutor && m.readAt == null) out.add(m);
        return out;
    }

    private String studentName(User u) {
        JsonElement n = u.profile.get("name");
        return n != null ? n.getAsString() : u.phone;
    }

    private Object threadList(Req r) {
        List<Conv> mine = new ArrayList<>();
        for (Conv t : threads.values()) if (t.student == r.user.id) mine.add(t);
        mine.sort(Comparator.comparingLong((Conv t) -> t.msgs.isEmpty() ? t.created : t.msgs.get(t.msgs.size() - 1).at).reversed());
        JsonArray a = new JsonArray();
        for (Conv t : mine) {
            Msg last = t.msgs.isEmpty() ? null : t.msgs.get(t.msgs.size() - 1);
            boolean read = true;
            for (Msg m : t.msgs) read &= !m.fromTutor || m.readAt != null;
            JsonObject o = obj("id", t.id);
            o.addProperty("isActive", true);
            o.addProperty("studentRead", read);
            o.addProperty("studentName", studentName(r.user));
            o.addProperty("tutorName", tutors.get(t.tutor).name);
            o.addProperty("title", t.title);
            o.addProperty("createdAt", fmt(MSG_TIME, t.created));
            o.addProperty("senderType", last == null ? null : last.fromTutor ? "tutor" : "student");
            o.addProperty("lastMessage", last == null ? "" : last.text);
            o.addProperty("message", last == null ? "" : last.text);
            o.addProperty("lastMessageTime", fmt(MSG_TIME, last == null ? t.created : last.at));
            a.add(o);
        }
        return a;
    }

    private JsonObject msgJson(Conv t, Msg m) {
        User u = users.get(t.student);
        String tutor = tutors.get(t.tutor).name;
        JsonObject o = obj("id", m.id);
        o.addProperty("createdAt", fmt(MSG_TIME, m.at));
        o.addProperty("updatedAt", fmt(MSG_TIME, m.readAt != null ? m.readAt : m.at));
        o.addProperty("message", m.text);
        o.addProperty("seenAt", m.readAt == null ? null : fmt(MSG_TIME, m.readAt));
        o.addProperty("readAt", m.readAt == null ? null : fmt(MSG_TIME, m.readAt));
        o.addProperty("messageThreadId", t.id);
        o.addProperty("senderType", m.fromTutor ? "tutor" : "student");
        o.addProperty("senderName", m.fromTutor ? tutor : studentName(u));
        o.addProperty("senderId", m.fromTutor ? t.tutor : t.student);
        o.addProperty("studentAvatar", u.profile.has("avatar") ? u.profile.get("avatar").getAsString() : null);
        o.addProperty("tutorId", String.valueOf(t.tutor));
        o.addProperty("tutId", String.valueOf(t.tutor));
        o.addProperty("tutorName", tutor);
        o.addProperty("studentId", String.valueOf(t.student));
        o.addProperty("stdId", t.student);
        o.addProperty("classId", t.classId);
        o.addProperty("lastMessage", t.msgs.get(t.msgs.size() - 1).text);
        return o;
    }

    /** Opening a conversation marks the tutor's messages in it read. */
    private Object threadMessages(Req r) {
        Conv t = thread(r);
        long now = System.currentTimeMillis();
        JsonArray a = new JsonArray();
        for (Msg m : t.msgs) {
            if (m.fromTutor && m.readAt == null) { m.readAt = now; m.notified = true; }
            a.add(msgJson(t, m));
        }
        return a;
    }

    private Object send(Req r) {
        Conv t = thread(r);
        return msgJson(t, addMsg(t, false, r.need("message"), System.currentTimeMillis()));
    }

    /** Unread tutor messages not announced before; each is announced once. */
    private Object notifyNew(Req r) {
        JsonArray a = new JsonArray();
        for (Conv t : threads.values())
            if (t.student == r.user.id)
                for (Msg m : t.msgs)
                    if (m.fromTutor && m.readAt == null && !m.notified) { m.notified = true; a.add(msgJson(t, m)); }
        return a;
    }
}
