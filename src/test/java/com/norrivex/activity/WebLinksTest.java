/*
 * Launches the app with shop web links and custom-scheme links, and checks that each one is routed
 * to the right screen with the right extras. Product slugs give their trailing number as
 * productId. Paths the app cannot route become a search link. The campaigns page loads in a
 * WebView with the app's header and a web-token cookie. A search link tapped in that page opens
 * the product list, and fetching that list's link through RemoteProcedureProxy returns the
 * products for the searched words.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.SimpleSignupFragment;
import com.norrivex.services.RemoteProcedureProxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void shopLinksOpenTheirScreensAndACampaignPageSearchLinkOpensItsList() throws Exception {
        LaunchSteps.launchAndChooseGermany();

        // The id comes from the slug's trailing number: linen-tunic-1001 gives 1001.
        Start product = Start.launch("https://m.shop.example/urun/linen-tunic-1001");
        assertTrue(product.runUntil(() -> product.top() instanceof FlutterProductDetailActivity, 10));
        // The -1 default makes a missing extra fail the comparison instead of reading as 0.
        assertEquals(1001L, product.top().getIntent().getLongExtra("productId", -1));
        // A language segment before the path still reaches the product screen.
        Start german = Start.launch("https://m.shop.example/de/urun/pleated-skirt-1003");
        assertTrue(german.runUntil(() -> german.top() instanceof FlutterProductDetailActivity, 10));
        assertEquals(1003L, german.top().getIntent().getLongExtra("productId", -1));

        Start register = Start.launch("https://m.shop.example/membership/register");
        // shown() returns a fragment only once its view exists, so the wait lasts until the signup
        // fragment is actually on screen.
        assertTrue(register.runUntil(() -> register.top() instanceof LoginSignupActivity && shown(register) instanceof SimpleSignupFragment, 10));

        // A path the app can't route itself is resolved by the shop (deeplink?url=): a category's list.
        Start category = Start.launch("https://m.shop.example/outerwear");
        assertTrue(category.runUntil(() -> category.top() instanceof FlutterProductListActivity, 10));
        assertTrue(category.top().getIntent().getStringExtra("link").endsWith("/v2/search?categorySef=outerwear"));

        // Search links, under a language or on the shop's /arama path, open the list for their words.
        Start english = Start.launch("https://m.shop.example/en/search?q=wool");
        assertTrue(english.runUntil(() -> english.top() instanceof FlutterProductListActivity, 10));
        // contains rather than endsWith, because the routed link carries more parameters after the
        // query words.
        assertTrue(english.top().getIntent().getStringExtra("link").contains("/v2/search?q=wool&"));
        Start arama = Start.launch("https://m.shop.example/arama?q=pleated");
        assertTrue(arama.runUntil(() -> arama.top() instanceof FlutterProductListActivity, 10));
        assertTrue(arama.top().getIntent().getStringExtra("link").contains("/v2/search?q=pleated&"));

        // The campaigns page is the shop's own: it gets the web token's cookie and the app's headers.
        Start campaigns = Start.launch("norrivex://campaigns");
        // A non-null last loaded URL means loadUrl has been called, so the header and cookie
        // checks below have something to inspect.
        assertTrue(campaigns.runUntil(() -> campaigns.top() instanceof WebViewActivity
                && shadowOf(((WebViewActivity) campaigns.top()).webView).getLastLoadedUrl() != null, 10));
        WebViewActivity page = (WebViewActivity) campaigns.top();
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl().startsWith("https://m.shop.example/"));
        assertEquals("mobileAppAndroid", web.getLastAdditionalHttpHeaders().get("X-Mdns-Username"));
        // 36 characters of hex digits and hyphens is the length of a UUID in its 8-4-4-4-12 form.
        assertTrue(page.cookieManager.getCookie(".shop.example").matches(".*mdnsck=[0-9a-f-]{36}.*"));

        // Its link to a search with a space opens the list for those words.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "norrivex://search?q=denim%20jacket"));
        assertTrue(campaigns.runUntil(() -> campaigns.top() instanceof FlutterProductListActivity, 10));
        String link = campaigns.top().getIntent().getStringExtra("link");
        // The space stays encoded as %20 in the link handed to the list screen.
        assertTrue(link.endsWith("/v2/search?q=denim%20jacket"));
        AtomicReference<JSONObject> list = new AtomicReference<>();
        // The result callback only stores the JSON; the wait below fails if none arrives.
        RemoteProcedureProxy.getInstance().fetchDataFromUrl(RuntimeEnvironment.getApplication(), null, link, 1, 20, null, null, null,
                (webView, template, result, error, code) -> list.set(result));
        assertTrue(campaigns.runUntil(() -> list.get() != null, 10));
        JSONArray products = list.get().getJSONArray("products");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) names.add(products.getJSONObject(i).getString("name"));
        // Both entries are checked by name, so a wrong count or order also fails.
        assertEquals(List.of("Denim Jacket", "Denim Jacket"), names);
    }

    /**
     * The cast only happens after the caller's instanceof check, because && stops early; the
     * fragment is returned once its view is created, null before.
     */
    private static Fragment shown(Start host) {
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return fragment != null && fragment.getView() != null ? fragment : null;
    }
}
