/*
 * Shows one selectable size button per size of a product, taken either from an international size
 * chart for the chosen country or from the product's plain variant items. getItemCount and
 * onBindViewHolder use the same test (international sizes present and countryIndex not negative),
 * so a position always indexes the same list in both. Each bound button carries the variant id as
 * its view id. A tap reports the variant id through SizeClickListener. The button matching
 * selectedVariantId is drawn bold and orange and cannot be tapped, and out-of-stock sizes are
 * greyed out unless mode is "draw".
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.adapter.model.ProductDetailSizes;
import com.norrivex.model.InternationalSizeChart;
import com.norrivex.model.Variant;
import com.norrivex.util.Utils;

import java.util.List;

public class AddBasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ProductDetailSizes sizes;
    public int countryIndex;
    public boolean useLongLabels;
    /**
     * Only the value "draw" is checked: it keeps out-of-stock sizes tappable. It is read only for
     * out-of-stock items, so it must be non-null whenever one exists.
     */
    public String mode;
    public SizeClickListener listener;
    /**
     * -1 means no size is selected. Binding compares each item against this field, so a new value
     * shows only once the affected items are rebound.
     */
    public long selectedVariantId = -1;

    /**
     * The countryIndex argument is stored as an index into the international size keys.
     * useLongLabels starts true, so only labels longer than five characters widen a cell.
     */
    public AddBasketAdapter(Context context, ProductDetailSizes sizes, int countryIndex, String mode, SizeClickListener listener) {
        this.context = context;
        this.sizes = sizes;
        this.countryIndex = countryIndex;
        this.listener = listener;
        this.mode = mode;
        this.useLongLabels = true;
    }


    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (sizes != null) {
            // A negative countryIndex, such as -1, falls through to the normal sizes even when an
            // international chart exists.
            if (sizes.hasInternationalSizes() && countryIndex >= 0) {
                if (sizes.getInternationalSizes() != null) {
                    itemCount = sizes.getInternationalSizes()
                            .getKeys().get(countryIndex).getSizes().size();

                }
            } else {
                // Unlike the international branch, this one has no null check on getNormalSizes().
                itemCount = sizes.getNormalSizes().getItems().size();
            }
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SizesModuleViewHolder viewHolder = (SizesModuleViewHolder) holder;
        List<Variant.Item> sizeItems = null;

        List<InternationalSizeChart.SizeItem> internationalSizeItems = null;

        // This must stay the same condition as in getItemCount, or positions would index a
        // different list than the one that was counted.
        if (sizes.hasInternationalSizes() && countryIndex >= 0) {
            if (sizes.getInternationalSizes() != null) {
                internationalSizeItems = sizes.getInternationalSizes().getKeys().get(countryIndex).getSizes();
            }

        } else {
            sizeItems = sizes.getNormalSizes().getItems();
        }

        long variantId;
        String sizeName;
        boolean isVariantInStock;


        if (sizes.hasInternationalSizes() && countryIndex >= 0) {
            InternationalSizeChart.SizeItem item = internationalSizeItems.get(position);
            variantId = item.getVariantId();
            sizeName = item.getValue();
            isVariantInStock = item.isInStock();
        } else {
            Variant.Item item = sizeItems.get(position);
            variantId = item.getId();
            sizeName = item.getName();
            isVariantInStock = item.isInStock();
        }

        // Long labels get a fixed 104 dp cell. For example, with useLongLabels false, "XXL" (3
        // characters) is long, while with it true it is not.
        if (isLongValue(sizeName)) {
            viewHolder.itemLayout.getLayoutParams().width = Utils.dpToPx(context, 104.0F);
        }

        viewHolder.sizeButton.setText(sizeName);
        viewHolder.sizeButton.setId((int) variantId);


        // When the item is in stock, the && stops before mode is read. An out-of-stock size in
        // "draw" mode takes the else branch and stays tappable.
        if (!isVariantInStock&&!mode.equals("draw")) {
            viewHolder.sizeButton.setBackground(ContextCompat.getDrawable(context,R.drawable.size_checkbox_disabled));
            viewHolder.sizeButton.setEnabled(false);
            viewHolder.sizeButton.setClickable(false);
            viewHolder.sizeButton.setTextColor(ContextCompat.getColor(context,R.color.gray_7c));
        } else {
        viewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning off clickability at once blocks a second tap before the list rebinds. A
                // later bind of a size that is not selected sets it clickable again.
                view.setClickable(false);
                listener.onClickListener(variantId);
            }
        });

        // The selected size stays unclickable, so tapping it again sends nothing.
        if (variantId == selectedVariantId) {
            Typeface boldTypeface = ResourcesCompat.getFont(context, R.font.hanken_sans_bold);
            viewHolder.sizeButton.setTypeface(boldTypeface);
            viewHolder.sizeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.size_checkbox_checked));
            viewHolder.sizeButton.setTextColor(ContextCompat.getColor(context, R.color.orange_light));
            viewHolder.sizeButton.setClickable(false);
        } else {
            Typeface regularTypeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular);
            viewHolder.sizeButton.setTypeface(regularTypeface);

            viewHolder.sizeButton.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.sizeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.size_checkbox_normal));
            // Enabled and clickable are set back explicitly because a reused holder may last have
            // shown a disabled or selected size.
            viewHolder.sizeButton.setEnabled(true);
            viewHolder.sizeButton.setClickable(true);
        }
    }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_sizes, parent, false);
        return new AddBasketAdapter.SizesModuleViewHolder(view);
    }

    public static class SizesModuleViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public Button sizeButton;

        public SizesModuleViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlSizesItem);
            sizeButton = itemView.findViewById(R.id.cbSize);
        }
    }


    /**
     * Returns true when a label needs the wider cell. With useLongLabels true the limit is 5
     * characters, so "XXXXL" (5) is not long and "3XL/4XL" (7) is. A null value would throw.
     */
    public final boolean isLongValue(String value) {
        return useLongLabels ? value.length() > 5 : value.length() > 2;
    }

    /**
     * Gets the id of the variant whose size button was tapped.
     */
    public interface SizeClickListener {
        void onClickListener(long variantId);
    }

}
