/*
 * After the first launch with Germany chosen, launching the basket link opens the basket screen,
 * and the session's cart has no paid items because nothing was added.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.host.Start;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredTokenLaunchTest {

    @Test
    public void storedTokenLaunchWithTheBasketLinkShowsTheStandInsBasket() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();
        Start next = Start.launch("norrivex://basket");
        // The cart is set in the session only after it loads, so it is part of the wait before its
        // count is read.
        assertTrue(next.runUntil(() -> next.top() instanceof BaseCartActivity && Session.INSTANCE.getCart() != null, 10));
        assertEquals(0, Session.INSTANCE.getCart().getTotalPaidItemCount());
    }
}
