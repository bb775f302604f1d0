/*
 * Checks two ways a push reaches the app. First, a message handed straight to the messaging
 * service is listed on the notifications screen, and tapping it opens the page of its url. Second,
 * a launch intent with notification extras opens the combine detail screen. The sign-up comes
 * before delivery, and the service is created by Robolectric and called directly, so no real
 * delivery takes place.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norrivex.R;
import com.norrivex.favourite.FavouritesActivity;
import com.norrivex.host.Start;
import com.norrivex.notifications.NotificationsActivity;
import com.norrivex.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    @Test
    public void aReceivedPushIsListedAndOpensItsPage() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("lea@example.com");

        // The bundle's keys become the RemoteMessage's data. "url" is the link the listed
        // notification opens when tapped.
        Bundle data = new Bundle();
        data.putString("source", "telnenix");
        data.putString("messageId", "71");
        data.putString("title", "Your favourites");
        data.putString("message", "A favourite of yours is on sale");
        data.putString("url", "norrivex://favourite");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The notifications screen is opened by its own link once delivery has happened. Exactly
        // one row is expected.
        Start host = Start.launch("norrivex://notification");
        assertTrue(host.runUntil(() -> host.top() instanceof NotificationsActivity && recycler(host).getChildCount() == 1, 10));
        assertEquals("A favourite of yours is on sale",
                ((TextView) recycler(host).getChildAt(0).findViewById(R.id.description)).getText().toString());
        // Tapping the row follows its favourites link, so the favourites screen ends up on top.
        recycler(host).getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof FavouritesActivity, 10));

        // A tapped push of the combine-detail type opens that combination.
        Start combine = Start.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", "influencer-combine-detail").putExtra("isNotificationIntent", "true")
                .putExtra("dataUrl", "https://m.shop.example/influencer-combine-detail?combineId=702&influencerId=9"));
        // The combineId query parameter of dataUrl (702) must arrive as an int extra. The default
        // of 0 would show it was missing.
        assertTrue(combine.runUntil(() -> combine.top() instanceof FlutterInfluencerCombineDetailActivity, 10));
        assertEquals(702, combine.top().getIntent().getIntExtra("combineId", 0));
    }

    private static RecyclerView recycler(Start host) {
        // Reads from whatever activity is on top, so it can return null before the notifications
        // screen is shown.
        return host.top().findViewById(R.id.recyclerView);
    }
}
