package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.draw.DrawActivity;
import com.norrivex.host.Start;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
// A phone's height, on which the how-to texts above the tabs leave room for one draw's row.
@Config(qualifiers = "h700dp")
public class DrawsTest {

    /**
     * The list of the draw screen's tab (0: draws, 1: my applications) as the screen lays it out, its rows the
     * ones laid out in it; null when not shown or 0 px high.
     */
    private static ViewGroup list(Start host, int tab, int list) {
        if (!(host.top() instanceof DrawActivity)) return null;
        Fragment fragment = ((DrawActivity) host.top()).getFragments().get(tab);
        ViewGroup rows = fragment.getView() == null ? null : fragment.getView().findViewById(list);
        return rows == null || rows.getWidth() == 0 || rows.getHeight() == 0 ? null : rows;
    }

    /** The product names of the rows in the draw screen's tab. */
    private static List<String> rows(Start host, int tab, int list) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = list(host, tab, list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.productName)).getText().toString());
        }
        return names;
    }

    private static View row(Start host, String name) {
        ViewGroup rows = list(host, 0, R.id.drawsRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.productName)).getText().toString().equals(name)) return rows.getChildAt(i);
        }
        return null;
    }

    /** The view's top on screen, as laid out. */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    /** The launch intent of a tapped push notification of the draws type (its data come as text extras). */
    private static Intent drawsPush() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", "draw").putExtra("isNotificationIntent", "true");
    }

    @Test
    public void openDrawsListedThenACustomerAppliesAndSeesItAmongItsApplications() throws Exception {
        LaunchSteps.launchAndChooseGermany();
        // The draws open from a tapped push notification of their type.
        Start host = Start.launch(drawsPush());
        assertTrue(host.runUntil(() -> rows(host, 0, R.id.drawsRecyclerView).size() == 2, 10));
        assertEquals(List.of("Cotton Scarf", "Pleated Skirt"), rows(host, 0, R.id.drawsRecyclerView));
        assertEquals("120 applications", ((TextView) row(host, "Cotton Scarf").findViewById(R.id.applyCount)).getText().toString());
        // Only a reduced product's old price is struck: the skirt's, not the scarf's.
        assertEquals("", ((TextView) row(host, "Cotton Scarf").findViewById(R.id.oldPrice)).getText().toString());
        assertEquals("€35,00", ((TextView) row(host, "Pleated Skirt").findViewById(R.id.oldPrice)).getText().toString());

        CheckoutTest.signUp("dana@example.com");
        assertTrue(Session.INSTANCE.isLoggedIn());

        Start draws = Start.launch(drawsPush());
        assertTrue(draws.runUntil(() -> rows(draws, 0, R.id.drawsRecyclerView).size() == 2, 10));
        assertTrue(rows(draws, 1, R.id.attendedRecyclerView).isEmpty());

        // The join reloads both pages; the old draws page goes when the pager's animation of its removal ends. Here it ends
        // as the new page has listed its draws and asked for their sizes, as it may on a slower network.
        DrawActivity activity = (DrawActivity) draws.top();
        RecyclerView pager = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.drawViewpager)).getChildAt(0);
        pager.getItemAnimator().setRemoveDuration(60_000);
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager manager, @NonNull Fragment page, @NonNull View view, Bundle state) {
                RecyclerView list = view.findViewById(R.id.drawsRecyclerView);
                if (list != null) list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> pager.getItemAnimator().endAnimations());
                    }
                });
            }
        }, false);
        row(draws, "Cotton Scarf").findViewById(R.id.applyTheDrawButton).performClick();
        assertTrue(draws.runUntil(() -> rows(draws, 1, R.id.attendedRecyclerView).size() == 1, 10));
        assertEquals(List.of("Cotton Scarf"), rows(draws, 1, R.id.attendedRecyclerView));
        ViewGroup attended = list(draws, 1, R.id.attendedRecyclerView);
        assertEquals("You joined this draw", ((TextView) attended.getChildAt(0).findViewById(R.id.drawInfo)).getText().toString());
        assertTrue(draws.runUntil(() -> rows(draws, 0, R.id.drawsRecyclerView).equals(List.of("Pleated Skirt")), 10));
        // The pager fits the page's new list: the remaining draw's row starts right under the tabs, the pager ends
        // with it (no blank band), and its Join button is on screen above the bottom navigation.
        assertTrue(draws.runUntil(() -> top(row(draws, "Pleated Skirt")) == bottom(draws.top().findViewById(R.id.drawsTabs)), 10));
        assertEquals(bottom(row(draws, "Pleated Skirt")), bottom(draws.top().findViewById(R.id.drawViewpager)));
        View join = row(draws, "Pleated Skirt").findViewById(R.id.applyTheDrawButton);
        assertTrue(join.isShown());
        assertTrue(bottom(join) <= top(draws.top().findViewById(R.id.bottom_navigation)));
        // On the page the join reloaded, the skirt's Join opens its size sheet with its two sizes once they are in.
        assertTrue(draws.runUntil(() -> {
            Fragment sheet = ((DrawActivity) draws.top()).getSupportFragmentManager().findFragmentByTag("AddBasketDialogFragment");
            if (sheet == null) row(draws, "Pleated Skirt").findViewById(R.id.applyTheDrawButton).performClick();
            return sheet != null && sheet.getView() != null && ((ViewGroup) sheet.getView().findViewById(R.id.rvSize)).getChildCount() == 2;
        }, 10));

        // Joining the last open draw: My Applications lists both before the draws page's empty list answers; the
        // empty text still gets its room in the pager.
        View sheet = ((DrawActivity) draws.top()).getSupportFragmentManager().findFragmentByTag("AddBasketDialogFragment").getView();
        ViewGroup size = (ViewGroup) ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.rvSize)).getChildAt(0)).getChildAt(0);
        size.getChildAt(0).performClick();
        CompletableFuture<Void> release = new CompletableFuture<>();
        ShopApi.start().hold("/draw-user/" + Session.INSTANCE.getUser().getId() + "/not-drawn", release);
        sheet.findViewById(R.id.addToBasket).performClick();
        assertTrue(draws.runUntil(() -> {
            View page = ((DrawActivity) draws.top()).getFragments().get(1).getView();
            return page != null && ((RecyclerView) page.findViewById(R.id.attendedRecyclerView)).getAdapter().getItemCount() == 2;
        }, 10));
        draws.runUntil(() -> false, 2); // until every answer of My Applications is in
        release.complete(null);
        View empty = ((DrawActivity) draws.top()).getFragments().get(0).getView().findViewById(R.id.emptyDraws);
        assertTrue(draws.runUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getHeight() > 0, 10));
        assertTrue(bottom(empty) <= bottom(draws.top().findViewById(R.id.drawViewpager)));
    }
}
