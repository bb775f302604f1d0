/*
 * A customer whose country is chosen at index 3 signs up and opens the account list, then the
 * cookie and notification settings. From there the customer opens the consent banner dialog and
 * checks its text. The account helpers shown and fragment come from MyAccountTest.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.account.FragmentAccountList;
import com.norrivex.fragment.NotificationPreferenceFragment;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CookieConsentTest {

    @Test
    public void aBelgianCustomerOpensTheConsentBannerFromCookiesAndNotifications() throws InterruptedException {
        // The country is chosen by its index in the launch steps, not by its name.
        LaunchSteps.launchAndChoose(3);
        CheckoutTest.signUp("lotte@example.com");

        Start host = Start.launch("norrivex://menu");
        assertTrue(host.runUntil(() -> host.top() instanceof MyAccountActivity, 10));
        host.top().findViewById(R.id.userInfoLayout).performClick();
        assertTrue(host.runUntil(() -> MyAccountTest.shown(host, FragmentAccountList.class), 10));
        assertEquals("Cookies and Notifications",
                ((TextView) MyAccountTest.fragment(host).getView().findViewById(R.id.notificationsPreferenceText)).getText().toString());
        MyAccountTest.fragment(host).getView().findViewById(R.id.notificationsPreference).performClick();
        assertTrue(host.runUntil(() -> MyAccountTest.shown(host, NotificationPreferenceFragment.class), 10));
        MyAccountTest.fragment(host).getView().findViewById(R.id.managePreferences).performClick();
        // The banner is the newest dialog, and only once it is showing is its message read.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("Allow cookies and tracking used for analytics and advertising?",
                ((TextView) banner.findViewById(android.R.id.message)).getText().toString());
    }
}
