/*
 * Exercises the basket screen under Robolectric on a tall screen with native text measurement.
 * Products are added through RemoteProcedureProxy and the basket deep link is opened. The test
 * then checks rows, totals, coupons, a quantity change, a removal, the recommended deals and the
 * route to checkout. It reopens the basket in dollars and in lira to check converted prices and
 * that card prices fit on one line. The basket built in the first steps carries into the later
 * launches, so the order of the steps matters. The helpers find rows and cards only among laid-out
 * children, so each lookup is repeated inside runUntil after a scroll.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.norrivex.R;
import com.norrivex.adapter.BasketOpportunityRecyclerAdapter;
import com.norrivex.adapter.ProductDetailShopToLookAdapter;
import com.norrivex.fragment.AddBasketDialogFragment;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The h1000dp qualifier gives a 1000dp-tall screen, so more rows are laid out without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the cards' prices
public class BasketTest {

    /** Adds one of the variant to the basket as the product screens do: the error, or null once added. */
    private static Throwable add(Start host, long variantId) throws InterruptedException {
        // The callback can come after this line runs, so the result is held in atomics and
        // runUntil polls done. The failure argument is null when the add succeeds, which makes
        // this method return null.
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        RemoteProcedureProxy.getInstance().addBasket(RuntimeEnvironment.getApplication(), null, variantId,
                (webView, data, failure, code, correlationId) -> {
                    error.set(failure);
                    done.set(true);
                });
        // Fails the test if no callback arrives within the wait.
        assertTrue(host.runUntil(done::get, 10));
        return error.get();
    }

    /** The basket's row of the product with that name, or null. */
    static View row(BaseCartActivity cart, String name) {
        // Only children that are laid out are searched, so an off-screen row gives null. The title
        // is matched with contains because the shown title carries a prefix before the product
        // name.
        ViewGroup list = cart.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    /** The card of the recommended product with that name in the basket's deals row (scrolled to it), or null. */
    private static View deal(BaseCartActivity cart, String name) {
        // Null while the deals row or its adapter is missing.
        RecyclerView deals = cart.findViewById(R.id.rvOpportunity);
        if (deals == null || deals.getAdapter() == null) return null;
        List<ProductRecommendationModel> products = ((BasketOpportunityRecyclerAdapter) deals.getAdapter()).products;
        // Scrolling to the product's index in the adapter's list brings its card into layout,
        // possibly only on a later frame. The child search below can therefore still miss, and the
        // caller retries.
        for (int i = 0; i < products.size(); i++) if (products.get(i).getName().equals(name)) deals.scrollToPosition(i);
        for (int i = 0; i < deals.getChildCount(); i++) {
            TextView title = deals.getChildAt(i).findViewById(R.id.tvProductName);
            // The name is matched exactly here, unlike in row.
            if (title.getText().toString().equals(name)) return deals.getChildAt(i);
        }
        return null;
    }

    /** The card at that position of a horizontal row, scrolled to and laid out at the given width (0: any), or null. */
    private static View card(RecyclerView row, int position, int width) {
        row.scrollToPosition(position);
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        // Null while the holder is missing, still waiting for layout, or at a width other than the
        // one asked for. Width 0 skips the width check, so runUntil waits until the card has
        // settled.
        return holder == null || holder.itemView.isLayoutRequested() || width > 0 && holder.itemView.getWidth() != width ? null : holder.itemView;
    }

    /** Whether the card's price of that id is shown whole on one line: not wrapped, not ellipsized, inside the card. */
    private static boolean whole(View card, int id) {
        TextView price = card.findViewById(id);
        // The price's rectangle, moved into the card's coordinates, shows whether it sticks out on
        // either side of the card.
        Rect bounds = new Rect(0, 0, price.getWidth(), price.getHeight());
        ((ViewGroup) card).offsetDescendantRectToMyCoords(price, bounds);
        // Four conditions must hold: one line, no ellipsized characters on it, a drawn line width
        // within the content width (view width less both total paddings), and both horizontal
        // edges inside the card. For example, a 120px line in a 130px view with 8px padding on
        // each side fails, as 120 > 114.
        return price.getLayout() != null && price.getLineCount() == 1 && price.getLayout().getEllipsisCount(0) == 0
                && price.getLayout().getLineWidth(0) <= price.getWidth() - price.getTotalPaddingLeft() - price.getTotalPaddingRight()
                && bounds.left >= 0 && bounds.right <= card.getWidth();
    }

    private static AddBasketDialogFragment sizes(BaseCartActivity cart) {
        // The size picker is found by its fragment tag and is null until it has been shown.
        return (AddBasketDialogFragment) cart.getSupportFragmentManager().findFragmentByTag("AddBasketDialogFragment");
    }

    private static String total(BaseCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.total)).getText().toString();
    }

    /**
     * The error text is cleared first, so the wait below ends only on a new error or on the dialog
     * closing. An accepted code therefore returns the empty string.
     */
    private static String enterCoupon(Start host, AlertDialog dialog, String code) throws InterruptedException {
        TextView error = dialog.findViewById(R.id.errorText);
        error.setText("");
        ((TextView) dialog.findViewById(R.id.etCouponCode)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> error.length() > 0 || !dialog.isShowing(), 10);
        return error.getText().toString();
    }

    @Test
    public void basketShowsItemsChangesQuantityTakesACouponRemovesAnItemAndGoesToCheckout() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        // The first two adds succeed, and the third variant is refused with a VolleyServiceError.
        assertNull(add(host, 100101));
        assertNull(add(host, 100201));
        assertTrue(add(host, 100103) instanceof VolleyServiceError);

        Start basket = Start.launch("norrivex://basket");
        // The basket is ready once the Cotton Scarf row is laid out.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && row((BaseCartActivity) basket.top(), "Cotton Scarf") != null, 10));
        BaseCartActivity cart = (BaseCartActivity) basket.top();
        View tunic = row(cart, "Linen Tunic");
        assertEquals("Norrivex Linen Tunic", ((TextView) tunic.findViewById(R.id.title)).getText().toString());
        assertEquals("size: S", ((TextView) tunic.findViewById(R.id.selected_variants)).getText().toString());
        assertEquals("39.90 €", ((TextView) tunic.findViewById(R.id.price)).getText().toString());
        // 52.40 less the tunic's 39.90 leaves 12.50 for the scarf, a figure the later totals use.
        assertEquals("52.40 €", total(cart));

        cart.findViewById(R.id.couponOptionsLayout).performClick();
        assertTrue(basket.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10));
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView coupons = choices.getListView();
        assertEquals("WELCOME10", coupons.getAdapter().getItem(0).toString());
        assertEquals(3, coupons.getAdapter().getCount());
        // Entry 1 of the three coupons is chosen. Confirming it opens a second dialog for typing a
        // code, awaited as any showing dialog other than the list.
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(basket.runUntil(() -> ShadowDialog.getLatestDialog() != choices && ShadowDialog.getLatestDialog().isShowing(), 10));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The coupon code NOPE is not valid.", enterCoupon(basket, input, "NOPE"));
        // SAVE15 is refused with a minimum of 75.00, which the 52.40 basket is below.
        assertTrue(enterCoupon(basket, input, "SAVE15").contains("at least 75.00"));
        assertEquals("", enterCoupon(basket, input, "WELCOME10"));
        // 52.40 less 10 % is 47.16.
        assertTrue(basket.runUntil(() -> total(cart).equals("47.16 €"), 10));
        assertEquals("WELCOME10", ((TextView) cart.findViewById(R.id.couponDiscountCode)).getText().toString());

        // Two tunics and the scarf make 92.30, and 10 % off gives the 83.07 awaited next.
        row(cart, "Linen Tunic").findViewById(R.id.plusButton).performClick();
        // The row is redrawn once the list has settled (the deals row may come in above it meanwhile).
        assertTrue(basket.runUntil(() -> total(cart).equals("83.07 €")
                && ((TextView) row(cart, "Linen Tunic").findViewById(R.id.quantityText)).getText().toString().equals("2"), 10));

        RecyclerView list = cart.findViewById(R.id.recyclerView);
        // Scrolling to the last row lays out the scarf row, which row can find only once it is a
        // laid-out child.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(basket.runUntil(() -> row(cart, "Cotton Scarf") != null, 10));
        // Removing asks for confirmation, whose positive button is clicked next.
        row(cart, "Cotton Scarf").findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two tunics alone are 79.80, and 10 % off gives 71.82.
        assertTrue(basket.runUntil(() -> total(cart).equals("71.82 €"), 10));

        // The recommended products head the basket with the shop's prices; one is added through its size pick.
        list.scrollToPosition(0);
        // Back at the top, the deals row is laid out again, and deal repeats its scroll on each
        // poll.
        assertTrue(basket.runUntil(() -> deal(cart, "Pleated Skirt") != null, 10));
        View skirt = deal(cart, "Pleated Skirt");
        // 29.00 is the reduced price and 35.00 the price before the reduction.
        assertEquals("29.00 €", ((TextView) skirt.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("35.00 €", ((TextView) skirt.findViewById(R.id.tvPriceWithoutDiscount)).getText().toString());
        skirt.findViewById(R.id.btnAddToBasket).performClick();
        // The size picker counts as ready once a view with id 100301 exists, because its size
        // buttons take the variant ids as view ids.
        assertTrue(basket.runUntil(() -> sizes(cart) != null && sizes(cart).getView() != null
                && sizes(cart).getView().findViewById(100301) != null, 10));
        assertNotNull(sizes(cart).getView().findViewById(100302)); // the sizes side by side
        // A size must be chosen before addToBasket is clicked.
        sizes(cart).getView().findViewById(100301).performClick();
        sizes(cart).getView().findViewById(R.id.addToBasket).performClick();
        // 79.80 plus the skirt's 29.00 is 108.80, and 10 % off gives 97.92.
        assertTrue(basket.runUntil(() -> total(cart).equals("97.92 €"), 10));

        View discount = cart.findViewById(R.id.couponDiscount);
        // Opening the total details is what makes the coupon discount line shown.
        cart.findViewById(R.id.openTotalDetails).performClick();
        assertTrue(basket.runUntil(discount::isShown, 10));
        cart.findViewById(R.id.couponOptionsLayout).performClick();
        assertTrue(basket.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = again.getListView();
        // The last coupon option turns the coupon off.
        int dontUse = options.getAdapter().getCount() - 1;
        assertEquals("Don't Use a Coupon", options.getAdapter().getItem(dontUse).toString());
        options.performItemClick(options.getAdapter().getView(dontUse, null, options), dontUse, dontUse);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait only checks that the total moved away from the discounted 97.92.
        assertTrue(basket.runUntil(() -> !total(cart).equals("97.92 €"), 10));
        cart.findViewById(R.id.openTotalDetails).performClick();
        // With the details opened again, the discount line is hidden now that no coupon is used.
        assertTrue(basket.runUntil(cart.findViewById(R.id.itemsTotalPrice)::isShown, 10));
        assertFalse(discount.isShown());

        cart.findViewById(R.id.proceedToCheckout).performClick();
        // No account was signed up in this test, and checkout leads to the login screen.
        assertTrue(basket.runUntil(() -> basket.top() instanceof LoginSignupActivity, 10));

        // Dollars chosen for Germany in the menu: the prices by the catalogue's rate (1.08), the session's
        // currency still that of the shipping country.
        LaunchSteps.changeInMenu(2, 1);
        Start dollars = Start.launch("norrivex://basket");
        assertTrue(dollars.runUntil(() -> dollars.top() instanceof BaseCartActivity && row((BaseCartActivity) dollars.top(), "Linen Tunic") != null, 10));
        BaseCartActivity inDollars = (BaseCartActivity) dollars.top();
        // 39.90 × 1.08 = 43.092, shown as 43.09.
        assertEquals("43.09 $", ((TextView) row(inDollars, "Linen Tunic").findViewById(R.id.price)).getText().toString());
        // 108.80 × 1.08 = 117.504, shown as 117.50, with the coupon still off.
        assertEquals("117.50 $", total(inDollars));
        assertEquals("EUR", Session.INSTANCE.getCurrentCurrency());

        // Türkiye, in lira: the deals' prices and the gift's minimum (120 €) in lira too, so the basket's 108.80 €
        // brings no gift.
        LaunchSteps.changeInMenu(1, -1);
        Start lira = Start.launch("norrivex://basket");
        assertTrue(lira.runUntil(() -> lira.top() instanceof BaseCartActivity && row((BaseCartActivity) lira.top(), "Linen Tunic") != null, 10));
        BaseCartActivity inLira = (BaseCartActivity) lira.top();
        // The whole basket in lira, with a thousands separator.
        assertEquals("3,971.20 ₺", total(inLira));
        RecyclerView rows = inLira.findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Scrolling to the end and waiting for the skirt lays the bottom rows out before the
        // scarf's absence is checked.
        assertTrue(lira.runUntil(() -> row(inLira, "Pleated Skirt") != null, 10));
        assertNull(row(inLira, "Cotton Scarf"));
        rows.scrollToPosition(0);
        assertTrue(lira.runUntil(() -> deal(inLira, "Linen Trousers") != null, 10));
        assertEquals("1,259.25 ₺", ((TextView) deal(inLira, "Linen Trousers").findViewById(R.id.tvPrice)).getText().toString());
        // Each card's old price and price whole on one line in lira, the deals' and the looks' that complete the basket.
        RecyclerView deals = inLira.findViewById(R.id.rvOpportunity);
        // Each position is copied into an effectively final local for the lambda, scrolled to, and
        // awaited until laid out. A failed check reports the price text.
        for (int i = 0; i < deals.getAdapter().getItemCount(); i++) {
            int position = i;
            assertTrue(lira.runUntil(() -> card(deals, position, 0) != null, 10));
            View card = card(deals, position, 0);
            assertTrue(((TextView) card.findViewById(R.id.tvPrice)).getText().toString(), whole(card, R.id.tvPrice));
            assertTrue(((TextView) card.findViewById(R.id.tvPriceWithoutDiscount)).getText().toString(), whole(card, R.id.tvPriceWithoutDiscount));
        }
        assertTrue(lira.runUntil(() -> ShopHostsTest.suggestions(lira) != null && ShopHostsTest.suggestions(lira).getChildCount() > 0, 10));
        RecyclerView looks = ShopHostsTest.suggestions(lira);
        // Look cards are awaited at the width the adapter sets, so their fit is checked at that
        // size.
        int width = ((ProductDetailShopToLookAdapter) looks.getAdapter()).itemWidth;
        for (int i = 0; i < looks.getAdapter().getItemCount(); i++) {
            int position = i;
            assertTrue(lira.runUntil(() -> card(looks, position, width) != null, 10));
            View card = card(looks, position, width);
            assertTrue(((TextView) card.findViewById(R.id.price)).getText().toString(), whole(card, R.id.price));
            // Only a reduced product's card strikes an old price above its price.
            String name = ((TextView) card.findViewById(R.id.productName)).getText().toString();
            // Only these three names count as reduced, and the assertion message is the product
            // name.
            boolean reduced = List.of("Linen Tunic", "Pleated Skirt", "Linen Trousers").contains(name);
            assertEquals(name, reduced, card.findViewById(R.id.oldPrice).getVisibility() == View.VISIBLE);
            // Unreduced cards skip the fit check of their hidden old price.
            assertTrue(((TextView) card.findViewById(R.id.oldPrice)).getText().toString(), !reduced || whole(card, R.id.oldPrice));
        }
    }
}
