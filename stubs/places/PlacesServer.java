// Stand-in for the place-search web service that the Nearby Places screen asks (stubs/, see
// README). It answers GET /places?location=LAT,LNG&radius=METRES with the places of places.csv
// (name|address|latitude|longitude per line) that lie within the radius of that location, as
// {"results":[{"name","vicinity","geometry":{"location":{"lat","lng"}}}]}.
// Start from the project root: java stubs/places/PlacesServer.java [port] [data file]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        List<String> places = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/places/places.csv"),
                StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/places", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv[1]);
            }
            String[] at = query.get("location").split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            double radius = Double.parseDouble(query.get("radius"));
            StringBuilder json = new StringBuilder("{\"results\":[");
            for (String line : places) {
                String[] p = line.split("\\|");
                if (p.length < 4 || metres(lat, lng, Double.parseDouble(p[2]), Double.parseDouble(p[3])) > radius) {
                    continue;
                }
                if (json.charAt(json.length() - 1) == '}') {
                    json.append(',');
                }
                json.append("{\"name\":").append(quote(p[0])).append(",\"vicinity\":").append(quote(p[1]))
                        .append(",\"geometry\":{\"location\":{\"lat\":").append(p[2]).append(",\"lng\":")
                        .append(p[3]).append("}}}");
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Places stand-in on http://127.0.0.1:" + port + "/places");
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
