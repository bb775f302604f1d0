package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.host.Start;
import com.norrivex.services.RemoteProcedureProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void returnsPagesOpenWithTheWebTokenAndCustomerServiceShowsItsNumber() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("ada@example.com", "Ada", "Lind");
        AtomicBoolean added = new AtomicBoolean();
        RemoteProcedureProxy.getInstance().addBasket(RuntimeEnvironment.getApplication(), null, 100201,
                (webView, data, failure, code, correlationId) -> added.set(failure == null));
        assertTrue(host.runUntil(added::get, 10));
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = CheckoutTest.checkoutWithNewAddress(basket);
        CheckoutTest.fillCard(checkout, "5555 5555 5555 4444", "2028");
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));

        Start returns = Start.launch("norrivex://returns");
        assertTrue(returns.runUntil(() -> returns.top() instanceof ReturnsActivity
                && shadowOf(((ReturnsActivity) returns.top()).webView).getLastLoadedUrl() != null, 10));
        assertEquals("https://m.store.example/membership/account/my-returns?initialPage",
                shadowOf(((ReturnsActivity) returns.top()).webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(".store.example").matches(".*mdnsck=[0-9a-f-]{36}.*"));

        Start orderReturns = Start.launch("norrivex://available-returns?id=700001");
        assertTrue(orderReturns.runUntil(() -> orderReturns.top() instanceof ReturnsActivity
                && shadowOf(((ReturnsActivity) orderReturns.top()).webView).getLastLoadedUrl() != null, 10));
        assertEquals("https://m.store.example/membership/account/available-orders-for-return/700001?initialPage",
                shadowOf(((ReturnsActivity) orderReturns.top()).webView).getLastLoadedUrl());

        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.customerService).performClick();
        assertTrue(account.runUntil(() -> account.top() instanceof CustomerServiceActivity
                && text(account, R.id.callCenterNumber).startsWith("+"), 10));
        assertEquals("+49 800 5550100", text(account, R.id.callCenterNumber));
        assertTrue(text(account, R.id.workingHoursText).startsWith("Monday to Friday 09:00-18:00"));
    }

    private static String text(Start host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }
}
