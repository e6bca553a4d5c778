package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the video sites the downloader reads (Instagram, Dailymotion, Vimeo, Twitter): a
 * small local HTTP server that answers from a folder of media files. A request's first path
 * segment is the site's host, as AppPreferences.siteUrl writes it when the "sites_host" setting
 * holds this server's address. A video "id" is a file "id.mp4" anywhere in the folder (more
 * Vimeo qualities: "id-720p.mp4"), its picture "id.jpg"; a subfolder is a Dailymotion channel.
 * Start: java -cp target/classes sites.SitesServer FOLDER [PORT]
 */
public class SitesServer {
    public File folder;
    public int port;
    public HttpServer server;
    /**
     * This server's address, e.g. "http://127.0.0.1:8080": the value for "sites_host".
     */
    public String host;

    public SitesServer(File folder, int port) {
        this.folder = folder;
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        SitesServer sites = new SitesServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("sites_host: " + sites.start());
    }

    /**
     * Starts on 127.0.0.1 (port 0 takes a free one) and returns the address.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        return host;
    }

    public void stop() {
        server.stop(0);
    }

    public void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Matcher m;
        if ((m = Pattern.compile("/files/(.+)").matcher(path)).matches()) {
            File file = new File(folder, m.group(1));
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            if (!inside || !file.isFile()) {
                reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            }
        } else if ((m = Pattern.compile("/[^/]*instagram\\.com/p/([^/]+)/?").matcher(path)).matches()) {
            // a post page: og:video for a video, og:image for its picture
            String video = link(m.group(1) + ".mp4");
            String image = link(m.group(1) + ".jpg");
            String html = "<html><head>"
                    + (image == null ? "" : "<meta property=\"og:image\" content=\"" + image + "\" />")
                    + (video == null ? "" : "<meta property=\"og:video\" content=\"" + video + "\" />")
                    + "</head><body></body></html>";
            reply(exchange, video == null && image == null ? 404 : 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
        } else if ((m = Pattern.compile("/www\\.dailymotion\\.com/json/video/([^/]+)").matcher(path)).matches()) {
            // the fields VideoUrlFetcher asks for
            String video = link(m.group(1) + ".mp4");
            json(exchange, video == null ? 404 : 200, video == null
                    ? "{\"error\":{\"code\":404,\"message\":\"This video does not exist.\"}}"
                    : "{\"title\":" + quote(m.group(1)) + ",\"stream_h264_sd_url\":" + quote(video) + "}");
        } else if ((m = Pattern.compile("/player\\.vimeo\\.com/video/([^/]+)/config").matcher(path)).matches()) {
            // the player config: one progressive format per "id.mp4" / "id-QUALITY.mp4"
            Pattern name = Pattern.compile(Pattern.quote(m.group(1)) + "(-(.+))?\\.mp4");
            List<String> formats = new ArrayList<>();
            for (Path file : files()) {
                Matcher f = name.matcher(file.getFileName().toString());
                if (f.matches()) {
                    formats.add("{\"url\":" + quote(link(file)) + ",\"quality\":" + quote(f.group(2) == null ? "source" : f.group(2)) + "}");
                }
            }
            String thumb = link(m.group(1) + ".jpg");
            json(exchange, formats.isEmpty() ? 404 : 200, "{\"request\":{\"files\":{\"progressive\":[" + String.join(",", formats)
                    + "]}},\"video\":{\"id\":" + quote(m.group(1)) + ",\"title\":" + quote(m.group(1))
                    + ",\"thumbs\":{\"base\":" + quote(thumb == null ? "" : thumb) + "}}}");
        } else if (path.equals("/cdn.syndication.twimg.com/tweet-result") && query != null
                && (m = Pattern.compile("(^|&)id=(\\d+)").matcher(query)).find()) {
            // the tweet's media data: its video as an mp4 variant
            String video = link(m.group(2) + ".mp4");
            json(exchange, video == null ? 404 : 200, "{\"id_str\":" + quote(m.group(2)) + ",\"mediaDetails\":["
                    + (video == null ? "" : "{\"type\":\"video\",\"video_info\":{\"variants\":[{\"bitrate\":832000,"
                    + "\"content_type\":\"video/mp4\",\"url\":" + quote(video) + "}]}}") + "]}");
        } else if ((m = Pattern.compile("/api\\.dailymotion\\.com/channel/([^/]+)/videos").matcher(path)).matches()) {
            // a channel's videos: the videos of the subfolder named after it
            List<String> list = new ArrayList<>();
            File[] videos = m.group(1).startsWith(".") ? null : new File(folder, m.group(1)).listFiles();
            for (File file : videos == null ? new File[0] : videos) {
                String id = file.getName().replaceFirst("\\.mp4$", "");
                if (file.getName().endsWith(".mp4")) {
                    String thumb = link(id + ".jpg");
                    list.add("{\"id\":" + quote(id) + ",\"title\":" + quote(id) + ",\"thumbnail_480_url\":"
                            + quote(thumb == null ? "" : thumb) + ",\"channel\":" + quote(m.group(1)) + "}");
                }
            }
            json(exchange, 200, "{\"page\":1,\"limit\":100,\"has_more\":false,\"list\":[" + String.join(",", list) + "]}");
        } else {
            reply(exchange, 404, "text/plain", ("no site answers " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Every file of the folder and its subfolders, by path.
     */
    public List<Path> files() throws IOException {
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            return walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /**
     * This server's link to the file of that name, or null when there is none.
     */
    public String link(String name) throws IOException {
        for (Path file : files()) {
            if (file.getFileName().toString().equals(name)) {
                return link(file);
            }
        }
        return null;
    }

    public String link(Path file) {
        return host + "/files/" + folder.toPath().relativize(file).toString().replace(File.separatorChar, '/');
    }

    public static String contentType(String name) {
        return name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void json(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
