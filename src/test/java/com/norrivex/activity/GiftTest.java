/*
 * Runs a full gift flow in Robolectric. It launches with Germany chosen, signs up, and fills the
 * basket so it qualifies for a catalogue gift. In the basket it checks the gift's row and the
 * total, then saves a gift note through the gift box dialog. It checks out with a new address and
 * a card, then fetches the placed order to confirm the note and the zero-priced gift on it. Every
 * asynchronous step is awaited with Start.runUntil and a limit of 10.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.OrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void qualifyingBasketShowsItsGiftAndTheGiftNoteWrittenInTheBasketIsOnTheOrder() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("saga@example.com");
        for (long variant : new long[]{100402, 100501, 100101}) { // 133.40 €: the catalogue's gift from 120
            CheckoutTest.addToBasket(host, variant);
        }

        Start basket = Start.launch("norrivex://basket");
        // Waits until the basket screen is on top and its contents have loaded; the instanceof
        // test comes first, so the cast in the same condition cannot fail.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) basket.top()), 10));
        BaseCartActivity cart = (BaseCartActivity) basket.top();
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        int[] position = {0}; // the list is scrolled row by row until the gift's row is laid out
        assertTrue(basket.runUntil(() -> {
            if (BasketTest.row(cart, "Cotton Scarf") != null) return true;
            // The index wraps through the modulo: with 4 rows it scrolls to 0, 1, 2, 3, 0 and so
            // on, so each pass of runUntil lays out another row until the gift row turns up.
            if (list.getAdapter().getItemCount() > 0) list.scrollToPosition(position[0]++ % list.getAdapter().getItemCount());
            return false;
        }, 10));
        View gift = BasketTest.row(cart, "Cotton Scarf");
        // A gift row shows a gift quantity and hides the remove button, so the customer cannot
        // delete it, and the total is unchanged by it.
        assertEquals(View.VISIBLE, gift.findViewById(R.id.gift_quantity).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.remove).getVisibility());
        assertEquals("133.40 €", ((TextView) cart.findViewById(R.id.total)).getText().toString());

        assertEquals("Is this a gift?", ((TextView) cart.findViewById(R.id.basketGiftQuestion)).getText().toString());
        cart.findViewById(R.id.basketGiftLayout).performClick();
        // The gift box opens asynchronously; giftbox reports it only once it is added with a view.
        assertTrue(basket.runUntil(() -> giftbox(cart) != null, 10));
        ((MDNSTextInput) giftbox(cart).getView().findViewById(R.id.giftNote)).setText("Happy birthday, Ella!");
        giftbox(cart).getView().findViewById(R.id.saveAndContinue).performClick();
        // Saving closes the dialog, after which giftbox returns null.
        assertTrue(basket.runUntil(() -> giftbox(cart) == null, 10));

        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        CheckoutTest.fillCard(checkout, "4111 1111 1111 1111", "2028");
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));
        String orderNumber = ((TextView) CheckoutTest.success(checkout).getView().findViewById(R.id.orderNumber)).getText().toString();

        AtomicReference<OrderResponse> order = new AtomicReference<>();
        // Each pass sends a new getOrder request and checks the last reply to arrive, so the wait
        // ends once a reply carrying the saved gift note is in; errors are ignored and just lead
        // to another try.
        assertTrue(basket.runUntil(() -> {
            RestClient.INSTANCE.makeRequest(checkout).getOrder("NX700001", false, new RestClient.RestCallback<OrderResponse>() {
                @Override public void onSuccess(OrderResponse data) { order.set(data); }
                @Override public void onError(ApiError error) { }
                @Override public void always() { }
            });
            return order.get() != null && "Happy birthday, Ella!".equals(order.get().getShippingAddress().getGiftNote());
        }, 10));
        // The order is fetched by a fixed number, and this check ties it to the number shown on
        // the success screen.
        assertTrue(orderNumber.contains("700001"));
        // Four products: the three added variants plus the gift, listed last at index 3 with a
        // price of zero.
        assertEquals(4, order.get().getOrderProducts().size());
        assertEquals("Cotton Scarf", order.get().getOrderProducts().get(3).getProductName());
        assertEquals(0.0, order.get().getOrderProducts().get(3).getProductPrice(), 0);
    }

    /**
     * Returns the gift box only while it is added and has a view, so waits on null and non-null
     * follow its opening and its closing.
     */
    private static DialogFragment giftbox(BaseCartActivity cart) {
        DialogFragment dialog = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(" GiftBoxDialogFragment");
        return dialog != null && dialog.getView() != null && dialog.isAdded() ? dialog : null;
    }
}
