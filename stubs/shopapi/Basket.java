// Part of the stand-in for the shop's API server (see ShopApi.java): the basket area, written from the
// app's calls (RemoteProcedureProxy addBasket, addMultipleBasket, deleteBasket, deleteBasketCompletely,
// updateBasketQuantity, getCoupons, useCoupon, removeCoupon; a product's detail with its sizes, which the
// basket's size pick reads, is answered by Products.java).
// It answers adding to the basket (one variant, or several at once) with the stock checked, changing a
// line's quantity, removing one unit or a whole line, and the session's coupons (the catalogue's "coupons":
// code, percent or amount off, minimum basket total) with applying and removing one. A refusal is the
// envelope with success false and error{code, group, message} on an HTTP 200 answer: the app's request
// class reads the envelope only from answers that Volley lets through, and shows error.message (code
// 1001 is its "invalid coupon" code). It also adds the basket's gifts (gifts: the gift note option and the
// catalogue's gift products).
package shopapi;

import static shopapi.ShopApi.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Basket {
    /** session key -> code of the coupon applied to its basket */
    private static final Map<String, String> appliedCoupons = new HashMap<>();

    private Basket() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String customer = "customers/" + sessionKey;
        Map<Long, Integer> lines = api.baskets.computeIfAbsent(sessionKey, key -> new LinkedHashMap<>());
        if (resource.equals(customer + "/checkout/basket")) {
            if (method.equals("POST") && query.containsKey("multiple")) return addMultiple(api, lines, body, sessionKey);
            if (method.equals("POST")) return add(api, lines, body, sessionKey);
            if (method.equals("DELETE")) return removeOne(api, lines, query.getOrDefault("productVariantId", ""), sessionKey);
        }
        if (resource.startsWith(customer + "/checkout/basket/item/")) {
            String[] parts = resource.substring((customer + "/checkout/basket/item/").length()).split("/");
            if (parts.length == 2 && method.equals("DELETE") && parts[1].equals("completely")) {
                Long variantId = number(parts[0]);
                if (variantId == null || !lines.containsKey(variantId)) return refused(404, "BasketItemNotFound", "This item is not in your basket.");
                lines.remove(variantId);
                return ShopApi.success(api.basket(sessionKey));
            }
            if (parts.length == 2 && method.equals("PUT") && parts[1].equals("quantity")) {
                return setQuantity(api, lines, number(parts[0]), body, sessionKey);
            }
        }
        if (resource.equals(customer + "/coupons") && method.equals("GET")) {
            return coupons(api, sessionKey, query.getOrDefault("onlyAppliable", "0").equals("1"));
        }
        if (resource.equals(customer + "/checkout/basket/coupons")) {
            if (method.equals("POST")) return useCoupon(api, body, sessionKey);
            if (method.equals("DELETE")) {
                if (appliedCoupons.remove(sessionKey) == null) return refused(404, "CouponNotFound", "No coupon is applied to your basket.");
                return ShopApi.success(api.basket(sessionKey));
            }
        }
        return null;
    }

    private static ShopApi.Reply add(ShopApi api, Map<Long, Integer> lines, String body, String sessionKey) {
        JsonObject request = object(body);
        Long variantId = request == null || !request.has("productVariantId") ? null : number(request.get("productVariantId").getAsString());
        Integer quantity = request == null || !request.has("quantity") ? null : integer(request.get("quantity").getAsString());
        if (variantId == null || quantity == null || quantity < 1) return refused(400, "BadRequest", "Choose a size and a quantity.");
        ShopApi.Reply refusal = stockRefusal(api, variantId, lines.getOrDefault(variantId, 0) + quantity);
        if (refusal != null) return refusal;
        lines.merge(variantId, quantity, Integer::sum);
        return ShopApi.success(api.basket(sessionKey));
    }

    /** Several variants at once ([{variantId, quantity}]): all are added or, if one can't be, none. */
    private static ShopApi.Reply addMultiple(ShopApi api, Map<Long, Integer> lines, String body, String sessionKey) {
        JsonArray items;
        try {
            items = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException notAList) {
            return refused(400, "BadRequest", "No products to add.");
        }
        Map<Long, Integer> wanted = new LinkedHashMap<>(lines);
        for (JsonElement element : items) {
            JsonObject item = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            Long variantId = item.has("variantId") ? number(item.get("variantId").getAsString()) : null;
            Integer quantity = item.has("quantity") ? integer(item.get("quantity").getAsString()) : null;
            if (variantId == null || quantity == null || quantity < 1) return refused(400, "BadRequest", "Choose a size for each product.");
            wanted.merge(variantId, quantity, Integer::sum);
            ShopApi.Reply refusal = stockRefusal(api, variantId, wanted.get(variantId));
            if (refusal != null) return refusal;
        }
        if (items.size() == 0) return refused(400, "BadRequest", "No products to add.");
        lines.clear();
        lines.putAll(wanted);
        return ShopApi.success(api.basket(sessionKey));
    }

    private static ShopApi.Reply removeOne(ShopApi api, Map<Long, Integer> lines, String variant, String sessionKey) {
        Long variantId = number(variant);
        if (variantId == null || !lines.containsKey(variantId)) return refused(404, "BasketItemNotFound", "This item is not in your basket.");
        if (lines.get(variantId) > 1) lines.put(variantId, lines.get(variantId) - 1); else lines.remove(variantId);
        return ShopApi.success(api.basket(sessionKey));
    }

    private static ShopApi.Reply setQuantity(ShopApi api, Map<Long, Integer> lines, Long variantId, String body, String sessionKey) {
        if (variantId == null || !lines.containsKey(variantId)) return refused(404, "BasketItemNotFound", "This item is not in your basket.");
        JsonObject request = object(body);
        Integer quantity = request == null || !request.has("quantity") ? null : integer(request.get("quantity").getAsString());
        if (quantity == null || quantity < 1) return refused(400, "BadRequest", "Choose a quantity of at least 1.");
        ShopApi.Reply refusal = stockRefusal(api, variantId, quantity);
        if (refusal != null) return refusal;
        lines.put(variantId, quantity);
        return ShopApi.success(api.basket(sessionKey));
    }

    /** Null when the variant exists and has the quantity in stock, else the refusal. */
    private static ShopApi.Reply stockRefusal(ShopApi api, long variantId, int quantity) {
        JsonObject product = api.productOfVariant(variantId);
        if (product == null) return refused(404, "ProductNotFound", "This product is no longer available.");
        int stock = ShopApi.variant(product, variantId).get("stock").getAsInt();
        if (stock == 0) return refused(409, "OutOfStock", "This size is out of stock.");
        if (quantity > stock) return refused(409, "NotEnoughStock", "Only " + stock + " of this size are left.");
        return null;
    }

    private static ShopApi.Reply coupons(ShopApi api, String sessionKey, boolean onlyAppliable) {
        double itemsTotal = itemsTotal(api, sessionKey);
        JsonArray list = new JsonArray();
        for (JsonElement element : api.catalogue.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (onlyAppliable && itemsTotal < ShopApi.money(coupon.get("minimumTotal").getAsDouble())) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("id", coupon.get("id").getAsLong());
            answer.addProperty("couponCode", coupon.get("code").getAsString());
            answer.addProperty("description", coupon.get("description").getAsString());
            answer.addProperty("discount", coupon.get("discount").getAsString());
            answer.addProperty("discountType", coupon.get("discountType").getAsString());
            answer.addProperty("couponCurrency", ShopApi.displayCurrency);
            answer.addProperty("expirationDate", coupon.get("expirationDate").getAsString());
            list.add(answer);
        }
        JsonObject answer = new JsonObject();
        answer.add("coupons", list);
        return ShopApi.success(answer);
    }

    private static ShopApi.Reply useCoupon(ShopApi api, String body, String sessionKey) {
        JsonObject request = object(body);
        String code = request == null || !request.has("couponCode") ? "" : request.get("couponCode").getAsString().trim();
        JsonObject coupon = coupon(api, code);
        if (coupon == null) return refused(1001, "InvalidCoupon", "The coupon code " + code + " is not valid.");
        double minimum = ShopApi.money(coupon.get("minimumTotal").getAsDouble());
        double itemsTotal = itemsTotal(api, sessionKey);
        if (itemsTotal == 0) return refused(1001, "CouponNotApplicable", "Add products to your basket to use a coupon.");
        if (itemsTotal < minimum) {
            return refused(1001, "CouponNotApplicable", String.format(Locale.ROOT,
                    "The coupon %s needs a basket of at least %.2f %s.", coupon.get("code").getAsString(), minimum, ShopApi.displayCurrency));
        }
        appliedCoupons.put(sessionKey, coupon.get("code").getAsString());
        return ShopApi.success(api.basket(sessionKey));
    }

    /**
     * The coupon applied to the session's basket, for the basket's totals; a coupon whose minimum the
     * basket no longer reaches comes off. Null when none applies.
     */
    static JsonObject appliedCoupon(ShopApi api, String sessionKey, double itemsTotal) {
        JsonObject coupon = coupon(api, appliedCoupons.getOrDefault(sessionKey, ""));
        if (coupon != null && (itemsTotal == 0 || itemsTotal < ShopApi.money(coupon.get("minimumTotal").getAsDouble()))) {
            appliedCoupons.remove(sessionKey);
            return null;
        }
        return coupon;
    }

    /** The coupon's discount on the items total: a percent of it, or an amount at most the total. */
    static double discount(JsonObject coupon, double itemsTotal) {
        double discount = coupon.get("discount").getAsDouble();
        return coupon.get("discountType").getAsString().equals("percent")
                ? Math.round(itemsTotal * discount) / 100.0 : Math.min(ShopApi.money(discount), itemsTotal);
    }

    /**
     * The basket's gifts as the catalogue decides: the gift note option (applicable from the "giftNote" minimum
     * items total) and each "giftProducts" rule's product, free, for a basket from its minimum items total while
     * in stock, flagged as a gift (the customer may decline it).
     */
    static void gifts(ShopApi api, JsonObject basket, double itemsTotal) {
        JsonObject note = api.catalogue.getAsJsonObject("giftNote");
        JsonObject option = new JsonObject();
        option.addProperty("giftCodeApplicable", itemsTotal > 0 && itemsTotal >= ShopApi.money(note.get("minimumTotal").getAsDouble()));
        for (String key : new String[]{"informationTitle", "detailDescriptionPlaceHolder", "detailDescriptionText"}) option.add(key, note.get(key));
        basket.add("giftNoteOption", option);
        for (JsonElement element : api.catalogue.getAsJsonArray("giftProducts")) {
            JsonObject rule = element.getAsJsonObject();
            long variantId = rule.get("productVariantId").getAsLong();
            JsonObject product = api.productOfVariant(variantId);
            JsonObject variant = ShopApi.variant(product, variantId);
            if (itemsTotal < ShopApi.money(rule.get("minimumTotal").getAsDouble()) || variant.get("stock").getAsInt() < 1) continue;
            JsonObject gift = product(api, product);
            gift.addProperty("price", 0.0);
            JsonObject productVariant = new JsonObject();
            productVariant.addProperty("id", variantId);
            productVariant.addProperty("option", "size");
            productVariant.addProperty("value", variant.get("size").getAsString());
            productVariant.add("product", gift);
            JsonObject settings = new JsonObject();
            settings.add("text", rule.get("text"));
            settings.addProperty("showGiftImage", true);
            settings.addProperty("notClickable", true);
            settings.addProperty("removable", false);
            settings.addProperty("isRemovableGift", true);
            JsonObject item = new JsonObject();
            item.addProperty("id", variantId);
            item.addProperty("quantity", 1);
            item.addProperty("availableQuantity", variant.get("stock").getAsInt());
            item.addProperty("clickable", false);
            item.addProperty("is_gift_product", true);
            item.add("productVariant", productVariant);
            item.add("productVariantSettings", settings);
            basket.getAsJsonArray("items").add(item);
        }
    }

    /** A catalogue product as the app's Product reads it (brand object, prices, thumbnail, stock). */
    static JsonObject product(ShopApi api, JsonObject product) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", product.get("id").getAsLong());
        answer.addProperty("name", product.get("name").getAsString());
        JsonObject brand = new JsonObject();
        brand.addProperty("name", product.get("brand").getAsString());
        answer.add("brand", brand);
        answer.addProperty("price", ShopApi.money(product.get("price").getAsDouble()));
        answer.addProperty("priceAlt", ShopApi.money(product.get("oldPrice").getAsDouble()));
        answer.addProperty("thumbnail", api.imageUrl(product));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", api.imageUrl(product));
        images.add(image);
        answer.add("productImages", images);
        answer.addProperty("sumVariantStock", ShopApi.stock(product));
        answer.addProperty("inStock", ShopApi.stock(product) > 0);
        return answer;
    }

    private static double itemsTotal(ShopApi api, String sessionKey) {
        return api.basket(sessionKey).get("itemsTotalPrice").getAsDouble();
    }

    private static JsonObject coupon(ShopApi api, String code) {
        for (JsonElement element : api.catalogue.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject object(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static Long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    private static Integer integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }
}
