/*
 * Shows a user's favourite products as rows in a header/footer-aware list, binding each row's
 * name, brand, prices, thumbnail, variant label and cart state. Taps are forwarded to a
 * ClickListener. Reaching the last row can ask a LoadMoreListener for the next page when remote
 * config enables favourites pagination. After setFavsForAffiliate, rows show a selection checkbox
 * instead of the action buttons, and a tap toggles the product in selectedProducts. The host is
 * told the new selection count after each toggle.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.component.ImageViewAspectRatio;
import com.norrivex.model.Favourite;
import com.norrivex.model.Product;
import com.norrivex.model.Variant;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class FavouritesAdapter extends BaseHeaderFooterAdapter {

    /**
     * Optional receiver for row actions; the remove and affiliate paths check it for null, the
     * variant and cart paths call it directly.
     */
    @Nullable
    public ClickListener clickListener;
    @Nullable
    public List<Favourite> favourites;
    @Nullable
    public LoadMoreListener loadMoreListener;
    /**
     * Switched on by setFavsForAffiliate and read both when holders are created and when they are
     * bound.
     */
    public Boolean affiliateMode = false;
    public final FontsSingleton fonts;
    /**
     * Stays null until setFavsForAffiliate or clearSelectedProductList runs, and
     * toggleProductSelection needs it non-null.
     */
    @Nullable
    public List<Product> selectedProducts;

    public FavouritesAdapter(@NonNull Context context) {
        super(context);

        fonts = FontsSingleton.getInstance(context);
    }

    public void setClickListener(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLoadMoreListener(@Nullable LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Keeps the caller's list reference and rebinds every row, so the count and positions follow
     * that list.
     */
    public void setList(@Nullable List<Favourite> favourites) {
        this.favourites = favourites;
        notifyDataSetChanged();
    }

    /**
     * Call this before rows are created: only holders built afterwards get their action buttons
     * hidden in onContentCreateViewHolder.
     */
    public void setFavsForAffiliate() {
        this.affiliateMode = true;
        this.selectedProducts = new ArrayList<>();
    }

    //region ContentAdapter

    @Override
    public int getContentItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return favourites == null ? 0 : favourites.size();
    }

    @Override
    public long getContentItemId(int position) {
        return favourites.get(position).getId();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Every content row uses this one view type, so onContentCreateViewHolder ignores
        // viewType.
        return 2;
    }

    @Override
    public void onContentBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the last content row requests the next page, e.g. with 20 favourites, binding
        // position 19 calls loadMore; a later bind of that row may call it again.
        if (RemoteConfig.INSTANCE.isFavoritesPaginationEnabled()) {
            if (position >= getContentItemCount() - 1 && loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }

        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;

        final Product product = favourites.get(position).getProduct();

        viewHolder.name.setText(Html.fromHtml(product.getName()));
        viewHolder.brandName.setVisibility(View.VISIBLE);
        viewHolder.brandName.setText(product.getBrandName());
        viewHolder.name.setContentDescription(Html.fromHtml(String.valueOf(product.getId())));
        // A campaign's last price takes precedence over the regular price for the shown amount.
        final double price;
        if (product.getCampaignVariables() != null) {
            price = product.getCampaignVariables().getLastPrice();
        } else {
            price = product.getPrice();
        }
        Utils.formatCurrency(price, viewHolder.newPrice);

        // The struck-through old price appears only when it exists and differs from the shown
        // price, e.g. shown 80 with priceAlt 100 shows both, while priceAlt 80 or 0 hides it.
        if (product.getPriceAlt() > 0 && product.getPriceAlt() != price) {
            viewHolder.oldPrice.setVisibility(View.VISIBLE);
            Utils.formatCurrency(product.getPriceAlt(), viewHolder.oldPrice);
        } else {
            viewHolder.oldPrice.setVisibility(View.GONE);
        }

        Picasso.get()
                .load(Utils.sanitizedUrl(product.getThumbnail()))
                .placeholder(R.drawable.placeholder_liste)
                .error(R.drawable.placeholder_liste)
                .into(viewHolder.image);

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and skipped when it is -1, which is
                // RecyclerView.NO_POSITION; unlike the cart and variant callbacks, the header
                // count is not subtracted here.
                if (clickListener != null && viewHolder.getAdapterPosition() != -1) {
                    clickListener.onRemoveButtonClick(viewHolder.getAdapterPosition());
                }
            }
        });

        // Without a chosen variant, a first variant group holding a single item named "Standart"
        // shows that name; anything else shows the upper-cased "select variant" prompt built from
        // the product's variant name.
        if (product.getSelectedVariant() != null) {
            String selectedVariant = product.getSelectedVariant().getName();
            viewHolder.variantButton.setText(selectedVariant);
        } else {
            List<Variant.Item> items = Favourite.getFavourites().get(position).getProduct()
                    .getVariants().get(0).getItems();
            Variant.Item standartVariant = null;
            if (items != null && items.size() == 1) {
                standartVariant = items.get(0);
            }
            if (standartVariant != null && standartVariant.getName().equals("Standart")) {
                viewHolder.variantButton.setText(standartVariant.getName());
            } else {
                String selectVariantText = viewHolder.variantButton.getContext().getString(R.string.select_variant, product.getVariant().getName());
                selectVariantText = selectVariantText.toUpperCase();
                viewHolder.variantButton.setText(selectVariantText);
            }
        }

        // Both branches set the listener and enabled state because holders are recycled and would
        // otherwise keep the previous product's handler.
        if (product.isInStock() && product.getVariants() != null && product.getVariant().getItems().size() >= 1) {
            viewHolder.variantButton.setEnabled(true);
            viewHolder.variantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows shift after removals.
                    clickListener.onShowVariants(viewHolder.getAdapterPosition() - getHeaderCount());
                }
            });
        } else {
            viewHolder.variantButton.setOnClickListener(null);
            viewHolder.variantButton.setEnabled(false);
        }

        if (product.isInStock()) {
            viewHolder.addCartButton.setText(mContext.getResources().getString(R.string.add_basket_from_fav_text));
            viewHolder.addCartButton.setEnabled(true);
            viewHolder.addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A lone variant item is added by its own id. With several items, the selected
                    // variant id is sent. The position is read at click time because rows shift
                    // after removals.
                    if (product.getVariant().getItems().size() == 1) {
                        clickListener.onAddCartClick(viewHolder.getAdapterPosition() - getHeaderCount(), product.getVariant().getItems().get(0).getId());
                    } else {
                        clickListener.onAddCartClick(viewHolder.getAdapterPosition() - getHeaderCount(), product.getSelectedVariantId());
                    }
                }
            });
        } else {
            // Out-of-stock rows drop the listener and button icon and show the stock-out label
            // instead of the add-to-basket text.
            viewHolder.addCartButton.setOnClickListener(null);
            viewHolder.addCartButton.setEnabled(false);
            viewHolder.addCartButton.setCompoundDrawables(null, null, null, null);
            viewHolder.addCartButton.setText(mContext.getResources().getString(R.string.badge_stockOut));
        }

        // The checkbox drawable mirrors the product's own selection flag, so the state survives
        // recycling.
        if (affiliateMode) {
            viewHolder.affiliateCheckbox.setVisibility(View.VISIBLE);
            viewHolder.affiliateCheckbox.setImageDrawable(ContextCompat.getDrawable(mContext, product.isProductSelected() ? R.drawable.ic_rounded_selected_checkbox : R.drawable.ic_rounded_unselect_checkbox));
            viewHolder.itemView.setOnClickListener(view -> updateSelectionState(viewHolder, product, view));
        }
    }

    /**
     * Delegates the list and flag change to toggleProductSelection, then redraws the checkbox from
     * the updated flag.
     */
    private void updateSelectionState(RecyclerViewHolder viewHolder, Product product, View view) {
        viewHolder.affiliateCheckbox.setVisibility(View.VISIBLE);

        toggleProductSelection(product, product.isProductSelected());

        viewHolder.affiliateCheckbox.setImageDrawable(ContextCompat.getDrawable(mContext, product.isProductSelected() ? R.drawable.ic_rounded_selected_checkbox : R.drawable.ic_rounded_unselect_checkbox));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_favourite_list_item, parent, false);

        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        holder.name.setTypeface(fonts.getTitilliumWebRegular());
        holder.newPrice.setTypeface(fonts.getTitilliumWebBold());
        if (holder.oldPrice != null) {
            holder.oldPrice.setTypeface(fonts.getTitilliumWebRegular());
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Affiliate rows keep only the checkbox; this runs once per holder, not per bind.
        if (affiliateMode) {
            holder.variantButton.setVisibility(View.GONE);
            holder.addCartButton.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.GONE);
            holder.affiliateCheckbox.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageViewAspectRatio image;
        public TextView name;
        public TextView brandName;
        public AutofitTextView newPrice;
        public AutofitTextView oldPrice;
        public ImageView affiliateCheckbox;
        public Button variantButton;
        public ImageButton removeButton;
        public Button addCartButton;
        public RelativeLayout itemLayout;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            brandName = itemView.findViewById(R.id.brandName);
            newPrice = itemView.findViewById(R.id.newPrice);
            oldPrice = itemView.findViewById(R.id.oldPrice);
            removeButton = itemView.findViewById(R.id.remove);
            addCartButton = itemView.findViewById(R.id.bt_add_cart);
            variantButton = itemView.findViewById(R.id.bt_variant);
            affiliateCheckbox = itemView.findViewById(R.id.affiliate_checkbox);
            itemLayout = itemView.findViewById(R.id.layout_item_favourite);
        }
    }

    //endregion

    public interface ClickListener {
        default void onRemoveButtonClick(int position) {
        }

        default void onAddCartClick(int position, long variant) {
        }

        default void onShowVariants(int position) {
        }

        default void onAffiliateSelectedProducts(int selectedItemCount) {
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Replaces rather than clears the list, so a list returned earlier by getSelectedProducts
     * keeps its old contents.
     */
    public void clearSelectedProductList() {
        selectedProducts = new ArrayList<>();
    }

    public List<Product> getSelectedProducts() {
        return selectedProducts;
    }

	/**
	 * Add or remove is decided by the product's current flag, while productSelected only drives
	 * the final flip. E.g. an unselected product is added, the listener gets the new size (say 1),
	 * then the flag becomes true. The list and listener are updated before the flag changes.
	 */
	public final void toggleProductSelection(Product product, boolean productSelected) {
		if (product.isProductSelected()) {
			selectedProducts.remove(product);
		} else {
			selectedProducts.add(product);
		}

		clickListener.onAffiliateSelectedProducts(selectedProducts.size());

		product.setProductSelected(!productSelected);
	}
}
