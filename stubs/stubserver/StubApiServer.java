/*
 * Stand-in for the app's API server, for runs and tests on this machine only. It answers the
 * paths that the app posts to, in the shape of the app's response beans. The shop, the agent's
 * PIN and the menu come from shop.json beside this file; menus and orders are kept in memory
 * while it runs. Device registration is the licence server: it always refuses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubApiServer {

    private final HttpServer server;
    private final JsonObject deviceInfo;
    private final String pin;
    private final JsonArray categories;
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, LocalDate> orderDays = new HashMap<>();

    public StubApiServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        deviceInfo = data.getAsJsonObject("deviceinfo");
        pin = data.get("pin").getAsString();
        categories = data.getAsJsonArray("categories");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/app/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/stubserver/shop.json");
        new StubApiServer(port, dataFile).start();
        System.out.println("Stand-in API server on http://127.0.0.1:" + port);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders received, each as the app sent it. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The menu item with that id, or null. */
    public synchronized JsonObject menuItem(String menuId) {
        for (JsonElement category : categories) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("menu")) {
                if (item.getAsJsonObject().get("menuid").getAsString().equals(menuId)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().replaceAll("^/api/app/|/+$", "");
        JsonObject reply;
        try {
            reply = reply(path, body);
        } catch (RuntimeException e) {
            reply = envelope(false, "Bad request: " + e.getMessage());
        }
        int code = reply == null ? 404 : 200;
        byte[] bytes = (reply == null ? envelope(false, "Unknown path " + path) : reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to a post on that path, or null for a path that it doesn't serve. */
    private JsonObject reply(String path, String body) {
        switch (path) {
            case "registerDevice":
                return envelope(false, "Invalid license key");
            case "agentLogin":
                return agentLogin(form(body));
            case "getMenuFrmt":
                return withDeviceInfo(categories);
            case "getLastOrderId":
                return lastOrderId();
            case "createOrder":
                return createOrder(JsonParser.parseString(body).getAsJsonObject());
            case "createMenu":
                return createMenu(JsonParser.parseString(body).getAsJsonObject());
            case "deleteMenu":
                return deleteMenu(JsonParser.parseString(body).getAsJsonObject());
            case "dailyReport":
                return dailyReport(LocalDate.parse(JsonParser.parseString(body).getAsJsonObject().get("date").getAsString()));
            case "itemWiseReport":
                return itemWiseReport(LocalDate.parse(JsonParser.parseString(body).getAsJsonObject().get("date").getAsString()));
            default:
                return null;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject envelope(boolean status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject withData(String message, JsonObject data) {
        JsonObject reply = envelope(true, message);
        reply.add("data", data);
        return reply;
    }

    private JsonObject agentLogin(Map<String, String> fields) {
        if (!pin.equals(fields.get("pin"))) {
            return envelope(false, "Invalid pin");
        }
        LocalDate today = LocalDate.now();
        long todayTotal = 0;
        long monthTotal = 0;
        for (Map.Entry<Integer, JsonObject> order : orders.entrySet()) {
            LocalDate day = orderDays.get(order.getKey());
            double amount = order.getValue().get("netamount").getAsDouble();
            if (day.equals(today)) {
                todayTotal += Math.round(amount);
            }
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                monthTotal += Math.round(amount);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("date", today.toString());
        result.addProperty("today", "Today");
        result.addProperty("month", today.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        result.addProperty("todaystot", todayTotal);
        result.addProperty("monthtot", monthTotal);
        return withDeviceInfo(result);
    }

    /** A success whose data.response holds the shop's deviceinfo and this result. */
    private JsonObject withDeviceInfo(JsonElement result) {
        JsonObject response = new JsonObject();
        response.add("deviceinfo", deviceInfo);
        response.add("result", result);
        JsonObject data = new JsonObject();
        data.add("response", response);
        return withData("Success", data);
    }

    private JsonObject lastOrderId() {
        int last = 0;
        for (int id : orders.keySet()) {
            last = Math.max(last, id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderid", String.valueOf(last));
        return withData("Success", data);
    }

    private JsonObject createOrder(JsonObject request) {
        for (JsonElement order : request.getAsJsonArray("orders")) {
            int id = order.getAsJsonObject().get("orderid").getAsInt();
            orders.put(id, order.getAsJsonObject());
            orderDays.put(id, LocalDate.now());
        }
        return envelope(true, "Order Created");
    }

    private JsonObject createMenu(JsonObject request) {
        int affectedRows = 0;
        String message = "No menu changed";
        for (JsonElement element : request.getAsJsonArray("menuitem")) {
            JsonObject item = element.getAsJsonObject();
            String menuId = item.has("menuid") ? item.get("menuid").getAsString() : "";
            JsonObject known = menuItem(menuId);
            if (menuId.isEmpty()) {
                JsonObject menu = new JsonObject();
                menu.addProperty("menuid", String.valueOf(nextMenuId()));
                menu.addProperty("name", item.get("name").getAsString());
                menu.addProperty("cost", costText(item.get("cost").getAsDouble()));
                menu.addProperty("image", item.get("image").getAsString());
                category(item.get("categoryid").getAsInt()).getAsJsonArray("menu").add(menu);
                message = "Menu Added";
                affectedRows++;
            } else if (known != null) {
                known.addProperty("name", item.get("name").getAsString());
                known.addProperty("cost", costText(item.get("cost").getAsDouble()));
                message = "Menu Updated";
                affectedRows++;
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("affectedRows", affectedRows);
        JsonObject data = new JsonObject();
        data.add("response", response);
        JsonObject reply = withData(message, data);
        reply.addProperty("status", affectedRows > 0);
        return reply;
    }

    private JsonObject deleteMenu(JsonObject request) {
        JsonObject item = menuItem(request.get("menuid").getAsString());
        if (item == null) {
            return envelope(false, "Menu not found");
        }
        for (JsonElement category : categories) {
            category.getAsJsonObject().getAsJsonArray("menu").remove(item);
        }
        return envelope(true, "Menu Deleted");
    }

    private JsonObject dailyReport(LocalDate day) {
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonObject order : ordersOn(day)) {
            JsonObject row = new JsonObject();
            row.addProperty("customer", order.get("customer").getAsString());
            row.addProperty("billno", order.get("billno").getAsString());
            row.addProperty("netamount", order.get("netamount").getAsString());
            row.addProperty("total", order.get("netamount").getAsString());
            row.addProperty("tax", "0");
            rows.add(row);
            total += order.get("netamount").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalamount", Math.round(total));
        data.add("orders", rows);
        return withData("Success", data);
    }

    private JsonObject itemWiseReport(LocalDate day) {
        Map<String, JsonObject> rowsByItem = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject order : ordersOn(day)) {
            for (JsonElement element : order.getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject();
                String menuId = detail.get("menuid").getAsString();
                JsonObject item = menuItem(menuId);
                JsonObject row = rowsByItem.computeIfAbsent(menuId, id -> new JsonObject());
                row.addProperty("itemname", item == null ? "Item " + menuId : item.get("name").getAsString());
                row.addProperty("unitprice", costText(detail.get("unitprice").getAsDouble()));
                row.addProperty("total", costText((row.has("total") ? row.get("total").getAsDouble() : 0) + detail.get("total").getAsDouble()));
                row.addProperty("qty", costText((row.has("qty") ? row.get("qty").getAsDouble() : 0) + detail.get("qty").getAsDouble()));
                total += detail.get("total").getAsDouble();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalamount", total);
        JsonArray rows = new JsonArray();
        rowsByItem.values().forEach(rows::add);
        data.add("orders", rows);
        return withData("Success", data);
    }

    private List<JsonObject> ordersOn(LocalDate day) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> order : orders.entrySet()) {
            if (orderDays.get(order.getKey()).equals(day)) {
                found.add(order.getValue());
            }
        }
        return found;
    }

    private JsonObject category(int categoryId) {
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("catid").getAsInt() == categoryId) {
                return category.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no category " + categoryId);
    }

    private int nextMenuId() {
        int last = 0;
        for (JsonElement category : categories) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("menu")) {
                last = Math.max(last, item.getAsJsonObject().get("menuid").getAsInt());
            }
        }
        return last + 1;
    }

    private static String costText(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
