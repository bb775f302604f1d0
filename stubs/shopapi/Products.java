// Part of the stand-in for the shop's API server (see ShopApi.java): the products area of the native
// list, search box and product screens, written from the app's calls (RemoteProcedureProxy search,
// fetchDataFromUrl, getSortingOption, getProduct, getProductReviews, getAlterNativeColors,
// getProductShippingDetails, getRelatedCombines; RestClient.getSuggest through rest/services/SearchService)
// and what ProductListFragment, RefineType/RefineOption, SearchBox and ProductDetailActivity read. It answers:
// - GET search (q: words all found in the name or brand; categorySef / brandSef: a category's or brand's
//   list; filters category, brand, size (sizes in stock), price ("min-max"), as the app sends them: the
//   group's type with the chosen values joined by commas; sort editor:desc (catalogue order), price:asc,
//   price:desc, productId:desc (newest first); page from 1 (0 read as 1) and limit) with {count, products,
//   filters{category, brand, size: [{value, valueEn, count, selected}]}, params{sort, ...}, mobileAppTitle,
//   displaySort, searchedById}, a category's list also bulletMenuKeys [brand] (its brands as bullets); a
//   query that is a catalogue product's id answers that product with searchedById true (the search box
//   then opens its detail);
// - GET search/suggest (keyword, page, limit): brands and categories whose name holds the keyword (with
//   their list's dataUrl) and product names holding it (no dataUrl: the box searches the name);
// - GET sorting-options; GET products/<id>/detail (the product with its sizes and category, and whether the
//   catalogue's "sizeCharts" hold its category's chart, for the product screen and the basket's size pick),
//   categories/<id>/size-chart (that chart: metric and imperial chest, waist and hips by size, and its
//   international conversion; a category without one is refused), products/<id>/reviews (the catalogue
//   product's "reviews" scores), products/<id>/alternative-colors/... (the products of the same brand and
//   name, one a colour), products/<id>/shipping (each country's cargo price for the product),
//   products/<id>/installments (the banks' installment plans for its price, as the basket's),
//   products/<id>/related-combines (the brand's other products in stock). An unknown product is refused
//   (HTTP 200, success false: the product screen then shows its "no product" dialog).
// - GET /casper/<language>/prices/listing (product_ids[]: a product id; at the server root, as CasperService
//   asks for the basket's recommended products' prices) with data {items: [{product_id, price{amount},
//   price_alt{amount}, campaign_variables{lastPrice} when the product is reduced}]}; no item for an unknown id.
package shopapi;

