/*
 * Checks that a customer who has just signed up in Germany and opens the notifications link sees
 * the no-notifications warning in place of the list.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.notifications.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void aCustomerWithNoNotificationsSeesTheWarningInPlaceOfTheList() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("nora@example.com");
        Start notes = Start.launch("norrivex://notification");
        // The wait needs all three parts, because the warning view can be absent or hidden while
        // the screen is still loading, and the asserts below read it only once it is shown.
        assertTrue(notes.runUntil(() -> notes.top() instanceof NotificationsActivity && notes.top().findViewById(R.id.warning) != null
                && notes.top().findViewById(R.id.warning).isShown(), 10));
        assertEquals("You have no notifications.", ((TextView) notes.top().findViewById(R.id.warning)).getText().toString());
        assertEquals(View.GONE, notes.top().findViewById(R.id.recyclerView).getVisibility());
    }
}
