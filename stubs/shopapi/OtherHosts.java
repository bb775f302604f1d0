// Part of the stand-in for the shop's API server (see ShopApi.java): the shop's other hosts that the app names
// for its own services, answered on loopback port 443 (the test and start JVMs resolve these names to this
// machine), written from the app's calls:
// - reviews.shop.example: POST api/<locale>/mobile-form (OrderDetailActivity.requestReviewData: customerId,
//   orderId, productVariantId) answers {data, message, status} with the review form (HTML, which
//   WebReviewActivity shows) for a line of the customer's order that can be reviewed (its enableReviewButton,
//   set once the order is delivered); another customer's, an unknown or a not yet reviewable line is refused;
// - customer-mobile-bff.shop.example: POST loyant/customers/<id>/enrollment (RestClient.enrollToNorrivex at
//   simple sign-up) enrols the session's customer, once, with the e-mail sent; another customer's id is refused;
// - api1.store.example: GET external/intelistyle/shop-complete-the-look/<productId> (BaseCartActivity) answers
//   the looks that complete a catalogue product: the products in stock of the other categories, priced in the
//   display currency the app asks for.
// The session is the one of the Authorization bearer token, as on the API host; the looks need none.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class OtherHosts {
    /** customer id -> e-mail enrolled with (loyalty) */
    private static final Map<Long, String> enrolled = new HashMap<>();

    private OtherHosts() {
    }

    static ShopApi.Reply route(ShopApi api, Headers headers, String method, String path, String body) {
        String host = headers.getFirst("Host") == null ? "" : headers.getFirst("Host").replaceFirst(":\\d+$", "");
        String authorization = headers.getFirst("Authorization");
        String[] parts = path.split("/");
        String sessionKey = authorization != null && authorization.startsWith("Bearer ") ? api.sessionKeys.get(authorization.substring(7)) : null;
        if (host.equals("reviews.shop.example") && method.equals("POST") && parts.length == 4 && parts[1].equals("api") && parts[3].equals("mobile-form")) {
            return reviewForm(sessionKey, ShopApi.json(body));
        }
        if (host.equals("customer-mobile-bff.shop.example") && method.equals("POST") && parts.length == 5 && parts[1].equals("loyant")
                && parts[2].equals("customers") && parts[4].equals("enrollment")) {
            if (sessionKey == null || !Customers.isCustomer(sessionKey) || !parts[3].equals(sessionKey)) {
                return ShopApi.failure(403, "Forbidden", "This session can't enrol that customer");
            }
            if (enrolled.containsKey(Long.parseLong(sessionKey))) return ShopApi.failure(409, "AlreadyEnrolled", "This customer is already enrolled");
            enrolled.put(Long.parseLong(sessionKey), ShopApi.string(ShopApi.json(body), "email"));
            return ShopApi.success(new JsonObject());
        }
        if (host.equals("api1.store.example") && method.equals("GET") && parts.length == 5 && parts[1].equals("external")
                && parts[3].equals("shop-complete-the-look")) {
            return looks(api, parts[4]);
        }
        return null;
    }

    private static ShopApi.Reply reviewForm(String sessionKey, JsonObject request) {
        JsonObject answer = new JsonObject();
        String customerId = ShopApi.string(request, "customerId");
        Orders.Placed placed = sessionKey != null && Customers.isCustomer(sessionKey) && customerId.equals(sessionKey)
                ? Orders.own(Long.parseLong(sessionKey), ShopApi.string(request, "orderId")) : null;
        JsonObject line = null;
        for (JsonElement element : placed == null ? new JsonArray() : placed.order.getAsJsonArray("orderProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("productVariantId").getAsString().equals(ShopApi.string(request, "productVariantId"))
                    && product.has("enableReviewButton") && product.get("enableReviewButton").getAsBoolean()) line = product;
        }
        if (line == null) {
            answer.addProperty("status", "error");
            answer.addProperty("message", "This product can't be reviewed.");
            return new ShopApi.Reply(200, answer);
        }
        String order = placed.order.get("orderCode").getAsString();
        answer.addProperty("status", "success");
        answer.addProperty("message", "");
        answer.addProperty("data", "<html><body><h1>Review your product</h1>"
                + "<p>" + line.get("productBrand").getAsString() + " " + line.get("productName").getAsString()
                + ", " + line.get("productVariantDescription").getAsString() + " (order " + order + ")</p>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"orderId\" value=\"" + placed.order.get("id").getAsString() + "\">"
                + "<input type=\"hidden\" name=\"productVariantId\" value=\"" + line.get("productVariantId").getAsString() + "\">"
                + "<p>Rating: <select name=\"rating\"><option>5</option><option>4</option><option>3</option><option>2</option><option>1</option></select></p>"
                + "<p><textarea name=\"comment\"></textarea></p><p><input type=\"submit\" value=\"Send\"></p></form></body></html>");
        return new ShopApi.Reply(200, answer);
    }

    private static ShopApi.Reply looks(ShopApi api, String productId) {
        JsonObject product = null;
        for (JsonElement element : api.catalogue.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(productId)) product = element.getAsJsonObject();
        }
        if (product == null) return ShopApi.refused(404, "ProductNotFound", "This product does not exist.");
        JsonArray items = new JsonArray();
        for (JsonElement element : api.catalogue.getAsJsonArray("products")) {
            JsonObject other = element.getAsJsonObject();
            if (other.getAsJsonObject("category").get("id").equals(product.getAsJsonObject("category").get("id")) || ShopApi.stock(other) == 0) continue;
            double price = ShopApi.money(other.get("price").getAsDouble()), oldPrice = ShopApi.money(other.get("oldPrice").getAsDouble());
            JsonObject item = new JsonObject();
            item.addProperty("id", other.get("id").getAsString());
            item.addProperty("image", api.imageUrl(other));
            item.add("brand", other.get("brand"));
            item.add("title", other.get("name"));
            item.addProperty("discountRate", oldPrice > price ? Math.round((1 - price / oldPrice) * 100) : 0);
            // The card strikes "price" whenever it is sent: it is the old price of a reduced product only.
            if (oldPrice > price) item.addProperty("price", String.format(Locale.ROOT, "%.2f %s", oldPrice, ShopApi.displayCurrency));
            item.addProperty("discountedPrice", String.format(Locale.ROOT, "%.2f %s", price, ShopApi.displayCurrency));
            items.add(item);
        }
        JsonObject completeTheLook = new JsonObject();
        completeTheLook.addProperty("hasItem", items.size() > 0);
        completeTheLook.add("items", items);
        JsonObject shopTheLook = new JsonObject();
        shopTheLook.addProperty("hasItem", false);
        shopTheLook.add("items", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("completeTheLook", completeTheLook);
        data.add("shopTheLook", shopTheLook);
        ShopApi.Reply reply = ShopApi.success(data);
        reply.body.getAsJsonObject().addProperty("displayErrors", "");  // the looks' envelope model reads it as text
        return reply;
    }
}
