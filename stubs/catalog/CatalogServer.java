// Replacement for the more-apps catalog server, which can't be had here. It answers
// GET /exit_20/<appId> with the catalog kept for that app id in data/<appId>.json, and
// GET /images/<name> with the icon data/<name>; 404 for an id or name it doesn't hold.
// Start it with: java stubs/catalog/CatalogServer.java 8080
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class CatalogServer {
    private static final String PREFIX = "/exit_20/";
    private static final String IMAGES = "/images/";

    private CatalogServer() {
    }

    /** Serves every data file in dataDir on the loopback port given (0 picks a free one). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, PREFIX, load(dataDir, "*.json", ".json"), "application/json");
        serve(server, IMAGES, load(dataDir, "*.png", ""), "image/png");
        server.start();
        return server;
    }

    /** Reads each file that matches glob, keyed by its name less the suffix given. */
    private static Map<String, byte[]> load(Path dataDir, String glob, String suffix) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        try (DirectoryStream<Path> matches = Files.newDirectoryStream(dataDir, glob)) {
            for (Path file : matches) {
                String name = file.getFileName().toString();
                files.put(name.substring(0, name.length() - suffix.length()), Files.readAllBytes(file));
            }
        }
        return files;
    }

    /** Answers GET prefix + key with that file, and 404 for a key it doesn't hold. */
    private static void serve(HttpServer server, final String prefix, final Map<String, byte[]> files, final String type) {
        server.createContext(prefix, exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(prefix.length()));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
    }

    public static void main(String[] args) throws IOException {
        Path dataDir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "catalog", "data");
        HttpServer server = start(Integer.parseInt(args[0]), dataDir);
        System.out.println("Catalog server on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
