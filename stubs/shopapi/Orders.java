// Part of the stand-in for the shop's API server (see ShopApi.java): the orders area, written from the
// app's calls (RemoteProcedureProxy getOrders, getOrder, getShipment; RestClient getOrder, getPaymentDetails,
// addGiftnoteToOrder, deleteGiftProducts, cancelOrder, and the checkout's cash-on-delivery SMS
// verification). Orders are made by the checkout (place: from the session's basket, which is emptied, the
// stock taken from the catalogue, the order recorded for the customer's order history summary) and live
// in memory only. It answers a customer's orders (customers/<key>/orders: newest first), one order by its
// code or id (customers/<key>/orders/<code>: the same JSON serves the app's Order and OrderResponse
// models), its payment details, a gift note for it, removing gift products from it, the shipments of
// orders that have left the warehouse (customers/<key>/shipments), the cash-on-delivery SMS code check
// and resend (a code is "sent" to the address's phone: ShopApi.lastSms), and cancelling an order with a
// reason (cs/order/<id>/cancel: an order not yet shipped, its stock given back). An order paid on a
// payment page (Checkout.page) is not "successful" until paid there; one whose payment is cancelled goes back
// to the basket. Orders of another customer are not found. A received order moves on a step each later time
// the customer's order list shows it: shipped (a tracking number, with the cargo company's page for it at /tracking/<number>), then
// delivered (returnable, its products open to reviews); its estimated delivery, returns and reviews follow
// from its status.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Orders {
    static final class Placed {
        long customerId;
        JsonObject order;
        /** variant id -> quantity taken from the stock */
        final Map<Long, Integer> lines = new LinkedHashMap<>();
        /** the cash-on-delivery SMS code and the phone it goes to, while the order waits for it */
        String verificationCode;
        String phone;
        /** how often the customer's order list has shown it; the cargo company, its tracking page once shipped */
        int shown;
        JsonObject cargo;
        String trackingUrl;
    }

    /** order id -> order */
    private static final Map<Long, Placed> orders = new LinkedHashMap<>();
    private static long nextId = 700001;
    private static long nextCancelId = 90001;
    private static final Random codes = new Random();

    // order status ids as the app reads them (Order.getStatus)
    private static final int RECEIVED = 1, AWAITING_SMS = 2, CANCELLED = 13, SHIPPED_ID = 29, DELIVERED = 28;
    private static final Set<Integer> NOT_SHIPPED = Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 16, 17, 18, 19, 20, 21, 31);
    private static final Set<Integer> SHIPPED = Set.of(28, 29, 30, 32);

    private Orders() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        boolean cancel = method.equals("POST") && parts.length == 4 && parts[0].equals("cs") && parts[1].equals("order") && parts[3].equals("cancel");
        String customer = "customers/" + sessionKey + "/";
        String[] path = resource.startsWith(customer) ? resource.substring(customer.length()).split("/") : new String[0];
        boolean list = method.equals("GET") && path.length == 1 && path[0].equals("orders");
        boolean one = method.equals("GET") && path.length == 2 && path[0].equals("orders");
        boolean paymentDetails = method.equals("GET") && path.length == 3 && path[0].equals("orders") && path[2].equals("payment-details");
        boolean giftNote = method.equals("PATCH") && path.length == 3 && path[0].equals("orders") && path[2].equals("gift-note");
        boolean giftProducts = method.equals("DELETE") && path.length == 5 && path[0].equals("orders") && path[2].equals("products")
                && path[3].equals("gift-products");
        boolean shipments = method.equals("GET") && path.length == 1 && path[0].equals("shipments");
        if (!cancel && !list && !one && !paymentDetails && !giftNote && !giftProducts && !shipments) return null;
        if (!Customers.isCustomer(sessionKey)) return ShopApi.refused(400, "NotACustomer", "This session has no customer logged in");
        long customerId = Long.parseLong(sessionKey);

        if (list) {
            JsonArray answer = new JsonArray();
            for (Placed placed : orders.values()) {
                if (placed.customerId == customerId) {
                    if (placed.shown++ > 0) moveOn(api, placed);
                    answer.add(life(placed));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = answer.size() - 1; i >= 0; i--) newestFirst.add(answer.get(i));
            return ShopApi.success(newestFirst);
        }
        if (shipments) {
            JsonArray answer = new JsonArray();
            for (Placed placed : orders.values()) {
                if (placed.customerId == customerId && SHIPPED.contains(status(placed))) answer.add(shipment(placed));
            }
            return ShopApi.success(answer);
        }
        Placed placed = own(customerId, cancel ? parts[2] : path[1]);
        if (placed == null) return ShopApi.refused(404, "OrderNotFound", "This order was not found.");
        JsonObject order = placed.order;
        if (one) {
            if (query.getOrDefault("paymentSuccess", "0").equals("1") && (status(placed) == CANCELLED || !order.get("successful").getAsBoolean())) {
                return ShopApi.refused(400, "OrderNotPaid", "The payment of this order was not completed.");
            }
            return ShopApi.success(life(placed));
        }
        if (paymentDetails) {
            JsonObject display = new JsonObject();
            display.add("amount", order.get("totalPrice"));
            display.add("currencyCode", order.get("currency"));
            JsonObject item = new JsonObject();
            item.addProperty("id", order.get("id").getAsLong() * 10 + 1);
            item.add("amount", order.get("totalPrice"));
            item.add("currencyCode", order.get("currency"));
            item.add("paymentWayId", order.get("paymentWay"));
            item.add("paymentWayName", order.get("paymentWayName"));
            item.add("volumeInDisplayCurrency", display);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return ShopApi.success(answer);
        }
        JsonObject request = ShopApi.json(body);
        if (giftNote) {
            String note = ShopApi.string(request, "gift_note").trim();
            if (note.isEmpty()) return ShopApi.refused(400, "ValidationError", "Please write a gift note.");
            if (note.length() > 250) return ShopApi.refused(400, "ValidationError", "The gift note can have at most 250 characters.");
            order.getAsJsonObject("shippingAddress").addProperty("giftNote", note);
            return result(true);
        }
        if (giftProducts) {
            boolean removed = false;
            JsonArray kept = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("orderProducts")) {
                JsonObject product = element.getAsJsonObject();
                boolean gift = product.get("productPrice").getAsDouble() == 0
                        && List.of(path[4].split(",")).contains(product.get("productId").getAsString());
                if (gift) removed = true; else kept.add(product);
            }
            order.add("orderProducts", kept);
            return result(removed);
        }
        // cancel
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("createdCancelId", 0);
        if (ShopApi.string(request, "message").trim().isEmpty()) {
            answer.addProperty("errorMessage", "Please choose a reason for cancelling.");
        } else if (!NOT_SHIPPED.contains(status(placed))) {
            answer.addProperty("errorMessage", "This order can no longer be cancelled.");
        } else {
            for (Map.Entry<Long, Integer> line : placed.lines.entrySet()) {
                JsonObject variant = ShopApi.variant(api.productOfVariant(line.getKey()), line.getKey());
                variant.addProperty("stock", variant.get("stock").getAsInt() + line.getValue());
            }
            placed.verificationCode = null;
            setStatus(order, CANCELLED, "Cancelled");
            order.addProperty("cancelReason", ShopApi.string(request, "message").trim());
            answer.addProperty("status", true);
            answer.addProperty("createdCancelId", nextCancelId++);
            answer.addProperty("errorMessage", "");
        }
        return ShopApi.success(answer);
    }

    /**
     * Makes the order from the session's basket (lines, coupon discount, shipping of the cargo company, the
     * payment way's fee): takes the stock, empties the basket and records the order for the customer. With a
     * phone the order waits for the SMS code sent to it (cash on delivery); without one it is received.
     */
    static JsonObject place(ShopApi api, String sessionKey, JsonObject address, JsonObject cargo, JsonObject paymentWay, double fee, String phone) {
        JsonObject basket = api.basket(sessionKey);
        JsonObject country = country(api, address.get("countryId").getAsString());
        String currency = ShopApi.displayCurrency;
        double total = round(basket.get("totalPrice").getAsDouble() + fee);
        LocalDateTime now = LocalDateTime.now();
        JsonObject user = Customers.recordOrder(sessionKey, now.toLocalDate(), total);

        Placed placed = new Placed();
        placed.customerId = Long.parseLong(sessionKey);
        placed.cargo = cargo;
        long id = nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderCode", "NX" + id);
        order.addProperty("orderDate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("currency", currency);
        order.addProperty("displayCurrency", currency);
        order.addProperty("language", country.get("defaultLanguage").getAsString());
        JsonArray products = new JsonArray();
        JsonArray thumbnails = new JsonArray();
        for (JsonElement element : basket.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject variant = item.getAsJsonObject("productVariant");
            JsonObject product = variant.getAsJsonObject("product");
            JsonObject line = new JsonObject();
            line.addProperty("id", products.size() + 1);
            line.add("productId", product.get("id"));
            line.add("productVariantId", variant.get("id"));
            line.add("quantity", item.get("quantity"));
            line.add("productName", product.get("name"));
            line.add("productNameTr", product.get("name"));
            line.add("productBrand", product.getAsJsonObject("brand").get("name"));
            for (String price : new String[]{"productPrice", "productPriceOrg", "productPriceEUR", "productPriceTRY", "discountedPriceOrg", "discountedPriceTry"}) {
                line.add(price, product.get("price"));
            }
            line.add("priceAlt", product.get("priceAlt"));
            line.add("gtmPriceAlt", product.get("priceAlt"));
            line.addProperty("altPriceRate", 1.0);
            line.add("priceMultipliedByOriginalExchangeRate", product.get("price"));
            line.addProperty("productVariantDescription", "size: " + variant.get("value").getAsString());
            line.add("thumbnail", product.get("thumbnail"));
            line.addProperty("clickable", true);
            line.addProperty("acceptType", 1);
            line.add("categoriesTR", new JsonArray());
            line.add("colorsTR", new JsonArray());
            line.addProperty("productColor", "");
            line.addProperty("productCategory", "");
            line.addProperty("productCategoryId", 0);
            line.addProperty("estimatedDeliveryTime", "");
            line.addProperty("enableReviewButton", false);
            products.add(line);
            thumbnails.add(product.get("thumbnail"));
            placed.lines.merge(variant.get("id").getAsLong(), item.get("quantity").getAsInt(), Integer::sum);
        }
        order.add("orderProducts", products);
        order.add("order_product_thumbnails", thumbnails);
        double itemsTotal = basket.get("itemsTotalPrice").getAsDouble(), discount = basket.get("discountPrice").getAsDouble();
        double shipping = basket.get("shippingPrice").getAsDouble();
        for (String key : new String[]{"totalPrice", "totalPriceOrg", "totalPaymentPrice", "totalPriceMultipliedByExchangeRate",
                "totalPriceMultipliedByOriginalExchangeRate"}) {
            order.addProperty(key, total);
        }
        for (String key : new String[]{"totalProductPrice", "totalProductNetPrice", "totalProductNetPriceInNaturalCurrency", "affTotal"}) {
            order.addProperty(key, itemsTotal);
        }
        order.addProperty("discount", discount);
        order.addProperty("discountOrg", discount);
        order.addProperty("cargoFirm", cargo.get("name").getAsString());
        order.addProperty("cargoPrice", shipping);
        order.addProperty("cargoPriceOrg", shipping);
        order.addProperty("cashOnDeliveryPrice", fee);
        order.addProperty("cashOnDeliveryPriceOrg", fee);
        order.addProperty("interestCostPrice", 0);
        order.addProperty("interestCostPriceOrg", 0);
        order.addProperty("numberOfInstallment", 1);
        order.addProperty("bankName", "");
        order.add("paymentWay", paymentWay.get("id"));
        order.add("paymentWayName", paymentWay.get("title"));
        order.add("couponCode", coupon(api, basket.get("couponCode").getAsString()));
        order.addProperty("customerEmail", ShopApi.string(user, "email"));
        order.addProperty("customerFirstName", ShopApi.string(user, "firstName"));
        order.addProperty("customerLastName", ShopApi.string(user, "lastName"));
        order.addProperty("customerMobilePhone", ShopApi.string(user, "mobilePhone"));
        order.addProperty("customerHomePhone", "");
        JsonObject gender = new JsonObject();
        gender.addProperty("id", 0);
        gender.addProperty("name", "");
        order.add("customerGender", gender);
        order.add("shippingAddress", shippingAddress(address, country));
        order.add("billingAddress", billingAddress(address, country));
        order.addProperty("dataUrl", "");
        order.addProperty("shippingNo", "");
        order.addProperty("estimatedDeliveryTime", "");
        order.addProperty("firstOrder", orders.values().stream().noneMatch(other -> other.customerId == placed.customerId));
        order.addProperty("successful", true);
        order.addProperty("returnable", false);
        order.addProperty("usedNewAddress", false);
        order.addProperty("usedRecordedCard", false);
        order.addProperty("rateTotal", 0);
        order.addProperty("rateTotalOrg", 0);
        placed.order = order;
        if (phone != null) {
            placed.phone = phone;
            sendCode(api, placed);
            setStatus(order, AWAITING_SMS, "Awaiting phone verification");
        } else {
            setStatus(order, RECEIVED, "Order received");
        }

        for (Map.Entry<Long, Integer> line : placed.lines.entrySet()) {
            JsonObject variant = ShopApi.variant(api.productOfVariant(line.getKey()), line.getKey());
            variant.addProperty("stock", variant.get("stock").getAsInt() - line.getValue());
        }
        api.baskets.get(sessionKey).clear();
        orders.put(id, placed);
        return order;
    }

    /**
     * An order whose payment the customer cancelled on its payment page: cancelled, its stock given back and its
     * bought lines (not its gifts) back in the customer's basket, to pay again.
     */
    static void paymentCancelled(ShopApi api, JsonObject order) {
        Placed placed = orders.get(order.get("id").getAsLong());
        for (Map.Entry<Long, Integer> line : placed.lines.entrySet()) {
            JsonObject variant = ShopApi.variant(api.productOfVariant(line.getKey()), line.getKey());
            variant.addProperty("stock", variant.get("stock").getAsInt() + line.getValue());
        }
        Map<Long, Integer> basket = api.baskets.computeIfAbsent(String.valueOf(placed.customerId), key -> new LinkedHashMap<>());
        for (JsonElement element : order.getAsJsonArray("orderProducts")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("productPrice").getAsDouble() > 0) basket.merge(line.get("productVariantId").getAsLong(), line.get("quantity").getAsInt(), Integer::sum);
        }
        setStatus(order, CANCELLED, "Cancelled");
    }

    /** Checks the cash-on-delivery SMS code of the customer's order; the right one makes the order received. */
    static ShopApi.Reply verify(ShopApi api, long customerId, String orderId, String code) {
        Placed placed = own(customerId, orderId);
        if (placed == null) return ShopApi.refused(404, "OrderNotFound", "This order was not found.");
        if (placed.verificationCode == null) return ShopApi.refused(400, "NotAwaitingVerification", "This order needs no verification.");
        if (!placed.verificationCode.equals(code)) return ShopApi.refused(400, "WrongVerificationCode", "The verification code is not correct.");
        placed.verificationCode = null;
        setStatus(placed.order, RECEIVED, "Order received");
        return result(true);
    }

    /** Sends the order's SMS code again, a new one. */
    static ShopApi.Reply resendCode(ShopApi api, long customerId, String orderId) {
        Placed placed = own(customerId, orderId);
        if (placed == null) return ShopApi.refused(404, "OrderNotFound", "This order was not found.");
        if (placed.verificationCode == null) return ShopApi.refused(400, "NotAwaitingVerification", "This order needs no verification.");
        sendCode(api, placed);
        return result(true);
    }

    private static void sendCode(ShopApi api, Placed placed) {
        placed.verificationCode = String.format("%06d", codes.nextInt(1_000_000));
        api.sendSms(placed.phone, "Your Norrivex order " + placed.order.get("orderCode").getAsString()
                + " verification code: " + placed.verificationCode);
    }

    /** The customer's order with that code or id, or null. */
    static Placed own(long customerId, String codeOrId) {
        for (Placed placed : orders.values()) {
            if (placed.customerId == customerId && (placed.order.get("orderCode").getAsString().equals(codeOrId)
                    || placed.order.get("id").getAsString().equals(codeOrId))) {
                return placed;
            }
        }
        return null;
    }

    private static int status(Placed placed) {
        return placed.order.getAsJsonObject("orderStatus").get("id").getAsInt();
    }

    private static void setStatus(JsonObject order, int id, String description) {
        JsonObject status = new JsonObject();
        status.addProperty("id", id);
        status.addProperty("description", description);
        order.add("orderStatus", status);
    }

    /**
     * An order's life after it is received (paid, or confirmed by its SMS code): each later showing in the
     * customer's order list moves it on a step, to shipped (with the cargo company's tracking number) and then
     * to delivered.
     */
    private static void moveOn(ShopApi api, Placed placed) {
        if (status(placed) == RECEIVED) {
            String number = placed.cargo.get("code").getAsString() + placed.order.get("id").getAsString();
            placed.order.addProperty("shippingNo", number);
            placed.trackingUrl = api.trackingUrl(number);
            setStatus(placed.order, SHIPPED_ID, "Shipped");
        } else if (status(placed) == SHIPPED_ID) {
            setStatus(placed.order, DELIVERED, "Delivered");
        }
    }

    /**
     * The order with the fields that follow from its status: the estimated delivery (the cargo company's working
     * days from the order date) until it is delivered, returns and reviews once it is.
     */
    private static JsonObject life(Placed placed) {
        JsonObject order = placed.order;
        boolean delivered = status(placed) == DELIVERED;
        String estimate = "";
        if (status(placed) == RECEIVED || status(placed) == SHIPPED_ID) {
            LocalDate day = LocalDateTime.parse(order.get("orderDate").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toLocalDate();
            for (int days = placed.cargo.get("deliveryDays").getAsInt(); days > 0; ) {
                day = day.plusDays(1);
                if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) days--;
            }
            estimate = "Estimated delivery: " + day.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
        }
        order.addProperty("estimatedDeliveryTime", estimate);
        order.addProperty("returnable", delivered);
        for (JsonElement product : order.getAsJsonArray("orderProducts")) {
            product.getAsJsonObject().addProperty("enableReviewButton", delivered);
        }
        return order;
    }

    /** The parcel's page on the cargo company's site (its tracking number, company and state), in its place. */
    static ShopApi.Reply trackingPage(String number) {
        for (Placed placed : orders.values()) {
            if (placed.trackingUrl != null && placed.order.get("shippingNo").getAsString().equals(number)) {
                return new ShopApi.Reply(200, new JsonPrimitive("<html><body><h1>" + placed.cargo.get("name").getAsString()
                        + "</h1><p>Parcel " + number + ": " + placed.order.getAsJsonObject("orderStatus").get("description").getAsString()
                        + "</p></body></html>"));
            }
        }
        return new ShopApi.Reply(404, new JsonPrimitive("<html><body><p>No parcel has the tracking number " + number + ".</p></body></html>"));
    }

    private static JsonObject shipment(Placed placed) {
        JsonObject order = placed.order;
        JsonObject shipment = new JsonObject();
        shipment.addProperty("id", order.get("id").getAsString());
        shipment.add("orderDate", order.get("orderDate"));
        shipment.add("orderTotal", order.get("totalPrice"));
        shipment.add("orderStatus", order.getAsJsonObject("orderStatus").get("description"));
        shipment.add("cargoFirm", order.get("cargoFirm"));
        shipment.add("cargoTrackNo", order.get("shippingNo"));
        shipment.addProperty("cargoLink", placed.trackingUrl);
        return shipment;
    }

    /** The order's shipping address as the app's ShippingAddress models read it, from the customer's address. */
    private static JsonObject shippingAddress(JsonObject address, JsonObject country) {
        JsonObject answer = new JsonObject();
        answer.add("addressId", address.get("id"));
        answer.add("name", address.get("deliveryPerson"));
        answer.add("address", address.get("address"));
        answer.add("city", city(address));
        answer.add("country", country(country));
        answer.add("zip", address.get("zip"));
        answer.add("state", address.get("state"));
        answer.add("stateEn", address.get("state"));
        answer.addProperty("street", "");
        answer.addProperty("houseNumber", "");
        answer.add("mobilePhone", address.get("mobilePhone"));
        answer.add("mobileCountryCode", address.get("mobilePhoneCountryCode"));
        answer.add("giftNote", address.get("giftNote"));
        answer.addProperty("orderNote", "");
        return answer;
    }

    private static JsonObject billingAddress(JsonObject address, JsonObject country) {
        JsonObject answer = new JsonObject();
        answer.add("address", address.get("address"));
        answer.add("city", city(address));
        answer.add("country", country(country));
        answer.add("firm", address.get("taxTitle"));
        answer.addProperty("houseNumber", "");
        answer.add("state", address.get("state"));
        answer.addProperty("street", "");
        answer.add("taxNumber", address.get("taxNo"));
        answer.add("taxOffice", address.get("taxOffice"));
        answer.add("zip", address.get("zip"));
        return answer;
    }

    private static JsonObject city(JsonObject address) {
        JsonObject city = new JsonObject();
        city.add("id", address.get("cityId"));
        for (String name : new String[]{"name", "nameAr", "nameEn"}) city.add(name, address.get("city"));
        return city;
    }

    /** The catalogue's country as the order's address carries it. */
    private static JsonObject country(JsonObject country) {
        JsonObject answer = country.deepCopy();
        JsonObject keys = new JsonObject();
        keys.addProperty("apiKey", "");
        keys.addProperty("dataCenter", "");
        keys.addProperty("singleCountry", true);
        answer.add("dornetraAPIKeys", keys);
        return answer;
    }

    private static JsonObject country(ShopApi api, String id) {
        for (JsonElement element : api.catalogue.getAsJsonArray("countries")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return api.catalogue.getAsJsonArray("countries").get(0).getAsJsonObject();
    }

    /** The coupon used for the order as OrderResponse.CouponCode reads it (empty fields when none). */
    private static JsonObject coupon(ShopApi api, String code) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"couponCode", "couponDescription", "description", "discount", "discountType", "expirationDate"}) {
            answer.addProperty(key, "");
        }
        answer.addProperty("couponId", 0);
        answer.addProperty("id", 0);
        for (JsonElement element : api.catalogue.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!code.isEmpty() && coupon.get("code").getAsString().equals(code)) {
                answer.addProperty("couponCode", code);
                answer.add("couponDescription", coupon.get("description"));
                answer.add("description", coupon.get("description"));
                answer.addProperty("discount", coupon.get("discount").getAsString());
                answer.add("discountType", coupon.get("discountType"));
                answer.add("expirationDate", coupon.get("expirationDate"));
                answer.add("couponId", coupon.get("id"));
                answer.add("id", coupon.get("id"));
            }
        }
        return answer;
    }

    private static ShopApi.Reply result(boolean result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return ShopApi.success(answer);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
