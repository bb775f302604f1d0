/*
 * Lists recommended products as cards, each with an image, brand, name, price, struck-through old
 * price and an add-to-basket button. Card taps and add-to-basket taps are passed to an
 * OpportunityProductListener, and add-to-basket also records an analytics event first. Whether a
 * product is shown depends on its price and a remote config flag. The card layout depends on how
 * many products there are in total.
 */
package com.norrivex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Utils;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public class BasketOpportunityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final Context context;
    public List<ProductRecommendationModel> products;

    public BasketRecyclerViewAdapter.OpportunityProductListener listener;

    public BasketOpportunityRecyclerAdapter(Context context, List<ProductRecommendationModel> products, BasketRecyclerViewAdapter.OpportunityProductListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        ProductRecommendationModel product = products.get(position);

        // A card is hidden when its price is exactly 0, or when the remote config flag is on and
        // the price is missing. For example, with the flag off, a product with no price is still
        // shown with an empty price.
        if ((RemoteConfig.INSTANCE.isCasperApiActiveForDornetra()
                && product.getPrice() == null) ||
                (product.getPrice() != null && product.getPrice() == 0)) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }


        // The placeholder shows while the image loads and also if it fails to load.
        Picasso.get().load(Utils.sanitizedUrl(product.getImage())).placeholder(R.drawable.placeholder_product_detail).
                error(R.drawable.placeholder_product_detail).into(viewHolder.productImage);
        viewHolder.brandText.setText(product.getBrand());
        viewHolder.nameText.setText(product.getName());
        if (product.getPrice() != null) {
            Utils.formatCurrency(product.getPrice(), viewHolder.priceText);
        }

        // Objects.equals also handles a null price, so an old price of 120 is shown when the price
        // is 100 or missing, and hidden when the price is also 120.
        if (product.getOldPrice() != null && product.getOldPrice() > 0 && !Objects.equals(product.getPrice(), product.getOldPrice())) {

            Utils.formatCurrency(product.getOldPrice(), viewHolder.oldPriceText);

        } else {
            // Reused holders may still show an old price from an earlier product, so it is cleared
            // explicitly.
            viewHolder.oldPriceText.setText("");
        }



        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id must be a non-null numeric string. requireNonNull throws on null,
                // and parseLong throws on anything that is not a long.
                listener.onProductClicked(Long.parseLong(Objects.requireNonNull(product.getProductId())));
                listener.onBasketOpportunityProductClicked(product);
            }
        });

        viewHolder.addToBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Products without an id ignore the tap.
                if (product.getProductId() != null) {
                    final View v = view;
                    v.setEnabled(false);
                    viewHolder.cardLayout.setEnabled(false);
                    // Both the button and the card are disabled for 400 ms so that one tap cannot
                    // trigger both actions or add the product twice.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                            viewHolder.cardLayout.setEnabled(true);
                        }
                    }, 400);
                    AnalyticsUtil.dornetraSetOpportunityProductAddToCart(product);
                    listener.onAddToBasketClicked(Long.parseLong(product.getProductId()), product);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (getItemCount() == 0) return null;
        View view;
        // The layout depends on the total number of products, not on the view type, so one product
        // gets the single-card layout and two or more get the multiple-card layout.
        if (getItemCount() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_single_opportunity, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_multiple_opportunity, parent, false);
        }

        ProductViewHolder holder = new ProductViewHolder(view);
        // The strike-through flag is set once here and stays on the view when it is reused.
        holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return holder;

    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardLayout;
        public ImageView productImage;
        public TextView brandText;
        public TextView nameText;
        public TextView oldPriceText;
        public TextView priceText;
        public Button addToBasketButton;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.llItemCard);
            productImage = itemView.findViewById(R.id.ivProductImage);
            brandText = itemView.findViewById(R.id.tvProductBrand);
            nameText = itemView.findViewById(R.id.tvProductName);
            oldPriceText = itemView.findViewById(R.id.tvPriceWithoutDiscount);
            priceText = itemView.findViewById(R.id.tvPrice);
            addToBasketButton = itemView.findViewById(R.id.btnAddToBasket);
        }
    }


}
