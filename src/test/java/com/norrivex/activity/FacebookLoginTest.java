/*
 * Drives the login screen's Facebook button end to end. The test opens the login deep link, taps
 * the button, checks that the session is logged in with an e-mail built from the Facebook user id,
 * and checks that the contact preferences step follows. Continuing from those preferences must
 * finish the login activity. The shown helper looks at the fragment in the activity's single
 * container, so each wait ends only once that screen's view exists.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.ContactPreferencesFragment;
import com.norrivex.loginsignup.LoginFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookButtonLogsInANewCustomerThroughTheShop() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();

        Start login = Start.launch("norrivex://login");
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        Activity screen = login.top();
        screen.findViewById(R.id.withFacebook).performClick();
        assertTrue(login.runUntil(() -> shown(login, ContactPreferencesFragment.class), 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        // The e-mail is compared against the stored Facebook id, so the test holds whatever id the
        // shop gives.
        assertEquals(Session.INSTANCE.getUser().getFacebookUserId() + ".facebook@shop.example", Session.INSTANCE.getUser().getEmail());
        login.top().findViewById(R.id.continueButton).performClick();
        // The screen captured before the click is the one that must finish, even if another
        // activity is on top by then.
        assertTrue(login.runUntil(screen::isFinishing, 10));
    }

    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }
}
