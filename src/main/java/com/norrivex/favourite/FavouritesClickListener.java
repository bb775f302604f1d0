/*
 * Routes the favourites adapter's button clicks for one fragment. Add-to-cart and logged-in
 * removal go through RemoteProcedureProxy.makeRequest with a connection-check object that carries
 * this listener and the position, so the later callbacks can reach the fragment. Guest removal and
 * variant selection are handled locally with the shared Favourite list and dialogs.
 */
package com.norrivex.favourite;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norrivex.R;
import com.norrivex.adapter.AlertAdapter;
import com.norrivex.adapter.FavouritesAdapter;
import com.norrivex.model.Favourite;
import com.norrivex.model.Variant;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.Session;
import com.norrivex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavouritesClickListener implements FavouritesAdapter.ClickListener {

    public final FavouritesFragment fragment;

    public FavouritesClickListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddCartClick(int position, long itemId) {
        // Out-of-range positions are ignored so the list lookups below cannot throw.
        if (position < 0 || Favourite.getFavourites().size() <= position) {
            return;
        }
        // A negative item id means no variant item was chosen. This blocks the request only when
        // the variant has more than one item, so a single-item variant goes ahead with the id as
        // given.
        if(itemId < 0 && Favourite.getFavourites().get(position).getProduct().getVariant().getItems().size() > 1) {
            String message = fragment.getContext().
                    getString(R.string.error_variant_unselected, Favourite.getFavourites().get(position).getProduct().getVariant().getName()).toUpperCase();
            new AlertDialog.Builder(fragment.getContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }
        RemoteProcedureProxy.makeRequest(fragment.getContext(), new AddToBasketConnectionCheck(this, itemId, position));
    }

    @Override
    public void onRemoveButtonClick(int position) {
        final int headerCount = FavouritesFragment.getAdapter(fragment).getHeaderCount();
        // This handler receives an adapter position. It must fall inside the content range after
        // the headers, and subtracting the header count gives the list index; for example, with
        // one header, position 1 selects favourite 0.
        if (position < headerCount || position >= headerCount + FavouritesFragment.getAdapter(fragment).getContentItemCount()) {
            return;
        }
        final Favourite favourite = Favourite.getFavourites().get(position - headerCount);

        // Guests keep favourites in a locally stored list, so removal updates that list, the model
        // and the adapter at once, with no request.
        if (!Session.INSTANCE.isLoggedIn()) {
            Utils.removeFromListInShared(fragment.getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(favourite.getProduct().getId()));
            Favourite.remove(position - headerCount);
            FavouritesFragment.getAdapter(fragment).notifyItemRemoved(position);
            if (Favourite.getFavourites().size() == 0) {
                fragment.viewEmpty();
            } else {
                fragment.hideEmpty();
            }

            return;
        }

        // Logged-in removal waits for the server; the list and adapter change only in
        // DeleteFavoriteCallback after success.
        RemoteProcedureProxy.makeRequest(fragment.getContext(), new DeleteFavoriteConnectionCheck(this, favourite, position));
    }

    @Override
    public void onShowVariants(int position) {
        if (position >= 0 && Favourite.getFavourites().size() > position) {
            // Only the first variant's in-stock items are listed, so dialog row indexes can differ
            // from item indexes; VariantSelectDialogClickListener maps them back.
            Variant variant = Favourite.getFavourites().get(position).getProduct().getVariants().get(0);
            List<Variant.Item> items = variant.getItems();

            ArrayList<String> itemNames = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                Variant.Item item = items.get(i);
                if (item.isInStock()) {
                    itemNames.add(item.getName());
                }
            }
            String title = fragment.getContext().getString(R.string.select_variant,
                    Favourite.getFavourites().get(position).getProduct().getVariant().getName()).toUpperCase();
            Dialog dialog = new AlertDialog.Builder(fragment.getContext())
                    .setTitle(title)
                    .setAdapter(new AlertAdapter(fragment.getContext(), itemNames), new VariantSelectDialogClickListener(this, position))
                    .create();
            if (Utils.isRTL() && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            dialog.show();
        }
    }
}
