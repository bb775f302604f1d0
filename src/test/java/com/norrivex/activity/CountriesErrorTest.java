/*
 * Checks that when the shop refuses the countries call at first launch, the app shows its
 * unknown-error dialog and that confirming the dialog finishes the splash screen.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class CountriesErrorTest {

    @Test
    public void failingCountriesShowTheErrorAndLeaveTheSplash() throws Exception {
        // Set before the launch, so the first countries request of the start already fails.
        ShopApi.start().setUnavailable("countries", true);
        Start host = Start.launch("");
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        // Only the start is compared, so any text the dialog adds after the localized
        // unknown-error string does not matter.
        assertTrue(message.getText().toString().startsWith(host.top().getString(R.string.error_unknown)));
        dialog.findViewById(R.id.rightButton).performClick();
        assertTrue(host.runUntil(() -> host.top().isFinishing(), 2));
    }
}
