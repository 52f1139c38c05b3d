package com.valvirio.libra_eorzea.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the outside services the app talks to over http://: the publisher's web API
 * (/lodestone/api/...), its sign-in page (/lodestone/account/login, login_ok, logout), the image
 * host (a placeholder PNG for each portrait, crest part and icon it knows) and the update server
 * (app-data checks and the encrypted database and strings downloads). It answers from the JSON
 * files of its data directory (users.json, characters.json, linkshells.json, freecompanies.json,
 * worlds.json), keeps the sessions of the sign-in form (cookie ldst_sess) and checks csrf_token on
 * POST. It is written on a plain ServerSocket so that the X-LIBRA-* header names keep their case.
 * The app reaches it through the JVM's proxy settings (useAsProxy): every URL the app builds is
 * http:// on a fixed host name.
 */
public class StandInServer {
    /** The AES-128 key the app decrypts downloads with (AES/CBC/PKCS5Padding, IV of 16 zero bytes). */
    public static final String AES_KEY = "lbr.data.aes.key";
    private static final String IMAGES = "/lds/pc/global/images/";
    private static final int PER_PAGE = 10;

    /** 0: in service; 503: the HTTP status of a maintenance; 1000: the API's maintenance error code. */
    public volatile int maintenance = 0;
    /** Hold every answer past the app's read timeout (10 s). */
    public volatile boolean stall = false;
    /** The app version the update server and the X-LIBRA-APP-VERSION-ANDROID header announce. */
    public volatile String appVersion = "0.0.0";
    /** Announce a checksum that does not match the download. */
    public volatile boolean badChecksum = false;

    /** "GET /path?query" of every request, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final ServerSocket socket;
    private final Map<String, JsonElement> data = new HashMap<>();
    /** session id -> {user, selected character id} */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    /** "database" / "i18n" -> {encrypted bytes, zip size, unzipped size, modified_at} */
    private final Map<String, Object[]> updates = new ConcurrentHashMap<>();

