package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.host.Start;
import com.norrivex.order.OrderDetailActivity;
import com.norrivex.order.OrdersActivity;
import com.norrivex.services.RemoteProcedureProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void orderShowsInTheListAndItsDetailThenIsCancelledWithAReason() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("jon@example.com", "Jon", "Berg");
        AtomicBoolean added = new AtomicBoolean();
        RemoteProcedureProxy.getInstance().addBasket(RuntimeEnvironment.getApplication(), null, 100201,
                (webView, data, failure, code, correlationId) -> added.set(failure == null));
        assertTrue(host.runUntil(added::get, 10));
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        CheckoutTest.fillCard(checkout, "5555 5555 5555 4444", "2028");
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));

        Start orders = Start.launch("norrivex://orders");
        assertTrue(orders.runUntil(() -> row(orders.top(), R.id.recyclerView, 0) != null, 10));
        View row = row(orders.top(), R.id.recyclerView, 0);
        assertEquals("Order No: #700001", text(row, R.id.order_summary));
        assertEquals("Total: 17.49 EUR", text(row, R.id.order_total));
        assertTrue(text(row, R.id.order_status_text).endsWith("Order received"));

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
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.reason_change_of_mind)).setChecked(true);
        reasons.findViewById(R.id.btn_cancel_order).performClick();
        assertTrue(orders.runUntil(() -> "Cancelled".equals(text(row(detail, R.id.order_detail_recycler_view, 0), R.id.doneShipmentText)), 10));
        assertEquals(View.GONE, row(detail, R.id.order_detail_recycler_view, 0).findViewById(R.id.cancelOrder).getVisibility());

        assertTrue(orders.runUntil(() -> row(list, R.id.recyclerView, 0) != null
                && text(row(list, R.id.recyclerView, 0), R.id.order_status_text).endsWith("Cancelled"), 10));
    }

    /** The row at that adapter position of the screen's list once it is laid out, or null. */
    private static View row(android.app.Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        RecyclerView.ViewHolder holder = recycler == null ? null : recycler.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
