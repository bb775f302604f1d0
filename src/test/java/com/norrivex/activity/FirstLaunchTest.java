/*
 * Checks a first launch with nothing stored. The welcome screen appears with four countries in the
 * shop's order, and the saved OAuth token contains the session key the app now holds, so the guest
 * token was both fetched and stored.
 */
package com.norrivex.activity;

import static com.norrivex.activity.LaunchSteps.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.host.Start;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstLaunchGetsAGuestTokenAndShowsTheStandInsCountries() throws InterruptedException {
        Start host = Start.launch("");
        assertTrue(host.runUntil(() -> welcome(host) != null, 10));
        assertEquals(Arrays.asList("United States", "Türkiye", "Germany", "Belgium"), welcome(host).getCountryNames());
        assertTrue(SharedSingleton.INSTANCE.getString("OauthToken", "").contains(Session.INSTANCE.getSessionKey()));
    }
}
