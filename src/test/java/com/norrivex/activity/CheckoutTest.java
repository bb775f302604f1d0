/*
 * Drives one signed-up customer through a whole purchase under Robolectric. The test picks
 * Germany, signs up, adds one variant through the remote proxy, and opens the basket deep link
 * into checkout. It adds a first address, has two card payments refused, then pays and checks the
 * success screen and the emptied basket. The static helpers are also called from other test
 * classes (signUp is used by CollectionsTest and CookieConsentTest). Each helper waits by polling
 * a Start host's runUntil with a limit of 10 instead of expecting the UI to update at once. The
 * address form and the success screen are both read from the checkout's empty_fragment container,
 * while the card form is found by scanning every fragment.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.checkout.CheckoutSuccessFragment;
import com.norrivex.checkout.CreditCardPaymentFragment;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.SimpleSignupFragment;
import com.norrivex.member.addresses.AddOrUpdateUserAddressFragment;
import com.norrivex.model.ShoppingCart;
import com.norrivex.services.RemoteProcedureProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The customer is signed up before the variant is added, so the basket that checkout reads
     * belongs to that new customer. The two refused attempts only edit fields of the card form
     * that is already filled, so the third attempt reuses everything else.
     */
    @Test
    public void addAddressInCheckoutRefusedCardsThenPayByCardAndSeeTheOrder() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        signUp("mara@example.com");
        addToBasket(host, 100101);

        // The basket is opened as its own Start host, and the checkout flow below waits on that
        // host rather than on the launch host.
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = checkoutWithNewAddress(basket);
        assertEquals("Hauptstrasse 12, 2. OG", ((TextView) checkout.findViewById(R.id.address)).getText().toString());
        assertEquals("Standard Post", checkout.getSelectedCargoCompany().getCargoCompany().getName());
        // The expected total is the 39.90 € subtotal plus 4.99 € for Standard Post, which is 44.89
        // €; the same three figures are checked again on the success screen.
        assertTrue(basket.runUntil(() -> total(checkout).equals("44.89 €"), 10));

        // The first attempt changes the number's last digit to 2 and uses 2026. It is refused for
        // the number, and once the number is corrected the same 2026 is refused as expired.
        CreditCardPaymentFragment card = fillCard(checkout, "4111 1111 1111 1112", "2026");
        assertEquals("The card number is not valid.", placeOrderRefused(basket, checkout));
        // A refused order must leave the checkout without a success fragment; success returns null
        // until that fragment has a view.
        assertNull(success(checkout));
        card.getCreditCardNumber().setText("4111 1111 1111 1111");
        assertEquals("The card has expired.", placeOrderRefused(basket, checkout));

        // Only the year changes here, so the holder, number, month, security code and contract
        // tick set by fillCard and the corrected number all carry over.
        card.getCreditCardYear().setText("2027");
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> success(checkout) != null, 10));
        View screen = success(checkout).getView();
        assertTrue(text(screen, R.id.orderNumber).contains("700001"));
        assertEquals("Credit / Debit Card", text(screen, R.id.paymentMethod));
        assertEquals("Standard Post", text(screen, R.id.deliveryMethodText));
        assertEquals("39.90 €", text(screen, R.id.subTotal));
        assertEquals("4.99 €", text(screen, R.id.shippingCost));
        assertEquals("44.89 €", text(screen, R.id.orderTotal));

        // The callback sets an AtomicReference because a lambda can only capture an effectively
        // final holder; a null value means the reload has not answered yet.
        AtomicReference<ShoppingCart> emptied = new AtomicReference<>();
        RemoteProcedureProxy.getInstance().loadBasket(RuntimeEnvironment.getApplication(), null,
                (webView, data, failure, code, correlationId) -> emptied.set(data));
        assertTrue(host.runUntil(() -> emptied.get() != null, 10));
        // After a successful order the shop's basket reloads with zero items.
        assertEquals(0, emptied.get().getItems().size());
    }

    /**
     * From the basket screen (started by the caller) to the checkout, where a first address is added (Berlin);
     * the checkout once its card form is shown.
     */
    static CheckoutActivity checkoutWithNewAddress(Start basket) throws InterruptedException {
        // Checkout can only be entered from a basket that is loaded in both the model and the list
        // view, which basketLoaded checks.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && basketLoaded((BaseCartActivity) basket.top()), 10));
        basket.top().findViewById(R.id.proceedToCheckout).performClick();
        // Payment option rows appearing is taken as the sign that the checkout has finished
        // loading.
        assertTrue(basket.runUntil(() -> basket.top() instanceof CheckoutActivity
                && ((ViewGroup) basket.top().findViewById(R.id.paymentOptionsLayout)).getChildCount() > 0, 10));
        CheckoutActivity checkout = (CheckoutActivity) basket.top();

        // A new customer has no address, so the "no address" row is what opens the add-address
        // form in the checkout's container.
        checkout.findViewById(R.id.noAddressLayout).performClick();
        // The wait lasts until the city input has its list. Clicking the city field before that
        // would bring up no chooser dialog for the lookup below.
        assertTrue(basket.runUntil(() -> addressForm(checkout) != null && input(addressForm(checkout), R.id.cityInputLine1).getHasList(), 10));
        Fragment form = addressForm(checkout);
        input(form, R.id.nameInput).setText("Mara");
        input(form, R.id.surnameInput).setText("Lind");
        input(form, R.id.phoneInput).setText("15123456789");
        input(form, R.id.addressDetailInput).setText("Hauptstrasse 12, 2. OG");
        input(form, R.id.zipCodeInput).setText("10115");
        input(form, R.id.cityInputLine1).performClick();
        // The newest dialog is the city chooser that the click just opened, and the first entry in
        // its list is picked.
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        form.getView().findViewById(R.id.saveAndContinue).performClick();
        // Saving the address leads to the card form and a selected cargo company, and both must
        // exist before callers read the total or fill the card.
        assertTrue(basket.runUntil(() -> card(checkout) != null && checkout.getSelectedCargoCompany() != null, 10));
        return checkout;
    }

    /** Whether the basket screen shows its loaded basket (the deals row may come first and push the products down). */
    static boolean basketLoaded(BaseCartActivity cart) {
        // The model check alone is not enough: the basket's items must also be laid out as rows in
        // the recycler view before the checkout button is pressed.
        return cart.cart != null && !cart.cart.getItems().isEmpty()
                && ((ViewGroup) cart.findViewById(R.id.recyclerView)).getChildCount() > 0;
    }

    /** Fills the card form (expiry month 11 of the year given, security code 123) and accepts the contract. */
    static CreditCardPaymentFragment fillCard(CheckoutActivity checkout, String number, String year) {
        // Fails with a NullPointerException if the card form is not yet shown; callers first wait
        // for it through checkoutWithNewAddress.
        CreditCardPaymentFragment card = card(checkout);
        card.getCreditCardHolderName().setText("Mara Lind");
        card.getCreditCardNumber().setText(number);
        card.getCreditCardMonth().setText("11");
        card.getCreditCardYear().setText(year);
        card.getCreditCardCVV().setText("123");
        ((CheckBox) card.getView().findViewById(R.id.distanceSalesCheckbox)).setChecked(true);
        return card;
    }

    /** Taps "place order" and gives the message of the error alert that follows. */
    static String placeOrderRefused(Start host, CheckoutActivity checkout) throws InterruptedException {
        // The dialog shown before the tap is remembered so that an older alert is not taken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        checkout.findViewById(R.id.placeOrder).performClick();
        // Requiring a message view skips any newer dialog that has no message, such as a progress
        // dialog, and waits for the error alert itself.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10));
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(R.id.message)).getText().toString();
        // The alert is closed through its right button so the next attempt starts with no error
        // dialog on screen.
        alert.findViewById(R.id.rightButton).performClick();
        return message;
    }

    /**
     * Plays the web view's part on the payment page it shows (a page of the stand-in on loopback; the test host's
     * web view loads no page): presses the page's button with that action and hands the address the page then
     * goes to to the web view's client, as the web view would.
     */
    static void pressOnPaymentPage(WebViewActivity page, String action) throws IOException {
        // The URL is the last one the shadowed web view was told to load, and it is fetched over
        // real HTTP.
        URL url = new URL(shadowOf(page.webView).getLastLoadedUrl());
        String html = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the first POST form's action is taken. If the page has no such form, the assertion
        // reports the whole HTML.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, form.find());
        // The action may be relative, so it is resolved against the page's own URL.
        HttpURLConnection post = (HttpURLConnection) new URL(url, form.group(1)).openConnection();
        // Redirects are not followed, so the Location header of the response can be read and
        // passed on.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("action=" + action).getBytes(StandardCharsets.UTF_8));
        // Reading the header sends the request and waits for the response.
        String next = post.getHeaderField("Location");
        // The redirect target goes to the web view client's URL hook, the path a real web view
        // would take when leaving the payment page.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, next);
    }

    /** Adds that variant to the basket as the product pages do, and waits until the shop took it. */
    static void addToBasket(Start host, long variant) throws InterruptedException {
        // On a failure the flag is set to false, so runUntil keeps waiting until its limit and the
        // assertion fails.
        AtomicBoolean added = new AtomicBoolean();
        RemoteProcedureProxy.getInstance().addBasket(RuntimeEnvironment.getApplication(), null, variant,
                (webView, data, failure, code, correlationId) -> added.set(failure == null));
        assertTrue(host.runUntil(added::get, 10));
    }

    /** Signs a new customer up with that e-mail address through the sign-up screen. */
    static void signUp(String email) throws InterruptedException {
        // Sign-up runs in its own Start host opened from the register deep link.
        Start signup = Start.launch("norrivex://register");
        assertTrue(signup.runUntil(() -> signupShown(signup, SimpleSignupFragment.class), 10));
        // The e-mail tab is selected first so the e-mail and password fields shown are the ones
        // filled below.
        signup.top().findViewById(R.id.emailTabLayout).performClick();
        ((MDNSTextInput) signup.top().findViewById(R.id.email)).setText(email);
        ((MDNSTextInput) signup.top().findViewById(R.id.password)).setText("secret1");
        signup.top().findViewById(R.id.signup).performClick();
        // Sign-up counts as finished once the login/sign-up activity is no longer on top.
        assertTrue(signup.runUntil(() -> !(signup.top() instanceof LoginSignupActivity), 10));
    }

    /**
     * True only when the login/sign-up activity is on top and its container holds a fragment of
     * that type whose view exists.
     */
    private static boolean signupShown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }

    /**
     * Returns null while the container holds another fragment or the form has no view yet, which
     * lets it serve as a runUntil condition.
     */
    private static Fragment addressForm(CheckoutActivity checkout) {
        Fragment fragment = checkout.getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return fragment instanceof AddOrUpdateUserAddressFragment && fragment.getView() != null ? fragment : null;
    }

    /**
     * Package-level so that other tests can wait for the success screen; null means no order has
     * succeeded yet.
     */
    static CheckoutSuccessFragment success(CheckoutActivity checkout) {
        Fragment fragment = checkout.getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return fragment instanceof CheckoutSuccessFragment && fragment.getView() != null ? (CheckoutSuccessFragment) fragment : null;
    }

    /**
     * The card form is not looked up by container id but found by scanning all of the checkout's
     * fragments; the first one with a view wins.
     */
    private static CreditCardPaymentFragment card(CheckoutActivity checkout) {
        for (Fragment fragment : checkout.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreditCardPaymentFragment && fragment.getView() != null) return (CreditCardPaymentFragment) fragment;
        }
        return null;
    }

    /**
     * The fragment must already have a view, or this throws a NullPointerException.
     */
    private static MDNSTextInput input(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String total(CheckoutActivity checkout) {
        return ((TextView) checkout.findViewById(R.id.total)).getText().toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
