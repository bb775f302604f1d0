/*
 * After the country is chosen at first launch, the session holds shipping country "3" and language
 * "DE" and the bottom navigation is shown; a second launch without a link must reach MainActivity
 * with the same country.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeChoiceTest {

    @Test
    public void choosingACountryOpensMainAndTheNextLaunchKeepsIt() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        assertEquals("3", Session.INSTANCE.getShippingCountryId());
        assertEquals("DE", Session.INSTANCE.getCurrentLanguage());
        assertTrue(host.top().findViewById(R.id.bottom_navigation).isShown());

        // An empty link gives the plain launcher intent, with no VIEW action or data.
        Start next = Start.launch("");
        assertTrue(next.runUntil(() -> next.top() instanceof MainActivity, 10));
        assertEquals("3", Session.INSTANCE.getShippingCountryId());
    }
}
