// Part of the stand-in for the shop's API server (see ShopApi.java): the draws area, written from the
// app's calls (RestClient getDraws, getDrawsNotLogin, getAttendedDraws, applyTheDraw through
// rest/services/DrawsService.kt, whose paths are absolute: /draw-user, outside /v2/). It answers the
// open draws (the catalogue's "draws": a product, its start and end in hours from when the stand-in
// started, a count of earlier applications) for a guest (/draw-user/unregistered) and for a customer
// (/draw-user/<customer id>/not-drawn: the open draws it has not applied to yet), applying to a draw
// (POST /draw-user {drawId, customerId, variantId}: once per draw, a size of the draw's product, while
// the draw is open, only for the logged-in customer itself) and the customer's applications
// (/draw-user/<customer id>/drawn). Times are "yyyy-MM-dd HH:mm:ss" in the local time zone, as the
// app's draw lists parse them. A refusal is the envelope with success false on an HTTP 200 answer
// (the app's Retrofit callback makes any other status a generic error).
package shopapi;

import static shopapi.ShopApi.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Draws {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The draws' start and end are counted from here. */
    private static final LocalDateTime loaded = LocalDateTime.now().withNano(0);

    private static final class Application {
        long drawId;
        long variantId;
        LocalDateTime at;
    }

    /** customer id (session key) -> its applications, oldest first */
    private static final Map<String, List<Application>> applications = new HashMap<>();

    private Draws() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        if (!resource.startsWith("/draw-user")) return null;
        String[] parts = resource.substring(1).split("/");
        if (method.equals("POST") && parts.length == 1) return apply(api, body, sessionKey);
        if (!method.equals("GET")) return null;
        if (parts.length == 2 && parts[1].equals("unregistered")) return ShopApi.success(open(api, null));
        if (parts.length == 3 && (parts[2].equals("not-drawn") || parts[2].equals("drawn"))) {
            if (!parts[1].equals(sessionKey) || !Customers.isCustomer(sessionKey)) {
                return refused(403, "Forbidden", "Please log in to see your draws.");
            }
            return ShopApi.success(parts[2].equals("drawn") ? attended(api, sessionKey) : open(api, sessionKey));
        }
        return null;
    }

    /** The draws open now; for a customer, those it has not applied to. */
    private static JsonArray open(ShopApi api, String customer) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray list = new JsonArray();
        for (JsonElement element : api.catalogue.getAsJsonArray("draws")) {
            JsonObject draw = element.getAsJsonObject();
            if (now.isBefore(start(draw)) || !now.isBefore(end(draw))) continue;
            if (customer != null && application(customer, draw.get("id").getAsLong()) != null) continue;
            list.add(model(api, draw, start(draw)));
        }
        return list;
    }

    /** The customer's applications, newest first; the draw's createdAt is the application's time. */
    private static JsonArray attended(ShopApi api, String customer) {
        List<Application> own = applications.getOrDefault(customer, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            list.add(model(api, draw(api, own.get(i).drawId), own.get(i).at));
        }
        return list;
    }

    private static ShopApi.Reply apply(ShopApi api, String body, String sessionKey) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            return refused(400, "BadRequest", "Choose a draw to apply to.");
        }
        String customer = request.has("customerId") ? request.get("customerId").getAsString() : "";
        if (!customer.equals(sessionKey) || !Customers.isCustomer(sessionKey)) {
            return refused(401, "LoginRequired", "Please log in to apply to the draw.");
        }
        JsonObject draw = request.has("drawId") ? draw(api, request.get("drawId").getAsLong()) : null;
        if (draw == null) return refused(404, "DrawNotFound", "This draw doesn't exist.");
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(start(draw))) return refused(409, "DrawNotStarted", "This draw hasn't started yet.");
        if (!now.isBefore(end(draw))) return refused(409, "DrawFinished", "This draw is over.");
        long variantId = request.has("variantId") && !request.get("variantId").isJsonNull() ? request.get("variantId").getAsLong() : 0;
        if (ShopApi.variant(product(api, draw), variantId) == null) return refused(400, "SizeRequired", "Choose a size of this product.");
        if (application(sessionKey, draw.get("id").getAsLong()) != null) {
            return refused(409, "AlreadyApplied", "You have already applied to this draw.");
        }
        Application application = new Application();
        application.drawId = draw.get("id").getAsLong();
        application.variantId = variantId;
        application.at = now.withNano(0);
        applications.computeIfAbsent(sessionKey, key -> new ArrayList<>()).add(application);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return ShopApi.success(result);
    }

    /** One entry as the app's DrawsModel reads it: the draw (strings) and its product with its sizes. */
    private static JsonObject model(ShopApi api, JsonObject draw, LocalDateTime createdAt) {
        long id = draw.get("id").getAsLong();
        int count = 0;
        for (List<Application> own : applications.values()) {
            for (Application application : own) if (application.drawId == id) count++;
        }
        JsonObject product = product(api, draw);
        JsonObject drawJson = new JsonObject();
        drawJson.addProperty("id", String.valueOf(id));
        drawJson.addProperty("productId", product.get("id").getAsString());
        drawJson.addProperty("startedAt", start(draw).format(TIME));
        drawJson.addProperty("finishedAt", end(draw).format(TIME));
        drawJson.addProperty("applicationCount", String.valueOf(count));
        drawJson.addProperty("fakeApplicationCount", draw.get("fakeApplicationCount").getAsString());
        drawJson.addProperty("isDrawed", LocalDateTime.now().isBefore(end(draw)) ? "0" : "1");
        drawJson.addProperty("isWon", "0");
        drawJson.addProperty("createdAt", createdAt.format(TIME));
        JsonObject productJson = Favourites.product(api, product);
        JsonArray variants = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("variants")) {
            JsonObject variant = element.getAsJsonObject();
            JsonObject size = new JsonObject();
            size.addProperty("id", variant.get("id").getAsLong());
            size.addProperty("option", "size");
            size.addProperty("value", variant.get("size").getAsString());
            size.addProperty("price", ShopApi.money(product.get("price").getAsDouble()));
            size.addProperty("priceAlt", ShopApi.money(product.get("oldPrice").getAsDouble()));
            size.addProperty("inStock", variant.get("stock").getAsInt() > 0);
            variants.add(size);
        }
        productJson.add("productVariants", variants);
        JsonObject model = new JsonObject();
        model.add("draw", drawJson);
        model.add("product", productJson);
        return model;
    }

    private static Application application(String customer, long drawId) {
        for (Application application : applications.getOrDefault(customer, new ArrayList<>())) {
            if (application.drawId == drawId) return application;
        }
        return null;
    }

    private static JsonObject draw(ShopApi api, long drawId) {
        for (JsonElement draw : api.catalogue.getAsJsonArray("draws")) {
            if (draw.getAsJsonObject().get("id").getAsLong() == drawId) return draw.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject product(ShopApi api, JsonObject draw) {
        long productId = draw.get("productId").getAsLong();
        for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsLong() == productId) return product.getAsJsonObject();
        }
        return null;
    }

    private static LocalDateTime start(JsonObject draw) {
        return loaded.minusHours(draw.get("startedHoursAgo").getAsLong());
    }

    private static LocalDateTime end(JsonObject draw) {
        return loaded.plusHours(draw.get("endsInHours").getAsLong());
    }
}
