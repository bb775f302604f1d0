/*
 * Places a cash-on-delivery order as a new German member and verifies it by SMS. A wrong code is
 * rejected, and the resend button appears after the main looper is advanced. The resent code
 * differs from the first and is accepted. The success screen's link then opens the orders screen
 * with the new order in its first row. The codes are read from ShopApi's last text message to
 * PHONE.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.checkout.CashOnDeliveryPaymentFragment;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.checkout.CheckoutSuccessSmsVerificationDialogFragment;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.order.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class CashOnDeliveryTest {
    /**
     * The messages whose last six characters give the codes are looked up by this number.
     */
    private static final String PHONE = "+4915123456789";

    @Test
    public void cashOnDeliveryOrderIsVerifiedWithTheSmsCodeAfterAWrongCodeAndAResend() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("ines@example.com");
        CheckoutTest.addToBasket(host, 100101);
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        assertEquals(View.GONE, checkout.findViewById(R.id.installmentsLayout).getVisibility()); // installments only in the United States

        ViewGroup options = checkout.findViewById(R.id.paymentOptionsLayout);
        // The second payment option is expected to be cash on delivery, checked by its name next.
        View cod = options.getChildAt(1);
        assertEquals("Cash on Delivery", ((TextView) cod.findViewById(R.id.paymentName)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the default option is selected after 400 ms
        // By now the default option has been applied, so it does not replace this choice.
        cod.performClick();
        assertEquals("47.39 €", ((TextView) checkout.findViewById(R.id.total)).getText().toString());
        ((CheckBox) codForm(checkout).getView().findViewById(R.id.distanceSalesCheckbox)).setChecked(true);
        // The distance sales box was ticked just before; placing the order opens the SMS dialog
        // inside the success screen.
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> smsDialog(checkout) != null, 10));
        // The code of the first message is kept before any resend.
        String firstCode = code(ShopApi.start().lastSms(PHONE));

        CheckoutSuccessSmsVerificationDialogFragment dialog = smsDialog(checkout);
        MDNSTextInput input = dialog.getView().findViewById(R.id.verificationCode);
        // Whichever code is typed differs from the real one, so the verify must fail.
        input.setText(firstCode.equals("000000") ? "111111" : "000000");
        dialog.getView().findViewById(R.id.verify).performClick();
        assertTrue(basket.runUntil(() -> input.getErrorText() != null, 10));
        assertEquals("The verification code is not correct.", input.getErrorText());

        View resend = dialog.getView().findViewById(R.id.resend);
        // Resend is hidden right after the first send, and after 181 seconds on the main looper it
        // is shown.
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Clicking resend hides it again once the new message has gone out.
        assertTrue(basket.runUntil(() -> resend.getVisibility() == View.GONE, 10));
        String secondCode = code(ShopApi.start().lastSms(PHONE));
        assertNotEquals(firstCode, secondCode);

        input.setText(secondCode);
        dialog.getView().findViewById(R.id.verify).performClick();
        // A correct code closes the dialog and leaves the success screen showing.
        assertTrue(basket.runUntil(() -> smsDialog(checkout) == null, 10));
        View screen = CheckoutTest.success(checkout).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.smsVerificationSuccessGroup).getVisibility());
        assertEquals("Cash on Delivery", ((TextView) screen.findViewById(R.id.paymentMethod)).getText().toString());
        assertEquals("47.39 €", ((TextView) screen.findViewById(R.id.orderTotal)).getText().toString());
        assertEquals("Your phone number is verified.", ((TextView) screen.findViewById(R.id.smsVerificationSuccessText)).getText().toString());

        // The line below the order total links to My Orders, and says other than the line below the order number.
        TextView orders = screen.findViewById(R.id.navigationToMyOrdersPage);
        assertNotEquals(((TextView) screen.findViewById(R.id.orderSuccessDescription1)).getText().toString(), orders.getText().toString());
        ClickableSpan[] links = ((Spanned) orders.getText()).getSpans(0, orders.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The shown order number changes from "Order number: X" to "#X", the form the orders list
        // shows after "Order No: ".
        String number = ((TextView) screen.findViewById(R.id.orderNumber)).getText().toString().replace("Order number: ", "#");
        // The link is run by calling its ClickableSpan directly.
        links[0].onClick(orders);
        // Home is started first, then the orders screen, which stays on top and lists the new order.
        assertTrue(basket.runUntil(() -> basket.top() instanceof OrdersActivity && OrdersTest.row(basket.top(), R.id.recyclerView, 0) != null, 10));
        assertEquals("Order No: " + number, ((TextView) OrdersTest.row(basket.top(), R.id.recyclerView, 0).findViewById(R.id.order_summary)).getText().toString());
    }

    /** The six-digit code of the shop's text message. */
    private static String code(String sms) {
        assertNotNull(sms);
        return sms.substring(sms.length() - 6);
    }

    /**
     * Returns the first cash-on-delivery fragment that has a view, or null.
     */
    private static CashOnDeliveryPaymentFragment codForm(CheckoutActivity checkout) {
        for (Fragment fragment : checkout.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CashOnDeliveryPaymentFragment && fragment.getView() != null) return (CashOnDeliveryPaymentFragment) fragment;
        }
        return null;
    }

    private static CheckoutSuccessSmsVerificationDialogFragment smsDialog(CheckoutActivity checkout) {
        // Null until the success fragment exists, since the dialog lives in its child fragment
        // manager. The dialog also counts only once it is added and has a view.
        if (CheckoutTest.success(checkout) == null) return null;
        Fragment dialog = CheckoutTest.success(checkout).getChildFragmentManager().findFragmentByTag("CheckoutSuccessSmsVerificationDialog");
        return dialog != null && dialog.getView() != null && dialog.isAdded() ? (CheckoutSuccessSmsVerificationDialogFragment) dialog : null;
    }
}
