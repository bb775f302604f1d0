/*
 * Opens the combination list by intent, then a combination, picks a size for one of its products,
 * and adds the combination's products to the basket together. The row helper reads the combination
 * name or the product name depending on which activity is on top, so the same lookup works on both
 * screens.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.combination.CombinationActivity;
import com.norrivex.combination.CombinationListActivity;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombinationsTest {

    @Test
    public void listOpensACombinationWhoseProductsGoToTheBasketTogether() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        host.top().startActivity(new Intent(host.top(), CombinationListActivity.class));
        // The list counts as loaded once the "Linen Day" row is laid out.
        assertTrue(host.runUntil(() -> host.top() instanceof CombinationListActivity && row(host, "Linen Day") != null, 10));
        assertEquals("Combinations", ((TextView) host.top().findViewById(R.id.toolBarTitle)).getText().toString());
        assertEquals("42", ((TextView) row(host, "Linen Day").findViewById(R.id.likeCount)).getText().toString());

        row(host, "Linen Day").performClick();
        // The add-to-basket button becoming visible is taken as the sign that the combination's
        // products have loaded.
        assertTrue(host.runUntil(() -> host.top() instanceof CombinationActivity
                && host.top().findViewById(R.id.addCartButton).getVisibility() == View.VISIBLE, 10));
        View tunic = row(host, "Linen Tunic");
        // A reduced product shows both its original and its current price, while the scarf, which
        // is not reduced, hides its original price.
        assertEquals("49.90 €", ((TextView) tunic.findViewById(R.id.orginalPrice)).getText().toString());
        assertEquals("39.90 €", ((TextView) tunic.findViewById(R.id.currentPrice)).getText().toString());
        assertEquals(View.GONE, row(host, "Cotton Scarf").findViewById(R.id.orginalPrice).getVisibility()); // not reduced
        // The tunic offers three sizes, the third is disabled, and the second is chosen.
        ViewGroup sizes = tunic.findViewById(R.id.selectVariant);
        assertEquals(3, sizes.getChildCount());
        assertFalse(sizes.getChildAt(2).isEnabled());
        sizes.getChildAt(1).performClick();

        host.top().findViewById(R.id.addCartButton).performClick();
        // The basket total of 52.40 € is more than the tunic's 39.90 € alone, which shows that the
        // combination's other products went in with it.
        assertTrue(host.runUntil(() -> host.top() instanceof BaseCartActivity
                && ((TextView) host.top().findViewById(R.id.total)).getText().toString().equals("52.40 €"), 10));
    }

    /** The row of the shown list (combination or product) whose text has that name, or null. */
    private static View row(Start host, String name) {
        // The recycler view on top is searched for a row whose name text matches.
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(host.top() instanceof CombinationListActivity ? R.id.name : R.id.productName);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }
}
