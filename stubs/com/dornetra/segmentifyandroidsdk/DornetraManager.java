// Stand-in for the Dornetra (Segmentify) SDK's manager, written from this app's calls; not the
// vendor's SDK. Event calls are no-ops (nothing is sent). Product and basket views ask for
// recommendations over HTTP from the URL set with setRecommendationSourceUrl:
//   GET <url>?event=PRODUCT_VIEW|BASKET_VIEW&productId=<id>[&productId=<id>...]&lang=..&currency=..
// The answer is a JSON array of {"instanceId", "actionId", "products": [{"productId", "name",
// "brand", "image", "currency", "price", "oldPrice", "categories": [..], "colors": [..],
// "params": {..}}]}. The callback gets the parsed list on the main thread, or an empty list when no
// URL is set or the request fails.
package com.dornetra.segmentifyandroidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornetra.segmentifyandroidsdk.model.BasketModel;
import com.dornetra.segmentifyandroidsdk.model.CheckoutModel;
import com.dornetra.segmentifyandroidsdk.model.CustomEventModel;
import com.dornetra.segmentifyandroidsdk.model.DornetraObject;
import com.dornetra.segmentifyandroidsdk.model.InteractionModel;
import com.dornetra.segmentifyandroidsdk.model.PageModel;
import com.dornetra.segmentifyandroidsdk.model.ProductModel;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.dornetra.segmentifyandroidsdk.model.RecommendationModel;
import com.dornetra.segmentifyandroidsdk.utils.Constant;
import com.dornetra.segmentifyandroidsdk.utils.DornetraCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DornetraManager {

    public static final DornetraManager INSTANCE = new DornetraManager();

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static volatile String recommendationSourceUrl;
    private static Context appContext;
    private static String apiKey;
    private static String dataCenterUrl;
    private static String domain;
    private static boolean logEnabled;

    public static void setRecommendationSourceUrl(String url) {
        recommendationSourceUrl = url;
    }

    /**
     * The context, key, data-center URL and domain are only stored and never read here, so nothing
     * reaches Segmentify's servers, whereas the SDK sends its events to that data center with the
     * key.
     */
    public static void config(Context context, String apiKey, String dataCenterUrl, String domain) {
        appContext = context.getApplicationContext();
        setConfig(apiKey, dataCenterUrl, domain);
    }

    public static void setConfig(String apiKey, String dataCenterUrl, String domain) {
        DornetraManager.apiKey = apiKey;
        DornetraManager.dataCenterUrl = dataCenterUrl;
        DornetraManager.domain = domain;
    }

    public static void logStatus(boolean enabled) {
        logEnabled = enabled;
    }

    // Events: not sent anywhere by the stand-in.

    public void sendPageView(PageModel pageModel, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        // The callback is never called in this stub, so a caller waiting for page-view
        // recommendations gets no answer; the SDK returns its recommendations through this
        // callback.
        log("page view");
    }

    public void sendPageView(String category, String subCategory, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        log("page view " + category);
    }

    public void sendPurchase(CheckoutModel checkoutModel, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        log("purchase");
    }

    public void sendAddOrRemoveBasket(BasketModel basketModel) {
        log("basket add/remove");
    }

    public void sendCustomEvent(CustomEventModel customEventModel, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        log("custom event");
    }

    public void sendWidgetView(InteractionModel interactionModel) {
        log("widget view");
    }

    public void sendWidgetView(String instanceId, String interactionId) {
        log("widget view " + instanceId);
    }

    public void sendClickView(InteractionModel interactionModel) {
        log("click view");
    }

    public void sendClickView(String instanceId, String interactionId) {
        log("click view " + instanceId);
    }

    // Views that answer with recommendations.

    public void sendProductView(ProductModel productModel, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productModel.getProductId());
        fetchRecommendations("PRODUCT_VIEW", productIds, productModel, callback);
    }

    public void sendViewBasket(CheckoutModel checkoutModel, DornetraCallback<ArrayList<RecommendationModel>> callback) {
        List<String> productIds = new ArrayList<>();
        if (checkoutModel.getProductList() != null) {
            for (ProductModel product : checkoutModel.getProductList()) {
                productIds.add(product.getProductId());
            }
        }
        fetchRecommendations("BASKET_VIEW", productIds, checkoutModel, callback);
    }

    private void fetchRecommendations(final String event, final List<String> productIds, final DornetraObject source,
                                      final DornetraCallback<ArrayList<RecommendationModel>> callback) {
        final String base = recommendationSourceUrl;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RecommendationModel> result = new ArrayList<>();
                if (base != null && !base.isEmpty()) {
                    try {
                        result = parseRecommendations(get(buildUrl(base, event, productIds, source)));
                    } catch (Exception e) {
                        Log.e(Constant.segmentfyErrorLog, "recommendations failed: " + e);
                        result = new ArrayList<>();
                    }
                }
                final ArrayList<RecommendationModel> answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataLoaded(answer);
                        }
                    }
                });
            }
        });
    }

    private static String buildUrl(String base, String event, List<String> productIds, DornetraObject source) throws Exception {
        StringBuilder url = new StringBuilder(base);
        url.append(base.contains("?") ? '&' : '?').append("event=").append(event);
        for (String id : productIds) {
            if (id != null) {
                url.append("&productId=").append(URLEncoder.encode(id, "UTF-8"));
            }
        }
        if (source.getLang() != null) {
            url.append("&lang=").append(URLEncoder.encode(source.getLang(), "UTF-8"));
        }
        if (source.getCurrency() != null) {
            url.append("&currency=").append(URLEncoder.encode(source.getCurrency(), "UTF-8"));
        }
        return url.toString();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static ArrayList<RecommendationModel> parseRecommendations(String json) throws Exception {
        ArrayList<RecommendationModel> recommendations = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ArrayList<ProductRecommendationModel> products = new ArrayList<>();
            JSONArray productArray = item.optJSONArray("products");
            if (productArray != null) {
                for (int j = 0; j < productArray.length(); j++) {
                    products.add(parseProduct(productArray.getJSONObject(j)));
                }
            }
            recommendations.add(new RecommendationModel(optString(item, "instanceId"), optString(item, "actionId"), products));
        }
        return recommendations;
    }

    private static ProductRecommendationModel parseProduct(JSONObject product) {
        Map<String, Object> params = null;
        JSONObject paramObject = product.optJSONObject("params");
        if (paramObject != null) {
            params = new HashMap<>();
            Iterator<String> keys = paramObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramObject.optString(key));
            }
        }
        return new ProductRecommendationModel(
                optString(product, "productId"),
                optString(product, "name"),
                optString(product, "brand"),
                optString(product, "image"),
                optString(product, "currency"),
                optDouble(product, "price"),
                optDouble(product, "oldPrice"),
                optStrings(product, "categories"),
                optStrings(product, "colors"),
                params);
    }

    private static String optString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    private static Double optDouble(JSONObject object, String key) {
        if (object.isNull(key)) {
            return null;
        }
        double value = object.optDouble(key);
        return Double.isNaN(value) ? null : value;
    }

    private static ArrayList<String> optStrings(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return null;
        }
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(Constant.segmentfySuccessLog, message);
        }
    }
}
