// Part of the stand-in for the shop's API server (see ShopApi.java): the web pages area, written from
// the app's call (RemoteProcedureProxy getPage with the page type "page", which StaticActivity makes
// for its page slug, or "contract", which the sign-up's contract links make) and the model it reads
// (services.models.Page: id, title, content). It answers GET pages/<id> with the catalogue's page of that
// id ("pages": id, title, HTML content), and GET contract/<id> with its contract ("contracts"). An unknown
// or malformed id is answered as a failed envelope with HTTP 200, the way the app's Volley request
// reads a service error (StaticActivity then shows its error alert). It also resolves the shop's web links
// that the app can't route itself (GET deeplink?url=<link>, RemoteProcedureProxy getDeeplinkFromUrl) to the
// app's own link ({deeplink}) from the catalogue, by the link's path (a language prefix dropped): a
// product's "/<name>-<id>" to norrivex://product, a category's "/<name>" to its list (norrivex://search), a
// page's "path" to its "deeplink"; an unknown path is refused.
package shopapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        if (method.equals("GET") && resource.equals("deeplink")) return deeplink(api, query.getOrDefault("url", ""));
        String[] parts = resource.split("/");
        if (!method.equals("GET") || parts.length != 2 || !(parts[0].equals("pages") || parts[0].equals("contract"))) return null;
        for (JsonElement element : api.catalogue.getAsJsonArray(parts[0].equals("pages") ? "pages" : "contracts")) {
            JsonObject page = element.getAsJsonObject();
            if (page.get("id").getAsString().equals(parts[1])) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", page.get("id").getAsInt());
                answer.addProperty("title", page.get("title").getAsString());
                answer.addProperty("content", page.get("content").getAsString());
                return ShopApi.success(answer);
            }
        }
        return new ShopApi.Reply(200, ShopApi.failure(404, "PageNotFound", "This page does not exist.").body);
    }

    private static ShopApi.Reply deeplink(ShopApi api, String url) {
        String path;
        try {
            path = new URI(url).getPath().replaceFirst("^/(en|ar|de|fr|id|tr)/", "/").replaceFirst("/$", "");
        } catch (Exception malformed) {
            path = "";
        }
        String link = null;
        for (JsonElement element : api.catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            String category = product.getAsJsonObject("category").get("name").getAsString();
            if (path.equals("/" + Products.slug(product.get("name").getAsString()) + "-" + product.get("id").getAsString())) {
                link = "norrivex://product?productId=" + product.get("id").getAsString();
            } else if (path.equals("/" + Products.slug(category))) {
                link = "norrivex://search?categorySef=" + Products.slug(category);
            }
        }
        for (JsonElement element : api.catalogue.getAsJsonArray("pages")) {
            JsonObject page = element.getAsJsonObject();
            if (page.has("path") && page.get("path").getAsString().equals(path)) link = page.get("deeplink").getAsString();
        }
        if (link == null || path.isEmpty()) return ShopApi.refused(404, "LinkNotFound", "This link leads nowhere in the app.");
        JsonObject answer = new JsonObject();
        answer.addProperty("deeplink", link);
        return ShopApi.success(answer);
    }
}
