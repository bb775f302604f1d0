/*
 * Checks that a product page lists each bank's payment plans for the product's price, and that
 * every cell of the plan table shows its value whole on white. The test scrolls the detail's
 * module list until the payment options title appears and opens it. It then reads the table row by
 * row with paymentRow, checks each row's drawing with readable, and switches bank by tapping a
 * logo.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the table's cells
public class PaymentOptionsTest {

    /** Whether the table row's text cells show their text whole, on white (the row's grey shows only as grid lines). */
    private static boolean readable(ViewGroup row) {
        // Cells that are not TextViews, such as the header's logo, are skipped instead of failing
        // the check.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof TextView)) continue;
            TextView cell = (TextView) row.getChildAt(i);
            // A cell fails if it has no layout yet, if its text is taller than its inner height,
            // if its last line is cut by an ellipsis, or if its background is not plain white; for
            // example a 40 px cell with 8 px of padding in all leaves 32 px, so a 36 px tall text
            // fails.
            if (cell.getLayout() == null || cell.getLayout().getHeight() > cell.getHeight() - cell.getTotalPaddingTop() - cell.getTotalPaddingBottom()
                    || cell.getLayout().getEllipsisCount(cell.getLineCount() - 1) > 0
                    || !(cell.getBackground() instanceof ColorDrawable) || ((ColorDrawable) cell.getBackground()).getColor() != Color.WHITE) return false;
        }
        return true;
    }

    /** The texts of a row of the payment options' table, joined by spaces (the header's logo left out). */
    private static String paymentRow(LinearLayout table, int index) {
        ViewGroup row = (ViewGroup) table.getChildAt(index);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // A space goes before every cell except the first, so the header row reads as Monthly
            // Amount Total.
            if (row.getChildAt(i) instanceof TextView) cells.append(cells.length() > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return cells.toString();
    }

    @Test
    public void paymentOptionsListEachBanksPlansForTheProductsPrice() throws InterruptedException {
        Start host = LaunchSteps.launchAndChoose(0);
        ProductDetailActivity detail = ProductDetailTest.openFromSearchBox(host, "search?categorySef=skirts", "1003", "Pleated Skirt");
        RecyclerView modules = detail.findViewById(R.id.recyclerView);
        // The scroll runs again on every check, so the item of view type 6 is brought into view
        // even if the adapter's items arrive after the first check.
        assertTrue(host.runUntil(() -> {
            for (int i = 0; i < modules.getAdapter().getItemCount(); i++) {
                if (modules.getAdapter().getItemViewType(i) == 6) modules.scrollToPosition(i);
            }
            return detail.findViewById(R.id.paymentOptionsTitle) != null;
        }, 10));
        detail.findViewById(R.id.paymentOptionsTitle).performClick();
        LinearLayout payments = detail.findViewById(R.id.paymentsLayout);
        // The four rows are the header and the first bank's three plans: a single payment, then 3
        // and 6 installments.
        assertTrue(host.runUntil(() -> payments.getChildCount() == 4 && payments.getHeight() > 0, 10));
        // A logo per bank; the first bank's plans for the skirt's price in dollars, each value whole and readable.
        ViewGroup logos = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.cardLogosLayout)).getChildAt(0);
        assertEquals(3, logos.getChildCount());
        assertTrue(host.runUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (!logos.getChildAt(i).isShown() || ((ImageView) ((ViewGroup) logos.getChildAt(i)).getChildAt(0)).getDrawable() == null) return false;
            }
            return true;
        }, 10));
        assertEquals("Monthly Amount Total", paymentRow(payments, 0));
        // All plans split one total of 31.32 $, so 31.32 / 3 = 10.44 and 31.32 / 6 = 5.22 per
        // month.
        assertEquals("Single Payment - 31.32 $", paymentRow(payments, 1));
        assertEquals("3 installments 10.44 $ 31.32 $", paymentRow(payments, 2));
        assertEquals("6 installments 5.22 $ 31.32 $", paymentRow(payments, 3));
        for (int i = 0; i < 4; i++) assertTrue(readable((ViewGroup) payments.getChildAt(i)));
        // Summit Trust's logo shows its plans.
        logos.getChildAt(2).performClick();
        assertTrue(host.runUntil(() -> payments.getChildCount() == 6, 10));
        // Tapping the third logo adds two plans with the same total: 31.32 / 9 = 3.48 and 31.32 /
        // 12 = 2.61.
        assertEquals("9 installments 3.48 $ 31.32 $", paymentRow(payments, 4));
        assertEquals("12 installments 2.61 $ 31.32 $", paymentRow(payments, 5));
    }
}
