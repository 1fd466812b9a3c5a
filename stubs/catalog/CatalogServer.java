/*
 * Stand-in for the app-catalog server, which can't be reached here. It serves, on 127.0.0.1,
 * GET /app_link/<list>/<app id> from the data file app_link/<list>/<app id>.json in its folder
 * and GET /icons/<name>.png from icons/; "{base}" in a data file becomes the server's own address,
 * so icon links point back at it. Anything else gets 404.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {
    private static final Pattern LIST = Pattern.compile("/app_link/(\\w+)/(\\w+)");
    private static final Pattern ICON = Pattern.compile("/icons/(\\w+)\\.png");

    private final File folder;
    private HttpServer server;

    public CatalogServer(File folder) {
        this.folder = folder;
    }

    /** Starts on a free port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher list = LIST.matcher(path);
        Matcher icon = ICON.matcher(path);
        File file = null;
        String type = null;
        if (list.matches()) {
            file = new File(folder, "app_link/" + list.group(1) + "/" + list.group(2) + ".json");
            type = "application/json";
        } else if (icon.matches()) {
            file = new File(folder, "icons/" + icon.group(1) + ".png");
            type = "image/png";
        }
        byte[] body;
        if (file == null || !file.isFile()) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            body = Files.readAllBytes(file.toPath());
            if (list.matches()) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
