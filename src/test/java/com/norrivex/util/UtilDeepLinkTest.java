/*
 * Exercises UtilDeepLink's two steps as a link would arrive. convertUriToBundle turns a URI into a
 * Bundle, then handleBundle acts on it with a plain Robolectric Activity, and each test reads the
 * Intent it started from that Activity's shadow. In these cases handleBundle returns true when it
 * opens the basket and false when it routes to login instead.
 */
package com.norrivex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norrivex.activity.BaseCartActivity;
import com.norrivex.loginsignup.LoginSignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilDeepLinkTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own Activity and an
     * empty queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void basketLinkOpensTheBasket() {
        Bundle bundle = UtilDeepLink.convertUriToBundle(Uri.parse("norrivex://basket"));
        assertTrue(UtilDeepLink.handleBundle(activity, bundle));
        // getNextStartedActivity removes and returns the oldest Intent this Activity started, or
        // null if none was started, which would fail at getComponent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseCartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("navigatedFromDeepLink", started.getStringExtra("navigatedFrom"));
    }

    @Test
    public void orderLinkAsksAGuestToLogInFirst() {
        // The norrivex_google scheme is read like norrivex, and the id query parameter is expected
        // under order_code with page set to orders.
        Bundle bundle = UtilDeepLink.convertUriToBundle(Uri.parse("norrivex_google://order?id=1234"));
        assertEquals("orders", bundle.getString("page"));
        assertEquals("1234", bundle.getString("order_code"));
        assertFalse(UtilDeepLink.handleBundle(activity, bundle));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSignupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("login", started.getStringExtra("pageType"));
    }

    @Test
    public void productLinkKeepsOnlyTheDigitsOfItsIdAndOtherSchemesAreNoDeepLink() {
        Bundle bundle = UtilDeepLink.convertUriToBundle(Uri.parse("norrivex://product?productId=p-12x"));
        assertEquals("product", bundle.getString("page"));
        // The expected 12 is p-12x with its non-digit characters dropped and the rest read as a
        // long.
        assertEquals(12L, bundle.getLong("productId"));
        // An unknown scheme is expected to give an empty Bundle, not null.
        assertTrue(UtilDeepLink.convertUriToBundle(Uri.parse("other://basket")).isEmpty());
    }
}
