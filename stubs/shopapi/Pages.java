// Part of the stand-in for the shop's API server (see ShopApi.java): the web pages area, written from
// the app's call (RemoteProcedureProxy getPage with the page type "page", which StaticActivity makes
// for its page slug) and the model it reads (services.models.Page: id, title, content). It answers
// GET pages/<id> with the catalogue's page of that id ("pages": id, title, HTML content). An unknown
// or malformed id is answered as a failed envelope with HTTP 200, the way the app's Volley request
// reads a service error (StaticActivity then shows its error alert).
package shopapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
    private Pages() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        if (!method.equals("GET") || parts.length != 2 || !parts[0].equals("pages")) return null;
        for (JsonElement element : api.catalogue.getAsJsonArray("pages")) {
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
}
