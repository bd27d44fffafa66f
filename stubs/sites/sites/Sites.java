/*
 * Answers every site host with one local JDK server whose responses are built on each request from
 * the files of a data folder, and none of them is cached. A request goes from handle, which drops
 * any port from the Host header and lowercases it, to route, which picks the site by host, then to
 * a per-site builder. That builder finds the media set with dir, post or user and answers as HTML
 * or JSON through send. The folder is a volatile static, so start can swap it while the servers
 * run and the next request reads the new data. Unlike on the real sites, media URLs carry no
 * signature or expiry, and short links are not redirected.
 */
package sites;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every web site the app reads (Instagram's pages, post JSON and i.instagram.com API,
 * TikTok, Facebook, Vimeo's player config, DailyMotion embed pages, YouTube watch pages, the Twitter
 * downloader API, api.twitter.com, store pages behind the link preview, and the media files). One
 * plain JDK server on 127.0.0.1:80 (HTTP) and :443 (HTTPS), routed by Host header and path; every
 * answer is computed from a data folder. The host names reach it through -Djdk.net.hosts.file
 * (src/test/resources/hosts); the HTTPS key is the build's target/sites.p12, read from
 * -Djavax.net.ssl.trustStore / trustStorePassword (the same file the clients trust).
 *
 * Data folder: {@code <folder>/<site>/<id>/}, one media set per folder, holding any of
 * <ul>
 * <li>{@code <h>.mp4}: a video with sound, h pixels high (bitrate h * 3000 bit/s);</li>
 * <li>{@code <h>v.mp4}: video only (YouTube's adaptive formats); {@code <k>k.m4a}: audio only, k kbit/s;</li>
 * <li>{@code image.png}: the picture, poster or avatar;</li>
 * <li>{@code title.txt}: the first line is the title, the whole text the description or caption.</li>
 * </ul>
 * A set with an {@code <h>.mp4} is a video. Sites and ids:
 * <ul>
 * <li>{@code tiktok/<video id>}, {@code facebook/<video id>}, {@code vimeo/<id>}, {@code dailymotion/<id>},
 * {@code youtube/<v>}, {@code twitter/<tweet id>} (numeric), {@code play/<package>} (store pages);</li>
 * <li>{@code instagram/<user name>/}: a user (image.png avatar, title.txt full name) holding
 * {@code <shortcode>/} posts (child folders make a carousel, one child each, in name order),
 * {@code stories/<n>/} story items and {@code igtv/<shortcode>/} IGTV videos. A media pk is the
 * shortcode read in Instagram's base-64 alphabet (so newer posts, higher pk, come first).</li>
 * </ul>
 * Media URLs name each site's media host and the file's path below the site folder, e.g.
 * https://scontent.cdninstagram.com/alice/CVid1/720.mp4; GET and HEAD give the bytes and Content-Length.
 *
 * Routes (a missing id gives 404 unless said otherwise):
 * <ul>
 * <li>www.instagram.com /p|reel|tv/<code>/ with __a=1: {graphql: {shortcode_media}}, only with a
 * sessionid cookie, else 302 to /accounts/login/ (an empty page); without __a: the post page with
 * window._sharedData (entry_data.PostPage[0].graphql.shortcode_media).</li>
 * <li>i.instagram.com/api/v1/ (sessionid cookie, else 403 login_required): feed/reels_tray/,
 * feed/timeline/?max_id=, users/search/?q=, users/<pk>/info/, feed/user/<pk>/?max_id=,
 * feed/user/<pk>/story/, igtv/channel/?id=user_<pk>; pages of {@link #PAGE} items, next_max_id = the
 * last item's code.</li>
 * <li>TikTok pages (id = last path segment): window.__INIT_PROPS__["/share/video/:id"].</li>
 * <li>Facebook pages (id = ?v= or last path segment): one og:video per video, highest last.</li>
 * <li>player.vimeo.com/video/<id>/config: request.files.progressive[] and video.title.</li>
 * <li>www.dailymotion.com/embed/video/<id>: title and "var config = {metadata: {qualities}}" before
 * window.playerV5; /video/<id>: a page.</li>
 * <li>www.youtube.com/watch?v=<id>: ytInitialPlayerResponse (streamingData formats and
 * adaptiveFormats; none for an unknown id).</li>
 * <li>twittervideodownloaderpro.com ...?id=<tweet id>: {videos: [{text, url, bitrate, size}]};
 * api.twitter.com/1.1/statuses/show/<id>.json: the status with extended_entities video variants.</li>
 * <li>play.google.com/store/apps/details?id=<package>: a page. Every page carries og:title,
 * og:description and og:image.</li>
 * </ul>
 */
public class Sites {

    /** Items a page of the Instagram API holds. */
    public static final int PAGE = 3;
    static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    /** The media host each site's answers name. */
    static final Map<String, String> MEDIA = Map.of(
            "instagram", "scontent.cdninstagram.com",
            "tiktok", "v16-webapp.tiktok.com",
            "facebook", "video.xx.fbcdn.net",
            "vimeo", "vod-progressive.akamaized.net",
            "dailymotion", "proxy-01.dailymotion.com",
            "youtube", "rr1---sn.googlevideo.com",
            "twitter", "video.twimg.com",
            "play", "play-lh.googleusercontent.com");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String HTML = "text/html; charset=utf-8";

    static HttpServer http;
    static HttpsServer https;
    static volatile File folder;

    /** Serves dataFolder; when already running, only the folder changes. */
    public static synchronized void start(File dataFolder) throws IOException {
        folder = dataFolder;
        if (http != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/sites.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Sites::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "sites");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** Serves the folder named by the first argument (default src/test/resources/sites) until killed. */
    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "src/test/resources/sites"));
        System.out.println("sites: " + folder + " on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"))
                    .replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            route(ex, host, ex.getRequestURI().getPath(), params(ex.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
        String[] seg = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        String last = seg.length > 0 ? seg[seg.length - 1] : "";
        switch (host) {
            case "www.instagram.com", "instagram.com" -> instagram(ex, path, seg, query);
            case "i.instagram.com" -> instagramApi(ex, path.replaceFirst("^/api/v1/", "").replaceFirst("/$", ""), query);
            // vm.tiktok.com short links get the video page in place, with the last path segment as
            // the id, whereas TikTok answers them with a redirect to the full video page, so a
            // client's redirect handling is not exercised here.
            case "www.tiktok.com", "tiktok.com", "m.tiktok.com", "vm.tiktok.com" -> tiktok(ex, dir("tiktok", last.replace(".html", "")));
            // fb.watch links are likewise served directly, with ?v= or the last segment as the id,
            // where Facebook redirects them to the video's page.
            case "www.facebook.com", "facebook.com", "m.facebook.com", "web.facebook.com", "fb.watch", "fb.com", "www.fb.com" ->
                    facebook(ex, dir("facebook", query.getOrDefault("v", last)));
            case "player.vimeo.com" -> vimeo(ex, seg.length == 3 && seg[0].equals("video") && seg[2].equals("config") ? dir("vimeo", seg[1]) : null);
            case "www.dailymotion.com", "dailymotion.com" -> dailymotion(ex, dir("dailymotion", last), path.startsWith("/embed/video/"));
            case "www.youtube.com", "youtube.com", "m.youtube.com" -> youtube(ex, path.equals("/watch") ? query.get("v") : null);
            case "api.twitter.com" -> twitterStatus(ex, path.startsWith("/1.1/statuses/show/") ? dir("twitter", last.replace(".json", "")) : null);
            case "twittervideodownloaderpro.com" -> twitterDownloader(ex, dir("twitter", query.get("id")));
            case "play.google.com" -> page(ex, path.equals("/store/apps/details") ? dir("play", query.get("id")) : null, "", "");
            default -> {
                for (Map.Entry<String, String> media : MEDIA.entrySet()) {
                    if (media.getValue().equals(host) && !path.contains("..")) {
                        File file = new File(new File(folder, media.getKey()), path);
                        if (file.isFile()) {
                            // The whole file always goes with 200, and a Range header is ignored,
                            // whereas the real media hosts answer a range with 206 and only the
                            // bytes asked for.
                            send(ex, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
                            return;
                        }
                    }
                }
                notFound(ex);
            }
        }
    }

    // ---- Instagram: web pages and JSON

    static void instagram(HttpExchange ex, String path, String[] seg, Map<String, String> query) throws IOException {
        if (path.startsWith("/accounts/login")) {
            send(ex, 200, HTML, html(null, "", ""));
            return;
        }
        File post = seg.length > 1 && List.of("p", "reel", "tv").contains(seg[0]) ? post(seg[1]) : null;
        if (query.containsKey("__a")) {
            if (!loggedIn(ex)) {
                redirect(ex, 302, "https://www.instagram.com/accounts/login/");
            } else if (post == null) {
                json(ex, 404, Map.of("message", "Page not found", "status", "fail"));
            } else {
                json(ex, 200, Map.of("graphql", Map.of("shortcode_media", node(post, post.getName()))));
            }
            return;
        }
        Object sharedData = post == null ? null : Map.of("entry_data", Map.of("PostPage",
                List.of(Map.of("graphql", Map.of("shortcode_media", node(post, post.getName()))))));
        page(ex, post, "", "<script type=\"text/javascript\">window._sharedData = " + script(sharedData) + ";</script>");
    }

    /** The web (graphql) form of a post or carousel child. */
    static Map<String, Object> node(File dir, String code) {
        Map<String, Object> node = new LinkedHashMap<>();
        List<Integer> heights = sizes(dir, "\\.mp4");
        File[] children = dirs(dir);
        File image = new File(dir, "image.png");
        node.put("id", String.valueOf(pk(code)));
        node.put("is_video", !heights.isEmpty());
        List<Object> resources = new ArrayList<>();
        if (image.isFile()) {
            resources.add(Map.of("src", url(image)));
        }
        node.put("display_resources", resources);
        if (!heights.isEmpty()) {
            node.put("video_url", url(new File(dir, heights.get(0) + ".mp4")));
        }
        List<Object> captions = new ArrayList<>();
        if (!text(dir).isEmpty()) {
            captions.add(Map.of("node", Map.of("text", text(dir))));
        }
        node.put("edge_media_to_caption", Map.of("edges", captions));
        if (children.length > 0) {
            List<Object> edges = new ArrayList<>();
            for (File child : children) {
                // A child's code is the parent's code with the child folder's name appended (CVid1
                // and child 1 give CVid11), and its id is derived from that, while on Instagram
                // each carousel child has its own media id.
                edges.add(Map.of("node", node(child, code + child.getName())));
            }
            node.put("edge_sidecar_to_children", Map.of("edges", edges));
        }
        return node;
    }

    // ---- Instagram: the i.instagram.com API

    static void instagramApi(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!loggedIn(ex)) {
            json(ex, 403, Map.of("message", "login_required", "status", "fail"));
            return;
        }
        Matcher m = Pattern.compile("users/(\\d+)/info|feed/user/(\\d+)(/story)?").matcher(path);
        File user = m.matches() ? user(m.group(1) != null ? m.group(1) : m.group(2)) : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("feed/reels_tray")) {
            List<Object> tray = new ArrayList<>();
            for (File each : users()) {
                if (reel(each) != null) {
                    tray.add(reel(each));
                }
            }
            answer.put("tray", tray);
        } else if (path.equals("feed/timeline")) {
            List<File> posts = new ArrayList<>();
            for (File each : users()) {
                posts.addAll(posts(each, null));
            }
            answer = feed(posts, query.get("max_id"));
        } else if (path.equals("users/search")) {
            List<Object> found = new ArrayList<>();
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            for (File each : users()) {
                if ((each.getName() + "\n" + title(each)).toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(user(each));
                }
            }
            answer.put("users", found);
        } else if (path.equals("igtv/channel") && query.getOrDefault("id", "").startsWith("user_")
                && (user = user(query.get("id").substring(5))) != null) {
            answer = feed(posts(user, "igtv"), query.get("max_id"));
        } else if (user == null) {
            json(ex, 404, Map.of("message", "Page not found", "status", "fail"));
            return;
        } else if (m.group(1) != null) {
            answer.put("user", user(user));
        } else if (m.group(3) != null) {
            answer.put("reel", reel(user));
        } else {
            answer = feed(posts(user, null), query.get("max_id"));
        }
        json(ex, 200, answer);
    }

    static List<File> users() {
        return Arrays.asList(dirs(new File(folder, "instagram")));
    }

    static File user(String pk) {
        for (File each : users()) {
            if (String.valueOf(pk(each.getName())).equals(pk)) {
                return each;
            }
        }
        return null;
    }

    static Map<String, Object> user(File dir) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("pk", pk(dir.getName()));
        user.put("username", dir.getName());
        user.put("full_name", title(dir));
        if (new File(dir, "image.png").isFile()) {
            user.put("profile_pic_url", url(new File(dir, "image.png")));
        }
        return user;
    }

    /** A user's posts (kind null), or the folders under kind ("stories", "igtv"); newest first. */
    static List<File> posts(File user, String kind) {
        List<File> posts = new ArrayList<>();
        for (File each : dirs(kind == null ? user : new File(user, kind))) {
            if (kind != null || !List.of("stories", "igtv").contains(each.getName())) {
                posts.add(each);
            }
        }
        return posts;
    }

    /** A page of items after the one whose code is maxId. */
    static Map<String, Object> feed(List<File> posts, String maxId) {
        posts.sort(Comparator.comparingLong((File post) -> pk(post.getName())).reversed());
        int from = 0;
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getName().equals(maxId)) {
                from = i + 1;
            }
        }
        List<Object> items = new ArrayList<>();
        for (File post : posts.subList(from, Math.min(from + PAGE, posts.size()))) {
            items.add(item(post, post.getName(), owner(post)));
        }
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("items", items);
        feed.put("more_available", from + PAGE < posts.size());
        if (from + PAGE < posts.size()) {
            feed.put("next_max_id", posts.get(from + PAGE - 1).getName());
        }
        return feed;
    }

    static File owner(File post) {
        File parent = post.getParentFile();
        return parent.getName().equals("igtv") || parent.getName().equals("stories") ? parent.getParentFile() : parent;
    }

    /** A user's story reel, or null without stories. */
    static Map<String, Object> reel(File user) {
        List<Object> items = new ArrayList<>();
        for (File story : posts(user, "stories")) {
            items.add(item(story, user.getName() + "_" + story.getName(), user));
        }
        if (items.isEmpty()) {
            return null;
        }
        Map<String, Object> reel = new LinkedHashMap<>();
        reel.put("user", user(user));
        reel.put("items", items);
        return reel;
    }

    /** The API form of a post, story item, IGTV video or carousel child. */
    static Map<String, Object> item(File dir, String code, File user) {
        Map<String, Object> item = new LinkedHashMap<>();
        List<Integer> heights = sizes(dir, "\\.mp4");
        File[] children = dirs(dir);
        File image = new File(dir, "image.png");
        item.put("pk", pk(code));
        item.put("id", pk(code) + "_" + pk(user.getName()));
        item.put("code", code);
        item.put("user", user(user));
        // Image candidates and video versions (highest first) hold only a url, while Instagram's
        // entries also give width and height, and for videos a type.
        if (image.isFile()) {
            item.put("image_versions2", Map.of("candidates", List.of(Map.of("url", url(image)))));
        }
        if (!heights.isEmpty()) {
            List<Object> versions = new ArrayList<>();
            for (int h : heights) {
                versions.add(Map.of("url", url(new File(dir, h + ".mp4"))));
            }
            item.put("video_versions", versions);
        }
        if (children.length > 0) {
            List<Object> carousel = new ArrayList<>();
            for (File child : children) {
                carousel.add(item(child, code + child.getName(), user));
            }
            item.put("carousel_media", carousel);
        }
        return item;
    }

    static File post(String code) {
        for (File user : users()) {
            for (File dir : new File[]{new File(user, code), new File(new File(user, "igtv"), code)}) {
                if (safe(code) && dir.isDirectory() && !List.of("stories", "igtv").contains(code)) {
                    return dir;
                }
            }
        }
        return null;
    }

    static boolean loggedIn(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        // Any sessionid cookie with a non-empty value counts as logged in; Instagram checks the
        // session itself, so a made-up value passes here and fails there.
        return cookie != null && Pattern.compile("(^|;)\\s*sessionid=[^;\\s]").matcher(cookie).find();
    }

    // ---- the other sites

    static void tiktok(HttpExchange ex, File dir) throws IOException {
        Object props = null;
        if (dir != null) {
            List<Object> urls = new ArrayList<>();
            for (int h : sizes(dir, "\\.mp4")) {
                urls.add(url(new File(dir, h + ".mp4")));
            }
            Map<String, Object> info = Map.of("id", dir.getName(), "video", Map.of("urls", urls));
            props = Map.of("/share/video/:id", Map.of("videoData", Map.of("itemInfos", info)));
        }
        page(ex, dir, "", "<script>window.__INIT_PROPS__ = " + script(props) + ";</script>");
    }

    static void facebook(HttpExchange ex, File dir) throws IOException {
        StringBuilder head = new StringBuilder();
        List<Integer> heights = dir == null ? List.of() : sizes(dir, "\\.mp4");
        for (int i = heights.size() - 1; i >= 0; i--) {
            head.append(meta("og:video", url(new File(dir, heights.get(i) + ".mp4"))));
        }
        page(ex, dir, head.toString(), "");
    }

    static void vimeo(HttpExchange ex, File dir) throws IOException {
        if (dir == null) {
            json(ex, 404, Map.of("message", "Sorry, we couldn't find that video."));
            return;
        }
        List<Object> progressive = new ArrayList<>();
        for (int h : sizes(dir, "\\.mp4")) {
            progressive.add(Map.of("url", url(new File(dir, h + ".mp4")), "height", h));
        }
        json(ex, 200, Map.of("request", Map.of("files", Map.of("progressive", progressive)), "video", Map.of("title", title(dir))));
    }

    static void dailymotion(HttpExchange ex, File dir, boolean embed) throws IOException {
        String body = "";
        if (embed && dir != null) {
            Map<String, Object> qualities = new LinkedHashMap<>();
            for (int h : sizes(dir, "\\.mp4")) {
                qualities.put(String.valueOf(h), List.of(Map.of("type", "video/mp4", "url", url(new File(dir, h + ".mp4")))));
            }
            body = "<div id=\"player\"></div><script>\nvar config = " + script(Map.of("metadata", Map.of("qualities", qualities)))
                    + ";\nwindow.playerV5 = dmp.create(document.getElementById('player'), config);\n</script>";
        }
        page(ex, dir, "", body);
    }

    static void youtube(HttpExchange ex, String id) throws IOException {
        File dir = dir("youtube", id);
        Map<String, Object> player = new LinkedHashMap<>();
        if (dir != null) {
            List<Object> formats = new ArrayList<>();
            List<Object> adaptive = new ArrayList<>();
            for (int h : sizes(dir, "\\.mp4")) {
                Map<String, Object> format = format(new File(dir, h + ".mp4"), "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", h * 3000);
                format.putAll(Map.of("height", h, "qualityLabel", h + "p"));
                formats.add(format);
            }
            for (int h : sizes(dir, "v\\.mp4")) {
                Map<String, Object> format = format(new File(dir, h + "v.mp4"), "video/mp4; codecs=\"avc1.4d401f\"", h * 3000);
                format.putAll(Map.of("height", h, "qualityLabel", h + "p"));
                adaptive.add(format);
            }
            for (int k : sizes(dir, "k\\.m4a")) {
                adaptive.add(format(new File(dir, k + "k.m4a"), "audio/mp4; codecs=\"mp4a.40.2\"", k * 1000));
            }
            player.put("streamingData", Map.of("formats", formats, "adaptiveFormats", adaptive));
            player.put("videoDetails", Map.of("title", title(dir)));
        }
        // An unknown id still gets 200 and an empty ytInitialPlayerResponse, whereas YouTube's
        // page for an unknown id carries a playabilityStatus whose status is ERROR.
        send(ex, 200, HTML, html(dir, "", "<script>var ytInitialPlayerResponse = " + script(player) + ";</script>"));
    }

    static Map<String, Object> format(File file, String mimeType, int bitrate) {
        Map<String, Object> format = new LinkedHashMap<>();
        format.put("url", url(file));
        format.put("mimeType", mimeType);
        format.put("bitrate", bitrate);
        return format;
    }

    static void twitterDownloader(HttpExchange ex, File dir) throws IOException {
        if (dir == null) {
            json(ex, 404, Map.of("videos", List.of()));
            return;
        }
        List<Object> videos = new ArrayList<>();
        for (int h : sizes(dir, "\\.mp4")) {
            File file = new File(dir, h + ".mp4");
            videos.add(Map.of("text", text(dir), "url", url(file), "bitrate", h * 3000, "size", file.length()));
        }
        json(ex, 200, Map.of("videos", videos));
    }

    /** A v1.1 status: the text ends with the media link, whose entity holds the video variants. */
    static void twitterStatus(HttpExchange ex, File dir) throws IOException {
        if (dir == null || !dir.getName().matches("\\d+")) {
            json(ex, 404, Map.of("errors", List.of(Map.of("code", 144, "message", "No status found with that ID."))));
            return;
        }
        long id = Long.parseLong(dir.getName());
        // The t.co path and the pic.twitter.com code are the tweet id in base 36 (id 1000 gives
        // rs), and the media id equals the tweet id; on Twitter the link codes and the media id
        // are assigned separately.
        String link = "https://t.co/" + Long.toString(id, 36);
        String text = title(dir).isEmpty() ? link : title(dir) + " " + link;
        int start = text.codePointCount(0, text.length()) - link.length();
        List<Object> variants = new ArrayList<>();
        for (int h : sizes(dir, "\\.mp4")) {
            variants.add(Map.of("bitrate", h * 3000, "content_type", "video/mp4", "url", url(new File(dir, h + ".mp4"))));
        }
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("id", id);
        media.put("id_str", dir.getName());
        media.put("indices", List.of(start, start + link.length()));
        File image = new File(dir, "image.png");
        media.put("media_url", image.isFile() ? url(image).replace("https:", "http:") : "");
        media.put("media_url_https", image.isFile() ? url(image) : "");
        media.put("url", link);
        media.put("display_url", "pic.twitter.com/" + Long.toString(id, 36));
        media.put("expanded_url", "https://twitter.com/i/status/" + id + "/video/1");
        media.put("type", variants.isEmpty() ? "photo" : "video");
        // The large size and the 16:9 aspect ratio are fixed whatever the files hold, while
        // Twitter reports the media's own dimensions.
        media.put("sizes", Map.of("large", Map.of("w", 1280, "h", 720, "resize", "fit")));
        if (!variants.isEmpty()) {
            media.put("video_info", Map.of("aspect_ratio", List.of(16, 9), "variants", variants));
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("created_at", date.format(new Date((id >> 22) + 1288834974657L)));
        status.put("id", id);
        status.put("id_str", dir.getName());
        status.put("text", text);
        status.put("truncated", false);
        status.put("entities", Map.of("hashtags", List.of(), "symbols", List.of(), "user_mentions", List.of(),
                "urls", List.of(), "media", List.of(media)));
        status.put("extended_entities", Map.of("media", List.of(media)));
        json(ex, 200, status);
    }

    // ---- pages, answers, data folder

    static void page(HttpExchange ex, File dir, String head, String body) throws IOException {
        if (dir == null) {
            notFound(ex);
        } else {
            send(ex, 200, HTML, html(dir, head, body));
        }
    }

    /** An HTML page with the set's title and og: tags (none without a set). */
    static String html(File dir, String head, String body) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        page.append(dir == null ? "" : escape(title(dir))).append("</title>");
        if (dir != null) {
            page.append(meta("og:title", title(dir))).append(meta("og:description", text(dir)));
            if (new File(dir, "image.png").isFile()) {
                page.append(meta("og:image", url(new File(dir, "image.png"))));
            }
        }
        return page.append(head).append("</head><body>").append(body).append("</body></html>").toString();
    }

    static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + escape(content) + "\">";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** JSON to embed in a script element. */
    static String script(Object value) {
        return GSON.toJson(value).replace("</", "<\\/");
    }

    static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(value));
    }

    static void redirect(HttpExchange ex, int code, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, code, HTML, "");
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found");
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** HEAD gets the headers (Content-Length included) without the body. */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static boolean safe(String id) {
        return id != null && id.matches("[\\w@.-]+") && !id.startsWith(".");
    }

    /** The media set folder of site and id, or null. */
    static File dir(String site, String id) {
        File dir = new File(new File(folder, site), String.valueOf(id));
        return safe(id) && dir.isDirectory() ? dir : null;
    }

    static File[] dirs(File dir) {
        File[] dirs = dir.listFiles(File::isDirectory);
        if (dirs == null) {
            return new File[0];
        }
        Arrays.sort(dirs);
        return dirs;
    }

    /** The numbers n of the files named n + suffix (a regex), highest first. */
    static List<Integer> sizes(File dir, String suffix) {
        List<Integer> sizes = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.matches("\\d+" + suffix)) {
                sizes.add(Integer.parseInt(name.replaceAll("\\D.*", "")));
            }
        }
        sizes.sort(Comparator.reverseOrder());
        return sizes;
    }

    /**
     * Posts get their pk as Instagram derives a media id from a shortcode: CVid1 gives
     * (((2*64+21)*64+34)*64+29)*64+53 = 39200629. User pks are folded the same way from user
     * names, skipping characters outside the alphabet such as '.', while Instagram's user ids bear
     * no relation to names. On overflow the product wraps, and the mask clears the sign bit, so
     * the pk is never negative.
     */
    static long pk(String name) {
        long pk = 0;
        for (char c : name.toCharArray()) {
            if (CODE_CHARS.indexOf(c) >= 0) {
                pk = pk * 64 + CODE_CHARS.indexOf(c);
            }
        }
        return pk & Long.MAX_VALUE;
    }

    static String title(File dir) {
        String text = text(dir);
        return text.contains("\n") ? text.substring(0, text.indexOf('\n')).trim() : text;
    }

    static String text(File dir) {
        try {
            File file = new File(dir, "title.txt");
            return file.isFile() ? Files.readString(file.toPath()).trim() : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's URL on its site's media host. */
    static String url(File file) {
        String path = folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        String site = path.substring(0, path.indexOf('/'));
        return "https://" + MEDIA.get(site) + path.substring(site.length());
    }

    static String type(String name) {
        return name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m4a") ? "audio/mp4"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }
}
