/*
 * Answers each request from the items that load reads out of data.txt. handle routes by Host
 * header and path to the video-site, Jamendo, xiami or rilds builders, which filter with matches
 * and page by PAGE or by the request's limit. Results keep data order with no ranking, unlike the
 * real services' search. Video-site answers are JSON built with obj and arr; page then wraps them
 * in an HTML script, and continuation requests get bare JSON back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the web services the app talks to, which cannot be reached here: the video site
 * (www.youtube.com search, playlist and continuation pages; thumbnails on i.ytimg.com), the
 * Jamendo-style tracks API, the xiami-style track search (api.xiami.com/web), the rilds-style track
 * search (rilds.com/api/search), and the PNG images and short audio files their answers point at.
 *
 * It listens on loopback only, over HTTP (port 80) and HTTPS (port 443). The build writes a hosts
 * file that maps those host names to it (-Djdk.net.hosts.file) and makes its key and a trust store
 * with keytool, so the app's own HTTP clients reach it under the names the code asks for. Every
 * answer is computed from the request and the items in data.txt beside this file: results are the
 * items whose title or channel hold every query word, paged by a continuation token.
 *
 * Tests call start() (once per JVM, whatever the class loader); the README's run command calls main().
 */
public class StubServer {
    // items per page of search results, playlist pages and their continuations
    public static final int PAGE = 4;
    public static final String SP_PLAYLISTS = "EgIQAw";

    public static class Video {
        public String id, title, channel, published;
        public int seconds;
        public long views;
    }

    public static class Playlist {
        public String id, title, channel;
        public List<String> videoIds = new ArrayList<>();
    }

    public static class Track {
        public int id;
        public String title, artist;
    }

