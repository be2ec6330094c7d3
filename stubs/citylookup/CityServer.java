/* Stand-in for the city-lookup service (not the real service): answers the caller's city from a table file. */
package citylookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /city answers {"city":"..."} for the caller's address, looked up in a table file of lines
 * "address city" (a line starting with # is a comment); an unknown caller gets 404. It listens on
 * this machine's loopback address only.
 * Run: java -cp target/classes citylookup.CityServer TABLE [PORT]   (PORT 8765 by default)
 */
public class CityServer {

    public static HttpServer start(Path table, int port) throws IOException {
        Map<String, String> cities = new HashMap<>();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            String[] entry = line.trim().split("\\s+", 2);
            if (entry.length == 2 && !entry[0].startsWith("#")) {
                cities.put(entry[0], entry[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/city", exchange -> {
            String city = cities.get(exchange.getRemoteAddress().getAddress().getHostAddress());
            byte[] body = (city == null ? "{\"error\":\"unknown caller\"}"
                    : "{\"city\":\"" + city.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(city == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("City lookup on http://localhost:" + server.getAddress().getPort() + "/city");
    }
}
