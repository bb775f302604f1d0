/*
 * Drives the product list screen end to end: it opens a brand's list by intent, sorts it, filters
 * it by size, types into and submits its search box, opens a product, then narrows a category's
 * list with a brand bullet. Each action works on real views. A runUntil wait on the host follows
 * each action, because loading finishes later and the screen only shows its count and rows then.
 * The static helpers read the count label and the product rows that are laid out, and they
 * simulate a list tap. Rows that are not laid out as children are not seen.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.component.SearchBoxKt;
import com.norrivex.fragment.ProductListFragment;
import com.norrivex.host.Start;
import com.norrivex.rest.model.SearchSuggestItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /** The shown rows of the list: "name price" each. */
    private static List<String> rows(ProductListActivity list) {
        List<String> rows = new ArrayList<>();
        ViewGroup grid = list.productListFragment.recyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            // A child without a name view is not a product row and is skipped. For a product, the
            // name and the new price are joined by one space, as in "Denim Jacket 59.00 €".
            if (name != null) rows.add(name.getText() + " " + ((TextView) grid.getChildAt(i).findViewById(R.id.newPrice)).getText());
        }
        return rows;
    }

    private static String count(ProductListActivity list) {
        // Returns the whole label, so callers check only its start, such as "3" or "1 ". The space
        // after a one-digit count keeps "1 " from also matching counts like 12.
        return list.productListFragment.countText.getText().toString();
    }

    private static void choose(ListView list, int row) {
        // performItemClick needs a view, a position and an id. The adapter builds a fresh view for
        // the row, and the row number also serves as the id, so the list's item click listener
        // runs as it would on a real tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void brandListSortsFiltersBySizeAndTheSearchBoxSuggestsAndSearches() throws InterruptedException {
        // The returned host supplies top() and runUntil for every later wait in this test.
        Start host = LaunchSteps.launchAndChooseGermany();
        // The list the search box opens for a brand suggestion.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("navigatedFromSearch", true).putExtra("data_url", "search?brandSef=kestrel"));
        // The wait checks both that the new list is on top and that its count is loaded. The cast
        // is only reached once the instanceof check has passed.
        assertTrue(host.runUntil(() -> host.top() instanceof ProductListActivity && count((ProductListActivity) host.top()).startsWith("3"), 10));
        ProductListActivity brand = (ProductListActivity) host.top();
        ProductListFragment fragment = brand.productListFragment;
        // Before any sort, the first two rows come in the order the server sent them.
        assertEquals(List.of("Denim Jacket 59.00 €", "Linen Trousers 34.50 €"), rows(brand).subList(0, 2));

        fragment.sortHeader.performClick();
        // Option index 1 is the second sort choice. After applying it, the cheaper trousers
        // (34.50) come before the jacket (59.00), and the subtitle reads "Price: Low to High".
        choose(fragment.sortOptionsListView, 1);
        fragment.applyFiltersButton.performClick();
        // Checking that the size is above one first keeps get(0) and the later get(1) from failing
        // while the list is still empty or reloading.
        assertTrue(host.runUntil(() -> rows(brand).size() > 1 && rows(brand).get(0).startsWith("Linen Trousers"), 10));
        assertEquals("Denim Jacket 59.00 €", rows(brand).get(1));
        assertEquals("Price: Low to High", fragment.sortSubtitle.getText().toString());
        assertEquals("No filter selected", fragment.filterSubtitle.getText().toString());

        fragment.filterHeader.performClick();
        // Tapping the third filter header (index 2) fills filterOptionsListView with its options.
        // Its third option is expected to read "L".
        fragment.filterHeaderListView.getAdapter().getView(2, null, fragment.filterHeaderListView).performClick();
        ListView sizes = fragment.filterOptionsListView;
        assertEquals("L", ((TextView) sizes.getAdapter().getView(2, null, sizes).findViewById(R.id.option_item)).getText().toString());
        // Tapping option L and then applying leaves one product. The filter subtitle then shows
        // the chosen value instead of "No filter selected".
        sizes.getAdapter().getView(2, null, sizes).performClick();
        fragment.applyFiltersButton.performClick();
        assertTrue(host.runUntil(() -> count(brand).startsWith("1 "), 10));
        assertEquals(List.of("Linen Trousers 34.50 €"), rows(brand));
        assertEquals("L", fragment.filterSubtitle.getText().toString());

        // The search box opens from a tap on its grey background, which exposes the edit text and
        // the result container.
        brand.searchBox.findViewById(R.id.grayBg).performClick();
        TextView box = brand.searchBox.findViewById(R.id.searchEditText);
        ViewGroup results = brand.searchBox.findViewById(SearchBoxKt.SEARCHRESULT_CONTAINER_ID);
        // Appending one character at a time changes the text once per key, as typing would.
        for (char key : "en".toCharArray()) box.append(String.valueOf(key));
        // The suggestion list is the container's second child. The wait passes once "en" has
        // produced three suggestions.
        assertTrue(host.runUntil(() -> results.getChildAt(1) instanceof ListView && ((ListView) results.getChildAt(1)).getAdapter().getCount() == 3, 10));
        // A new keyword's suggestions replace the last one's.
        box.setText("scarf");
        // The list is captured once, so the next wait proves that this same list's adapter now
        // holds two items for the new keyword.
        ListView suggestions = (ListView) results.getChildAt(1);
        assertTrue(host.runUntil(() -> suggestions.getAdapter().getCount() == 2, 10));
        assertEquals("Wool Scarf", ((SearchSuggestItem) suggestions.getAdapter().getItem(1)).getName());
        // The open box's field keeps its size, to the right of the back button.
        View back = brand.searchBox.findViewById(R.id.backButton);
        int[] backAt = new int[2], boxAt = new int[2];
        back.getLocationOnScreen(backAt);
        box.getLocationOnScreen(boxAt);
        // The field's left edge must lie at or beyond the right edge of the back button, so the
        // two do not overlap.
        assertTrue(boxAt[0] >= backAt[0] + back.getWidth());
        // The Done action submits the keyword. The wait needs a different product list on top with
        // a count of 2, which shows that a new screen was opened.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.runUntil(() -> host.top() != brand && host.top() instanceof ProductListActivity
                && count((ProductListActivity) host.top()).startsWith("2 "), 10));
        ProductListActivity found = (ProductListActivity) host.top();
        assertEquals(List.of("Cotton Scarf 12.50 €", "Wool Scarf 18.00 €"), rows(found));

        // Child 1, not 0, is tapped, and the wait expects the detail page of the first listed
        // product.
        View first = found.productListFragment.recyclerView.getChildAt(1);
        first.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ProductDetailActivity
                && ((TextView) host.top().findViewById(R.id.titlebarProductName)).getText().toString().equals("Cotton Scarf"), 10));

        // A category's list offers its brands as bullets: the tapped brand's products alone are listed.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("navigatedFromSearch", true).putExtra("data_url", "search?categorySef=accessories"));
        // The category list counts as ready only when both its count and its two brand bullets are
        // laid out.
        assertTrue(host.runUntil(() -> host.top() instanceof ProductListActivity && count((ProductListActivity) host.top()).startsWith("2 ")
                && ((ProductListActivity) host.top()).productListFragment.bulletRecyclerView.getChildCount() == 2, 10));
        ProductListActivity accessories = (ProductListActivity) host.top();
        ViewGroup bullets = accessories.productListFragment.bulletRecyclerView;
        // The bullet is found by its text, not its position. After the tap, only that brand's
        // products remain, one in this case.
        for (int i = 0; i < bullets.getChildCount(); i++) {
            TextView bullet = bullets.getChildAt(i).findViewById(R.id.textName);
            if (bullet.getText().toString().equals("Altamar")) bullet.performClick();
        }
        assertTrue(host.runUntil(() -> count(accessories).startsWith("1 "), 10));
        assertEquals(List.of("Wool Scarf 18.00 €"), rows(accessories));
    }
}