    public static final Map<String, Video> videos = new LinkedHashMap<>();
    public static final Map<String, Playlist> playlists = new LinkedHashMap<>();
    public static final Map<Integer, Track> tracks = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        String address = start();
        System.out.println("StubServer listening on " + address + " ports " + httpPort() + " and " + httpsPort());
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM and returns the loopback address it listens on. */
    public static String start() throws IOException {
        // Robolectric loads this class once per sandbox: the system properties are shared by all
        synchronized (System.getProperties()) {
            String running = System.getProperty("stubserver.address");
            if (running != null) {
                return running;
            }
            load(Paths.get(System.getProperty("stubserver.data", "stubs/stubserver/data.txt")));
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            String address = hostsFile != null ? hostsAddress(Paths.get(hostsFile)) : "127.0.0.1";
            SSLContext ssl = sslContext();
            // another JVM (a second build or run) may hold these ports on this address: take the
            // next loopback address and point this JVM's hosts file at it
            for (int n = 0; ; n++) {
                String candidate = n == 0 ? address : "127.0.0." + (1 + (ProcessHandle.current().pid() + n) % 250);
                try {
                    bind(candidate, ssl);
                } catch (BindException e) {
                    if (n > 20) {
                        throw e;
                    }
                    continue;
                }
                if (n > 0 && hostsFile != null) {
                    Path path = Paths.get(hostsFile);
                    List<String> original = Files.readAllLines(path);
                    List<String> lines = new ArrayList<>();
                    for (String line : original) {
                        lines.add(line.contains(" www.youtube.com") ? line.replaceFirst("^\\S+", candidate) : line);
                    }
                    Files.write(path, lines);
                    // the other holder of the address may outlive this JVM: give the file back on exit
                    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                        try {
                            Files.write(path, original);
                        } catch (IOException ignored) {
                        }
                    }));
                }
                System.setProperty("stubserver.address", candidate);
                return candidate;
            }
        }
    }

    static int httpPort() {
        return Integer.parseInt(System.getProperty("stubserver.http.port", "80"));
    }

    static int httpsPort() {
        return Integer.parseInt(System.getProperty("stubserver.https.port", "443"));
    }

    static void bind(String address, SSLContext ssl) throws IOException {
        InetAddress ip = InetAddress.getByAddress(InetAddress.getByName(address).getAddress());
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, httpPort()), 0);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(ip, httpsPort()), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "StubServer");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** The address the hosts file gives the video site. */
    static String hostsAddress(Path hosts) throws IOException {
        for (String line : Files.readAllLines(hosts)) {
            String[] f = line.trim().split("\\s+");
            for (int i = 1; i < f.length; i++) {
                if (f[i].equals("www.youtube.com")) {
                    return f[0];
                }
            }
        }
        return "127.0.0.1";
    }

    static SSLContext sslContext() throws IOException {
        try {
            char[] pass = System.getProperty("stubserver.storepass", "stubpass").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-keystore.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // TLS from the first provider: under Robolectric that is Conscrypt, beside which the JDK's own TLS fails
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void load(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[0].equals("video")) {
                Video v = new Video();
                v.id = f[1];
                v.title = f[2];
                v.channel = f[3];
                v.seconds = Integer.parseInt(f[4]);
                v.views = Long.parseLong(f[5]);
                v.published = f[6];
                videos.put(v.id, v);
            } else if (f[0].equals("playlist")) {
                Playlist p = new Playlist();
                p.id = f[1];
                p.title = f[2];
                p.channel = f[3];
                for (String id : f[4].split(",")) {
                    p.videoIds.add(id);
                }
                playlists.put(p.id, p);
            } else if (f[0].equals("track")) {
                Track t = new Track();
                t.id = Integer.parseInt(f[1]);
                t.title = f[2];
                t.artist = f[3];
                tracks.put(t.id, t);
            }
        }
    }

    // ---- requests ----

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String scheme = ex instanceof HttpsExchange ? "https" : "http";
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                file(ex, path);
            } else if (host.equals("i.ytimg.com")) {
                thumbnail(ex, path);
            } else if (host.endsWith("youtube.com")) {
                if (path.equals("/results")) {
                    search(ex, q);
                } else if (path.equals("/playlist")) {
                    send(ex, 200, "text/html; charset=utf-8", page(q.get("list"), playlistPage(q.getOrDefault("list", ""), 0)));
                } else if (path.equals("/browse_ajax")) {
                    String[] t = token(q.get("ctoken"));
                    send(ex, 200, "application/json", playlistContinuation(t[2], Integer.parseInt(t[1])).toString());
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (host.contains("jamendo")) {
                jamendo(ex, scheme + "://" + host + path, q);
            } else if (host.endsWith("xiami.com")) {
                xiami(ex, q);
            } else if (host.endsWith("rilds.com") && path.equals("/api/search")) {
                rilds(ex, q.getOrDefault("query", ""));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            // a malformed token or parameter
            send(ex, 400, "text/plain", "bad request: " + e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** True when every word of the query stands in the title or the channel. */
    static boolean matches(String query, String title, String channel) {
        String text = (title + " " + channel).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // a continuation token carries what the next page needs: kind, offset and query or playlist id
    static String makeToken(String kind, int offset, String key) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((kind + ":" + offset + ":" + key).getBytes(StandardCharsets.UTF_8));
    }

    static String[] token(String token) {
        return new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split(":", 3);
    }

    // ---- the video site ----

    static void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String ctoken = q.get("ctoken");
        if (ctoken != null) {
            String[] t = token(ctoken);
            int offset = Integer.parseInt(t[1]);
            boolean lists = t[0].equals("l");
            JsonArray items = new JsonArray();
            JsonObject next = null;
            for (JsonElement item : lists ? playlistItems(t[2], offset, false) : videoItems(t[2], offset, false)) {
                if (item.getAsJsonObject().has("continuationItemRenderer")) {
                    next = item.getAsJsonObject();
                } else {
                    items.add(item);
                }
            }
            JsonArray continuationItems = arr(obj("itemSectionRenderer", obj("contents", items)));
            if (next != null) {
                continuationItems.add(next);
            }
            JsonObject response = obj("onResponseReceivedCommands", arr(obj("appendContinuationItemsAction", obj("continuationItems", continuationItems))));
            send(ex, 200, "application/json", arr(obj("page", "search"), obj("response", response)).toString());
            return;
        }
        String query = q.getOrDefault("search_query", "");
        boolean lists = q.getOrDefault("sp", "").contains(SP_PLAYLISTS);
        JsonArray items = new JsonArray();
        JsonObject next = null;
        for (JsonElement item : lists ? playlistItems(query, 0, true) : videoItems(query, 0, true)) {
            if (item.getAsJsonObject().has("continuationItemRenderer")) {
                next = item.getAsJsonObject();
            } else {
                items.add(item);
            }
        }
        JsonArray contents = arr(obj("itemSectionRenderer", obj("contents", items)));
        if (next != null) {
            contents.add(next);
        }
        send(ex, 200, "text/html; charset=utf-8", page(query, obj("sectionListRenderer", obj("contents", contents))));
    }

    /** One page of matching videos (compact renderers on the first page, full ones after), then the next-page item. */
    static List<JsonElement> videoItems(String query, int offset, boolean compact) {
        List<Video> found = new ArrayList<>();
        for (Video v : videos.values()) {
            if (matches(query, v.title, v.channel)) {
                found.add(v);
            }
        }
        List<JsonElement> items = new ArrayList<>();
        for (int i = offset; i < Math.min(found.size(), offset + PAGE); i++) {
            Video v = found.get(i);
            JsonObject r = obj("videoId", v.id, "title", text(v.title, false), "thumbnail", thumbs(v.id),
                    "publishedTimeText", text(v.published, false), "viewCountText", text(String.format(Locale.US, "%,d views", v.views), false),
                    "lengthText", text(length(v.seconds), false), "longBylineText", text(v.channel, true));
            items.add(obj(compact ? "compactVideoRenderer" : "videoRenderer", r));
        }
        if (offset + PAGE < found.size()) {
            items.add(continuationItem(makeToken("v", offset + PAGE, query)));
        }
        return items;
    }

    static List<JsonElement> playlistItems(String query, int offset, boolean compact) {
        List<Playlist> found = new ArrayList<>();
        for (Playlist p : playlists.values()) {
            if (matches(query, p.title, p.channel)) {
                found.add(p);
            }
        }
        List<JsonElement> items = new ArrayList<>();
        for (int i = offset; i < Math.min(found.size(), offset + PAGE); i++) {
            Playlist p = found.get(i);
            String first = p.videoIds.get(0);
            if (compact) {
                items.add(obj("compactPlaylistRenderer", obj("playlistId", p.id, "title", text(p.title, false), "thumbnail", thumbs(first),
                        "videoCountShortText", text(String.valueOf(p.videoIds.size()), false), "longBylineText", text(p.channel, true))));
            } else {
                items.add(obj("playlistRenderer", obj("playlistId", p.id, "title", text(p.title, false), "thumbnails", arr(thumbs(first)),
                        "videoCount", p.videoIds.size(), "shortBylineText", text(p.channel, true))));
            }
        }
        if (offset + PAGE < found.size()) {
            items.add(continuationItem(makeToken("l", offset + PAGE, query)));
        }
        return items;
    }

    static JsonObject continuationItem(String token) {
        // clickTrackingParams is "CT" plus the token's length, whereas the real site sends an
        // opaque tracking string.
        return obj("continuationItemRenderer", obj("trigger", "CONTINUATION_TRIGGER_ON_ITEM_SHOWN",
                "continuationEndpoint", obj("clickTrackingParams", "CT" + token.length(), "continuationCommand", obj("token", token))));
    }

    static JsonObject playlistPage(String id, int offset) {
        JsonObject list = playlistVideos(id, offset);
        JsonObject section = obj("itemSectionRenderer", obj("contents", arr(obj("playlistVideoListRenderer", list))));
        return obj("sectionListRenderer", obj("contents", arr(section)));
    }

    static JsonElement playlistContinuation(String id, int offset) {
        JsonObject response = obj("continuationContents", obj("playlistVideoListContinuation", playlistVideos(id, offset)));
        return arr(obj("page", "browse"), obj("response", response));
    }

    static JsonObject playlistVideos(String id, int offset) {
        Playlist p = playlists.get(id);
        List<String> ids = p == null ? new ArrayList<>() : p.videoIds;
        JsonArray contents = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + PAGE); i++) {
            Video v = videos.get(ids.get(i));
            contents.add(obj("playlistVideoRenderer", obj("videoId", v.id, "index", text(String.valueOf(i + 1), false),
                    "title", text(v.title, true), "thumbnail", thumbs(v.id), "shortBylineText", text(v.channel, true),
                    "lengthText", text(length(v.seconds), false), "lengthSeconds", String.valueOf(v.seconds))));
        }
        JsonObject list = obj("playlistId", id, "contents", contents);
        if (offset + PAGE < ids.size()) {
            String token = makeToken("p", offset + PAGE, id);
            list.add("continuations", arr(obj("nextContinuationData", obj("continuation", token, "clickTrackingParams", "CT" + token.length()))));
        }
        return list;
    }

    static JsonObject thumbs(String videoId) {
        // The real i.ytimg.com serves these two sizes as JPEG under default.jpg and mqdefault.jpg;
        // here the paths end in .png and thumbnail answers with PNGs.
        return obj("thumbnails", arr(
                obj("url", "https://i.ytimg.com/vi/" + videoId + "/default.png", "width", 120, "height", 90),
                obj("url", "https://i.ytimg.com/vi/" + videoId + "/mqdefault.png", "width", 320, "height", 180)));
    }

    /** The site's two text shapes: a simpleText or runs of text. */
    static JsonObject text(String s, boolean runs) {
        return runs ? obj("runs", arr(obj("text", s))) : obj("simpleText", s);
    }

    static String length(int seconds) {
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** An HTML page whose script holds the data as the site sends it: a string with \xNN escapes. */
    static String page(String title, JsonObject data) {
        String json = obj("responseContext", obj("serviceTrackingParams", new JsonArray()), "contents", data).toString();
        StringBuilder escaped = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (Character.isLetterOrDigit(c) && c < 128 || " ,.:-_/?%;()!*+#@$~|".indexOf(c) >= 0) {
                escaped.append(c);
            } else if (c < 256) {
                escaped.append(String.format("\\x%02x", (int) c));
            } else {
                escaped.append(String.format("\\u%04x", (int) c));
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title == null ? "" : title) + " - YouTube</title></head><body>\n"
                + "<script nonce=\"stub\">var ytInitialData = '" + escaped + "';</script>\n</body></html>\n";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- track searches ----

    static List<Track> findTracks(String query) {
        List<Track> found = new ArrayList<>();
        for (Track t : tracks.values()) {
            if (matches(query, t.title, t.artist)) {
                found.add(t);
            }
        }
        return found;
    }

    static String imageUrl(String scheme, String host, Track t) {
        return scheme + "://" + host + "/files/image/" + t.id + ".png";
    }

    static String audioUrl(String scheme, String host, Track t) {
        return scheme + "://" + host + "/files/audio/" + t.id + ".mp3";
    }

    /** Jamendo-style tracks API: search, limit and offset; headers.next links the next page. */
    static void jamendo(HttpExchange ex, String base, Map<String, String> q) throws IOException {
        String scheme = base.substring(0, base.indexOf(':'));
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        List<Track> found = findTracks(q.getOrDefault("search", q.getOrDefault("namesearch", "")));
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        JsonArray results = new JsonArray();
        // audio links end in from=app-<client id>, the part the app swaps for its own key
        String from = "?from=app-" + URLEncoder.encode(q.getOrDefault("client_id", ""), StandardCharsets.UTF_8);
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            Track t = found.get(i);
            // duration is fixed at 1 second to match the short file that mp3 builds, whereas the
            // real API gives each track's own length.
            results.add(obj("id", t.id, "name", t.title, "duration", 1, "artist_name", t.artist,
                    "image", imageUrl(scheme, host, t), "audio", audioUrl(scheme, host, t) + from, "audiodownload", audioUrl(scheme, host, t) + from));
        }
        JsonObject headers = obj("status", "success", "code", 0, "error_message", "", "warnings", "", "results_count", results.size());
        if (offset + limit < found.size()) {
            Map<String, String> nq = new LinkedHashMap<>(q);
            nq.put("offset", String.valueOf(offset + limit));
            StringBuilder url = new StringBuilder(base);
            char sep = '?';
            for (Map.Entry<String, String> e : nq.entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
                sep = '&';
            }
            headers.addProperty("next", url.toString());
        }
        send(ex, 200, "application/json", obj("headers", headers, "results", results).toString());
    }

    /** xiami-style search: key, page (from 1) and limit; data.total counts every match. */
    static void xiami(HttpExchange ex, Map<String, String> q) throws IOException {
        List<Track> found = findTracks(q.getOrDefault("key", ""));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray songs = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            Track t = found.get(i);
            songs.add(obj("song_id", t.id, "song_name", t.title, "artist_name", t.artist, "album_name", t.artist,
                    "album_logo", imageUrl("http", "api.xiami.com", t), "listen_file", audioUrl("http", "api.xiami.com", t)));
        }
        JsonObject data = obj("total", found.size(), "last", page * limit >= found.size(), "songs", songs);
        send(ex, 200, "application/json", obj("state", 0, "message", "", "data", data).toString());
    }

    /** rilds-style search: an HTML page listing the matching tracks. */
    static void rilds(HttpExchange ex, String query) throws IOException {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><title>" + html(query) + "</title></head><body><ul class=\"tracks\">\n");
        for (Track t : findTracks(query)) {
            sb.append("<li class=\"track\" data-id=\"").append(t.id).append("\"><a class=\"title\" href=\"")
                    .append(audioUrl("https", "rilds.com", t)).append("\">").append(html(t.title)).append("</a> <span class=\"artist\">")
                    .append(html(t.artist)).append("</span> <span class=\"duration\">0:01</span></li>\n");
        }
        send(ex, 200, "text/html; charset=utf-8", sb.append("</ul></body></html>\n").toString());
    }

    // ---- files ----

    static void thumbnail(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        if (p.length == 4 && p[1].equals("vi") && videos.containsKey(p[2]) && p[3].endsWith(".png")) {
            boolean small = p[3].equals("default.png");
            send(ex, 200, "image/png", png(small ? 120 : 320, small ? 90 : 180, p[2].hashCode()));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    static void file(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        Track t = null;
        if (p.length == 4) {
            try {
                t = tracks.get(Integer.parseInt(p[3].replaceFirst("\\.\\w+$", "")));
            } catch (NumberFormatException ignored) {
            }
        }
        if (t != null && p[2].equals("image") && p[3].endsWith(".png")) {
            send(ex, 200, "image/png", png(200, 200, t.title.hashCode()));
        } else if (t != null && p[2].equals("audio") && p[3].endsWith(".mp3")) {
            send(ex, 200, "audio/mpeg", mp3());
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** A PNG of one solid colour picked from the seed. */
    static byte[] png(int w, int h, int seed) throws IOException {
        int[] palette = {0x3f7fbf, 0xbf5f3f, 0x4f9f5f, 0x8f5fbf, 0xbf9f3f, 0x3f9f9f};
        int rgb = palette[Math.floorMod(seed, palette.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** About a second of silent MPEG-1 Layer III audio: 38 frames of 128 kbit/s, 44.1 kHz, mono. */
    static byte[] mp3() {
        byte[] out = new byte[38 * 417];
        for (int f = 0; f < 38; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
