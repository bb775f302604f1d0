package com.norrivex.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norrivex.host.Start;
import com.norrivex.ui.splash.WelcomePageFragment;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the launch path for the launch tests. Each launch test class runs in a JVM of its own (a fresh
 * install: the app keeps its settings and session in singletons).
 */
final class LaunchSteps {
    private LaunchSteps() {
    }

    /** The welcome page once its countries are loaded, or null. */
    static WelcomePageFragment welcome(Start host) {
        if (!(host.top() instanceof SplashActivity)) return null;
        WelcomePageFragment fragment = (WelcomePageFragment) ((SplashActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag(WelcomePageFragment.class.getSimpleName());
        return fragment != null && fragment.getStartShoppingButton() != null && fragment.getStartShoppingButton().isEnabled() ? fragment : null;
    }

    private static void choose(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** A first launch, then Germany and German chosen on the welcome page and shopping started. */
    static Start launchAndChooseGermany() throws InterruptedException {
        return launchAndChoose(2);
    }

    /** A first launch, then the country of that row (0: United States, 2: Germany) and its first language chosen. */
    static Start launchAndChoose(int countryRow) throws InterruptedException {
        Start host = Start.launch("");
        assertTrue(host.runUntil(() -> welcome(host) != null, 10));
        WelcomePageFragment fragment = welcome(host);
        fragment.getCountryConstraint().performClick();
        choose(countryRow);
        fragment.getLanguageConstraint().performClick();
        choose(0);
        fragment.getStartShoppingButton().performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 10));
        return host;
    }
}
