/*
 * Binds the combination's product list to rows inside BaseHeaderFooterAdapter; each row shows
 * prices, name, product id, an optional variant picker and an add-to-cart button. The adapter
 * holds the same list the activity filters and shrinks, so removeItem changes both. Variant
 * choices made in a row are written back to the Product as its selected variant position.
 * Add-to-cart taps are passed as the row's content index to the CombineAdapterListener set by the
 * activity.
 */
package com.norrivex.combination;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.model.Product;
import com.norrivex.model.Variant;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.talbetra.MultiLineRadioGroup;

public class CombinationAdapter extends BaseHeaderFooterAdapter {
    public List<Product> products;
    public final Typeface typeface;

    /**
     * The activity implements this to start a basket add for the product at the given content
     * index.
     */
    public interface CombineAdapterListener {
        void onAddCart(int index);
    }

    public CombineAdapterListener listener;

    public CombinationAdapter(@NonNull Context context) {
        super(context);

        typeface = FontsSingleton.getInstance(context).getTitilliumWebRegular();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView  originalPriceText, currentPriceText, productNameText, productInfoText;
        public MultiLineRadioGroup variantGroup;
        public ImageView productImage;
        public Button addCartButton;

        public RecyclerViewHolder(@NonNull View row) {
            super(row);

            originalPriceText = row.findViewById(R.id.orginalPrice);
            currentPriceText = row.findViewById(R.id.currentPrice);
            productNameText = row.findViewById(R.id.productName);
            productInfoText = row.findViewById(R.id.productInfo);
            variantGroup = (MultiLineRadioGroup) row.findViewById(R.id.selectVariant);
            productImage = row.findViewById(R.id.imageView);
            addCartButton = row.findViewById(R.id.bt_add_cart);
        }
    }

    @Override
    public int getContentItemCount() {
        // Returns 0 until updateList has given the adapter a non-null list.
        return (products == null) ? 0 : products.size();
    }

    @Override
    public long getContentItemId(int position) {
        return products.get(position).getId();
    }

    @Override
    public int getContentItemViewType(int contentPosition) {
        // Every product row uses the same layout.
        return 0;
    }

    public Product getItem(int pos) {
        return products.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType) {
        View selectView = LayoutInflater.from(mContext).inflate(R.layout.kombin_adapter_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(selectView);

        viewHolder.originalPriceText.setTypeface(typeface);
        viewHolder.currentPriceText.setTypeface(typeface);
        viewHolder.productNameText.setTypeface(typeface);
        viewHolder.productInfoText.setTypeface(typeface);
        viewHolder.addCartButton.setTypeface(typeface);

        viewHolder.variantGroup.setChoiceMode(true);

        return viewHolder;
    }

    /**
     * Does nothing when the list is null or empty or the position is past its end. Refreshing
     * every row rebinds them all, so positions captured in click listeners match the shortened
     * list.
     */
    public void removeItem(int position) {

        if(products != null && products.size() > 0 && position < products.size()) {
            products.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setListener(CombineAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onContentBindViewHolder(RecyclerView.ViewHolder aHolder, final int position) {
        final RecyclerViewHolder viewHolder = (RecyclerViewHolder) aHolder;
        final Product product = products.get(position);

        // The strike-through flag is OR-ed into the existing flags on every bind, so the other
        // paint flags are kept.
        viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The old price is shown only when it is positive; otherwise its view is hidden.
        if (product.getPriceAlt() > 0) {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            Utils.formatCurrency(product.getPriceAlt(), viewHolder.originalPriceText);
        } else {
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }

        // When the price is NaN, the current-price text is left unset.
        if (!Double.isNaN(product.getPrice())) {
            Utils.formatCurrency(product.getPrice(), viewHolder.currentPriceText);
        }

        viewHolder.productNameText.setText(Html.fromHtml(product.getName()));
        // The product id is formatted into a localized string.
        viewHolder.productInfoText.setText(mContext.getString(R.string.product_info_n, "" + product.getId()));

        List<Variant> variants = product.getVariants();

        // The picker appears only when the first variant offers more than one item; otherwise it
        // is emptied and hidden.
        if (variants != null && variants.size() > 0 && variants.get(0).getItems().size() > 1) {

            // Recycled holders may still hold another product's buttons, so the group is emptied
            // before appending.
            viewHolder.variantGroup.removeAllViews();

            if (variants != null && variants.size() > 0) {

                viewHolder.variantGroup.setVisibility(View.VISIBLE);
                // Items from every variant are appended into the same group, each one enabled only
                // if it is in stock.
                for (Variant variant : variants) {

                    List<Variant.Item> variantItemList = variant.getItems();
                    if (variantItemList != null && variantItemList.size() > 0) {

                        int totalItem = variantItemList.size();
                        for (int i = 0; i < totalItem; i++) {

                            Variant.Item itemVariant = variantItemList.get(i);
                            viewHolder.variantGroup.append(itemVariant.getName() == null ? "" : itemVariant.getName());
                            viewHolder.variantGroup.setEnabled(i, itemVariant.isInStock());
                        }

                        // Restores the selection stored on the product, so a rebound row shows the
                        // earlier choice.
                        viewHolder.variantGroup.setItemChecked(product.getSelectedVariantPosition());

                        if (totalItem == 0) {
                            viewHolder.variantGroup.setVisibility(View.GONE);
                            viewHolder.variantGroup.clearChecked();
                            product.setSelectedVariantPosition(-1);
                        } else {
                            viewHolder.variantGroup.setVisibility(View.VISIBLE);

                            // The listener reads the holder's current adapter position and checks
                            // it against the list bounds, instead of trusting the position it was
                            // bound with. Unchecking stores -1 for no selection.
                            viewHolder.variantGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

                                @Override
                                public void onItemChecked(MultiLineRadioGroup aView, int aCheckedId, boolean checked) {

                                    int position = viewHolder.getAdapterPosition();

                                    if (position >= 0 && position < products.size()) {

                                        if (checked) {
                                            products.get(position).setSelectedVariantPosition(aCheckedId);
                                        } else {
                                            products.get(position).setSelectedVariantPosition(-1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                viewHolder.variantGroup.setVisibility(View.GONE);
            }
        } else {
            viewHolder.variantGroup.removeAllViews();
            viewHolder.variantGroup.setVisibility(View.GONE);
        }

        // Captures the bound position. Because removeItem refreshes every row, the captured index
        // is renewed after each removal.
        viewHolder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddCart(position);
                }
            }
        });

        // Loads the thumbnail with Picasso, using the same placeholder while loading and on error.
        Picasso.get()
                .load(Utils.sanitizedUrl(product.getThumbnail()))
                .placeholder(R.drawable.placeholder_liste)
                .error(R.drawable.placeholder_liste)
                .into(viewHolder.productImage);
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to it show up here.
     */
    public void updateList(List<Product> asList) {
        this.products = asList;
        notifyDataSetChanged();
    }
}
