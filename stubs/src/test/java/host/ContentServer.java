package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's content and ad-config servers, which can't be had: a local HTTP server
 * answering each request from a data folder. NetUtils sends http://host/path?query to it as
 * /host/path?query (system property tcc.server); the answer is the file
 * data/host/path?query (data/host/path when there is no query), or 404.
 */
public class ContentServer {

    private final HttpServer server;
    private final File data;
    /** Every request received, as /host/path?query, in order (answered or not). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ContentServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address to set as the tcc.server property. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        File file = new File(data, path + (query != null ? "?" + query : ""));
        requests.add(path + (query != null ? "?" + query : ""));
        boolean inside = file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            System.out.println("[server] 404 " + path + (query != null ? "?" + query : ""));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
