// Part of the stand-in for the shop's API server (see ShopApi.java): the favourites area, written from
// the app's calls (RemoteProcedureProxy getFavorites/addFavorite/deleteFavorite) and the models the
// favourites screen reads (Favourite, Product, Variant). It answers a customer's favourites
// (GET customers/<id>/favorites, paged when page and limit are given: {products: [{id, product,
// selectedVariant}], totalProductCount}), the same list for the products a guest keeps on the device
// (GET products/id/<id,id,...>), adding one (POST customers/<id>/favorites {productId, variantId}) and
// deleting one (DELETE customers/<id>/favorites?productId=<id>). The favourites are the customer's own
// set kept by Customers (which also answers the id list and the guest-list sync); a guest has none on
// the server. Products are built from the catalogue with their prices, picture, sizes and stock.
// Wrong input is answered as a failed envelope (HTTP 200, which the RPP calls read as a service
// error): an unknown product, a size of another product, a product already there (code 1001, which
// the app's callers take as done) or not there.
package shopapi;

import static shopapi.ShopApi.refused;
import static shopapi.ShopApi.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Favourites {
    private Favourites() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        if (method.equals("GET") && parts.length == 3 && parts[0].equals("products") && parts[1].equals("id")) {
            JsonArray entries = new JsonArray();
            for (String id : parts[2].split(",")) {
                JsonObject product = id.trim().matches("\\d+") ? product(api, Long.parseLong(id.trim())) : null;
                if (product != null) entries.add(entry(api, product, -1));
            }
            return ShopApi.success(list(entries, entries.size()));
        }
        if (!resource.equals("customers/" + sessionKey + "/favorites")) return null;
        Map<Long, Long> favourites = Customers.favourites(sessionKey);
        if (method.equals("GET")) {
            JsonArray entries = new JsonArray();
            int total = favourites == null ? 0 : favourites.size();
            int limit = number(query.get("limit")), page = number(query.get("page"));
            int from = limit > 0 && page > 0 ? (page - 1) * limit : 0, to = limit > 0 && page > 0 ? from + limit : total;
            int index = 0;
            if (favourites != null) {
                for (Map.Entry<Long, Long> favourite : favourites.entrySet()) {
                    if (index >= from && index < to) entries.add(entry(api, product(api, favourite.getKey()), favourite.getValue()));
                    index++;
                }
            }
            return ShopApi.success(list(entries, total));
        }
        JsonObject request = json(body);
        if (method.equals("POST") && !request.has("favoriteProducts")) {
            if (favourites == null) return refused(400, "NotACustomer", "This session has no customer logged in");
            long productId = request.has("productId") ? request.get("productId").getAsLong() : -1;
            long variantId = request.has("variantId") ? request.get("variantId").getAsLong() : -1;
            JsonObject product = product(api, productId);
            if (product == null) return refused(404, "NotFound", "This product is not available.");
            if (variantId != -1 && ShopApi.variant(product, variantId) == null) {
                return refused(400, "ValidationError", "This size is not one of the product's sizes.");
            }
            if (favourites.containsKey(productId)) return refused(1001, "AlreadyFavourite", "This product is already in your favourites.");
            favourites.put(productId, variantId);
            return ShopApi.success(entry(api, product, variantId));
        }
        if (method.equals("DELETE")) {
            if (favourites == null) return refused(400, "NotACustomer", "This session has no customer logged in");
            String productId = query.getOrDefault("productId", "");
            if (!productId.matches("\\d+") || favourites.remove(Long.parseLong(productId)) == null) {
                return refused(404, "NotFound", "This product is not in your favourites.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return ShopApi.success(result);
        }
        return null;
    }

    /** The favourites answer the app's handleFavoritesResponse reads. */
    private static JsonObject list(JsonArray entries, int total) {
        JsonObject list = new JsonObject();
        list.add("products", entries);
        list.addProperty("totalProductCount", total);
        return list;
    }

    /** One favourite as Favourite reads it: its id, the product and the size picked (-1 none). */
    private static JsonObject entry(ShopApi api, JsonObject product, long variantId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", product.get("id").getAsLong());
        entry.add("product", product(api, product));
        entry.addProperty("selectedVariant", variantId);
        return entry;
    }

    /**
     * A catalogue product as the app's Product reads it: name (also as displayName, which list rows
     * show), brand, price (priceAlt the old price of a reduced product), picture, stock and its sizes as productVariants
     * (option "size", one entry a size).
     */
    static JsonObject product(ShopApi api, JsonObject product) {
        JsonObject json = new JsonObject();
        json.addProperty("id", product.get("id").getAsLong());
        json.addProperty("name", product.get("name").getAsString());
        json.addProperty("displayName", product.get("name").getAsString());
        JsonObject brand = new JsonObject();
        brand.addProperty("name", product.get("brand").getAsString());
        json.add("brand", brand);
        json.addProperty("price", ShopApi.money(product.get("price").getAsDouble()));
        // Only a reduced product has an old price: the related products, combinations and draws strike any that is sent.
        double oldPrice = ShopApi.money(product.get("oldPrice").getAsDouble());
        if (oldPrice > ShopApi.money(product.get("price").getAsDouble())) json.addProperty("priceAlt", oldPrice);
        json.addProperty("thumbnail", api.imageUrl(product));
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", api.imageUrl(product));
        JsonArray images = new JsonArray();
        images.add(image);
        json.add("productImages", images);
        json.addProperty("sumVariantStock", ShopApi.stock(product));
        json.addProperty("inStock", ShopApi.stock(product) > 0);
        JsonArray variants = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("variants")) {
            JsonObject variant = element.getAsJsonObject();
            JsonObject size = new JsonObject();
            size.addProperty("id", variant.get("id").getAsLong());
            size.addProperty("option", "size");
            size.addProperty("value", variant.get("size").getAsString());
            size.addProperty("stock", variant.get("stock").getAsInt());
            size.addProperty("inStock", variant.get("stock").getAsInt() > 0);
            variants.add(size);
        }
        json.add("productVariants", variants);
        return json;
    }

    private static JsonObject product(ShopApi api, long productId) {
        for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsLong() == productId) return product.getAsJsonObject();
        }
        return null;
    }

    private static int number(String value) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
    }
}