    private StandInServer(File dataDir, int port) throws IOException {
        for (String name : new String[]{"users", "characters", "linkshells", "freecompanies", "worlds"}) {
            data.put(name, JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8)));
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> serve(s));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on a free port with the data of stubs/server/data. */
    public static StandInServer start() throws IOException {
        return start(new File("stubs/server/data"), 0);
    }

    public static StandInServer start(File dataDir, int port) throws IOException {
        return new StandInServer(dataDir, port);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(new File(args.length > 1 ? args[1] : "stubs/server/data"), Integer.parseInt(args[0]));
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Sends every http:// request of this JVM here. */
    public StandInServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        socket.close();
    }

    /**
     * Offers a newer database (a zip holding app_data.sqlite) and strings (a zip holding
     * android/values.../strings.xml); either may be null. modified_at is read from the files:
     * app_data.data_version in the database, data_created_at in the English strings.
     */
    public void setUpdate(File dbZip, File stringsZip) throws Exception {
        updates.clear();
        if (dbZip != null) {
            offer("database", dbZip, "app_data.sqlite", "(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [+-]\\d{4})");
        }
        if (stringsZip != null) {
            offer("i18n", stringsZip, "android/values/strings.xml", "name=\"data_created_at\">(\\d+)<");
        }
    }

    private void offer(String target, File zip, String entryName, String versionPattern) throws Exception {
        byte[] bytes = Files.readAllBytes(zip.toPath());
        long unzipped = 0;
        long modified = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] content = in.readAllBytes();
                unzipped += content.length;
                if (e.getName().equals(entryName)) {
                    Matcher m = Pattern.compile(versionPattern).matcher(new String(content, StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        long v = target.equals("i18n") ? Long.parseLong(m.group(1))
                                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse(m.group(1)).getTime() / 1000;
                        modified = Math.max(modified, v);
                    }
                }
            }
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"), new IvParameterSpec(new byte[16]));
        updates.put(target, new Object[]{cipher.doFinal(bytes), (long) bytes.length, unzipped, modified});
    }

    private static final class Response {
        int status;
        String type;
        byte[] body;
        List<String[]> headers = new ArrayList<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Response(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Response header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            // The body is read only by Content-Length. A request sent with Transfer-Encoding:
            // chunked, which HTTP/1.1 servers must accept, is taken here as having an empty body,
            // and its chunks are left unread.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            URI uri = new URI(request[1]);
            requests.add(request[0] + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "localhost");
            if (stall) {
                Thread.sleep(12000);
            }
            Response r;
            synchronized (this) {
                r = answer(request[0], host, uri.getRawPath(), query(uri.getRawQuery()), headers,
                        query(new String(body, StandardCharsets.UTF_8)));
            }
            write(c.getOutputStream(), r);
        } catch (Exception e) {
            // the client went away or sent something this stand-in does not speak
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String key) {
        return params.containsKey(key) ? params.get(key).get(0) : null;
    }

    private static void write(OutputStream out, Response r) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Only 2xx (OK) and 302 (Found) get a fitting reason phrase. Every other status sent here,
        // such as 401, 403, 404 or 503, carries the phrase Error instead of the standard one (Not
        // Found for 404, Service Unavailable for 503).
        StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + " " + (r.status / 100 == 2 ? "OK" : r.status == 302 ? "Found" : "Error") + "\r\n");
        head.append("Date: ").append(date.format(new Date())).append("\r\n");
        head.append("Content-Type: ").append(r.type).append("\r\n");
        head.append("Content-Length: ").append(r.body.length).append("\r\n");
        // Each connection carries only one request: serve answers once and then closes the socket.
        // So the keep-alive that HTTP/1.1 otherwise assumes is never offered.
        head.append("Connection: close\r\n");
        for (String[] h : r.headers) {
            head.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    private Response answer(String method, String host, String path, Map<String, List<String>> params,
                            Map<String, String> headers, Map<String, List<String>> form) throws Exception {
        if (host.startsWith("img.") || path.endsWith(".png") || path.endsWith(".jpg")) {
            return image(path);
        }
        String sessionId = null;
        for (String cookie : headers.getOrDefault("cookie", "").split(";")) {
            if (cookie.trim().startsWith("ldst_sess=")) {
                sessionId = cookie.trim().substring("ldst_sess=".length());
            }
        }
        String[] session = sessionId == null ? null : sessions.get(sessionId);
        if (path.startsWith("/lodestone/account/")) {
            return account(method, host, path, form, sessionId);
        }
        if (path.startsWith("/download/") && updates.containsKey(path.substring(10))) {
            return new Response(200, "application/octet-stream", (byte[]) updates.get(path.substring(10))[0]);
        }
        if (!path.startsWith("/lodestone/api/")) {
            return notFound();
        }
        Response r = maintenance == 503 ? new Response(503, "text/html", "<html><body>maintenance</body></html>")
                : maintenance == 1000 ? json("{\"error\":{\"code\":1000}}") : api(method, host, path, params, form, session, sessionId);
        Object[] db = updates.get("database");
        Object[] i18n = updates.get("i18n");
        return r.header("X-LIBRA-APP-VERSION-ANDROID", appVersion)
                .header("X-LIBRA-DB-LAST-MODIFIED", String.valueOf(db == null ? 0 : db[3]))
                .header("X-LIBRA-I18N-LAST-MODIFIED-ANDROID", String.valueOf(i18n == null ? 0 : i18n[3]));
    }

    /**
     * The image host: a portrait of a character in the data (full taller than wide, face square), a
     * crest part named in freecompanies.json (square, in the size its suffix asks for), an item or
     * currency icon (square). Each is one solid rectangle in its kind's colour; any other path is
     * not found.
     */
    private Response image(String path) throws IOException {
        String name = path.startsWith(IMAGES) ? path.substring(IMAGES.length()) : "";
        Matcher portrait = Pattern.compile("portrait/(\\d+)_(face|full)\\.png").matcher(name);
        if (portrait.matches() && character(portrait.group(1)) != null) {
            return portrait.group(2).equals("full") ? png(44, 60, 0x4fc3f7) : png(64, 64, 0xffb74d);
        }
        if (name.startsWith("itemicon/") || name.startsWith("tomestoneicon/")) {
            return png(40, 40, name.startsWith("itemicon/") ? 0xfff176 : 0xf06292);
        }
        Matcher crest = Pattern.compile("(.+)_(64|128)x\\2\\.png").matcher(path);
        for (JsonElement e : crest.matches() ? data.get("freecompanies").getAsJsonArray() : new JsonArray()) {
            JsonObject parts = e.getAsJsonObject().getAsJsonObject("fccrest");
            for (String part : new String[]{"base", "frame", "symbol"}) {
                String partPath = URI.create(parts.get("baseurl").getAsString()).getPath() + parts.get(part).getAsString();
                if (partPath.replaceFirst("\\.png$", "").equals(crest.group(1))) {
                    int size = Integer.parseInt(crest.group(2));
                    return png(size, size, 0x81c784);
                }
            }
        }
        return notFound();
    }

    private static Response png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }

    private Response account(String method, String host, String path, Map<String, List<String>> form, String sessionId) {
        if (path.equals("/lodestone/account/login") && method.equals("POST")) {
            String id = signIn(first(form, "user"), first(form, "password"));
            if (id != null) {
                return new Response(302, "text/html", "")
                        .header("Set-Cookie", "ldst_sess=" + id + "; Path=/")
                        .header("Set-Cookie", "ldst_lang=en; Path=/")
                        .header("Location", "http://" + host + "/lodestone/account/login_ok?via=app");
            }
            return new Response(200, "text/html", loginForm("Wrong user name or password."));
        }
        if (path.equals("/lodestone/account/login")) {
            return new Response(200, "text/html", loginForm(""));
        }
        if (path.equals("/lodestone/account/login_ok")) {
            return new Response(200, "text/html", "<html><body>Signed in.</body></html>");
        }
        if (path.equals("/lodestone/account/logout")) {
            sessions.remove(String.valueOf(sessionId));
            return new Response(200, "text/html", "<html><body>Signed out.</body></html>");
        }
        return notFound();
    }

    /** What the sign-in form does with the credentials: the new session id, or null when they are wrong. */
    public synchronized String signIn(String userName, String password) {
        for (JsonElement u : data.get("users").getAsJsonArray()) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("user").getAsString().equals(userName) && user.get("password").getAsString().equals(password)) {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                String id = hex(random);
                sessions.put(id, new String[]{userName, null});
                return id;
            }
        }
        return null;
    }

    private static String loginForm(String message) {
        return "<html><body><p>" + message + "</p><form method=\"post\" action=\"/lodestone/account/login?via=app\">"
                + "<input name=\"user\"><input type=\"password\" name=\"password\"><input type=\"submit\" value=\"Log in\">"
                + "</form></body></html>";
    }

    private Response api(String method, String host, String path, Map<String, List<String>> params,
                         Map<String, List<String>> form, String[] session, String sessionId) throws Exception {
        String[] parts = path.substring("/lodestone/api/".length()).split("/");
        if (parts[0].equals("appdata") && parts.length == 2) {
            String target = parts[1].equals("database") ? "database" : "i18n";
            Object[] u = updates.get(target);
            JsonObject appdata = new JsonObject();
            appdata.addProperty("uri", "http://" + host + "/download/" + target);
            appdata.addProperty("modified_at", u == null ? 0 : (long) u[3]);
            appdata.addProperty("size", u == null ? 0 : (long) u[1]);
            appdata.addProperty("unzipped_size", u == null ? 0 : (long) u[2]);
            appdata.addProperty("sha1", u == null ? "" : badChecksum ? hex(new byte[20]) : hex(MessageDigest.getInstance("SHA-1").digest((byte[]) u[0])));
            appdata.addProperty("android_app_version", appVersion);
            return data("appdata", appdata);
        }
        if (parts[0].equals("worldlist")) {
            return data("worldlist", data.get("worlds"));
        }
        if (parts[0].equals("character") && parts.length == 1) {
            return search(params);
        }
        if (parts[0].equals("character")) {
            JsonObject c = character(parts[1]);
            return c == null ? notFound() : data("character", detail(c));
        }
        if (parts[0].equals("linkshell")) {
            JsonObject ls = find("linkshells", parts[1]);
            if (ls == null) {
                return notFound();
            }
            JsonObject out = ls.deepCopy();
            out.add("members", members(ls.getAsJsonArray("members")));
            return data("linkshell", out);
        }
        if (parts[0].equals("freecompany")) {
            JsonObject fc = find("freecompanies", parts[1]);
            if (fc == null) {
                return notFound();
            }
            JsonObject out = fc.deepCopy();
            JsonArray ids = new JsonArray();
            for (JsonElement rank : fc.getAsJsonArray("ranks")) {
                ids.addAll(rank.getAsJsonObject().getAsJsonArray("members"));
            }
            out.add("members", members(ids));
            return data("freecompany", out);
        }
        if (!parts[0].equals("my")) {
            return notFound();
        }
        if (session == null) {
            return new Response(401, "text/html", "<html><body>not signed in</body></html>");
        }
        JsonObject user = find("users", session[0], "user");
        if (parts[1].equals("accounts")) {
            JsonArray accounts = new JsonArray();
            for (JsonElement a : user.getAsJsonArray("accounts")) {
                JsonObject account = new JsonObject();
                account.add("name", a.getAsJsonObject().get("name"));
                JsonArray characters = new JsonArray();
                for (JsonElement id : a.getAsJsonObject().getAsJsonArray("characters")) {
                    JsonObject c = character(id.getAsString());
                    JsonObject row = new JsonObject();
                    row.add("cicuid", c.get("id"));
                    row.add("name", c.get("name"));
                    row.add("worldname", c.get("worldname"));
                    row.addProperty("portrait_face", portrait(c, "face"));
                    characters.add(row);
                }
                account.add("characters", characters);
                accounts.add(account);
            }
            return data("accounts", accounts);
        }
        if (parts[1].equals("character") && parts.length == 3 && method.equals("POST")) {
            if (!hex(MessageDigest.getInstance("SHA-1").digest(sessionId.getBytes(StandardCharsets.UTF_8))).equals(first(form, "csrf_token"))) {
                return new Response(403, "text/html", "<html><body>bad csrf_token</body></html>");
            }
            String cicuid = first(form, "cicuid");
            for (JsonElement a : user.getAsJsonArray("accounts")) {
                for (JsonElement id : a.getAsJsonObject().getAsJsonArray("characters")) {
                    if (id.getAsString().equals(cicuid)) {
                        session[1] = cicuid;
                        return data("character", new JsonObject());
                    }
                }
            }
            return notFound();
        }
        JsonObject selected = session[1] == null ? null : character(session[1]);
        if (selected == null) {
            return notFound();
        }
        if (parts[1].equals("character")) {
            return data("character", detail(selected));
        }
        if (parts[1].equals("friends")) {
            return data("friends", members(selected.has("friends") ? selected.getAsJsonArray("friends") : new JsonArray()));
        }
        return notFound();
    }

    private Response search(Map<String, List<String>> params) {
        String[] words = first(params, "q") == null ? new String[0] : first(params, "q").toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.get("characters").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            boolean match = (!params.containsKey("worldname") || c.get("worldname").getAsString().equals(first(params, "worldname")))
                    && (!params.containsKey("classjob") || c.get("classjob_key").getAsString().equals(first(params, "classjob")))
                    && (!params.containsKey("gcid") || params.get("gcid").contains(c.get("gcid").getAsString()));
            for (String w : words) {
                match &= c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(w);
            }
            if (params.containsKey("lang")) {
                boolean speaks = false;
                for (JsonElement lang : c.getAsJsonArray("lang")) {
                    speaks |= params.get("lang").contains(lang.getAsString());
                }
                match &= speaks;
            }
            if (match) {
                found.add(c);
            }
        }
        int total = found.size();
        int last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        int page = Math.min(last, Math.max(1, first(params, "page") == null ? 1 : Integer.parseInt(first(params, "page"))));
        JsonArray ids = new JsonArray();
        for (JsonObject c : found.subList(Math.min(total, (page - 1) * PER_PAGE), Math.min(total, page * PER_PAGE))) {
            ids.add(c.get("id"));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("total_entries", total);
        pager.addProperty("entries_per_page", PER_PAGE);
        pager.addProperty("first_page", 1);
        pager.addProperty("previous_page", page > 1 ? page - 1 : 0);
        pager.addProperty("current_page", page);
        pager.addProperty("next_page", page < last ? page + 1 : 0);
        pager.addProperty("last_page", last);
        pager.addProperty("first", ids.size() == 0 ? 0 : (page - 1) * PER_PAGE + 1);
        pager.addProperty("last", (page - 1) * PER_PAGE + ids.size());
        pager.addProperty("entries_on_this_page", ids.size());
        JsonObject d = new JsonObject();
        d.add("characters", members(ids));
        d.add("pager", pager);
        JsonObject root = new JsonObject();
        root.add("data", d);
        return json(root.toString());
    }

    private JsonObject character(String id) {
        return find("characters", id);
    }

    private JsonObject find(String file, String id) {
        return find(file, id, "id");
    }

    private JsonObject find(String file, String id, String key) {
        for (JsonElement e : data.get(file).getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String portrait(JsonObject c, String size) {
        return "http://img.game-portal.example/lds/pc/global/images/portrait/" + c.get("id").getAsString() + "_" + size + ".png";
    }

    private JsonArray members(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = character(id.getAsString());
            JsonObject m = new JsonObject();
            for (String k : new String[]{"id", "name", "worldname", "gcid", "gcrank", "lang"}) {
                m.add(k, c.get(k));
            }
            m.addProperty("portrait_face", portrait(c, "face"));
            out.add(m);
        }
        return out;
    }

    /** The character sheet: its data file entry with portraits, linkshells and free company filled in. */
    private JsonObject detail(JsonObject c) {
        JsonObject d = c.deepCopy();
        String id = c.get("id").getAsString();
        d.addProperty("portrait_face", portrait(c, "face"));
        d.addProperty("portrait_full", portrait(c, "full"));
        if (!d.has("equipment")) {
            d.add("equipment", new JsonArray());
        }
        JsonArray linkshells = new JsonArray();
        for (JsonElement e : data.get("linkshells").getAsJsonArray()) {
            JsonObject ls = e.getAsJsonObject();
            if (ls.getAsJsonArray("members").contains(c.get("id"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"worldname", "id", "name"}) {
                    row.add(k, ls.get(k));
                }
                linkshells.add(row);
            }
        }
        if (linkshells.size() > 0) {
            d.add("linkshells", linkshells);
        }
        for (JsonElement e : data.get("freecompanies").getAsJsonArray()) {
            JsonObject fc = e.getAsJsonObject();
            for (JsonElement rank : fc.getAsJsonArray("ranks")) {
                if (rank.getAsJsonObject().getAsJsonArray("members").contains(c.get("id"))) {
                    JsonObject row = new JsonObject();
                    row.add("gcid", fc.get("gcid"));
                    row.add("fcid", fc.get("id"));
                    for (String k : new String[]{"name", "fcabbr", "fccrest"}) {
                        row.add(k, fc.get(k));
                    }
                    d.add("freecompany", row);
                }
            }
        }
        return d;
    }

    private static Response notFound() {
        return new Response(404, "text/html", "<html><body>not found</body></html>");
    }

    private static Response json(String body) {
        return new Response(200, "application/json; charset=utf-8", body);
    }

    private static Response data(String name, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(name, value);
        JsonObject root = new JsonObject();
        root.add("data", d);
        return json(root.toString());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
