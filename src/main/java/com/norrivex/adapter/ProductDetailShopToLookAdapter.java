/*
 * Shows shop-the-look items as fixed-size cards, each with an image, brand, title, discount badge
 * and old and discounted prices. Card width and image height are derived once from the screen
 * width in the constructor and applied to each new card in a one-shot pre-draw listener. Taps
 * forward the card's position and item to an optional ClickListener.
 */
package com.norrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.model.shoptolook.ItemsItem;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductDetailShopToLookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public FontsSingleton fonts;

    /**
     * Card size in pixels, computed once and reused for every holder.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * A null list is shown as zero cards by getItemCount.
     */
    @Nullable
    public List<ItemsItem> items;
    public ClickListener clickListener;

    public interface ClickListener {
        void onProductClicked(int position, ItemsItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public ImageView image;
        public TextView brandName;
        public TextView productName;
        public LinearLayout priceLayout;


        public TextView price;
        public TextView oldPrice;
        public TextView discountRate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            image = itemView.findViewById(R.id.image);
            brandName = itemView.findViewById(R.id.brandName);
            productName = itemView.findViewById(R.id.productName);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            price = itemView.findViewById(R.id.price);
            oldPrice = itemView.findViewById(R.id.oldPrice);
            discountRate = itemView.findViewById(R.id.textDiscountRate);
        }
    }

    /**
     * The context must be an Activity, because the screen width is read through a cast to
     * Activity.
     */
    public ProductDetailShopToLookAdapter(Context context, List<ItemsItem> items, ClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        fonts = FontsSingleton.getInstance(context);

        // The width is 140/360 of the screen, multiplied before dividing to keep integer
        // precision; e.g. 1080 px gives 420 px, and the height 420 × 1.35 gives 567 px.
        itemWidth = Utils.getScreenWidth((Activity) context) * 140 / 360;
        itemHeight = (int) ((float) itemWidth * 1.35f);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final ItemsItem item = items.get(i);

        ViewHolder holder = (ViewHolder) viewHolder;

        Picasso.get()
                .load(Utils.sanitizedUrl(item.getImage()))
                .placeholder(R.drawable.placeholder_product_detail)
                .error(R.drawable.placeholder_product_detail)
                .into(holder.image);

        holder.brandName.setText(item.getBrand());
        holder.productName.setText(item.getTitle());

        // A zero rate hides the badge; otherwise the rate is shown with a percent sign, e.g. 25
        // shows "25%".
        if (item.getDiscountRate() != 0) {
            holder.discountRate.setText(String.valueOf(item.getDiscountRate()) + "%");
            holder.discountRate.setVisibility(View.VISIBLE);
        } else {
            holder.discountRate.setVisibility(View.GONE);
        }

        // Each price view is shown only when its string is non-empty; getPrice fills the
        // struck-through old price and getDiscountedPrice the main price.
        if (!TextUtils.isEmpty(item.getPrice())) {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.setText(item.getPrice());
        } else {
            holder.oldPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getDiscountedPrice())) {
            holder.price.setText(item.getDiscountedPrice());
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        holder.root.setOnClickListener(v -> onItemClick(holder, item, v));

    }

    private void onItemClick(ProductDetailShopToLookAdapter.ViewHolder holder, ItemsItem item, View v) {
        if (clickListener != null) {
            // The position is read at click time, so it reflects the card's current place in the
            // list.
            clickListener.onProductClicked(holder.getAdapterPosition(), item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View viewLook = LayoutInflater.from(context)
                .inflate(R.layout.item_shop_to_look_adapter, viewGroup, false);

        final ProductDetailShopToLookAdapter.ViewHolder viewHolder = new ProductDetailShopToLookAdapter.ViewHolder(viewLook);

        viewHolder.brandName.setTypeface(fonts.getAvenirNextDemiBold());
        viewHolder.discountRate.setTypeface(fonts.getAvenirNextBold());
        viewHolder.productName.setTypeface(fonts.getAvenirNextRegular());
        viewHolder.price.setTypeface(fonts.getAvenirNextDemiBold());
        viewHolder.oldPrice.setTypeface(fonts.getAvenirNextRegular());
        // The strike-through is set once per holder, so every card's old price is shown crossed
        // out.
        viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Sizing waits for the first pre-draw, when layout params are attached; the root's params
        // must be RecyclerView params and the image must sit in a RelativeLayout for these casts.
        viewHolder.root.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.root.getLayoutParams();
                        layoutParams.width = itemWidth;
                        viewHolder.root.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                        layoutParamsImage.height = itemHeight;
                        viewHolder.image.setLayoutParams(layoutParamsImage);

                        // The listener removes itself after the first pass, and returning true
                        // lets that frame draw.
                        viewHolder.root.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        return viewHolder;
    }
}
