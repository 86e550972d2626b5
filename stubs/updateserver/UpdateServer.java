/*
 * Stand-in for the app's update server, which can't be had here: a small HTTP server on loopback
 * (the JDK's HttpServer). It answers the checkUpdates action that RequestBase posts with the newest
 * release in releases.json beside it whose version_code is above the one sent, and serves that
 * release's APK file from the same folder under /apk/.
 * Start: mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *        -Dexec.mainClass=updateserver.UpdateServer -Dexec.classpathScope=compile [-Dexec.args=PORT]
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
    public static final int DEFAULT_PORT = 18080;
    private static final String ACTION = "v3.clientversion.checkUpdates";

    private final HttpServer mServer;

    private UpdateServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (path.startsWith("/apk/")) {
                        byte[] apk = read(path.substring("/apk/".length()));
                        send(exchange, apk == null ? 404 : 200, apk == null ? new byte[0] : apk);
                    } else {
                        checkUpdates(exchange);
                    }
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        mServer.start();
    }

    public static UpdateServer start(int port) throws IOException {
        return new UpdateServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("update server on http://localhost:" + port + "/update");
    }

    private void checkUpdates(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!ACTION.equals(form.get("action")) || form.get("version_code") == null) {
            send(exchange, 400, "unknown action".getBytes("UTF-8"));
            return;
        }
        int versionCode = Integer.parseInt(form.get("version_code"));
        JSONArray releases = new JSONArray(new String(read("releases.json"), "UTF-8"));
        JSONObject newest = null;
        for (int i = 0; i < releases.length(); i++) {
            JSONObject release = releases.getJSONObject(i);
            if (release.getString("package_name").equals(form.get("package_name"))
                    && release.getInt("version_code") > versionCode
                    && (newest == null || release.getInt("version_code") > newest.getInt("version_code"))) {
                newest = release;
            }
        }
        Object results = "";
        if (newest != null) {
            String file = (String) newest.remove("file");
            newest.put("download_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/" + file);
            newest.put("download_size", read(file).length);
            results = newest;
        }
        JSONObject answer = new JSONObject().put(ACTION, new JSONObject().put("results", results));
        send(exchange, 200, answer.toString().getBytes("UTF-8"));
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = UpdateServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
