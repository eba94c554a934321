// Stand-in for the app's gateway server, which can't be had: a small HTTP server on loopback.
// A POST at the path that WebService names answers a ColorResponse whose data is a shop URL made
// from the posted body; any other call answers a failing code.
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ColorGateway {
    private final HttpServer server;

    public ColorGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && "/jdd_doctorBenefitsShop_getKuDouH5Link".equals(path)) {
            JsonObject body = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            StringBuilder url = new StringBuilder(baseUrl()).append("shop");
            char separator = '?';
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue().getAsString(), "UTF-8"));
                separator = '&';
            }
            response.addProperty("code", 0);
            response.addProperty("msg", "成功");
            response.addProperty("data", url.toString());
        } else {
            response.addProperty("code", 404);
            response.addProperty("msg", "接口不存在: " + path);
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
