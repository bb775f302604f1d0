/*
 * Checks the guest checkout path that asks whether an e-mail already has an account. A signed-up
 * customer logs out to become a guest, puts one variant in the basket and proceeds to checkout. An
 * unknown address leads to the signup screen; after going back, the registered address leads to
 * the login screen with that address filled in.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.CheckoutLoginFragment;
import com.norrivex.loginsignup.CheckoutLoginSignUpFragment;
import com.norrivex.loginsignup.SimpleSignupFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class HasRecordTest {

    @Test
    public void guestCheckoutAsksWhetherTheEmailIsRegisteredAndOpensSignupOrLogin() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("tom@example.com");
        // The logout takes a guest token and starts the app again (splash, then home) for it.
        String customerKey = Session.INSTANCE.getSessionKey();
        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only a session key that differs from the customer's shows the guest token has replaced
        // it; a non-null check alone would already pass on the old key.
        assertTrue(account.runUntil(() -> account.top() instanceof MainActivity
                && Session.INSTANCE.getSessionKey() != null && !customerKey.equals(Session.INSTANCE.getSessionKey()), 10));
        // The condition never holds, so this only runs the app for the limit of 2, and its result
        // is ignored.
        account.runUntil(() -> false, 2); // until the restart has started all it starts
        assertFalse(Session.INSTANCE.isLoggedIn());
        CheckoutTest.addToBasket(host, 100101);

        Start basket = Start.launch("norrivex://basket");
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) basket.top()), 10));
        basket.top().findViewById(R.id.proceedToCheckout).performClick();
        // Waits for the checkout question screen to sit in the activity's fragment container with
        // its view created.
        assertTrue(basket.runUntil(() -> shown(basket, CheckoutLoginSignUpFragment.class), 10));
        view(basket, R.id.emailTabLayout).performClick();
        ((MDNSTextInput) view(basket, R.id.email)).setText("new@example.com");
        view(basket, R.id.continueWith).performClick();
        assertTrue(basket.runUntil(() -> shown(basket, SimpleSignupFragment.class), 10));

        // Back removes the signup screen and shows the question screen again, since the screens
        // are stacked.
        basket.top().onBackPressed();
        assertTrue(basket.runUntil(() -> shown(basket, CheckoutLoginSignUpFragment.class), 10));
        ((MDNSTextInput) view(basket, R.id.email)).setText("tom@example.com");
        view(basket, R.id.continueWith).performClick();
        assertTrue(basket.runUntil(() -> shown(basket, CheckoutLoginFragment.class), 10));
        // The login screen shows the address entered on the question screen.
        assertEquals("tom@example.com", ((TextView) view(basket, R.id.login_detail)).getText().toString());
    }

    /** A view of the fragment on top (the activity adds each screen above the one before). */
    private static View view(Start host, int id) {
        // Casts the top activity without a check, so it is only called after shown has confirmed a
        // LoginSignupActivity is on top.
        return ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment).getView().findViewById(id);
    }

    /**
     * True only when the login-signup activity is on top and its container holds a fragment of
     * that type whose view exists; the first check keeps the cast from failing while another
     * activity is on top.
     */
    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }
}
