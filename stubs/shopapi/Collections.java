// Part of the stand-in for the shop's API server (see ShopApi.java): the collections (influencer lists)
// area, written from the app's calls (rest/services/UserService.kt and AffiliateService.kt through
// RestClient, with the MyAffiliateListsActivity screens) and the models they read (AffiliateListModel,
// AffiliateListProductDetailResponse, AffiliateFollowedListResponse, AffiliateInfluencerCheckModel,
// GenericResponse, AffiliateListProductsResponse). Those calls are POSTs to paths from the host root,
// not under /v2/: a customer's influencer status (checkInfluencer, checkInfluencerStatus,
// checkInfluencerReportActive) and becoming an influencer (addInfluencer {customerId}); the customer's
// own lists (getInfluencerLists, createInfluencerList?title=, changeInfluencerListTitle?title=,
// deleteInfluencerList, add/deleteInfluencerListProducts with the product ids as a JSON array body);
// any list's detail with its products, paged when page and limit are given (getInfluencerListDetail);
// following (influencerListFollow, influencerListUnfollow, flowListUser, getFollowList) and counting a
// list's views (followListViews). A list belongs to the customer who made it; the customer in a path
// must be the token's own customer. Creating a list makes its customer an influencer. Titles are
// trimmed, 1 to 40 characters and unique among the customer's lists. Wrong input (unknown list or
// product, another's list, a title refused) is answered as a failed envelope with HTTP 200, which the
// app's Retrofit converter raises as an ApiError (the screens then show their error).
package shopapi;

