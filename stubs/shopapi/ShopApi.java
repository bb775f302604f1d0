// Stand-in for the shop's API server, which can't be had here: a small working replacement on
// loopback (JDK HttpsServer, state in memory, catalogue from catalogue.json beside this file),
// written from the app's calls (RemoteProcedureProxy, rest/services/*). Every answer but the OAuth
// token is the envelope {success, data, error{code, group, message}, webView, displayErrors}; the
// X-Mdns-Correlation-ID, X-Mdns-Csid and X-Mdns-ShippingCountryId headers are answered as the app reads
// them, and X-Mdns-Currency with the shipping country's currency; amounts (kept in the catalogue's currency)
// are answered in the display currency the app asks for (X-Mdns-DisplayCurrency), by the catalogue's rates.
// GET tokens/web gives the session a token for the shop's web pages.
// Besides /v2/ it answers the customer service's /cs/ paths (order cancel) and the prices
// listing's /casper/ path. Text messages the shop sends (order verification codes, password reset codes and links) are
// kept for lastSms(phone), in place of an SMS gateway, and its e-mails (password reset links) for
// lastMail(email), in place of a mail server. Paths it does not know are logged and answered 404. It also
// serves the recommendation SDK stand-in's source (/recommendations), plain placeholder product pictures and bank logos
// (/images/<name>.png), the cargo companies' parcel pages (/tracking/<number>, see Orders.java) and the
// checkout's payment pages (/pay/<key>). The shop's other hosts that the app names (reviews, loyalty,
// complete-the-look: OtherHosts.java) are answered on loopback port 443, where the test and start JVMs resolve
// their names (jdk.net.hosts.file, set in pom.xml); the key names them too.
package shopapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopApi {
    private static ShopApi running;

    private final Gson gson = new Gson();
    final JsonObject catalogue;
    private final HttpsServer server;
    /** access token -> session key; refresh token -> access token */
    final Map<String, String> sessionKeys = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** session key -> (product variant id -> quantity) */
    final Map<String, Map<Long, Integer>> baskets = new HashMap<>();
    private final Set<String> unavailable = new HashSet<>();
    private final Map<String, CompletableFuture<?>> held = new HashMap<>();
    /** Text messages the shop sent (the SMS gateway's part): phone number -> last text sent to it. */
    private final Map<String, String> textMessages = new HashMap<>();
    /** E-mails the shop sent (the mail server's part): address -> last text sent to it. */
    private final Map<String, String> mails = new HashMap<>();
    /** The catalogue's "rates": currency code -> its amount for one unit of the catalogue's currency. */
    private static JsonObject rates = new JsonObject();
    /**
     * The display currency of the request being answered (requests are answered one at a time): its
     * X-Mdns-DisplayCurrency header, else its "currency" parameter, when the catalogue has a rate for it; else the
     * catalogue's currency.
     */
    static String displayCurrency = "";
    /** The country the request being answered ships to (its X-Mdns-ShippingCountryId), or null when it names none. */
    static JsonObject shippingCountry;
    private static JsonArray countries = new JsonArray();

    /**
     * Starts the stand-in once per JVM on 127.0.0.1 (any free port, and 443 for the shop's other hosts), serving
     * TLS with the key in javax.net.ssl.keyStore (the build makes it for localhost and those hosts' names).
     */
    public static synchronized ShopApi start() throws Exception {
        if (running == null) running = new ShopApi();
        return running;
    }

    private ShopApi() throws Exception {
        try (InputStream in = ShopApi.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        rates = catalogue.getAsJsonObject("rates");
        countries = catalogue.getAsJsonArray("countries");
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = serve(tls, 0);
        serve(tls, 443);
    }

    private HttpsServer serve(SSLContext tls, int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    /** The URL that the recommendation SDK stand-in (DornetraManager) fetches recommendations from. */
    public String recommendationSourceUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/recommendations";
    }

    /** A parcel's page on its cargo company's site, which this stand-in serves in its place. */
    String trackingUrl(String number) {
        return "https://localhost:" + server.getAddress().getPort() + "/tracking/" + number;
    }

    /** The address of a payment page (Checkout.page) on loopback. */
    String pageUrl(String key) {
        return "https://localhost:" + server.getAddress().getPort() + "/pay/" + key;
    }

    /** The value for the app's BaseUrlHost setting: host, port and API path. */
    public String baseUrlHost() {
        return "localhost:" + server.getAddress().getPort() + "/v2/";
    }

    /** Makes a path (such as "countries") answer as a service that is down, until called with false. */
    public synchronized void setUnavailable(String path, boolean down) {
        if (down) unavailable.add(path); else unavailable.remove(path);
    }

    /** Makes the answers for a path (such as "/draw-user/7/not-drawn") wait until the future completes; null ends that. */
    public synchronized void hold(String path, CompletableFuture<?> until) {
        held.put(path, until);
    }

    /** The last text message the shop sent to that phone number (such as "+4915123456789"), or null. */
    public synchronized String lastSms(String phone) {
        return textMessages.get(phone);
    }

    void sendSms(String phone, String text) {
        textMessages.put(phone, text);
    }

    /** The last e-mail the shop sent to that address, or null. */
    public synchronized String lastMail(String email) {
        return mails.get(email);
    }

    void sendMail(String email, String text) {
        mails.put(email, text);
    }

    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            image(exchange, path.substring(8, path.length() - 4));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/pay/")) {
            synchronized (this) {
                Checkout.page(this, exchange, path.substring(5), body);
            }
            return;
        }
        CompletableFuture<?> hold;
        synchronized (this) {
            hold = held.get(path);
        }
        if (hold != null) hold.join();
        String asked = exchange.getRequestHeaders().getFirst("X-Mdns-DisplayCurrency");
        Reply reply;
        synchronized (this) {
            displayCurrency = catalogue.get("currency").getAsString();
            displayCurrency = currency(asked != null ? asked : query.getOrDefault("currency", ""));
            shippingCountry = null;
            for (JsonElement country : countries) {
                if (country.getAsJsonObject().get("id").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Mdns-ShippingCountryId"))) {
                    shippingCountry = country.getAsJsonObject();
                }
            }
            reply = path.startsWith("/tracking/") ? Orders.trackingPage(path.substring(10))
                    : route(exchange, exchange.getRequestMethod(), path, query, body);
        }
        if (reply.status == 404) System.err.println("shop API stand-in: no " + exchange.getRequestMethod() + " " + path);

        String correlationId = exchange.getRequestHeaders().getFirst("X-Mdns-Correlation-ID");
        exchange.getResponseHeaders().set("X-Mdns-Correlation-ID", correlationId != null ? correlationId : UUID.randomUUID().toString());
        for (String echoed : new String[]{"X-Mdns-Csid", "X-Mdns-ShippingCountryId"}) {
            String value = exchange.getRequestHeaders().getFirst(echoed);
            if (value != null && !value.isEmpty()) exchange.getResponseHeaders().set(echoed, value);
        }
        // The session's currency is that of its shipping country.
        if (shippingCountry != null) exchange.getResponseHeaders().set("X-Mdns-Currency", shippingCountry.get("currency").getAsString());
        byte[] bytes = (reply.body.isJsonPrimitive() ? reply.body.getAsString() : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body.isJsonPrimitive() ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange, String method, String path, Map<String, String> query, String body) {
        if (path.equals("/security/oauth/v2/token") && method.equals("POST")) {
            return token(exchange.getRequestHeaders().getFirst("Authorization"), body);
        }
        if (path.equals("/recommendations") && method.equals("GET")) {
            return new Reply(200, recommendations(exchange.getRequestURI().getRawQuery()));
        }
        Reply hosted = OtherHosts.route(this, exchange.getRequestHeaders(), method, path, body);
        if (hosted != null) return hosted;
        if (path.matches("/casper/[a-z]+/prices/listing") && method.equals("GET")) return Products.prices(this, query);
        Reply collections = path.startsWith("/v2/") ? null : Collections.route(this, method, path.substring(1), query, body, exchange.getRequestHeaders().getFirst("Authorization"));
        if (collections != null) return collections;
        // The draws (DrawsService: "/draw-user...") and the order cancel ("/cs/...") paths are absolute, outside /v2/.
        if (!path.startsWith("/v2/") && !path.startsWith("/draw-user") && !path.startsWith("/cs/")) return failure(404, "NotFound", "No such resource");
        String resource = path.startsWith("/v2/") ? path.substring(4) : path.startsWith("/cs/") ? path.substring(1) : path;
        if (unavailable.contains(resource)) return failure(503, "ServiceUnavailable", "Service unavailable");

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String sessionKey = authorization != null && authorization.startsWith("Bearer ")
                ? sessionKeys.get(authorization.substring(7)) : null;
        if (sessionKey == null) return failure(401, "Unauthorized", "Invalid or expired token");

        String[] parts = resource.split("/");
        if (method.equals("GET") && resource.equals("countries")) {
            return success(catalogue.get("countries"));
        }
        if (method.equals("GET") && resource.equals("mobildevice/ipv4-to-country-code-pairs/current")) {
            return success(ipCountry(exchange.getRequestHeaders().getFirst("X-Mdns-ShippingCountryId")));
        }
        if (method.equals("GET") && resource.equals("mobile-init")) {
            JsonObject init = new JsonObject();
            boolean outdated = compareVersions(query.getOrDefault("ver", ""), catalogue.get("minAppVersion").getAsString()) < 0;
            init.addProperty("forceUpdate", outdated);
            init.addProperty("reason", outdated ? "This version is no longer supported. Please update the app." : "");
            return success(init);
        }
        if (method.equals("PUT") && resource.equals("mobildevice/push-token")) {
            return success(new JsonObject());
        }
        if (method.equals("GET") && resource.equals("tokens/web")) {
            return success(issue(sessionKey, "web"));
        }
        Reply favourites = Favourites.route(this, method, resource, query, body, sessionKey);
        if (favourites != null) return favourites;
        Reply customers = Customers.route(this, method, resource, query, body, sessionKey);
        if (customers != null) return customers;
        Reply addresses = Addresses.route(this, method, resource, query, body, sessionKey);
        if (addresses != null) return addresses;
        if (parts.length >= 2 && parts[0].equals("customers")) {
            if (!parts[1].equals(sessionKey)) return failure(403, "Forbidden", "This session can't use that customer");
            String rest = resource.substring(("customers/" + parts[1]).length());
            if (method.equals("GET") && (rest.equals("/checkout/basket") || rest.equals("/checkout/basket/consolidated"))) {
                return success(basket(sessionKey));
            }
        }
        Reply basketReply = Basket.route(this, method, resource, query, body, sessionKey);
        if (basketReply != null) return basketReply;
        Reply products = Products.route(this, method, resource, query, body, sessionKey);
        if (products != null) return products;
        Reply draws = Draws.route(this, method, resource, query, body, sessionKey);
        if (draws != null) return draws;
        Reply wallet = Wallet.route(this, method, resource, query, body, sessionKey);
        if (wallet != null) return wallet;
        Reply checkout = Checkout.route(this, method, resource, query, body, sessionKey);
        if (checkout != null) return checkout;
        Reply orders = Orders.route(this, method, resource, query, body, sessionKey);
        if (orders != null) return orders;
        Reply page = Pages.route(this, method, resource, query, body, sessionKey);
        if (page != null) return page;
        Reply combinations = Combinations.route(this, method, resource, query, body, sessionKey);
        if (combinations != null) return combinations;
        return failure(404, "NotFound", "No such resource");
    }

    private Reply token(String authorization, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String grant = request.has("grant_type") ? request.get("grant_type").getAsString() : "";
        String sessionKey;
        if (grant.equals("client_credentials")) {
            if (authorization == null || !authorization.startsWith("Basic ") || authorization.length() <= 6) {
                return oauthError("invalid_client", "Client authentication failed");
            }
            sessionKey = UUID.randomUUID().toString().replace("-", "");
            baskets.put(sessionKey, new LinkedHashMap<>());
        } else if (grant.equals("refresh_token")) {
            String accessToken = refreshTokens.remove(request.has("refresh_token") ? request.get("refresh_token").getAsString() : "");
            if (accessToken == null) return oauthError("invalid_grant", "Invalid refresh token");
            sessionKey = sessionKeys.remove(accessToken);
        } else {
            return oauthError("unsupported_grant_type", "Unsupported grant type");
        }
        return new Reply(200, issue(sessionKey, request.has("scope") ? request.get("scope").getAsString() : ""));
    }

    /** A new OAuth token (access and refresh) for the session: the app's own, or the web pages' (tokens/web). */
    private JsonObject issue(String sessionKey, String scope) {
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        sessionKeys.put(accessToken, sessionKey);
        refreshTokens.put(refreshToken, accessToken);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("expires_in", 3600);
        token.addProperty("token_type", "bearer");
        token.addProperty("scope", scope);
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("data", sessionKey);
        return token;
    }

    private Reply oauthError(String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return new Reply(error.equals("invalid_client") ? 401 : 400, answer);
    }

    /** A plain placeholder picture: one solid colour taken from the image's name. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        BufferedImage picture = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
        graphics.fillRect(0, 0, 120, 160);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    String imageUrl(JsonObject product) {
        return "https://localhost:" + server.getAddress().getPort() + "/images/" + product.get("image").getAsString() + ".png";
    }

    /**
     * Recommendations for the recommendation SDK's source URL (event, productId..., currency): the catalogue's
     * products in stock that are not among the given ones.
     */
    private JsonArray recommendations(String rawQuery) {
        Set<String> seen = new HashSet<>();
        String event = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            if (parts[0].equals("productId")) seen.add(value);
            if (parts[0].equals("event")) event = value;
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (seen.contains(product.get("id").getAsString()) || stock(product) == 0) continue;
            JsonObject recommended = new JsonObject();
            recommended.addProperty("productId", product.get("id").getAsString());
            recommended.addProperty("name", product.get("name").getAsString());
            recommended.addProperty("brand", product.get("brand").getAsString());
            recommended.addProperty("image", imageUrl(product));
            recommended.addProperty("currency", displayCurrency);
            recommended.addProperty("price", money(product.get("price").getAsDouble()));
            recommended.addProperty("oldPrice", money(product.get("oldPrice").getAsDouble()));
            products.add(recommended);
        }
        JsonObject recommendation = new JsonObject();
        recommendation.addProperty("instanceId", event);
        recommendation.addProperty("actionId", event + "-catalogue");
        recommendation.add("products", products);
        JsonArray answer = new JsonArray();
        answer.add(recommendation);
        return answer;
    }

    static int stock(JsonObject product) {
        int stock = 0;
        for (JsonElement variant : product.getAsJsonArray("variants")) stock += variant.getAsJsonObject().get("stock").getAsInt();
        return stock;
    }

    /** The country of the shipping country id the app sends, else the catalogue's first country. */
    private JsonObject ipCountry(String shippingCountryId) {
        JsonArray countries = catalogue.getAsJsonArray("countries");
        JsonObject country = countries.get(0).getAsJsonObject();
        for (JsonElement element : countries) {
            if (element.getAsJsonObject().get("id").getAsString().equals(shippingCountryId)) {
                country = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("country_code", country.get("code").getAsString());
        return answer;
    }

    /**
     * The basket with its lines and totals computed from the catalogue's prices and the applied coupon, and the
     * banks' installment plans for its total.
     */
    JsonObject basket(String sessionKey) {
        Map<Long, Integer> lines = baskets.computeIfAbsent(sessionKey, key -> new LinkedHashMap<>());
        JsonArray items = new JsonArray();
        double itemsTotal = 0;
        int quantityTotal = 0;
        for (Map.Entry<Long, Integer> line : lines.entrySet()) {
            JsonObject product = productOfVariant(line.getKey());
            JsonObject variant = variant(product, line.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("id", line.getKey());
            item.addProperty("quantity", line.getValue());
            item.addProperty("availableQuantity", variant.get("stock").getAsInt());
            JsonObject productVariant = new JsonObject();
            productVariant.addProperty("id", line.getKey());
            productVariant.addProperty("option", "size");
            productVariant.addProperty("value", variant.get("size").getAsString());
            productVariant.add("product", Basket.product(this, product));
            item.add("productVariant", productVariant);
            items.add(item);
            itemsTotal += money(product.get("price").getAsDouble()) * line.getValue();
            quantityTotal += line.getValue();
        }
        itemsTotal = Math.round(itemsTotal * 100) / 100.0;
        double shipping = quantityTotal == 0 ? 0 : Checkout.shippingPrice(this, sessionKey, itemsTotal);
        JsonObject coupon = Basket.appliedCoupon(this, sessionKey, itemsTotal);
        double discount = coupon == null ? 0 : Basket.discount(coupon, itemsTotal);
        double total = Math.round((itemsTotal - discount + shipping) * 100) / 100.0;
        JsonObject basket = new JsonObject();
        basket.addProperty("totalQuantity", quantityTotal);
        basket.addProperty("itemsTotalPrice", itemsTotal);
        basket.addProperty("shippingPrice", shipping);
        basket.addProperty("couponCode", coupon == null ? "" : coupon.get("code").getAsString());
        basket.addProperty("discountPrice", discount);
        basket.addProperty("discountPriceWithoutShippingDiscount", discount);
        basket.addProperty("totalPrice", total);
        basket.addProperty("totalPaymentPrice", total);
        basket.addProperty("shippingCountryCurrency", shippingCountry != null ? shippingCountry.get("currency").getAsString() : displayCurrency);
        basket.add("items", items);
        basket.add("installments", Checkout.installments(this, total));
        Basket.gifts(this, basket, itemsTotal);
        return basket;
    }

    /** A currency the catalogue has a rate for as it is, else the request's display currency. */
    static String currency(String code) {
        return rates.has(code) ? code : displayCurrency;
    }

    /** An amount in the catalogue's currency in the request's display currency, by the catalogue's rates, to the cent. */
    static double money(double amount) {
        return money(amount, displayCurrency);
    }

    /** An amount in the catalogue's currency in that currency (see currency), by the catalogue's rates, to the cent. */
    static double money(double amount, String currency) {
        return Math.round(amount * rates.get(currency(currency)).getAsDouble() * 100) / 100.0;
    }

    /** The catalogue's country whose code ("DE") or dialling code ("49") that is, or null. */
    static JsonObject countryOfPhone(String code) {
        for (JsonElement country : countries) {
            JsonObject candidate = country.getAsJsonObject();
            if (candidate.get("code").getAsString().equalsIgnoreCase(code) || candidate.get("phone").getAsString().equals(code)) return candidate;
        }
        return null;
    }

    JsonObject productOfVariant(long variantId) {
        for (JsonElement product : catalogue.getAsJsonArray("products")) {
            if (variant(product.getAsJsonObject(), variantId) != null) return product.getAsJsonObject();
        }
        return null;
    }

    static JsonObject variant(JsonObject product, long variantId) {
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            if (variant.getAsJsonObject().get("id").getAsLong() == variantId) return variant.getAsJsonObject();
        }
        return null;
    }

    /** Compares dotted version numbers part by part: "2.7.10" is after "2.7.9". */
    private static int compareVersions(String left, String right) {
        String[] a = left.split("\\."), b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parse(String number) {
        String digits = number.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static Reply success(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.add("data", data);
        envelope.add("error", null);
        envelope.addProperty("webView", "");
        envelope.add("displayErrors", new JsonArray());
        return new Reply(200, envelope);
    }

    /**
     * A refusal that the app shows: a failed envelope answered with HTTP 200, since the app's Volley requests read
     * an envelope error only from a successful answer (and Retrofit's envelope converter throws it as ApiError).
     */
    static Reply refused(int code, String group, String message) {
        return new Reply(200, failure(code, group, message).body);
    }

    /** A request body as a JSON object; an empty object when there is none or it is no object. */
    static JsonObject json(String body) {
        if (body == null || body.isEmpty()) return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    /** A member as text; "" when it is missing or null. */
    static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static Reply failure(int status, String group, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("group", group);
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", false);
        envelope.add("data", null);
        envelope.add("error", error);
        envelope.addProperty("webView", "");
        envelope.add("displayErrors", new JsonArray());
        return new Reply(status, envelope);
    }
}
