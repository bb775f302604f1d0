/*
 * Adds one product to the basket and checks that the basket screen shows a row of suggested looks,
 * with the first two names and prices fixed. suggestions finds that row inside the basket's
 * recycler view and returns it only once it is laid out, so the wait can poll it. text reads a
 * text view of a suggestion item.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopHostsTest {

    @Test
    public void basketSuggestsTheLooksThatCompleteItsProduct() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.addToBasket(host, 100201);

        Start basket = Start.launch("norrivex://basket");
        // Waits for the basket, a laid-out suggestions row and at least one suggestion inside it.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && suggestions(basket) != null
                && suggestions(basket).getChildCount() > 0, 10));
        RecyclerView looks = suggestions(basket);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < looks.getChildCount(); i++) {
            View look = looks.getChildAt(i);
            shown.add(text(look, R.id.productName) + " " + text(look, R.id.price));
        }
        // Only the first two suggestions are compared, so extra ones further along do not affect
        // the test.
        assertEquals(List.of("Linen Tunic 39.90 EUR", "Pleated Skirt 29.00 EUR"), shown.subList(0, 2));
    }

    /** The basket's suggestions row, scrolled to, once it is laid out, or null. */
    static RecyclerView suggestions(Start host) {
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The first item whose view type is 6 is used. Any other view type is skipped.
            if (list.getAdapter().getItemViewType(i) != 6) continue;
            // Scrolling comes first because findViewHolderForAdapterPosition returns null for
            // positions that are not laid out. The result is null until a later layout pass, and
            // polling retries.
            list.scrollToPosition(i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            return holder == null ? null : holder.itemView.findViewById(R.id.recyclerview_suggestion);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
