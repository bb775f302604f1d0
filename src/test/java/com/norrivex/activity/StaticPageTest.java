/*
 * Opens the about page by link, checks its title and the HTML handed to its web view, then starts
 * a static page for slug 99. That page shows an error dialog, and tapping its right button closes
 * the page and returns to the about screen. Robolectric's WebView shadow records the loaded data,
 * so no page is rendered.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StaticPageTest {

    @Test
    public void aboutLinkShowsThePageAndAnUnknownPageShowsTheErrorAndCloses() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();

        Start about = Start.launch("norrivex://about");
        assertTrue(about.runUntil(() -> about.top() instanceof StaticActivity && title(about).equals("About Norrivex"), 10));
        // The shadow keeps the last data passed to loadDataWithBaseURL, so the test can check the
        // HTML text directly.
        String html = shadowOf(((StaticActivity) about.top()).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>Norrivex sells clothes and accessories online.</p>"));

        StaticActivity screen = (StaticActivity) about.top();
        // Slug 99 is passed as an int extra. The new screen then shows the error instead of a
        // page.
        screen.startActivity(new Intent(screen, StaticActivity.class).putExtra(StaticActivity.SLUG, 99));
        // The wait needs a new activity on top and a showing dialog with a message view. The older
        // about screen stays below.
        assertTrue(about.runUntil(() -> about.top() != screen && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("An unknown error occurred.", ((TextView) error.findViewById(R.id.message)).getText().toString());
        StaticActivity unknown = (StaticActivity) about.top();
        // The right button closes both the dialog and its activity. Afterwards the about screen is
        // the top activity again.
        error.findViewById(R.id.rightButton).performClick();
        assertTrue(unknown.isFinishing());
        assertEquals(screen, about.top());
    }

    private static String title(Start host) {
        return ((TextView) host.top().findViewById(R.id.toolBarTitle)).getText().toString();
    }
}
