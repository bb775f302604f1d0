/*
 * Applies the variant item picked in the dialog from FavouritesClickListener.onShowVariants to the
 * favourite at the stored position, then refreshes the whole adapter.
 */
package com.norrivex.favourite;

import android.content.DialogInterface;

import com.norrivex.model.Favourite;
import com.norrivex.model.Variant;

import java.util.ArrayList;
import java.util.List;

public class VariantSelectDialogClickListener implements DialogInterface.OnClickListener {

    public final FavouritesClickListener clickListener;
    public final int position;

    public VariantSelectDialogClickListener(FavouritesClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before any check, so every pick closes it.
        dialog.dismiss();
        List<Variant> variants =  Favourite.getFavourites().get(position).getProduct().getVariants();
        if (variants != null && variants.size() != 0) {
            Variant variant = variants.get(0);

            List<Variant.Item> items = variant.getItems();

            // The dialog listed only in-stock items, so which indexes this list of their original
            // positions. For example, with items 0 and 2 in stock, row 1 maps to item 2.
            List<Integer> inStockList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isInStock()) {
                    inStockList.add(i);
                }
            }
            int selectedPosition = inStockList.get(which);

            // Picking the item that is already selected returns without touching the adapter.
            if (selectedPosition == Favourite.getFavourites().get(position).getProduct().getSelectedVariantPosition()) {
                return;
            }
            Favourite.getFavourites().get(position).getProduct().setSelectedVariant(selectedPosition);
            FavouritesFragment.getAdapter(clickListener.fragment).notifyDataSetChanged();
        }
    }
}
