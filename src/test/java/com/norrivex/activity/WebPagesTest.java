/*
 * Walks a customer with a paid order through the web-backed account pages. The returns pages load
 * their URLs with the web-token cookie set. Launching the order list repeatedly moves the order to
 * Delivered. Its line then offers a review button, which loads a generated form into a WebView.
 * Last, customer service shows its phone number and hours. The helpers read list rows only once
 * they are laid out, and return null or "" until then, so runUntil conditions keep polling instead
 * of throwing.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.order.OrderDetailActivity;
import com.norrivex.order.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void returnsPagesOpenWithTheWebTokenTheOrderReviewShowsItsFormAndCustomerServiceShowsItsNumber() throws InterruptedException {
        // Every later step relies on this customer's session and order 700001.
        OrdersTest.customerWithAPaidOrder("ada@example.com");

        Start returns = Start.launch("norrivex://returns");
        assertTrue(returns.runUntil(() -> returns.top() instanceof ReturnsActivity
                && shadowOf(((ReturnsActivity) returns.top()).webView).getLastLoadedUrl() != null, 10));
        assertEquals("https://m.store.example/membership/account/my-returns?initialPage",
                shadowOf(((ReturnsActivity) returns.top()).webView).getLastLoadedUrl());
        // CookieManager is process-wide, so the cookie set while opening the returns page can be
        // read here for the shop's domain.
        assertTrue(CookieManager.getInstance().getCookie(".store.example").matches(".*mdnsck=[0-9a-f-]{36}.*"));

        // The order id from the query ends up as the last path segment of the loaded URL.
        Start orderReturns = Start.launch("norrivex://available-returns?id=700001");
        assertTrue(orderReturns.runUntil(() -> orderReturns.top() instanceof ReturnsActivity
                && shadowOf(((ReturnsActivity) orderReturns.top()).webView).getLastLoadedUrl() != null, 10));
        assertEquals("https://m.store.example/membership/account/available-orders-for-return/700001?initialPage",
                shadowOf(((ReturnsActivity) orderReturns.top()).webView).getLastLoadedUrl());

        // The review of a delivered order's line (each later showing of the order list moves the order on a
        // step): the form the shop's review host made for it.
        for (String status : new String[]{"Order received", "Shipped"}) {
            // Each pass launches a fresh order list and waits for the next status: first Order
            // received, then Shipped; the launch after the loop expects Delivered.
            Start list = Start.launch("norrivex://orders");
            assertTrue(list.runUntil(() -> status(list).endsWith(status), 10));
        }
        Start detail = Start.launch("norrivex://orders");
        assertTrue(detail.runUntil(() -> status(detail).endsWith("Delivered"), 10));
        row(detail, R.id.recyclerView, 0).performClick();
        // The wait covers both the screen switch and position 1 being laid out, since row()
        // returns null until then.
        assertTrue(detail.runUntil(() -> detail.top() instanceof OrderDetailActivity && row(detail, R.id.order_detail_recycler_view, 1) != null, 10));
        View evaluate = row(detail, R.id.order_detail_recycler_view, 1).findViewById(R.id.btnEvaluate);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        // The form is loaded as data with a base URL, not by loadUrl, so the wait checks
        // getLastLoadDataWithBaseURL.
        assertTrue(detail.runUntil(() -> detail.top() instanceof WebReviewActivity
                && shadowOf(((WebReviewActivity) detail.top()).webView).getLastLoadDataWithBaseURL() != null, 10));
        String form = shadowOf(((WebReviewActivity) detail.top()).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(form.contains("Norrivex Cotton Scarf, size: STD (order NX700001)"));
        assertTrue(form.contains("<input type=\"hidden\" name=\"productVariantId\" value=\"100201\">"));
        TextView title = detail.top().findViewById(R.id.toolBarTitle);
        assertEquals("Review Your Order", title.getText().toString());
        // A positive width with one line means the title is laid out in the toolbar without
        // wrapping.
        assertTrue(title.getWidth() > 0 && title.getLineCount() == 1);

        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.customerService).performClick();
        // Waits until the number field starts with "+", meaning it has been filled.
        assertTrue(account.runUntil(() -> account.top() instanceof CustomerServiceActivity
                && text(account, R.id.callCenterNumber).startsWith("+"), 10));
        assertEquals("+49 800 5550100", text(account, R.id.callCenterNumber));
        assertTrue(text(account, R.id.workingHoursText).startsWith("Monday to Friday 09:00-18:00"));
    }

    /** The status of the first order in the order list once it is laid out, or "". */
    private static String status(Start host) {
        // Gives "" when the orders screen is not on top or its first row is not laid out; "" never
        // ends with a non-empty status, so the wait goes on.
        View row = host.top() instanceof OrdersActivity ? row(host, R.id.recyclerView, 0) : null;
        return row != null ? text(row, R.id.order_status_text) : "";
    }

    /** The row at that position of the screen's list, scrolled to, once it is laid out, or null. */
    private static View row(Start host, int id, int position) {
        RecyclerView list = host.top().findViewById(id);
        // Scrolls only when the adapter has that position, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private static String text(Start host, int id) {
        // Searches from the content view, so views outside the activity's layout are not matched.
        return text(host.top().findViewById(android.R.id.content), id);
    }

    private static String text(View view, int id) {
        // An id missing from the view throws NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