import static shopapi.ShopApi.refused;
import static shopapi.ShopApi.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Collections {
    private static final class ProductList {
        long id;
        long owner;
        String title;
        final List<Long> products = new ArrayList<>();
        final Set<Long> followers = new LinkedHashSet<>();
        int views;
    }

    /** list id -> list, in the order made */
    private static final Map<Long, ProductList> lists = new LinkedHashMap<>();
    /** customer id -> influencer id */
    private static final Map<Long, Long> influencers = new LinkedHashMap<>();
    private static long nextListId = 9001, nextInfluencerId = 501;

    private Collections() {
    }

    /** path: the request path without its leading "/"; authorization: the request's Authorization header. */
    static ShopApi.Reply route(ShopApi api, String method, String path, Map<String, String> query, String body, String authorization) {
        String[] parts = path.split("/");
        String action = parts[parts.length - 1];
        if (!method.equals("POST") || !action.matches("checkInfluencer|checkInfluencerStatus|checkInfluencerReportActive|addInfluencer"
                + "|getInfluencerLists|createInfluencerList|deleteInfluencerList|addInfluencerListProducts|deleteInfluencerListProducts"
                + "|changeInfluencerListTitle|getInfluencerListDetail|getFollowList|influencerListFollow|influencerListUnfollow"
                + "|followListViews|flowListUser")) {
            return null;
        }
        String sessionKey = authorization != null && authorization.startsWith("Bearer ") ? api.sessionKeys.get(authorization.substring(7)) : null;
        if (sessionKey == null) return ShopApi.failure(401, "Unauthorized", "Invalid or expired token");
        Long customer = Customers.isCustomer(sessionKey) ? Long.valueOf(sessionKey) : null;

        if (action.equals("getInfluencerListDetail") && parts.length == 2) {
            ProductList list = list(parts[0]);
            return list == null ? refused(404, "ListNotFound", "This list does not exist.") : ShopApi.success(detail(api, list, query));
        }
        if (action.equals("followListViews") && parts.length == 3) {
            ProductList list = list(parts[0]);
            if (list == null) return refused(404, "ListNotFound", "This list does not exist.");
            if (!parts[1].equals(String.valueOf(list.owner))) list.views++;
            JsonObject counts = new JsonObject();
            counts.addProperty("listViewCount", list.views);
            return ShopApi.success(ShopApi.success(counts).body);
        }
        if (action.equals("addInfluencer") && parts.length == 1) {
            JsonObject request = json(body);
            String customerId = request.has("customerId") ? request.get("customerId").getAsString() : "";
            if (customer == null || !customerId.equals(String.valueOf(customer))) return refused(403, "Forbidden", "Log in to become an influencer.");
            influencers.putIfAbsent(customer, nextInfluencerId++);
            return ShopApi.success(influencer(customer));
        }

        // The rest name a customer: /<customer>/<action>, /<customer>/<list>/<action> or /<list>/<customer>/<action>.
        boolean listFirst = action.matches("influencerListFollow|influencerListUnfollow|flowListUser");
        String customerPart = parts.length == 2 ? parts[0] : parts.length == 3 ? parts[listFirst ? 1 : 0] : "";
        if (customer == null || !customerPart.equals(String.valueOf(customer))) return refused(403, "Forbidden", "This session can't use that customer");
        switch (action) {
            case "checkInfluencer": {
                JsonObject answer = new JsonObject();
                answer.addProperty("result", influencers.containsKey(customer));
                return ShopApi.success(answer);
            }
            case "checkInfluencerStatus":
                return influencers.containsKey(customer) ? ShopApi.success(influencer(customer))
                        : refused(404, "NotAnInfluencer", "You are not an influencer.");
            case "checkInfluencerReportActive":
                return result(influencers.containsKey(customer));
            case "getInfluencerLists":
                return ShopApi.success(lists(api, customer));
            case "createInfluencerList": {
                String title = query.getOrDefault("title", "").trim();
                ShopApi.Reply refusal = titleRefusal(customer, title, -1);
                if (refusal != null) return refusal;
                ProductList list = new ProductList();
                list.id = nextListId++;
                list.owner = customer;
                list.title = title;
                lists.put(list.id, list);
                influencers.putIfAbsent(customer, nextInfluencerId++);
                return ShopApi.success(lists(api, customer));
            }
            case "getFollowList": {
                JsonArray followed = new JsonArray();
                for (ProductList list : lists.values()) {
                    if (list.followers.contains(customer)) followed.add(followed(api, list));
                }
                return ShopApi.success(followed);
            }
        }
        if (parts.length != 3) return null;
        ProductList list = list(parts[listFirst ? 0 : 1]);
        if (list == null) return refused(404, "ListNotFound", "This list does not exist.");
        if (listFirst) {
            if (action.equals("flowListUser")) return result(list.followers.contains(customer));
            if (action.equals("influencerListUnfollow")) return result(list.followers.remove(customer));
            if (list.owner == customer) return result(false);
            list.followers.add(customer);
            return result(true);
        }
        if (list.owner != customer) return refused(403, "NotYourList", "This list is not yours.");
        switch (action) {
            case "deleteInfluencerList": {
                lists.remove(list.id);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 1);
                return ShopApi.success(answer);
            }
            case "changeInfluencerListTitle": {
                String title = query.getOrDefault("title", "").trim();
                ShopApi.Reply refusal = titleRefusal(customer, title, list.id);
                if (refusal != null) return refusal;
                list.title = title;
                return ShopApi.success(lists(api, customer));
            }
            case "addInfluencerListProducts":
            case "deleteInfluencerListProducts": {
                List<Long> ids = new ArrayList<>();
                try {
                    for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) ids.add(id.getAsLong());
                } catch (RuntimeException notAList) {
                    return refused(400, "BadRequest", "Choose the products.");
                }
                if (ids.isEmpty()) return refused(400, "BadRequest", "Choose the products.");
                boolean adding = action.startsWith("add");
                for (long id : ids) {
                    if (adding && product(api, id) == null) return refused(404, "ProductNotFound", "This product is not available.");
                    if (!adding && !list.products.contains(id)) return refused(404, "NotInList", "This product is not in the list.");
                }
                for (long id : ids) {
                    if (adding && !list.products.contains(id)) list.products.add(id);
                    if (!adding) list.products.remove(id);
                }
                return ShopApi.success(lists(api, customer));
            }
        }
        return null;
    }

    private static ShopApi.Reply titleRefusal(long customer, String title, long renamed) {
        if (title.isEmpty() || title.length() > 40) return refused(400, "InvalidTitle", "A list's name has 1 to 40 characters.");
        for (ProductList list : lists.values()) {
            if (list.owner == customer && list.id != renamed && list.title.equalsIgnoreCase(title)) {
                return refused(409, "DuplicateTitle", "You already have a list named " + title + ".");
            }
        }
        return null;
    }

    /** The customer's lists as AffiliateListModel reads them. */
    private static JsonArray lists(ShopApi api, long customer) {
        JsonArray answer = new JsonArray();
        for (ProductList list : lists.values()) {
            if (list.owner != customer) continue;
            JsonObject json = new JsonObject();
            json.addProperty("id", list.id);
            json.addProperty("title", list.title);
            json.addProperty("trackingLink", trackingLink(list));
            json.addProperty("productsCount", list.products.size());
            json.add("products", previews(api, list));
            answer.add(json);
        }
        return answer;
    }

    /** The list's products as AffiliateProductDetail reads them: id and picture. */
    private static JsonArray previews(ShopApi api, ProductList list) {
        JsonArray products = new JsonArray();
        for (long id : list.products) {
            JsonObject preview = new JsonObject();
            preview.addProperty("id", id);
            preview.addProperty("image", api.imageUrl(product(api, id)));
            products.add(preview);
        }
        return products;
    }

    private static JsonObject detail(ShopApi api, ProductList list, Map<String, String> query) {
        int total = list.products.size();
        String pageText = query.getOrDefault("page", ""), limitText = query.getOrDefault("limit", "");
        boolean paged = pageText.matches("\\d{1,6}") && limitText.matches("\\d{1,6}") && Integer.parseInt(pageText) > 0 && Integer.parseInt(limitText) > 0;
        int page = paged ? Integer.parseInt(pageText) : 1, limit = paged ? Integer.parseInt(limitText) : Math.max(total, 1);
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, total); i++) {
            products.add(Favourites.product(api, product(api, list.products.get(i))));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", list.title);
        answer.addProperty("influencerName", influencerName(list.owner));
        answer.addProperty("customerInfluencerId", list.owner);
        answer.addProperty("listViewCount", list.views);
        answer.addProperty("followerCount", list.followers.size());
        answer.add("products", products);
        if (paged) {
            JsonObject paging = new JsonObject();
            paging.addProperty("page", page);
            paging.addProperty("page_size", limit);
            paging.addProperty("total_count", total);
            if (page > 1) paging.addProperty("previous_page", String.valueOf(page - 1));
            if (page * limit < total) paging.addProperty("next_page", String.valueOf(page + 1));
            answer.add("paging", paging);
        }
        return answer;
    }

    private static JsonObject followed(ShopApi api, ProductList list) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(list.id));
        json.addProperty("title", list.title);
        json.addProperty("status", 1);
        json.addProperty("influencerName", influencerName(list.owner));
        json.addProperty("listViewCount", list.views);
        json.addProperty("trackingLink", trackingLink(list));
        json.add("products", previews(api, list));
        json.addProperty("productsCount", list.products.size());
        json.addProperty("followerCount", list.followers.size());
        return json;
    }

    /** The influencer record as AffiliateInfluencerCheckModel reads it. */
    private static JsonObject influencer(long customer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", influencers.get(customer));
        json.addProperty("name", influencerName(customer));
        json.addProperty("surname", "");
        json.addProperty("email", "");
        json.addProperty("social_media_url", "");
        json.addProperty("number_followers", 0);
        json.addProperty("country", 0);
        json.addProperty("customer", customer);
        json.addProperty("affiliate_id", influencers.get(customer));
        json.addProperty("status", 1);
        return json;
    }

    private static String influencerName(long customer) {
        return "Influencer " + influencers.getOrDefault(customer, 0L);
    }

    private static String trackingLink(ProductList list) {
        return "norrivex://collection/" + list.id;
    }

    private static ShopApi.Reply result(boolean result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return ShopApi.success(answer);
    }

    private static ProductList list(String id) {
        return id.matches("\\d{1,18}") ? lists.get(Long.parseLong(id)) : null;
    }

    private static JsonObject product(ShopApi api, long productId) {
        for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsLong() == productId) return product.getAsJsonObject();
        }
        return null;
    }
}
