// Replacement for the more-apps catalog server, which can't be had here. It answers
// GET /exit_20/<appId> with the catalog kept for that app id in data/<appId>.json, and 404 for an
// id it doesn't hold. Start it with: java stubs/catalog/CatalogServer.java 8080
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

    private CatalogServer() {
    }

    /** Serves every data file in dataDir on the loopback port given (0 picks a free one). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        final Map<String, byte[]> catalogs = new HashMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                catalogs.put(name.substring(0, name.length() - ".json".length()), Files.readAllBytes(file));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, exchange -> {
            byte[] body = catalogs.get(exchange.getRequestURI().getPath().substring(PREFIX.length()));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path dataDir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "catalog", "data");
        HttpServer server = start(Integer.parseInt(args[0]), dataDir);
        System.out.println("Catalog server on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
