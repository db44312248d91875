/* Stand-in for the app's parking server (outside service not reachable here): answers /park/querypark from parkings.json. */
package parkingserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plain-Java HTTP server on 127.0.0.1. A POST to a path ending in {@code /park/querypark} with
 * {@code {"gps":"<lng>,<lat>","range":"<metres>","type":""|"01"|"02"}} gets the parkings of
 * /parkingserver/parkings.json within range (and of that type, if given), nearest first, each with
 * "range" set to its distance in whole metres.
 */
public class ParkingServer {

    /** Starts the server on the port (0 = any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        final JsonArray parkings = loadParkings();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (!ex.getRequestURI().getPath().endsWith("/park/querypark")) {
                    send(ex, 404, error("not found"));
                } else {
                    JsonObject reply;
                    try {
                        reply = query(parkings, JsonParser.parseString(readBody(ex)).getAsJsonObject());
                    } catch (RuntimeException e) {
                        send(ex, 400, error("bad request: " + e));
                        return;
                    }
                    send(ex, 200, reply);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Parking server at http://127.0.0.1:" + server.getAddress().getPort()
                + "/park/querypark");
    }

    /** Builds the reply for one request; throws on a missing or malformed gps or range. */
    private static JsonObject query(JsonArray parkings, JsonObject req) {
        String[] gps = req.get("gps").getAsString().split(",");
        LatLng here = new LatLng(Double.parseDouble(gps[1].trim()), Double.parseDouble(gps[0].trim()));
        double range = Double.parseDouble(req.get("range").getAsString());
        JsonElement typeEl = req.get("type");
        String type = typeEl == null || typeEl.isJsonNull() ? "" : typeEl.getAsString();

        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement el : parkings) {
            JsonObject p = el.getAsJsonObject();
            String[] pg = p.get("gps").getAsString().split(",");
            double d = DistanceUtil.getDistance(here, new LatLng(Double.parseDouble(pg[1]), Double.parseDouble(pg[0])));
            if (d <= range && (type.isEmpty() || type.equals(p.get("type").getAsString()))) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("range", String.valueOf(Math.round(d)));
                found.add(copy);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("range").getAsLong(), b.get("range").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject p : found) {
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("resultcode", "0");
        data.add("parklist", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonArray loadParkings() throws IOException {
        InputStream in = ParkingServer.class.getResourceAsStream("/parkingserver/parkings.json");
        if (in == null) {
            throw new IOException("/parkingserver/parkings.json not on the class path");
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } finally {
            in.close();
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "-1");
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
