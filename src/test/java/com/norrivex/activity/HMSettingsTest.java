/*
 * Opens the host settings screen after a Germany launch and checks that its radio buttons rewrite
 * the host fields. The staging API button stores its host under the "api" key of SharedSingleton
 * and shows it, the v2 button appends its version path to that host, and the web dev button fills
 * the web host field.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.singletons.SharedSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HMSettingsTest {

    @Test
    public void radioButtonsChooseTheApiHostAndVersion() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        host.top().startActivity(new Intent(host.top(), HMActivity.class));
        assertTrue(host.runUntil(() -> host.top() instanceof HMActivity, 10));
        HMActivity settings = (HMActivity) host.top();

        settings.findViewById(R.id.rd_api_staging).performClick();
        assertEquals("api-staging.store.example", SharedSingleton.INSTANCE.getString("api", ""));
        assertEquals("api-staging.store.example", settings.apiHostField.getText().toString());
        settings.findViewById(R.id.rd_api_version_v2).performClick();
        // The version path is added to the staging host chosen just before, so this value depends
        // on that earlier click.
        assertEquals("api-staging.store.example/v2/", settings.apiHostField.getText().toString());
        settings.findViewById(R.id.rd_webDev).performClick();
        assertEquals("mobile-dev.store.example", settings.webHostField.getText().toString());
    }
}
