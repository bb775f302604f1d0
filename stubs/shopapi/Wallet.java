// Part of the stand-in for the shop's API server (see ShopApi.java): the customer's wallet, written from
// the app's calls (RestClient getVoucherAccounts, getVoucherTransactions, getCustomerRecordCards,
// deleteCustomerRecordCard through rest/services/UserService.kt). It answers the voucher account
// (customers/<id>/vouchers/accounts: one account, its balance the sum of its transactions, kept in the
// catalogue's currency and answered in the currency the app asks for), its transactions
// (customers/<id>/vouchers/transactions: newest first, by page and limit, filtered by source type and id
// when given) and the saved cards (customers/<id>/cardrecords: the list, or the "Card records not found."
// refusal that the saved cards screen shows as its empty text; DELETE customers/<id>/cardrecords/<card id>).
// A new customer gets the catalogue's "welcomeVoucher" credit (credit, called on sign-up; from no order);
// cards are saved by a card payment that asks for it (saveCard, called by the checkout area, which also
// pays with them: savedCard, savedCards). The
// coupons list (customers/<id>/coupons) is the basket area's answer (Basket.java).
// A refusal is the envelope with success false on an HTTP 200 answer: the app's Retrofit callbacks
// make any other status a generic error.
package shopapi;

import static shopapi.ShopApi.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wallet {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** customer id (session key) -> voucher transactions, oldest first: {id, amount, createdAt, sourceType, sourceId} */
    private static final Map<String, List<JsonObject>> vouchers = new HashMap<>();
    /** customer id (session key) -> card id -> saved card */
    private static final Map<String, Map<String, JsonObject>> cards = new HashMap<>();
    private static int nextTransactionId = 1;
    private static long nextCardId = 9001;

    private Wallet() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String customer = "customers/" + sessionKey;
        if (method.equals("GET") && resource.equals(customer + "/vouchers/accounts")) {
            if (!Customers.isCustomer(sessionKey)) return refused(401, "LoginRequired", "Please log in to see your vouchers.");
            JsonArray items = new JsonArray();
            items.add(account(api, sessionKey, query.getOrDefault("currency", "")));
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return ShopApi.success(answer);
        }
        if (method.equals("GET") && resource.equals(customer + "/vouchers/transactions")) {
            if (!Customers.isCustomer(sessionKey)) return refused(401, "LoginRequired", "Please log in to see your vouchers.");
            return transactions(api, sessionKey, query);
        }
        if (method.equals("GET") && resource.equals(customer + "/cardrecords")) {
            JsonArray list = savedCards(sessionKey);
            if (list.isEmpty()) return refused(404, "CardRecordNotFound", "Card records not found.");
            return ShopApi.success(list);
        }
        if (method.equals("DELETE") && resource.startsWith(customer + "/cardrecords/")) {
            Map<String, JsonObject> own = cards.getOrDefault(sessionKey, new LinkedHashMap<>());
            if (own.remove(resource.substring((customer + "/cardrecords/").length())) == null) {
                return refused(404, "CardRecordNotFound", "This card is not among your saved cards.");
            }
            JsonArray list = new JsonArray();
            for (JsonObject card : own.values()) list.add(card);
            return ShopApi.success(list);
        }
        return null;
    }

    /** Adds a credit (positive amount) or a spending (negative) to the customer's voucher account; sourceId: its order, 0 for none. */
    static void credit(String sessionKey, double amount, String sourceType, long sourceId) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", nextTransactionId++);
        transaction.addProperty("amount", amount);
        transaction.addProperty("createdAt", LocalDateTime.now().format(TIME));
        transaction.addProperty("sourceType", sourceType);
        transaction.addProperty("sourceId", sourceId);
        vouchers.computeIfAbsent(sessionKey, key -> new ArrayList<>()).add(transaction);
    }

    /** The customer's voucher balance. */
    static double balance(String sessionKey) {
        double balance = 0;
        for (JsonObject transaction : vouchers.getOrDefault(sessionKey, new ArrayList<>())) {
            balance += transaction.get("amount").getAsDouble();
        }
        return Math.round(balance * 100) / 100.0;
    }

    /** The customer's saved cards, oldest first. */
    static JsonArray savedCards(String sessionKey) {
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.getOrDefault(sessionKey, new LinkedHashMap<>()).values()) list.add(card);
        return list;
    }

    /** The customer's saved card with that id, or null. */
    static JsonObject savedCard(String sessionKey, String id) {
        return cards.getOrDefault(sessionKey, new LinkedHashMap<>()).get(id);
    }

    /** Saves a card that a payment used (the card number is kept masked; bank: its issuer, or null): its id. */
    static String saveCard(String sessionKey, String cardNumber, String holderName, String expirationDate, String type, JsonObject bank) {
        String digits = cardNumber.replaceAll("\\D", "");
        JsonObject card = new JsonObject();
        String id = String.valueOf(nextCardId++);
        card.addProperty("id", id);
        card.addProperty("cardNo", digits.substring(0, Math.min(6, digits.length())) + "******"
                + digits.substring(Math.max(0, digits.length() - 4)));
        card.addProperty("expirationDate", expirationDate);
        card.addProperty("holderName", holderName);
        card.addProperty("type", type);
        card.addProperty("bank", bank == null ? "" : bank.get("name").getAsString());
        card.addProperty("bankId", bank == null ? 0 : bank.get("id").getAsInt());
        card.addProperty("program", "");
        card.addProperty("internalBankName", bank == null ? "" : bank.get("slug").getAsString());
        card.addProperty("tokenExpirationDate", expirationDate);
        card.add("installments", new JsonArray());
        card.addProperty("paymentMethod", "credit_card");
        cards.computeIfAbsent(sessionKey, key -> new LinkedHashMap<>()).put(id, card);
        return id;
    }

    private static JsonObject account(ShopApi api, String sessionKey, String currency) {
        List<JsonObject> own = vouchers.getOrDefault(sessionKey, new ArrayList<>());
        JsonObject account = new JsonObject();
        account.addProperty("id", Long.parseLong(sessionKey));
        account.add("balance", amount(balance(sessionKey), currency));
        account.addProperty("createdAt", own.isEmpty() ? LocalDateTime.now().format(TIME) : own.get(0).get("createdAt").getAsString());
        account.addProperty("expiresAt", "");
        account.add("volumeInDisplayCurrency", amount(balance(sessionKey), ShopApi.displayCurrency));
        return account;
    }

    private static ShopApi.Reply transactions(ShopApi api, String sessionKey, Map<String, String> query) {
        int page, limit;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        } catch (NumberFormatException notANumber) {
            return refused(400, "BadRequest", "Page and limit must be numbers.");
        }
        if (page < 1 || limit < 1) return refused(400, "BadRequest", "Page and limit must be at least 1.");
        List<JsonObject> own = vouchers.getOrDefault(sessionKey, new ArrayList<>());
        List<JsonObject> matching = new ArrayList<>();
        for (int i = own.size() - 1; i >= 0; i--) {
            JsonObject transaction = own.get(i);
            if (query.containsKey("sourceType") && !transaction.get("sourceType").getAsString().equals(query.get("sourceType"))) continue;
            if (query.containsKey("sourceId") && !transaction.get("sourceId").getAsString().equals(query.get("sourceId"))) continue;
            matching.add(transaction);
        }
        // The balance after each transaction: the total of it and the ones before it.
        Map<Integer, Double> after = new HashMap<>();
        double running = 0;
        for (JsonObject transaction : own) {
            running += transaction.get("amount").getAsDouble();
            after.put(transaction.get("id").getAsInt(), Math.round(running * 100) / 100.0);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            JsonObject transaction = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", transaction.get("id").getAsInt());
            item.add("balance", amount(after.get(transaction.get("id").getAsInt()), query.getOrDefault("currency", "")));
            item.add("volume", amount(transaction.get("amount").getAsDouble(), query.getOrDefault("currency", "")));
            item.addProperty("createdAt", transaction.get("createdAt").getAsString());
            JsonObject source = new JsonObject();
            source.addProperty("id", transaction.get("sourceId").getAsLong());
            source.addProperty("type", transaction.get("sourceType").getAsString());
            item.add("source", source);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return ShopApi.success(answer);
    }

    /** An amount of the catalogue's currency in the currency asked for (the display currency when it has no rate). */
    private static JsonObject amount(double amount, String currency) {
        JsonObject balance = new JsonObject();
        balance.addProperty("amount", ShopApi.money(amount, currency));
        balance.addProperty("currencyCode", ShopApi.currency(currency));
        return balance;
    }
}
