// Stand-in for the address service that UnityPlayerActivity.getAddress() asks (it can't be had here):
// an HTTP server on loopback answering GET /getIp with {"data":{"province":…,"city":…}} for the address
// the request came from, looked up in the table it is given; an address missing from it gets empty values.
package areaservice;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AreaServer {
    private final HttpServer server;

    /** table: address to {province, city} */
    public AreaServer(Map<String, String[]> table) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getIp", exchange -> {
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String[] region = table.getOrDefault(address, new String[]{"", ""});
            byte[] body;
            try {
                JSONObject data = new JSONObject().put("province", region[0]).put("city", region[1]);
                body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/getIp";
    }

    public void stop() {
        server.stop(0);
    }
}
