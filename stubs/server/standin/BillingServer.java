/*
 * Part of the stand-in server: the operator's billing, as the app's subscribe plug-in asks it
 * through the video SDK (/top/subscribe/...). One product unlocks the paid titles (the one the
 * EPG's Authorization names); the user has it only while a test has set a subscription on the
 * server. An order is refused: this billing takes no payment (retcode "002", not paid).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The billing part: routes /top/subscribe/. */
public final class BillingServer {

    /** retcode of an order that was not paid. */
    static final String RETCODE_NOT_PAID = "002";

    private static final Gson GSON = new Gson();

    private final StandInServer server;

    public BillingServer(StandInServer server) {
        this.server = server;
        server.route("/top/subscribe/", this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/top/subscribe/".length());
        String text = StandInServer.body(exchange);
        JsonElement body = JsonParser.parseString(text.isEmpty() ? "{}" : text);
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        Map<String, Object> answer;
        switch (path) {
            case "products":
                answer = products(string(request, "objectId"));
                break;
            case "orders":
                answer = orders(user);
                break;
            case "order":
                answer = order(user, string(request, "productId"));
                break;
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no such interface: " + path);
                return;
        }
        StandInServer.reply(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer));
    }

    /** The VIP product: the packages on sale (no id), or for its own id or any paid title's id. */
    private Map<String, Object> products(String objectId) {
        Catalogue.Title title = objectId == null ? null : server.catalogue().title(objectId);
        List<Map<String, Object>> list = new ArrayList<>();
        if (objectId == null || objectId.isEmpty() || EpgServer.VIP_PRODUCT_ID.equals(objectId)
                || title != null && title.paid) {
            list.add(vipProduct());
        }
        Map<String, Object> answer = result("0", "ok");
        answer.put("productList", list);
        return answer;
    }

    private Map<String, Object> orders(String user) {
        if (user == null || user.isEmpty()) {
            return result("2", "login required");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (server.isSubscribed()) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("productId", EpgServer.VIP_PRODUCT_ID);
            order.put("name", vipProduct().get("name"));
            list.add(order);
        }
        Map<String, Object> answer = result("0", "ok");
        answer.put("orderList", list);
        return answer;
    }

    private Map<String, Object> order(String user, String productId) {
        if (user == null || user.isEmpty()) {
            return result("2", "login required");
        }
        if (!EpgServer.VIP_PRODUCT_ID.equals(productId)) {
            return result("1", "no such product");
        }
        return result(RETCODE_NOT_PAID, "not paid");
    }

    private static Map<String, Object> vipProduct() {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", EpgServer.VIP_PRODUCT_ID);
        product.put("name", "VIP monthly");
        product.put("introduce", "Every paid title of the catalogue");
        product.put("price", "999");
        product.put("rentPeriod", 30);
        return product;
    }

    private static Map<String, Object> result(String retcode, String retmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", retcode);
        answer.put("retmsg", retmsg);
        return answer;
    }

    private static String string(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
