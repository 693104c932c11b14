/*
 * Stand-in for the GitHub releases API of one repository, on this machine's loopback address at a free
 * port: GET /repos/<slug>/releases/latest answers the release it was given (tag and one APK asset, in
 * GitHub's shape) and GET /download/<apk name> the APK's bytes; anything else is 404. AppUpdater reaches
 * it when the system property honorduo.update.api is url().
 */
package standin.release;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReleaseServer implements AutoCloseable {
    private final HttpServer server;

    public ReleaseServer(String slug, String tag, File apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int status = 200;
            if (path.equals("/repos/" + slug + "/releases/latest")) {
                body = release(slug, tag, apk).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/download/" + apk.getName())) {
                body = Files.readAllBytes(apk.toPath());
            } else {
                status = 404;
                body = "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private String release(String slug, String tag, File apk) {
        try {
            JSONObject asset = new JSONObject().put("id", 1).put("name", apk.getName()).put("size", apk.length())
                    .put("browser_download_url", url() + "/download/" + apk.getName());
            return new JSONObject().put("tag_name", tag).put("name", tag).put("body", "")
                    .put("html_url", url() + "/" + slug + "/releases/tag/" + tag)
                    .put("assets", new JSONArray().put(asset)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
