// Part of the stand-in for the shop's API server (see ShopApi.java): the checkout area, written from the
// app's calls (RestClient setOrderShippingBillingAddress, updateSelectedCargoCompany, getPaymentOptionsV2,
// payCreditDebitCard, payWithSavedCard, payCashOnDelivery, verifySmsForCashOnDelivery,
// resendSmsForCashOnDelivery, getBankInstallments, getDistanceSalesContract, getPreliminaryInformationForm,
// getNationalId, sendNationalId; RemoteProcedureProxy getCargoCompanies, marketingRequest). It answers a
// logged-in customer's checkout: the order's shipping and billing address (one of the customer's own
// addresses), the cargo companies for it (the catalogue's "cargoCompanies", each with its price for the
// basket: free from its "freeFrom" items total) and the chosen one, whose price is the basket's shipping
// price; the payment options (the catalogue's "paymentWays", cash on delivery only with a cargo company
// that takes it, its fee added to the total; the card option with the customer's saved cards); paying by
// card (holder, Luhn-checked number, expiry not past, security code of the card's length; the card saved
// when the app asks, Wallet.saveCard), by a saved card (the customer's own, with the security code it was
// saved with, not expired) or cash on delivery (the order waits for the code sent by SMS to the address's
// phone, with the dialling code of its country), each making the order from the basket (Orders.place);
// the banks' installment plans (the catalogue's "banks", each with its BIN ranges, numbers of
// installments, interest free, and placeholder logo): the basket's "installments" (and a product's, for
// its price: Products.java), the bank of a card's BIN (banks/bin/<bin>),
// and a card payment's plan checked against the card's bank; the distance sales contract and preliminary
// information form computed from the basket, the address and the payment way; the customer's national
// id; the order success screen's marketing request; the payment ways offered for the address's country (the
// catalogue's "countries" of a way): PayPal, Klarna and Adyen's web payments (their appDataUrl makes the
// order and answers a payment page), Adyen's API (payment/adyen: SEPA direct debit with its IBAN checked,
// typeGroupParams "adyen-api"), a card of a bank that asks for 3-D Secure (or a card payment that asks for
// it) answered with redirectTo; those orders are paid once confirmed on their page (GET/POST /pay/<key>,
// see page), which order-by-id reports. Refusals are the envelope with success false and
// error{code, group, message} on an HTTP 200 answer, which the app's Retrofit callbacks turn into an
// ApiError whose message the checkout shows (and Volley hands to the envelope parser).
package shopapi;

