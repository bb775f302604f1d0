package com.norrivex.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norrivex.R;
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

    /** A first launch, then the country of that row (0: United States, 2: Germany, 3: Belgium) and its first language chosen. */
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

    /**
     * The country of that row (0: United States, 1: Türkiye, 2: Germany, 3: Belgium) and, unless -1, the currency of that row
     * of its list chosen in the account menu; the app starts again for them.
     */
    static void changeInMenu(int countryRow, int currencyRow) throws InterruptedException {
        Start menu = Start.launch("norrivex://menu");
        assertTrue(menu.runUntil(() -> menu.top() instanceof MyAccountActivity, 10));
        menu.top().findViewById(R.id.changeCountryLanguageLayout).performClick();
        assertTrue(menu.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.countryLayout) != null, 10));
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.countryLayout).performClick();
        choose(countryRow);
        if (currencyRow >= 0) {
            change.findViewById(R.id.currencyLayout).performClick();
            choose(currencyRow);
        }
        change.findViewById(R.id.applyCountryLanguageChange).performClick();
        assertTrue(menu.runUntil(() -> menu.top() instanceof MainActivity, 10));
        menu.runUntil(() -> false, 2); // until the restart has started all it starts
    }
}
