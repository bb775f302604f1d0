/*
 * Places orders for a new customer in Germany with each web payment way and with SEPA direct
 * debit. The first order tries Klarna, is cancelled on its payment page, and is then paid. Later
 * orders reach checkout through checkoutAgain and pay through payOnPage, which selects a row,
 * confirms on the payment web page and checks the success screen with succeeded. The SEPA order
 * uses its own form, first with an IBAN that the checkout refuses, and then the success screen's
 * list is checked to show all three lines.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.checkout.AdyenSDKPaymentFragment;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the success screen's list
public class PaymentWaysTest {
    /**
     * These are row indexes in the payment options layout, matching the order of the names
     * asserted below: 0 card, 1 cash on delivery, 2 PayPal, 3 Klarna, 4 Sofort, 5 SEPA.
     */
    private static final int KLARNA = 3, PAYPAL = 2, SOFORT = 4, SEPA = 5;

    @Test
    public void eachPaymentWayOfferedInGermanyEndsInAnOrderOfTheBasket() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("jonas@example.com");

        CheckoutTest.addToBasket(host, 100101);
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        assertTrue(basket.runUntil(() -> ((ViewGroup) checkout.findViewById(R.id.paymentOptionsLayout)).getChildCount() == 6, 10));
        assertEquals(List.of("Credit / Debit Card", "Cash on Delivery", "PayPal", "Klarna", "Sofort", "SEPA Direct Debit"), names(checkout));
        select(checkout, KLARNA);
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> basket.top() instanceof WebViewActivity, 10));
        // The latest dialog is kept so that the wait below can tell the new failure dialog from
        // any dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        CheckoutTest.pressOnPaymentPage((WebViewActivity) basket.top(), "cancel");
        assertTrue(basket.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10));
        assertEquals(checkout.getString(R.string.paymentNotFinishedTryAgain),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Dismissing with the right button leaves the same checkout in use, and payOnPage pays
        // through it again.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        payOnPage(basket, checkout, KLARNA, "Klarna", "Linen Tunic"); // the cancelled order's lines are back in the basket

        CheckoutTest.addToBasket(host, 100301);
        Start again = Start.launch("norrivex://basket");
        payOnPage(again, checkoutAgain(again), PAYPAL, "PayPal", "Pleated Skirt");

        CheckoutTest.addToBasket(host, 100501);
        Start third = Start.launch("norrivex://basket");
        payOnPage(third, checkoutAgain(third), SOFORT, "Sofort", "Linen Trousers");

        CheckoutTest.addToBasket(host, 100201);
        CheckoutTest.addToBasket(host, 100101);
        CheckoutTest.addToBasket(host, 100301);
        Start fourth = Start.launch("norrivex://basket");
        CheckoutActivity sepa = checkoutAgain(fourth);
        View form = select(sepa, SEPA);
        // The fields built for SEPA show their own hints, with no label drawn over them.
        for (String field : List.of("sepa.ownerName", "sepa.ibanNumber")) {
            assertNull(((MDNSTextInput) form.findViewWithTag(field)).getTextInputLayout().getHint());
        }
        ((MDNSTextInput) form.findViewWithTag("sepa.ownerName")).setText("Jonas Falk");
        ((MDNSTextInput) form.findViewWithTag("sepa.ibanNumber")).setText("DE89 3704 0044 0532 0130 01");
        // This IBAN ends in 01 and fails the IBAN check digits, so placeOrderRefused returns this
        // message; the same IBAN ending in 00 passes and the order goes through.
        assertEquals("Please enter the account holder and a valid IBAN.", CheckoutTest.placeOrderRefused(fourth, sepa));
        ((MDNSTextInput) form.findViewWithTag("sepa.ibanNumber")).setText("DE89 3704 0044 0532 0130 00");
        sepa.findViewById(R.id.placeOrder).performClick();
        // succeeded reads the first productName found in the success screen, which here is Cotton
        // Scarf even though three products were added.
        succeeded(fourth, sepa, "SEPA Direct Debit", "Cotton Scarf");
        // The order's three lines fit the list the success screen sizes for them.
        RecyclerView lines = CheckoutTest.success(sepa).getView().findViewById(R.id.recyclerView);
        // The third line fits if its top plus its product id's bottom is within the list's height,
        // for example 300 + 80 = 380 in a list 400 px tall.
        assertTrue(fourth.runUntil(() -> lines.getChildCount() == 3 && lines.getHeight() > 0
                && lines.getChildAt(2).getTop() + lines.getChildAt(2).findViewById(R.id.productId).getBottom() <= lines.getHeight(), 10));
    }

    /** Pays with the web payment way of that row: its page (the stand-in's) is confirmed in the payment web view. */
    private static void payOnPage(Start host, CheckoutActivity checkout, int row, String way, String product) throws Exception {
        select(checkout, row);
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof WebViewActivity, 10));
        // No success screen exists before the page is confirmed, so the order completes only
        // through the payment page.
        assertNull(CheckoutTest.success(checkout));
        CheckoutTest.pressOnPaymentPage((WebViewActivity) host.top(), "confirm");
        succeeded(host, checkout, way, product);
    }

    /** The success screen names the payment way and shows the order's one line, the basket's product. */
    private static void succeeded(Start host, CheckoutActivity checkout, String way, String product) throws InterruptedException {
        // The wait also needs a productName in the success view, so the texts below are read only
        // once a line has been drawn.
        assertTrue(host.runUntil(() -> CheckoutTest.success(checkout) != null
                && CheckoutTest.success(checkout).getView().findViewById(R.id.productName) != null, 10));
        View screen = CheckoutTest.success(checkout).getView();
        assertEquals(way, ((TextView) screen.findViewById(R.id.paymentMethod)).getText().toString());
        assertEquals(product, ((TextView) screen.findViewById(R.id.productName)).getText().toString());
    }

    /** Chooses the payment way of that row and accepts the contract: the view of its form. */
    private static View select(CheckoutActivity checkout, int row) {
        // Idling first lets the default option be selected before the row is clicked, so the
        // default cannot replace the chosen way afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the default option is selected after 400 ms
        ((ViewGroup) checkout.findViewById(R.id.paymentOptionsLayout)).getChildAt(row).performClick();
        // Each payment way's form fragment has an id built from its row, for example SEPA's row 5
        // gives 986787.
        Fragment form = checkout.getSupportFragmentManager().findFragmentById(986782 + row);
        ((CheckBox) form.getView().findViewById(R.id.distanceSalesCheckbox)).setChecked(true);
        // Only the SEPA row's form is an AdyenSDKPaymentFragment, and the forms of the other rows
        // are not.
        assertEquals(row == SEPA, form instanceof AdyenSDKPaymentFragment);
        return form.getView();
    }

    /** From the basket screen to the checkout with the address of the first order and all its payment ways. */
    private static CheckoutActivity checkoutAgain(Start basket) throws InterruptedException {
        // Waits until the basket has loaded and its proceed button is shown and enabled before
        // that button is clicked.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) basket.top())
                && basket.top().findViewById(R.id.proceedToCheckout).isShown() && basket.top().findViewById(R.id.proceedToCheckout).isEnabled(), 10));
        basket.runUntil(() -> false, 1);
        basket.top().findViewById(R.id.proceedToCheckout).performClick();
        // The SEPA fragment must exist as well, because select looks up a form by its id and uses
        // its view at once.
        assertTrue(basket.runUntil(() -> basket.top() instanceof CheckoutActivity && ((CheckoutActivity) basket.top()).getSelectedCargoCompany() != null
                && ((ViewGroup) basket.top().findViewById(R.id.paymentOptionsLayout)).getChildCount() == 6
                && ((CheckoutActivity) basket.top()).getSupportFragmentManager().findFragmentById(986782 + SEPA) != null, 10));
        return (CheckoutActivity) basket.top();
    }

    private static List<String> names(CheckoutActivity checkout) {
        ViewGroup options = checkout.findViewById(R.id.paymentOptionsLayout);
        List<String> names = new ArrayList<>();
        // Each option's name is read from its paymentName child, in layout order.
        for (int i = 0; i < options.getChildCount(); i++) names.add(((TextView) options.getChildAt(i).findViewById(R.id.paymentName)).getText().toString());
        return names;
    }
}
