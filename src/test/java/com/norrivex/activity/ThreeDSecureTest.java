/*
 * Places an order with a card whose payment needs 3-D Secure. Placing the order opens a payment
 * WebViewActivity, no success screen appears until the page's confirm action is pressed, and then
 * the success screen shows the payment method and the total.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ThreeDSecureTest {

    @Test
    public void cardOfABankThatAsksFor3DSecureIsConfirmedOnItsPageBeforeTheOrderSucceeds() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("tove@example.com");
        CheckoutTest.addToBasket(host, 100101);
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);

        CheckoutTest.fillCard(checkout, "4000 0000 0000 0002", "2028"); // Summit Trust asks for 3-D Secure
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> basket.top() instanceof WebViewActivity, 10));
        WebViewActivity page = (WebViewActivity) basket.top();
        // The page is opened as a payment page, and the checkout has no success result while it is
        // pending.
        assertTrue(page.isPayment);
        assertNull(CheckoutTest.success(checkout));

        // Pressing confirm on the page completes the payment, and the checkout then shows its
        // success screen.
        CheckoutTest.pressOnPaymentPage(page, "confirm");
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));
        View screen = CheckoutTest.success(checkout).getView();
        assertEquals("Credit / Debit Card", ((TextView) screen.findViewById(R.id.paymentMethod)).getText().toString());
        // The success screen repeats the order total in euros.
        assertEquals("44.89 €", ((TextView) screen.findViewById(R.id.orderTotal)).getText().toString());
    }
}
