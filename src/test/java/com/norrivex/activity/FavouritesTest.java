package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.norrivex.R;
import com.norrivex.favourite.FavouritesActivity;
import com.norrivex.favourite.FavouritesFragment;
import com.norrivex.host.Start;
import com.norrivex.model.ShoppingItem;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void guestFavouritesListedDeletedSizePickedThenSyncedOnSignupAddedAndDeleted() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();

        // The Flutter product page keeps a guest's favourites on the device through the favourites channel.
        MethodChannel channel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor(), "norrivex/favorites");
        channel.invokeMethod("addToFavorites", Map.of("productId", 1002));
        channel.invokeMethod("addToFavorites", Map.of("productId", 1001));
        channel.invokeMethod("addToFavorites", Map.of("productId", 1003));

        Start guest = Start.launch("norrivex://favourite");
        // The first card deleted, the cards below it move up and act for their own products (the third is below the screen).
        assertTrue(guest.runUntil(() -> favourites(guest) != null && favourites(guest).adapter.getContentItemCount() == 3 && row(guest, 1) != null, 10));
        assertEquals("Cotton Scarf", text(row(guest, 0), R.id.name));
        row(guest, 0).findViewById(R.id.remove).performClick();
        assertTrue(guest.runUntil(() -> shows(guest, 2), 10));
        assertEquals("Linen Tunic", text(row(guest, 0), R.id.name));
        assertEquals("Norrivex", text(row(guest, 0), R.id.brandName));
        assertEquals("39.90 €", text(row(guest, 0), R.id.newPrice));
        assertEquals("49.90 €", text(row(guest, 0), R.id.oldPrice));
        assertEquals("Pleated Skirt", text(row(guest, 1), R.id.name));

        // The size dialog offers the tunic's sizes in stock (L is out), not the skirt's below it.
        row(guest, 0).findViewById(R.id.bt_variant).performClick();
        ListView sizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, sizes.getAdapter().getCount());
        assertEquals("S", sizes.getAdapter().getItem(0));
        assertEquals("M", sizes.getAdapter().getItem(1));
        sizes.performItemClick(sizes.getAdapter().getView(1, null, sizes), 1, 1);
        assertTrue(guest.runUntil(() -> text(row(guest, 0), R.id.bt_variant).equals("M"), 10));

        // Add to Basket puts the tunic in M in the basket, which opens.
        row(guest, 0).findViewById(R.id.bt_add_cart).performClick();
        assertTrue(guest.runUntil(() -> basketHolds(guest, 100102), 10));
        guest.top().finish();

        row(guest, 1).findViewById(R.id.remove).performClick();
        assertTrue(guest.runUntil(() -> shows(guest, 1), 10));
        assertEquals("Linen Tunic", text(row(guest, 0), R.id.name));

        CheckoutTest.signUp("fav@example.com");
        assertTrue(Session.INSTANCE.isLoggedIn());

        // A customer's favourite is added as the product pages do it, with the size picked there.
        Object[] added = new Object[2];
        RemoteProcedureProxy.getInstance().addFavorite(guest.top(), null, 1002, 100201, (url, data, error, code, id) -> added[0] = error == null ? "added" : error);
        RemoteProcedureProxy.getInstance().addFavorite(guest.top(), null, 9999, -1, (url, data, error, code, id) -> added[1] = error == null ? "added" : error);
        assertTrue(guest.runUntil(() -> added[0] != null && added[1] != null, 10));
        assertEquals("added", added[0]);
        assertEquals("This product is not available.", ((VolleyServiceError) added[1]).serviceError.getMessage());

        Start customer = Start.launch("norrivex://favourite");
        assertTrue(customer.runUntil(() -> shows(customer, 2), 10));
        // The sign-up's sync and the add above run side by side, so the rows may come in either order.
        int tunic = text(row(customer, 0), R.id.name).equals("Linen Tunic") ? 0 : 1;
        assertEquals("Linen Tunic", text(row(customer, tunic), R.id.name));
        assertEquals("Cotton Scarf", text(row(customer, 1 - tunic), R.id.name));
        assertEquals("STD", text(row(customer, 1 - tunic), R.id.bt_variant));

        row(customer, tunic).findViewById(R.id.remove).performClick();
        assertTrue(customer.runUntil(() -> shows(customer, 1), 10));
        // The scarf's Add to Basket puts the scarf in the basket (its card moved up when the tunic came first).
        row(customer, 0).findViewById(R.id.bt_add_cart).performClick();
        assertTrue(customer.runUntil(() -> basketHolds(customer, 100201), 10));
        customer.top().finish();

        Start again = Start.launch("norrivex://favourite");
        assertTrue(again.runUntil(() -> shows(again, 1), 10));
        assertEquals("Cotton Scarf", text(row(again, 0), R.id.name));
    }

    /** The favourites fragment once its list has come, or null. */
    private static FavouritesFragment favourites(Start host) {
        if (!(host.top() instanceof FavouritesActivity)) return null;
        FavouritesFragment fragment = (FavouritesFragment) ((FavouritesActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.emptyFragment);
        return fragment != null && fragment.adapter != null && fragment.adapter.favourites != null ? fragment : null;
    }

    /** True when the favourites screen shows that many rows (none: its empty view). */
    private static boolean shows(Start host, int rows) {
        FavouritesFragment fragment = favourites(host);
        if (fragment == null || fragment.adapter.getContentItemCount() != rows) return false;
        return rows == 0 ? fragment.emptyView.getVisibility() == View.VISIBLE && fragment.recyclerView.getVisibility() != View.VISIBLE
                : fragment.recyclerView.getVisibility() == View.VISIBLE && row(host, rows - 1) != null;
    }

    /** True when the basket screen is on top with that size of a product among its items. */
    private static boolean basketHolds(Start host, long variantId) {
        if (!(host.top() instanceof BaseCartActivity) || ((BaseCartActivity) host.top()).cart == null) return false;
        for (ShoppingItem item : ((BaseCartActivity) host.top()).cart.getItems()) {
            if (item.getProductVariant().getVariantId() == variantId) return true;
        }
        return false;
    }

    private static View row(Start host, int position) {
        RecyclerView.ViewHolder holder = favourites(host).recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
