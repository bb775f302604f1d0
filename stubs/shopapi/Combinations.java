// Part of the stand-in for the shop's API server (see ShopApi.java): the combinations area, written
// from the app's calls (RemoteProcedureProxy getCombination, getCombinationById) and the models they
// read (CombinationsList with pageInfo, combinations and pagination; Combination with name, image and
// products). It answers GET combinations?page=<n> (the catalogue's "combinations", PAGE_SIZE a page,
// with the header texts of "combinationPageInfo" and the page count) and GET combinations/<id> (the
// combination with its products, built as the app's Product reads them, sizes and stock included).
// Adding a combination's products to the basket is the basket area's (Basket.java, POST
// customers/<id>/checkout/basket?multiple). An unknown combination or a page number that is not one
// is answered as a failed envelope with HTTP 200, the way the app's Volley requests read an error.
package shopapi;

import static shopapi.ShopApi.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Combinations {
    private static final int PAGE_SIZE = 10;

    private Combinations() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        if (!method.equals("GET")) return null;
        String[] parts = resource.split("/");
        JsonArray all = api.catalogue.getAsJsonArray("combinations");
        if (parts.length == 1 && parts[0].equals("combinations")) {
            String page = query.getOrDefault("page", "1");
            if (!page.matches("\\d{1,6}") || Integer.parseInt(page) < 1) return refused(400, "BadRequest", "No such page.");
            int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
            JsonArray combinations = new JsonArray();
            for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
                combinations.add(summary(api, all.get(i).getAsJsonObject()));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            pagination.addProperty("resultCount", all.size());
            JsonObject answer = new JsonObject();
            answer.add("pageInfo", api.catalogue.get("combinationPageInfo"));
            answer.add("combinations", combinations);
            answer.add("pagination", pagination);
            return ShopApi.success(answer);
        }
        if (parts.length == 2 && parts[0].equals("combinations")) {
            for (JsonElement element : all) {
                JsonObject combination = element.getAsJsonObject();
                if (!combination.get("id").getAsString().equals(parts[1])) continue;
                JsonArray products = new JsonArray();
                for (JsonElement productId : combination.getAsJsonArray("products")) {
                    for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
                        if (product.getAsJsonObject().get("id").getAsLong() == productId.getAsLong()) {
                            products.add(Favourites.product(api, product.getAsJsonObject()));
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("name", combination.get("name").getAsString());
                answer.addProperty("image", api.imageUrl(combination));
                answer.add("products", products);
                return ShopApi.success(answer);
            }
            return refused(404, "CombinationNotFound", "This combination is no longer available.");
        }
        return null;
    }

    /** One row of the list as CombinationsList.Combinations reads it. */
    private static JsonObject summary(ShopApi api, JsonObject combination) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", combination.get("id").getAsInt());
        answer.addProperty("customerId", combination.get("customerId").getAsInt());
        answer.addProperty("name", combination.get("name").getAsString());
        answer.addProperty("image", api.imageUrl(combination));
        answer.addProperty("imageMobile", api.imageUrl(combination));
        JsonObject instagram = new JsonObject();
        instagram.addProperty("likeCount", combination.get("likeCount").getAsInt());
        answer.add("instagram", instagram);
        return answer;
    }
}
