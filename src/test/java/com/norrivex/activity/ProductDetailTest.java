/*
 * Opens a product page from the search box, checks its price, size chart and size choice, adds the
 * chosen size to the basket, and requests a product that no longer exists. openFromSearchBox is
 * shared with other tests: it starts a product list from the application context and types a
 * product id into its search box. sizeRow and shared read and measure the rows of the chart's
 * tables, and text reads a view on the top screen.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the size chart's cells
public class ProductDetailTest {

    private static String text(Start host, int id) {
        TextView view = host.top().findViewById(id);
        // A missing view gives an empty string instead of an exception, so waits can compare it
        // while the screen is still changing.
        return view == null ? "" : view.getText().toString();
    }

    /** A row of the size chart's table: size, chest, waist and hips. */
    private static String sizeRow(LinearLayout table, int index) {
        View row = table.getChildAt(index);
        StringBuilder cells = new StringBuilder();
        // Cells are read by id in this fixed order, so a row reads as size, chest, waist and hips,
        // for example S 86 70 94.
        for (int id : new int[]{R.id.size, R.id.chest, R.id.waist, R.id.hips}) {
            cells.append(cells.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return cells.toString();
    }

    /** Whether the table row's cells share its whole width, each showing its text whole on one line. */
    private static boolean shared(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child is cast to TextView, so a row that holds any other kind of view throws.
            TextView cell = (TextView) row.getChildAt(i);
            // A cell fails unless it has exactly one line, with no ellipsis, and that line is no
            // wider than the cell's width less its padding.
            if (cell.getLayout() == null || cell.getLineCount() != 1 || cell.getLayout().getEllipsisCount(0) > 0
                    || cell.getLayout().getLineWidth(0) > cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight()) return false;
        }
        // The last cell must end within 1 dp of the row's right edge, so together the cells fill
        // the row's width.
        return row.getWidth() - row.getChildAt(row.getChildCount() - 1).getRight() <= Utils.dpToPx(row.getContext(), 1);
    }

    /** A product list (its data_url) opened from the search, then a product's id typed into its search box: that product's page. */
    static ProductDetailActivity openFromSearchBox(Start host, String dataUrl, String id, String name) throws InterruptedException {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, and the
        // extras mark the list as opened from search and give it its data_url.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("navigatedFromSearch", true).putExtra("data_url", dataUrl));
        assertTrue(host.runUntil(() -> host.top() instanceof ProductListActivity, 10));
        TextView box = ((ProductListActivity) host.top()).searchBox.findViewById(R.id.searchEditText);
        box.setText(id);
        // The done action submits the typed id, and the wait below expects this to end on that
        // product's page with the given name in its title bar.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.runUntil(() -> host.top() instanceof ProductDetailActivity && text(host, R.id.titlebarProductName).equals(name), 10));
        return (ProductDetailActivity) host.top();
    }

    @Test
    public void productIdInTheSearchBoxOpensItsDetailAndASizeGoesToTheBasket() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        ProductDetailActivity detail = openFromSearchBox(host, "search?brandSef=kestrel", "1004", "Denim Jacket");
        assertEquals("59.00 €", text(host, R.id.price));
        // The price and Add to Basket are shown under the list; the size chart waits below the screen.
        assertTrue(detail.findViewById(R.id.price).getHeight() > 0 && detail.findViewById(R.id.addToBasket).getHeight() > 0);
        View chart = detail.findViewById(R.id.sizeChartLayout);
        // A y at or beyond the parent's height puts the chart below the visible area; later steps
        // check it open and then closed again.
        assertTrue(chart.getY() >= ((View) chart.getParent()).getHeight());

        RecyclerView modules = detail.findViewById(R.id.recyclerView);
        // Scrolling to position 4 binds the module that holds the size views, whose ids start at
        // 100401, and the wait ends once 100402 exists.
        modules.scrollToPosition(4);
        assertTrue(host.runUntil(() -> detail.findViewById(100402) != null, 10));
        assertEquals("S", ((TextView) detail.findViewById(100401)).getText().toString());
        // The jacket's category has a size chart: its button opens the chart in cm, the inch switch shows inches.
        View sizeChartButton = detail.findViewById(R.id.sizeChartBtn);
        assertEquals(View.VISIBLE, sizeChartButton.getVisibility());
        sizeChartButton.performClick();
        // The chart counts as open once its three cm rows are built and its y has moved above the
        // parent's height.
        assertTrue(host.runUntil(() -> detail.cmTable.getChildCount() == 3 && chart.getY() < ((View) chart.getParent()).getHeight(), 10));
        assertEquals(View.VISIBLE, detail.cmTable.getVisibility());
        assertEquals(View.GONE, detail.inchTable.getVisibility());
        assertEquals("S 86 70 94", sizeRow(detail.cmTable, 0));
        assertEquals("L 96 80 104", sizeRow(detail.cmTable, 2));
        assertEquals(1, detail.internationalConversionLayout.getChildCount());
        // The panel hides the page below it; its title, unit switch and close button share one line; each table's
        // columns share its width, every value shown whole.
        assertEquals(Color.WHITE, ((ColorDrawable) chart.getBackground()).getColor());
        View title = detail.findViewById(R.id.sizeChartTitle);
        for (View view : new View[]{detail.cmButton, detail.inchButton, detail.sizeChartClose}) {
            // Two vertical spans overlap when each one starts above the other's end, for example a
            // title from 100 to 140 and a button from 110 to 140, using the tops that
            // DrawsTest.top reports.
            assertTrue(view.getHeight() > 0 && DrawsTest.top(view) < DrawsTest.top(title) + title.getHeight() && DrawsTest.top(title) < DrawsTest.top(view) + view.getHeight());
        }
        assertTrue(detail.sizeChartClose.getDrawable() != null && detail.sizeChartClose.getWidth() > 0);
        assertTrue(shared((ViewGroup) detail.cmTable.getChildAt(0)));
        ViewGroup conversion = detail.internationalConversionLayout.findViewById(R.id.internationalConversionTable);
        for (int i = 0; i < conversion.getChildCount(); i++) assertTrue(shared((ViewGroup) conversion.getChildAt(i)));
        // The unit switch changes the tables' visibility at once, so no wait is needed before
        // these checks.
        detail.inchButton.performClick();
        assertEquals(View.GONE, detail.cmTable.getVisibility());
        assertEquals(View.VISIBLE, detail.inchTable.getVisibility());
        assertEquals("M 35,5\" 29\" 38,5\"", sizeRow(detail.inchTable, 1)); // German decimal comma
        detail.findViewById(R.id.sizeChartClose).performClick();
        assertTrue(host.runUntil(() -> chart.getY() >= ((View) chart.getParent()).getHeight(), 10));
        // View 100403 cannot be chosen, while 100402 can be checked, and the basket's "size: M"
        // shows that it is the M size.
        assertFalse(detail.findViewById(100403).isEnabled());
        detail.findViewById(100402).performClick();
        assertTrue(((CompoundButton) detail.findViewById(100402)).isChecked());
        detail.findViewById(R.id.addToBasket).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof BaseCartActivity && text(host, R.id.total).equals("59.00 €"), 10));
        // The basket's row (view type 4) comes below the deal of the day, which may be added above it later.
        assertTrue(host.runUntil(() -> {
            RecyclerView rows = host.top().findViewById(R.id.recyclerView);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (rows.getAdapter().getItemViewType(i) == 4) rows.scrollToPosition(i);
            }
            return text(host, R.id.selected_variants).equals("size: M");
        }, 10));

        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // This request for product 9999 runs outside the screens, and its callback fills the
        // atomic holders because a lambda can only capture effectively final locals.
        RemoteProcedureProxy.getInstance().getProduct(RuntimeEnvironment.getApplication(), null, "", 9999,
                (webView, data, failure, code, correlationId) -> {
                    error.set(failure);
                    done.set(true);
                });
        assertTrue(host.runUntil(done::get, 10));
        // The failure arrives as a VolleyServiceError, and its service error carries this message.
        assertEquals("This product is no longer available.", ((VolleyServiceError) error.get()).serviceError.getMessage());
    }
}
