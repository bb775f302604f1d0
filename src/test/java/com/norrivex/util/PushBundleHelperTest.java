/*
 * Checks how PushBundleHelper builds a campaign bundle from three inputs: a link's utm query
 * parameters, a push data map, and a four-argument overload. It also checks what hasUtmParameters
 * accepts.
 */
package com.norrivex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushBundleHelperTest {

    @Test
    public void utmParametersOfAPushLinkBecomeTheCampaignBundle() {
        Bundle bundle = PushBundleHelper.INSTANCE.getUtmBundle(
                Uri.parse("norrivex://basket?utm_source=mail&utm_campaign=winter"));
        assertEquals("mail", bundle.getString(PushBundleHelper.SOURCE));
        // A missing utm_medium parameter comes out as "", not null.
        assertEquals("", bundle.getString(PushBundleHelper.MEDIUM));
        assertEquals("winter", bundle.getString(PushBundleHelper.CAMPAIGN));
        assertTrue(PushBundleHelper.INSTANCE.hasUtmParameters(bundle));
    }

    @Test
    public void pushDataKeepsTheDefaultSourceAndOnlyCampaignAndTermCount() {
        Map<String, String> data = new HashMap<>();
        data.put("utm_source", "ignored");
        data.put("campaign", "sale");
        Bundle bundle = PushBundleHelper.INSTANCE.getUtmBundle(data);
        // The map's utm_source entry is not used; the source is always DEFAULT_SOURCE here, while
        // "campaign" is read as the campaign.
        assertEquals(PushBundleHelper.DEFAULT_SOURCE, bundle.getString(PushBundleHelper.SOURCE));
        assertEquals("sale", bundle.getString(PushBundleHelper.CAMPAIGN));
        // An empty map gives an empty bundle, not one holding the default source.
        assertTrue(PushBundleHelper.INSTANCE.getUtmBundle(new HashMap<String, String>()).isEmpty());
        // Only the third argument is set, and hasUtmParameters rejects that bundle.
        Bundle campaignOnly = PushBundleHelper.INSTANCE.getUtmBundle(null, null, "c", null);
        assertFalse(PushBundleHelper.INSTANCE.hasUtmParameters(campaignOnly));
    }
}