import static shopapi.ShopApi.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Products {
    private static final String[] SORTS = {"editor:desc", "price:asc", "price:desc", "productId:desc"};

    private Products() {
    }

    /** The prices listing: the product's price, its price before reduction and, when reduced, the reduced price. */
    static ShopApi.Reply prices(ShopApi api, Map<String, String> query) {
        JsonArray items = new JsonArray();
        for (JsonElement element : api.catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!product.get("id").getAsString().equals(query.get("product_ids[]"))) continue;
            JsonObject item = new JsonObject(), price = new JsonObject(), old = new JsonObject();
            item.addProperty("product_id", product.get("id").getAsInt());
            price.addProperty("amount", ShopApi.money(product.get("price").getAsDouble()));
            old.addProperty("amount", ShopApi.money(product.get("oldPrice").getAsDouble()));
            item.add("price", price);
            item.add("price_alt", old);
            if (product.get("oldPrice").getAsDouble() > product.get("price").getAsDouble()) {
                JsonObject campaign = new JsonObject();
                campaign.addProperty("lastPrice", ShopApi.money(product.get("price").getAsDouble()));
                item.add("campaign_variables", campaign);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return ShopApi.success(answer);
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        if (!method.equals("GET")) return null;
        if (resource.equals("search")) return search(api, query);
        if (resource.equals("search/suggest")) return suggest(api, query);
        if (resource.equals("sorting-options")) {
            JsonArray options = new JsonArray();
            for (int i = 0; i < SORTS.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("id", i + 1);
                option.addProperty("key", SORTS[i]);
                options.add(option);
            }
            return ShopApi.success(options);
        }
        String[] parts = resource.split("/");
        if (parts.length == 3 && parts[0].equals("categories") && parts[2].equals("size-chart")) {
            JsonObject chart = sizeChart(api, parts[1]);
            if (chart == null) return refused(404, "CategoryNotFound", "This category has no size chart.");
            JsonObject answer = chart.deepCopy();
            answer.remove("categoryIds");
            return ShopApi.success(answer);
        }
        if (parts.length < 3 || !parts[0].equals("products") || !parts[1].matches("\\d{1,18}")) return null;
        String what = parts[2];
        if (!Arrays.asList("detail", "reviews", "alternative-colors", "shipping", "installments", "related-combines").contains(what)) return null;
        JsonObject product = find(api, Long.parseLong(parts[1]));
        if (product == null) return refused(404, "ProductNotFound", "This product is no longer available.");
        switch (what) {
            case "detail": {
                JsonObject detail = Favourites.product(api, product);
                JsonObject category = new JsonObject();
                category.addProperty("id", product.getAsJsonObject("category").get("id").getAsLong());
                category.addProperty("name", category(product));
                detail.add("category", category);
                detail.addProperty("hasSizeChart", sizeChart(api, category.get("id").getAsString()) != null);
                return ShopApi.success(detail);
            }
            case "reviews": {
                JsonArray scores = product.has("reviews") ? product.getAsJsonArray("reviews") : new JsonArray();
                double sum = 0;
                for (JsonElement score : scores) sum += score.getAsDouble();
                JsonObject review = new JsonObject();
                review.addProperty("total_review", String.valueOf(scores.size()));
                review.addProperty("score", scores.size() == 0 ? 0 : Math.round(sum / scores.size() * 10) / 10.0);
                review.addProperty("product_name", product.get("name").getAsString());
                return ShopApi.success(review);
            }
            case "alternative-colors": {
                JsonArray colors = new JsonArray();
                for (JsonObject other : products(api)) {
                    if (!other.has("color") || !other.get("brand").equals(product.get("brand")) || !other.get("name").equals(product.get("name"))) continue;
                    JsonObject color = new JsonObject();
                    color.addProperty("origin_id", other.get("id").getAsLong());
                    color.addProperty("name", other.get("color").getAsString());
                    color.addProperty("pic", api.imageUrl(other));
                    color.addProperty("detailedImage", api.imageUrl(other));
                    color.addProperty("price", ShopApi.money(other.get("price").getAsDouble()));
                    colors.add(color);
                }
                return ShopApi.success(colors.size() > 1 ? colors : new JsonArray());
            }
            case "shipping": {
                JsonArray countries = new JsonArray();
                double price = ShopApi.money(product.get("price").getAsDouble());
                double cargo = Checkout.shippingPrice(api, sessionKey, price);
                for (JsonElement element : api.catalogue.getAsJsonArray("countries")) {
                    JsonObject country = element.getAsJsonObject();
                    JsonObject shipping = new JsonObject();
                    shipping.addProperty("id", country.get("id").getAsLong());
                    shipping.addProperty("name", country.get("name").getAsString());
                    shipping.addProperty("currency", ShopApi.displayCurrency);
                    shipping.addProperty("cargoPrice", cargo);
                    shipping.addProperty("totalPrice", Math.round((price + cargo) * 100) / 100.0);
                    countries.add(shipping);
                }
                return ShopApi.success(countries);
            }
            case "installments":
                return ShopApi.success(Checkout.installments(api, ShopApi.money(product.get("price").getAsDouble())));
            default: {
                JsonArray related = new JsonArray();
                for (JsonObject other : products(api)) {
                    if (other != product && other.get("brand").equals(product.get("brand")) && ShopApi.stock(other) > 0) {
                        related.add(Favourites.product(api, other));
                    }
                }
                return ShopApi.success(related);
            }
        }
    }

    private static ShopApi.Reply search(ShopApi api, Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim();
        String categorySef = query.getOrDefault("categorySef", ""), brandSef = query.getOrDefault("brandSef", "");
        String sort = Arrays.asList(SORTS).contains(query.get("sort")) ? query.get("sort") : SORTS[0];
        int limit = number(query.get("limit"), 20), page = Math.max(1, number(query.get("page"), 1));
        JsonObject params = new JsonObject();
        params.addProperty("sort", sort);
        String title = q;

        // A query naming a product's id (as the search box sends "1001" or "d1001" stripped) finds that product.
        JsonObject byId = q.matches("\\d{1,18}") ? find(api, Long.parseLong(q)) : null;
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject product : products(api)) {
            if (byId != null ? product == byId
                    : words(product, q) && (categorySef.isEmpty() || slug(category(product)).equals(categorySef))
                    && (brandSef.isEmpty() || slug(product.get("brand").getAsString()).equals(brandSef))) {
                base.add(product);
            }
        }
        if (!categorySef.isEmpty() && !base.isEmpty()) {
            title = category(base.get(0));
            params.addProperty("categoryId", base.get(0).getAsJsonObject("category").get("id").getAsString());
        }
        if (!brandSef.isEmpty() && !base.isEmpty()) {
            title = base.get(0).get("brand").getAsString();
            params.addProperty("brandId", slug(title));
        }

        Set<String> categories = chosen(query, "category"), brands = chosen(query, "brand"), sizes = chosen(query, "size");
        double[] price = range(query.get("price"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : base) {
            double amount = ShopApi.money(product.get("price").getAsDouble());
            if ((categories.isEmpty() || categories.contains(category(product)))
                    && (brands.isEmpty() || brands.contains(product.get("brand").getAsString()))
                    && (sizes.isEmpty() || !inStockSizes(product, sizes).isEmpty())
                    && (price == null || amount >= price[0] && amount <= price[1])) {
                found.add(product);
            }
        }
        if (sort.equals("price:asc")) found.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        if (sort.equals("price:desc")) found.sort(Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed());
        if (sort.equals("productId:desc")) found.sort(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed());

        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            rows.add(Favourites.product(api, found.get(i)));
        }
        JsonObject filters = new JsonObject();
        filters.add("category", options(base, categories, product -> List.of(category(product))));
        filters.add("brand", options(base, brands, product -> List.of(product.get("brand").getAsString())));
        filters.add("size", options(base, sizes, product -> inStockSizes(product, null)));

        JsonObject answer = new JsonObject();
        answer.addProperty("count", found.size());
        answer.add("products", rows);
        answer.add("filters", filters);
        if (!categorySef.isEmpty()) {
            JsonArray bullets = new JsonArray();
            bullets.add("brand");
            answer.add("bulletMenuKeys", bullets);
        }
        answer.add("params", params);
        answer.addProperty("mobileAppTitle", title);
        answer.addProperty("mobileAppTitleTr", title);
        answer.addProperty("displaySort", true);
        answer.addProperty("searchedById", byId != null);
        answer.addProperty("closedForShippingCountry", false);
        return ShopApi.success(answer);
    }

    private static ShopApi.Reply suggest(ShopApi api, Map<String, String> query) {
        String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        int limit = number(query.get("limit"), 10), page = Math.max(1, number(query.get("page"), 1));
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (JsonObject product : products(api)) {
            String brand = product.get("brand").getAsString(), category = category(product), name = product.get("name").getAsString();
            if (brand.toLowerCase(Locale.ROOT).contains(keyword)) all.putIfAbsent("b" + brand, item(brand, "search?brandSef=" + slug(brand), "brand"));
            if (category.toLowerCase(Locale.ROOT).contains(keyword)) all.putIfAbsent("c" + category, item(category, "search?categorySef=" + slug(category), "category"));
            if (name.toLowerCase(Locale.ROOT).contains(keyword)) all.putIfAbsent("p" + name, item(name, "", "keyword"));
        }
        List<JsonObject> items = keyword.isEmpty() ? List.of() : new ArrayList<>(all.values());
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) answer.add(items.get(i));
        return ShopApi.success(answer);
    }

    private static JsonObject item(String name, String dataUrl, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("dataUrl", dataUrl);
        item.addProperty("type", type);
        return item;
    }

    /** A filter group's options over the products found before filtering: each value, how many have it, chosen or not. */
    private static JsonArray options(List<JsonObject> products, Set<String> chosen, Function<JsonObject, List<String>> values) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : products) {
            for (String value : values.apply(product)) counts.merge(value, 1, Integer::sum);
        }
        JsonArray options = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject option = new JsonObject();
            option.addProperty("value", count.getKey());
            option.addProperty("valueEn", count.getKey());
            option.addProperty("count", count.getValue());
            option.addProperty("selected", chosen.contains(count.getKey()));
            options.add(option);
        }
        return options;
    }

    /** The sizes of the product that are in stock, among the wanted ones (all when null). */
    private static List<String> inStockSizes(JsonObject product, Set<String> wanted) {
        List<String> sizes = new ArrayList<>();
        for (JsonElement element : product.getAsJsonArray("variants")) {
            JsonObject variant = element.getAsJsonObject();
            String size = variant.get("size").getAsString();
            if (variant.get("stock").getAsInt() > 0 && (wanted == null || wanted.contains(size))) sizes.add(size);
        }
        return sizes;
    }

    /** Every word of the query is found in the product's name or brand (case aside). */
    private static boolean words(JsonObject product, String q) {
        String text = (product.get("name").getAsString() + " " + product.get("brand").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    private static Set<String> chosen(Map<String, String> query, String type) {
        Set<String> values = new HashSet<>();
        for (String value : query.getOrDefault(type, "").split(",")) {
            if (!value.trim().isEmpty()) values.add(value.trim());
        }
        return values;
    }

    /** A "min-max" price range, or null. */
    private static double[] range(String value) {
        if (value == null || !value.matches("\\d+(\\.\\d+)?-\\d+(\\.\\d+)?")) return null;
        String[] ends = value.split("-");
        return new double[]{Double.parseDouble(ends[0]), Double.parseDouble(ends[1])};
    }

    private static String category(JsonObject product) {
        return product.getAsJsonObject("category").get("name").getAsString();
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private static List<JsonObject> products(ShopApi api) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : api.catalogue.getAsJsonArray("products")) products.add(element.getAsJsonObject());
        return products;
    }

    /** The catalogue's size chart of that category, or null. */
    private static JsonObject sizeChart(ShopApi api, String categoryId) {
        for (JsonElement element : api.catalogue.getAsJsonArray("sizeCharts")) {
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("categoryIds")) {
                if (id.getAsString().equals(categoryId)) return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(ShopApi api, long id) {
        for (JsonObject product : products(api)) {
            if (product.get("id").getAsLong() == id) return product;
        }
        return null;
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : otherwise;
    }
}