import static shopapi.ShopApi.refused;
import static shopapi.ShopApi.json;
import static shopapi.ShopApi.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Checkout {
    /** session key -> id of the address the order goes to (shipping and billing) */
    private static final Map<String, Long> addresses = new HashMap<>();
    /** session key -> id of the chosen cargo company (the catalogue's first when none is chosen) */
    private static final Map<String, Long> cargoChoices = new HashMap<>();
    /** session key -> national id number */
    private static final Map<String, String> nationalIds = new HashMap<>();
    /** saved card id -> the security code of that card (the card issuer's part, which checks it) */
    private static final Map<String, String> securityCodes = new HashMap<>();
    /** key of a payment page (3-D Secure, web payment, PayPal) -> the customer's order it pays for */
    private static final Map<String, JsonObject> pages = new HashMap<>();
    /** PayPal order id -> payer id, once the payer approved the payment on PayPal's page */
    private static final Map<String, String> payers = new HashMap<>();

    private static final Set<String> PATHS = Set.of("cargo-company", "checkout/payment/options", "checkout/payment/creditcard",
            "checkout/payment/cardrecord", "checkout/payment/cod", "checkout/payment/verification/cod", "checkout/payment/verification/resend/cod",
            "national-id", "checkout/marketing", "checkout/payment/paypal", "checkout/payment/adyen", "checkout/payment/adyen/details",
            "checkout/payment/paypal/order", "checkout/payment/klarna/order", "checkout/payment/adyen/order");

    private Checkout() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        if (method.equals("GET") && parts.length == 3 && parts[0].equals("banks") && parts[1].equals("bin")) {
            JsonObject bank = bank(api, parts[2]);
            if (bank == null) return refused(404, "BankNotFound", "No bank offers installments for this card.");
            return ShopApi.success(installmentBank(api, bank, api.basket(sessionKey).get("totalPrice").getAsDouble()));
        }
        boolean setAddress = method.equals("PUT") && parts.length == 2 && parts[0].equals("set-order-shipping-address");
        boolean contract = method.equals("GET") && parts.length == 4 && parts[0].equals("contract") && parts[2].equals("customers")
                && (parts[1].equals("distant-sales-contract") || parts[1].equals("preliminary-information-form"));
        String customer = "customers/" + sessionKey + "/";
        String rest = resource.startsWith(customer) ? resource.substring(customer.length()) : "";
        String[] path = rest.split("/");
        boolean cargoList = method.equals("GET") && path.length == 3 && path[0].equals("addresses") && path[2].equals("cargo-companies");
        boolean orderById = method.equals("GET") && path.length == 2 && path[0].equals("order-by-id");
        if (!setAddress && !contract && !cargoList && !orderById && !PATHS.contains(rest)) return null;
        if ((setAddress && !parts[1].equals(sessionKey)) || (contract && !parts[3].equals(sessionKey))) {
            return ShopApi.failure(403, "Forbidden", "This session can't use that customer");
        }
        if (!Customers.isCustomer(sessionKey)) return refused(400, "NotACustomer", "This session has no customer logged in");
        long customerId = Long.parseLong(sessionKey);
        JsonObject request = json(body);

        if (setAddress) {
            JsonObject address = Addresses.own(string(request, "addressId"), customerId);
            if (address == null) return refused(404, "AddressNotFound", "This address was not found.");
            addresses.put(sessionKey, address.get("id").getAsLong());
            JsonObject answer = new JsonObject();
            answer.addProperty("shippingAddress", true);
            answer.addProperty("cardRecord", Wallet.savedCards(sessionKey).size());
            return ShopApi.success(answer);
        }
        if (contract) {
            return contract(api, sessionKey, parts[1].equals("distant-sales-contract"), query.getOrDefault("paymentWayName", ""));
        }
        if (cargoList) {
            if (Addresses.own(path[1], customerId) == null) return refused(404, "AddressNotFound", "This address was not found.");
            double itemsTotal = api.basket(sessionKey).get("itemsTotalPrice").getAsDouble();
            JsonArray list = new JsonArray();
            for (JsonElement element : api.catalogue.getAsJsonArray("cargoCompanies")) {
                JsonObject cargo = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", cargo.get("id").getAsLong());
                item.addProperty("code", cargo.get("code").getAsInt());
                item.addProperty("price", price(cargo, itemsTotal));
                item.addProperty("currency", ShopApi.displayCurrency);
                item.addProperty("name", cargo.get("name").getAsString());
                item.addProperty("description", cargo.get("description").getAsString());
                JsonObject option = new JsonObject();
                option.addProperty("id", cargo.get("id").getAsLong());
                option.addProperty("isActive", true);
                option.addProperty("isCargoFreeAvailable", cargo.get("freeFrom").getAsDouble() > 0);
                option.addProperty("isCodAvailable", cargo.get("codAvailable").getAsBoolean());
                option.add("cargoCompany", item);
                list.add(option);
            }
            return ShopApi.success(list);
        }
        if (method.equals("POST") && rest.equals("cargo-company")) {
            JsonObject cargo = cargo(api, string(request, "cargoCompanyId"));
            if (Addresses.own(string(request, "addressId"), customerId) == null) return refused(404, "AddressNotFound", "This address was not found.");
            if (cargo == null) return refused(404, "CargoCompanyNotFound", "This delivery option is not available.");
            cargoChoices.put(sessionKey, cargo.get("id").getAsLong());
            return result(true);
        }
        if (method.equals("GET") && rest.equals("checkout/payment/options")) {
            if (api.baskets.getOrDefault(sessionKey, Map.of()).isEmpty()) return refused(400, "EmptyBasket", "Your basket is empty.");
            double total = api.basket(sessionKey).get("totalPrice").getAsDouble();
            JsonArray options = new JsonArray();
            JsonObject groupParams = new JsonObject();
            for (JsonElement element : api.catalogue.getAsJsonArray("paymentWays")) {
                JsonObject way = element.getAsJsonObject();
                String type = way.get("type").getAsString();
                if (type.equals("cod") && !chosenCargo(api, sessionKey).get("codAvailable").getAsBoolean()) continue;
                if (!offered(api, way, chosenAddress(sessionKey))) continue;
                double fee = fee(way);
                JsonObject typeParams = new JsonObject();
                typeParams.addProperty("codPrice", fee);
                typeParams.addProperty("showOptional3ds", way.has("optional3ds") && way.get("optional3ds").getAsBoolean());
                boolean web = type.equals("paypal") || type.equals("klarna") || type.equals("adyen");
                typeParams.addProperty("appDataUrl", web ? customer + "checkout/payment/" + type + "/order" : "");
                typeParams.add("cardRecords", type.equals("card") ? Wallet.savedCards(sessionKey) : new JsonArray());
                typeParams.addProperty("type", string(way, "method"));
                typeParams.addProperty("renderTemplate", type.equals("adyen-api"));
                typeParams.add("oneClickPaymentMethods", new JsonArray());
                if (type.equals("adyen-api")) groupParams.add("adyen-api", adyenApi(api));
                JsonObject option = new JsonObject();
                option.addProperty("paymentWayGroupId", way.get("id").getAsInt());
                option.addProperty("title", way.get("title").getAsString());
                option.addProperty("description", way.get("description").getAsString());
                option.addProperty("type", way.get("type").getAsString());
                option.addProperty("default", options.size() == 0);
                option.addProperty("totalPrice", round(total + fee));
                option.add("labelAppIcons", new JsonArray());
                option.add("appIcons", new JsonArray());
                option.add("typeParams", typeParams);
                options.add(option);
            }
            JsonObject answer = new JsonObject();
            answer.add("paymentOptions", options);
            answer.add("typeGroupParams", groupParams);
            return ShopApi.success(answer);
        }
        if (method.equals("POST") && rest.equals("checkout/payment/creditcard")) {
            ShopApi.Reply refusal = notReady(api, sessionKey);
            if (refusal != null) return refusal;
            refusal = cardRefusal(request);
            if (refusal != null) return refusal;
            String number = string(request, "cardNumber").replaceAll("\\s", "");
            refusal = installmentRefusal(request, bank(api, number));
            if (refusal != null) return refusal;
            JsonObject order = Orders.place(api, sessionKey, chosenAddress(sessionKey), chosenCargo(api, sessionKey), paymentWay(api, "card"), 0, null);
            boolean secure = string(request, "use3DSecure").equals("1") || threeDSecure(bank(api, number));
            if (string(request, "storeCard").equals("1")) {
                String year = string(request, "cardExpireDateYear").trim();
                String expiry = String.format(Locale.ROOT, "%02d/%s", Integer.parseInt(string(request, "cardExpireDateMonth").trim()),
                        year.substring(year.length() - 2));
                String id = Wallet.saveCard(sessionKey, number, string(request, "cardOwnerName").trim(), expiry, cardType(number), bank(api, number));
                securityCodes.put(id, string(request, "cardSecurityCode").trim());
            }
            return ShopApi.success(cardPaid(api, sessionKey, order, secure ? bank(api, number) : null));
        }
        if (method.equals("POST") && rest.equals("checkout/payment/cardrecord")) {
            ShopApi.Reply refusal = notReady(api, sessionKey);
            if (refusal != null) return refusal;
            String id = string(request, "cardRecordId");
            JsonObject card = Wallet.savedCard(sessionKey, id);
            if (card == null) return refused(404, "CardRecordNotFound", "This card is not among your saved cards.");
            if (!string(request, "cardSecurityCode").trim().equals(securityCodes.get(id))) {
                return refused(400, "InvalidSecurityCode", "The security code is not valid.");
            }
            String[] expiry = string(card, "expirationDate").split("/");
            if (YearMonth.of(2000 + Integer.parseInt(expiry[1]), Integer.parseInt(expiry[0])).isBefore(YearMonth.now())) {
                return refused(400, "CardExpired", "The card has expired.");
            }
            refusal = installmentRefusal(request, bank(api, card.get("cardNo").getAsString()));
            if (refusal != null) return refusal;
            JsonObject order = Orders.place(api, sessionKey, chosenAddress(sessionKey), chosenCargo(api, sessionKey), paymentWay(api, "card"), 0, null);
            order.addProperty("usedRecordedCard", true);
            JsonObject bank = bank(api, card.get("cardNo").getAsString());
            return ShopApi.success(cardPaid(api, sessionKey, order, threeDSecure(bank) ? bank : null));
        }
        if (method.equals("POST") && rest.equals("checkout/payment/cod")) {
            ShopApi.Reply refusal = notReady(api, sessionKey);
            if (refusal != null) return refusal;
            JsonObject cargo = chosenCargo(api, sessionKey);
            JsonObject way = paymentWay(api, "cod");
            if (!cargo.get("codAvailable").getAsBoolean() || way == null) {
                return refused(400, "CodNotAvailable", "Cash on delivery is not available with " + cargo.get("name").getAsString() + ".");
            }
            JsonObject address = chosenAddress(sessionKey);
            if (string(address, "mobilePhone").isEmpty()) return refused(400, "PhoneRequired", "Cash on delivery needs a mobile phone number in the address.");
            JsonObject order = Orders.place(api, sessionKey, address, cargo, way, fee(way), phone(api, address));
            JsonObject answer = paid(order);
            answer.addProperty("smsVerificationRequired", true);
            return ShopApi.success(answer);
        }
        if (method.equals("POST") && rest.equals("checkout/payment/verification/cod")) {
            return Orders.verify(api, customerId, string(request, "orderId"), string(request, "verificationCode").trim());
        }
        if (method.equals("POST") && rest.equals("checkout/payment/verification/resend/cod")) {
            return Orders.resendCode(api, customerId, string(request, "orderId"));
        }
        if (method.equals("POST") && (rest.equals("checkout/payment/klarna/order") || rest.equals("checkout/payment/adyen/order")
                || rest.equals("checkout/payment/paypal/order"))) {
            String type = path[2];
            ShopApi.Reply refusal = notReady(api, sessionKey);
            if (refusal != null) return refusal;
            JsonObject way = paymentWay(api, type);
            if (way == null || !offered(api, way, chosenAddress(sessionKey))) return refused(400, "PaymentWayNotAvailable", "This payment way is not available.");
            JsonObject order = Orders.place(api, sessionKey, chosenAddress(sessionKey), chosenCargo(api, sessionKey), way, 0, null);
            String page = page(api, order, way.get("title").getAsString());
            JsonObject answer = new JsonObject();
            if (type.equals("paypal")) {
                answer.addProperty("clientId", "sandbox-norrivex");
                answer.addProperty("environment", "sandbox");
                answer.add("order", order);
                answer.addProperty("redirectUrl", page);
            } else {
                answer.addProperty("redirectTo", page);
                answer.addProperty("title", way.get("title").getAsString());
                answer.addProperty("orderId", order.get("id").getAsString());
                answer.addProperty("orderCode", order.get("orderCode").getAsString());
            }
            return ShopApi.success(answer);
        }
        if (method.equals("POST") && rest.equals("checkout/payment/paypal")) {
            Orders.Placed placed = Orders.own(customerId, string(request, "orderId"));
            String payer = payers.get(string(request, "orderId"));
            if (placed == null || payer == null || !payer.equals(string(request, "payerId"))) {
                return refused(400, "PaymentNotApproved", "The payer has not approved this payment.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("redirectTo", "");
            answer.addProperty("title", "PayPal");
            answer.addProperty("orderId", placed.order.get("id").getAsString());
            answer.addProperty("orderCode", placed.order.get("orderCode").getAsString());
            return ShopApi.success(answer);
        }
        if (method.equals("POST") && rest.equals("checkout/payment/adyen")) {
            ShopApi.Reply refusal = notReady(api, sessionKey);
            if (refusal != null) return refusal;
            JsonObject way = paymentWay(api, "adyen-api");
            JsonObject paymentMethod = request.has("paymentMethod") && request.get("paymentMethod").isJsonObject()
                    ? request.getAsJsonObject("paymentMethod") : new JsonObject();
            if (way == null || !offered(api, way, chosenAddress(sessionKey)) || !string(paymentMethod, "type").equals(string(way, "method"))) {
                return ShopApi.success(adyenResult("Refused", null, "This payment method is not available."));
            }
            if (string(paymentMethod, "sepa.ownerName").trim().isEmpty() || !iban(string(paymentMethod, "sepa.ibanNumber"))) {
                return ShopApi.success(adyenResult("Refused", null, "Please enter the account holder and a valid IBAN."));
            }
            JsonObject order = Orders.place(api, sessionKey, chosenAddress(sessionKey), chosenCargo(api, sessionKey), way, 0, null);
            return ShopApi.success(adyenResult("Success", order, ""));
        }
        if (method.equals("POST") && rest.equals("checkout/payment/adyen/details")) {
            // the details after an Adyen action (3-D Secure 2): none of the methods offered here answers with an action
            Orders.Placed placed = Orders.own(customerId, string(request, "orderId"));
            return ShopApi.success(adyenResult("Refused", placed == null ? null : placed.order, "This payment is not awaiting any details."));
        }
        if (orderById) {
            Orders.Placed placed = Orders.own(customerId, path[1]);
            if (placed == null) return refused(404, "OrderNotFound", "This order was not found.");
            JsonObject answer = paid(placed.order);
            answer.addProperty("smsVerificationRequired", false);
            answer.add("successful", placed.order.get("successful"));
            return ShopApi.success(answer);
        }
        if (method.equals("GET") && rest.equals("national-id")) {
            if (!nationalIds.containsKey(sessionKey)) return refused(404, "NationalIdNotFound", "No national id is saved.");
            JsonObject answer = new JsonObject();
            answer.addProperty("identityNumber", nationalIds.get(sessionKey));
            return ShopApi.success(answer);
        }
        if (method.equals("PUT") && rest.equals("national-id")) {
            String number = string(request, "identityNumber").trim();
            if (!number.matches("[0-9A-Za-z]{5,20}")) return refused(400, "ValidationError", "Please enter a valid national id number.");
            nationalIds.put(sessionKey, number);
            return result(true);
        }
        if (method.equals("POST") && rest.equals("checkout/marketing")) {
            return result(Orders.own(customerId, string(request, "refId")) != null);
        }
        return null;
    }

    /** The basket's shipping price: that of the session's chosen cargo company (else the first) for the items total. */
    static double shippingPrice(ShopApi api, String sessionKey, double itemsTotal) {
        return price(chosenCargo(api, sessionKey), itemsTotal);
    }

    private static double price(JsonObject cargo, double itemsTotal) {
        double freeFrom = ShopApi.money(cargo.get("freeFrom").getAsDouble());
        return freeFrom > 0 && itemsTotal >= freeFrom ? 0 : ShopApi.money(cargo.get("price").getAsDouble());
    }

    /** Null when the session can pay for its basket (lines in stock, an address chosen), else the refusal. */
    private static ShopApi.Reply notReady(ShopApi api, String sessionKey) {
        Map<Long, Integer> lines = api.baskets.getOrDefault(sessionKey, Map.of());
        if (lines.isEmpty()) return refused(400, "EmptyBasket", "Your basket is empty.");
        if (chosenAddress(sessionKey) == null) return refused(400, "NoShippingAddress", "Please choose a delivery address.");
        for (Map.Entry<Long, Integer> line : lines.entrySet()) {
            JsonObject product = api.productOfVariant(line.getKey());
            JsonObject variant = ShopApi.variant(product, line.getKey());
            int stock = variant.get("stock").getAsInt();
            if (line.getValue() > stock) {
                return refused(409, "NotEnoughStock", String.format(Locale.ROOT, "Only %d of %s (size %s) are left.",
                        stock, product.get("name").getAsString(), variant.get("size").getAsString()));
            }
        }
        return null;
    }

    /** Null when the card's fields are acceptable, else the refusal naming the wrong one. */
    private static ShopApi.Reply cardRefusal(JsonObject card) {
        String number = string(card, "cardNumber").replaceAll("\\s", "");
        if (string(card, "cardOwnerName").trim().isEmpty()) return refused(400, "InvalidCardHolder", "Please enter the card holder's name.");
        if (!number.matches("\\d{12,19}") || !luhn(number)) return refused(400, "InvalidCardNumber", "The card number is not valid.");
        int month, year;
        try {
            month = Integer.parseInt(string(card, "cardExpireDateMonth").trim());
            year = Integer.parseInt(string(card, "cardExpireDateYear").trim());
        } catch (NumberFormatException notANumber) {
            return refused(400, "InvalidExpiryDate", "The expiry date is not valid.");
        }
        if (year < 100) year += 2000;
        if (month < 1 || month > 12) return refused(400, "InvalidExpiryDate", "The expiry date is not valid.");
        if (YearMonth.of(year, month).isBefore(YearMonth.now())) return refused(400, "CardExpired", "The card has expired.");
        boolean amex = number.startsWith("34") || number.startsWith("37");
        if (!string(card, "cardSecurityCode").trim().matches(amex ? "\\d{4}" : "\\d{3}")) {
            return refused(400, "InvalidSecurityCode", "The security code is not valid.");
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The payment answer's order fields: its code and the amount paid. */
    private static JsonObject paid(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("orderCode", order.get("orderCode").getAsString());
        answer.addProperty("revenue_amount", order.get("totalPrice").getAsDouble());
        answer.addProperty("revenue_currency", order.get("currency").getAsString());
        return answer;
    }

    /**
     * The answer to a card payment that made the order (no SMS code). With the card's bank given the payment
     * goes through its 3-D Secure page first (redirectTo), until which the order is not paid.
     */
    private static JsonObject cardPaid(ShopApi api, String sessionKey, JsonObject order, JsonObject secureBank) {
        JsonObject answer = paid(order);
        answer.addProperty("smsVerificationRequired", false);
        answer.addProperty("isCardInvalidForOnlinePurchase", false);
        answer.addProperty("isCodAvailable", chosenCargo(api, sessionKey).get("codAvailable").getAsBoolean());
        answer.addProperty("3DSecure", secureBank != null);
        if (secureBank != null) answer.addProperty("redirectTo", page(api, order, secureBank.get("name").getAsString() + " 3-D Secure"));
        answer.addProperty("orderId", order.get("id").getAsString());
        answer.addProperty("title", secureBank == null ? "" : "3-D Secure");
        return answer;
    }

    private static boolean threeDSecure(JsonObject bank) {
        return bank != null && bank.has("threeDSecure") && bank.get("threeDSecure").getAsBoolean();
    }

    /** A payment page for the order, which is not paid until the customer confirms on it: its address on loopback. */
    private static String page(ShopApi api, JsonObject order, String title) {
        String key = java.util.UUID.randomUUID().toString().replace("-", "");
        order.addProperty("successful", false);
        order.addProperty("paymentPage", title);
        pages.put(key, order);
        return api.pageUrl(key);
    }

    /**
     * The payment pages (the bank's 3-D Secure page, Klarna's, Adyen's and PayPal's, which are not rebuilt): GET
     * shows the order's amount with "confirm" and "cancel"; POST with action=confirm pays the order (PayPal's
     * page records the payer; cancelling gives the order back to the basket). Either answer ends in norrivex://close,
     * the address the app's web view closes on.
     */
    static void page(ShopApi api, HttpExchange exchange, String key, String body) throws IOException {
        JsonObject order = pages.get(key);
        String html;
        int status = 200;
        if (order == null) {
            status = 404;
            html = "<p>This payment page has expired.</p>";
        } else if (exchange.getRequestMethod().equals("POST")) {
            if (body.contains("action=confirm")) {
                order.addProperty("successful", true);
                if (string(order, "paymentPage").equals("PayPal")) payers.put(order.get("id").getAsString(), "PAYER" + order.get("id").getAsString());
            } else {
                Orders.paymentCancelled(api, order);
            }
            pages.remove(key);
            exchange.getResponseHeaders().set("Location", "norrivex://close");
            exchange.sendResponseHeaders(303, -1);
            exchange.close();
            return;
        } else {
            html = String.format(Locale.ROOT, "<h3>%s</h3><p>Order %s: %.2f %s</p><form method=\"post\" action=\"%s\">"
                    + "<button name=\"action\" value=\"confirm\">Confirm</button><button name=\"action\" value=\"cancel\">Cancel</button></form>",
                    string(order, "paymentPage"), string(order, "orderCode"), order.get("totalPrice").getAsDouble(), string(order, "currency"),
                    exchange.getRequestURI().getPath());
        }
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the payment way is offered for the address's country (the way's "countries" codes; all when it has none). */
    private static boolean offered(ShopApi api, JsonObject way, JsonObject address) {
        if (!way.has("countries")) return true;
        if (address == null) return false;
        for (JsonElement element : api.catalogue.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (string(country, "id").equals(string(address, "countryId"))) return way.getAsJsonArray("countries").contains(country.get("code"));
        }
        return false;
    }

    /** The Adyen settings of the payment options (typeGroupParams "adyen-api"): test keys, the methods and their labels. */
    private static JsonObject adyenApi(ShopApi api) {
        JsonObject methods = new JsonObject();
        methods.add("paymentMethods", api.catalogue.getAsJsonArray("adyenPaymentMethods"));
        JsonObject translations = new JsonObject();
        translations.add("en-US", api.catalogue.getAsJsonObject("adyenTranslations"));
        JsonObject localization = new JsonObject();
        localization.addProperty("locale", "en-US");
        localization.add("translations", translations);
        JsonObject answer = new JsonObject();
        answer.addProperty("environment", "test");
        answer.addProperty("clientEncryptionPublicKey", "");
        answer.addProperty("originKey", "");
        answer.addProperty("clientKey", "test_NORRIVEXSTANDIN");
        answer.add("localization", localization);
        answer.addProperty("paymentMethodsResponse", methods.toString());
        return answer;
    }

    private static JsonObject adyenResult(String result, JsonObject order, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("orderCode", order == null ? "" : order.get("orderCode").getAsString());
        if (order != null) answer.add("orderId", order.get("id"));
        answer.addProperty("message", message);
        return answer;
    }

    /** An IBAN whose check digits are right (ISO 13616: mod 97 of the rearranged number is 1). */
    private static boolean iban(String text) {
        String iban = text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) return false;
        int rest = 0;
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
            int value = Character.digit(c, 36);
            rest = (value > 9 ? rest * 100 : rest * 10) + value;
            rest %= 97;
        }
        return rest == 1;
    }

    /** The card's scheme from its number, as the saved cards name it. */
    private static String cardType(String number) {
        if (number.startsWith("34") || number.startsWith("37")) return "amex";
        if (number.startsWith("4")) return "visa";
        int two = Integer.parseInt(number.substring(0, 2)), four = Integer.parseInt(number.substring(0, 4));
        return two >= 51 && two <= 55 || four >= 2221 && four <= 2720 ? "mastercard" : "card";
    }

    /** The catalogue's bank whose BIN ranges hold the card number's first six digits, or null. */
    private static JsonObject bank(ShopApi api, String number) {
        if (!number.matches("\\d{6}.*")) return null;
        int bin = Integer.parseInt(number.substring(0, 6));
        for (JsonElement element : api.catalogue.getAsJsonArray("banks")) {
            for (JsonElement range : element.getAsJsonObject().getAsJsonArray("bins")) {
                if (range.getAsJsonArray().get(0).getAsInt() <= bin && bin <= range.getAsJsonArray().get(1).getAsInt()) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The bank with its installment plans for that total, as the basket and the BIN answer carry it: each plan's
     * id is the bank's id times 100 plus its number of installments; the plans are interest free (the total is
     * paid in that many equal parts).
     */
    private static JsonObject installmentBank(ShopApi api, JsonObject bank, double total) {
        JsonArray plans = new JsonArray();
        for (JsonElement element : bank.getAsJsonArray("installments")) {
            int count = element.getAsInt();
            JsonObject installment = new JsonObject();
            installment.addProperty("id", bank.get("id").getAsInt() * 100 + count);
            installment.addProperty("installment", count);
            installment.addProperty("price", round(total / count));
            installment.addProperty("totalPrice", total);
            installment.addProperty("interestFree", true);
            plans.add(installment);
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "name", "slug", "extraInstallment", "extraInstallmentMinAmount"}) answer.add(key, bank.get(key));
        answer.addProperty("logoUrl", api.imageUrl(bank));
        answer.addProperty("show", true);
        answer.add("installments", plans);
        return answer;
    }

    /** The banks' installment plans for that total: the basket's "installments", and a product's (products/<id>/installments). */
    static JsonArray installments(ShopApi api, double total) {
        JsonArray banks = new JsonArray();
        for (JsonElement element : api.catalogue.getAsJsonArray("banks")) banks.add(installmentBank(api, element.getAsJsonObject(), total));
        return banks;
    }

    /** Null when the installment plan asked for (none, or one of the card's bank's plans) is offered, else the refusal. */
    private static ShopApi.Reply installmentRefusal(JsonObject request, JsonObject bank) {
        String id = string(request, "installmentId");
        if (id.isEmpty() || id.equals("0")) return null;
        if (bank != null) {
            for (JsonElement plan : bank.getAsJsonArray("installments")) {
                if (String.valueOf(bank.get("id").getAsInt() * 100 + plan.getAsInt()).equals(id)) return null;
            }
        }
        return refused(400, "InstallmentNotAvailable", "This installment plan is not offered for your card.");
    }

    /**
     * The distance sales contract or the preliminary information form for the session's basket: seller, buyer
     * (the chosen address), the products, the totals and the payment way.
     */
    private static ShopApi.Reply contract(ShopApi api, String sessionKey, boolean salesContract, String paymentWayName) {
        JsonObject basket = api.basket(sessionKey);
        if (basket.getAsJsonArray("items").size() == 0) return refused(400, "EmptyBasket", "Your basket is empty.");
        JsonObject address = chosenAddress(sessionKey);
        String currency = ShopApi.displayCurrency;
        StringBuilder html = new StringBuilder();
        html.append("<h3>Seller</h3><p>Norrivex</p>");
        if (address != null) {
            html.append("<h3>Buyer</h3><p>").append(string(address, "deliveryPerson")).append("<br>")
                    .append(string(address, "address")).append(", ").append(string(address, "zip")).append(" ")
                    .append(string(address, "city")).append(", ").append(string(address, "countryName")).append("<br>")
                    .append(string(address, "mobilePhone")).append("</p>");
        }
        html.append("<h3>Products</h3><ul>");
        for (JsonElement element : basket.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject variant = item.getAsJsonObject("productVariant");
            JsonObject product = variant.getAsJsonObject("product");
            html.append(String.format(Locale.ROOT, "<li>%d x %s %s (size %s): %.2f %s</li>", item.get("quantity").getAsInt(),
                    product.getAsJsonObject("brand").get("name").getAsString(), product.get("name").getAsString(),
                    variant.get("value").getAsString(), product.get("price").getAsDouble() * item.get("quantity").getAsInt(), currency));
        }
        html.append("</ul>");
        html.append(String.format(Locale.ROOT, "<p>Shipping: %.2f %s<br>Discount: %.2f %s<br>Total: %.2f %s</p>",
                basket.get("shippingPrice").getAsDouble(), currency, basket.get("discountPrice").getAsDouble(), currency,
                basket.get("totalPrice").getAsDouble(), currency));
        if (!paymentWayName.isEmpty()) html.append("<p>Payment: ").append(paymentWayName).append("</p>");
        html.append(salesContract
                ? "<p>The buyer may withdraw from this contract within 14 days of delivery without giving a reason.</p>"
                : "<p>This form informs the buyer of the seller, the products, their prices and the payment before the order is placed.</p>");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", salesContract ? 1 : 2);
        answer.addProperty("title", salesContract ? "Distance Sales Contract" : "Preliminary Information Form");
        answer.addProperty("content", html.toString());
        return ShopApi.success(answer);
    }

    /**
     * The address's mobile phone in international form: the dialling code of the phone's country (the app sends
     * its code, such as "de"; without one, the address's country) before the number.
     */
    private static String phone(ShopApi api, JsonObject address) {
        String code = string(address, "mobilePhoneCountryCode");
        for (JsonElement element : api.catalogue.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (code.isEmpty() ? string(country, "id").equals(string(address, "countryId")) : string(country, "code").equalsIgnoreCase(code)) {
                return "+" + string(country, "phone") + string(address, "mobilePhone");
            }
        }
        return "+" + string(address, "mobilePhone");
    }

    /** The session's chosen address if it is still the customer's, else null. */
    private static JsonObject chosenAddress(String sessionKey) {
        Long id = addresses.get(sessionKey);
        return id == null ? null : Addresses.own(String.valueOf(id), Long.parseLong(sessionKey));
    }

    private static JsonObject chosenCargo(ShopApi api, String sessionKey) {
        JsonObject chosen = cargoChoices.containsKey(sessionKey) ? cargo(api, String.valueOf(cargoChoices.get(sessionKey))) : null;
        return chosen != null ? chosen : api.catalogue.getAsJsonArray("cargoCompanies").get(0).getAsJsonObject();
    }

    private static JsonObject cargo(ShopApi api, String id) {
        for (JsonElement element : api.catalogue.getAsJsonArray("cargoCompanies")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject paymentWay(ShopApi api, String type) {
        for (JsonElement element : api.catalogue.getAsJsonArray("paymentWays")) {
            if (element.getAsJsonObject().get("type").getAsString().equals(type)) return element.getAsJsonObject();
        }
        return null;
    }

    private static double fee(JsonObject way) {
        return way.has("fee") ? ShopApi.money(way.get("fee").getAsDouble()) : 0;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static ShopApi.Reply result(boolean result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return ShopApi.success(answer);
    }
}
