/*
 * Follows a customer's orders from start to end: a card order is shown in the orders list after a
 * failed load and a retry, then opened in its detail screen and cancelled with a reason. A second
 * order, paid with the saved card, is then followed through three fresh launches of the orders
 * list, which show it received, shipped and delivered, with tracking, review and return actions in
 * the detail. The static helpers customerWithAPaidOrder and row are shared with other tests, and
 * every wait polls its condition through the launch's runUntil.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.host.Start;
import com.norrivex.order.OrderDetailActivity;
import com.norrivex.order.OrdersActivity;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void orderShowsInTheListAndItsDetailThenIsCancelledWithAReasonAndAnotherIsShippedAndDelivered() throws Exception {
        // The host is kept so that the second order's product is added through the same launch as
        // the first.
        Start host = customerWithAPaidOrder("jon@example.com");

        // A list that fails to load says so and offers a retry, instead of "no orders".
        String ordersPath = "customers/" + Session.INSTANCE.getSessionKey() + "/orders";
        ShopApi api = ShopApi.start();
        // The path carries this customer's session key, and it stays unavailable only until the
        // retry below, so the first load fails and the retry's load succeeds.
        api.setUnavailable(ordersPath, true);
        Start orders = Start.launch("norrivex://orders");
        // Waiting for the retry button, not just the activity, makes sure the failed load has
        // finished before the warning text is read.
        assertTrue(orders.runUntil(() -> orders.top() instanceof OrdersActivity && orders.top().findViewById(R.id.tryAgain).isShown(), 10));
        assertEquals(orders.top().getString(R.string.not_connect), text(orders.top().findViewById(android.R.id.content), R.id.warning));
        api.setUnavailable(ordersPath, false);
        orders.top().findViewById(R.id.tryAgain).performClick();
        // row returns null until the first holder is laid out, so the wait keeps polling it after
        // the retry click.
        assertTrue(orders.runUntil(() -> row(orders.top(), R.id.recyclerView, 0) != null, 10));
        View row = row(orders.top(), R.id.recyclerView, 0);
        assertEquals("Order No: #700001", text(row, R.id.order_summary));
        assertEquals("Total: 17.49 EUR", text(row, R.id.order_total));
        assertTrue(text(row, R.id.order_status_text).endsWith("Order received"));
        // The first visit's hint over the first order: opaque, and taking the taps.
        View hint = orders.top().findViewById(R.id.assistantAlert);
        assertTrue(hint.isShown() && hint.isClickable());
        assertEquals(PixelFormat.OPAQUE, hint.getBackground().getOpacity());

        // The list activity is held before the detail opens, so its row can later be checked for
        // the cancelled status while the detail is on top.
        OrdersActivity list = (OrdersActivity) orders.top();
        row.performClick();
        assertTrue(orders.runUntil(() -> orders.top() instanceof OrderDetailActivity
                && row(orders.top(), R.id.order_detail_recycler_view, 0) != null, 10));
        OrderDetailActivity detail = (OrderDetailActivity) orders.top();
        View details = row(detail, R.id.order_detail_recycler_view, 0);
        assertEquals("Order No: #700001", text(details, R.id.orderNo));
        assertEquals("17.49 EUR", text(details, R.id.orderTotal));
        assertEquals("4.99 EUR", text(details, R.id.cargoPrice));
        assertTrue(details.findViewById(R.id.cancelOrder).getVisibility() == View.VISIBLE);

        details.findViewById(R.id.cancelOrder).performClick();
        // getLatestDialog returns the most recently created dialog, here the reason picker that
        // the cancel button opened.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.reason_change_of_mind)).setChecked(true);
        reasons.findViewById(R.id.btn_cancel_order).performClick();
        // The wait looks up row 0 again on each check instead of reusing the earlier view.
        assertTrue(orders.runUntil(() -> "Cancelled".equals(text(row(detail, R.id.order_detail_recycler_view, 0), R.id.doneShipmentText)), 10));
        assertEquals(View.GONE, row(detail, R.id.order_detail_recycler_view, 0).findViewById(R.id.cancelOrder).getVisibility());

        // The list screen under the detail also shows the cancellation, so its first row's status
        // ends in Cancelled without a relaunch.
        assertTrue(orders.runUntil(() -> row(list, R.id.recyclerView, 0) != null
                && text(row(list, R.id.recyclerView, 0), R.id.order_status_text).endsWith("Cancelled"), 10));

        // A second order, paid by the card saved with the first; each later showing of the order list moves it
        // on: shipped, with its tracking number, then delivered, with reviews and a return.
        CheckoutTest.addToBasket(host, 100201);
        Start again = Start.launch("norrivex://basket");
        assertTrue(again.runUntil(() -> again.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) again.top())
                && again.top().findViewById(R.id.proceedToCheckout).isShown() && again.top().findViewById(R.id.proceedToCheckout).isEnabled(), 10));
        // Its condition never holds, so the call only runs the screen for its limit of 1 before
        // the click, and its result is ignored.
        again.runUntil(() -> false, 1);
        again.top().findViewById(R.id.proceedToCheckout).performClick();
        // Both the saved card's form and a chosen cargo company must be present before the CVV and
        // the contract are filled in.
        assertTrue(again.runUntil(() -> again.top() instanceof CheckoutActivity && SavedCardTest.savedCard((CheckoutActivity) again.top()) != null
                && ((CheckoutActivity) again.top()).getSelectedCargoCompany() != null, 10));
        CheckoutActivity second = (CheckoutActivity) again.top();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the default option is selected after 400 ms
        // Only the CVV is typed, because the card number comes from the card saved with the first
        // order.
        SavedCardTest.savedCard(second).creditCardCVV.setText("123");
        ((CheckBox) SavedCardTest.savedCard(second).getView().findViewById(R.id.distanceSalesCheckbox)).setChecked(true);
        second.findViewById(R.id.placeOrder).performClick();
        assertTrue(again.runUntil(() -> CheckoutTest.success(second) != null, 10));

        Start received = Start.launch("norrivex://orders");
        assertTrue(received.runUntil(() -> row(received.top(), R.id.recyclerView, 0) != null, 10));
        assertTrue(text(row(received.top(), R.id.recyclerView, 0), R.id.order_status_text).endsWith("Order received"));
        assertTrue(text(row(received.top(), R.id.recyclerView, 0), R.id.supplierDeliveryNote).startsWith("Estimated delivery: "));

        Start shipped = Start.launch("norrivex://orders");
        assertTrue(shipped.runUntil(() -> row(shipped.top(), R.id.recyclerView, 0) != null, 10));
        assertTrue(text(row(shipped.top(), R.id.recyclerView, 0), R.id.order_status_text).endsWith("Shipped"));
        assertEquals(View.VISIBLE, row(shipped.top(), R.id.recyclerView, 0).findViewById(R.id.order_track_btn).getVisibility());
        row(shipped.top(), R.id.recyclerView, 0).performClick();
        assertTrue(shipped.runUntil(() -> shipped.top() instanceof OrderDetailActivity
                && row(shipped.top(), R.id.order_detail_recycler_view, 0) != null, 10));
        View tracking = row(shipped.top(), R.id.order_detail_recycler_view, 0);
        assertEquals("Tracking No: 101700002", text(tracking, R.id.shipmentTrackingNo));
        // Once the order is shipped, cancelling is no longer offered in its detail.
        assertEquals(View.GONE, tracking.findViewById(R.id.cancelOrder).getVisibility());
        tracking.findViewById(R.id.trackYourShipmentBtn).performClick();
        assertTrue(shipped.runUntil(() -> shipped.top() instanceof WebViewActivity, 10));
        // The web view's data_url ends with the same tracking number that the detail shows.
        assertTrue(shipped.top().getIntent().getStringExtra("data_url").endsWith("/tracking/101700002"));

        Start delivered = Start.launch("norrivex://orders");
        assertTrue(delivered.runUntil(() -> row(delivered.top(), R.id.recyclerView, 0) != null, 10));
        assertTrue(text(row(delivered.top(), R.id.recyclerView, 0), R.id.order_status_text).endsWith("Delivered"));
        row(delivered.top(), R.id.recyclerView, 0).performClick();
        assertTrue(delivered.runUntil(() -> delivered.top() instanceof OrderDetailActivity
                && row(delivered.top(), R.id.order_detail_recycler_view, 0) != null, 10));
        OrderDetailActivity done = (OrderDetailActivity) delivered.top();
        RecyclerView lines = done.findViewById(R.id.order_detail_recycler_view);
        // Position 1 is scrolled into view so that its holder is bound before the review button is
        // checked, since row returns null for positions that are not bound.
        lines.scrollToPosition(1);
        assertTrue(delivered.runUntil(() -> row(done, R.id.order_detail_recycler_view, 1) != null, 10));
        assertEquals(View.VISIBLE, row(done, R.id.order_detail_recycler_view, 1).findViewById(R.id.btnEvaluate).getVisibility());
        // Scrolling back binds position 0 again, and its return button opens the returns screen.
        lines.scrollToPosition(0);
        assertTrue(delivered.runUntil(() -> row(done, R.id.order_detail_recycler_view, 0) != null, 10));
        row(done, R.id.order_detail_recycler_view, 0).findViewById(R.id.returnItems).performClick();
        assertTrue(delivered.runUntil(() -> delivered.top() instanceof ReturnsActivity, 10));
    }

    /** Launched in Germany, a new customer who has paid an order of the denim jacket by card: the launch's host. */
    static Start customerWithAPaidOrder(String email) throws InterruptedException {
        // Signs up, adds product 100201, checks out with a new address and a new card, and waits
        // for the success screen, then returns the first launch's host instead of the basket's.
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp(email);
        CheckoutTest.addToBasket(host, 100201);
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        CheckoutTest.fillCard(checkout, "5555 5555 5555 4444", "2028");
        checkout.findViewById(R.id.placeOrder).performClick();
        // CheckoutTest.success stays null until the order is placed, so this assert fails the test
        // if payment does not complete within the limit.
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));
        return host;
    }

    /** The row at that adapter position of the screen's list once it is laid out, or null. */
    static View row(android.app.Activity screen, int list, int position) {
        // A missing list gives null instead of an exception, so this helper can be polled from a
        // wait on a screen that has not appeared yet.
        RecyclerView recycler = screen.findViewById(list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, for
        // example position 1 before it is scrolled into view.
        RecyclerView.ViewHolder holder = recycler == null ? null : recycler.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private static String text(View view, int id) {
        // The cast assumes the child is a TextView, and a missing id makes findViewById return
        // null so that this call throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
