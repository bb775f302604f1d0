/*
 * Binds related products to fixed-size cards in a RecyclerView. Each card shows a thumbnail loaded
 * with Picasso, the brand and the name, then either a campaign text or a price with an optional
 * struck-through old price. Card width and image height are computed once in the constructor from
 * the screen width, and each new card gets them just before its first draw. onCreateViewHolder
 * sets typefaces and sizing once per card, while onBindViewHolder fills in the data and a click
 * handler for each position. Clicks go to the optional ClickListener together with the card's
 * current adapter position.
 */
package com.norrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.model.Product;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductDetailRelatedProductsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero cards.
     */
    public ArrayList<Product> products;

    public final Context context;
    public ClickListener clickListener;
    public FontsSingleton fonts;

    /**
     * Pixel sizes applied to every card; both are set in the constructor and used by the pre-draw
     * listener.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    public ProductDetailRelatedProductsRecyclerViewAdapter(Context context, ArrayList<Product> products, ClickListener clickListener) {
        this.context = context;
        this.products = products;
        this.clickListener = clickListener;
        this.fonts = FontsSingleton.getInstance(context);

        // The width scales 140 units of a 360-unit-wide screen, using integer arithmetic. For a
        // 1080-pixel screen that is 140 × 1080 / 360 = 420, and the height becomes (int) (1.35 ×
        // 420) = 567. The cast requires the context to be an Activity.
        itemWidth = (140 * Utils.getScreenWidth((Activity) context) / 360);
        itemHeight = (int) (1.35f * itemWidth);
    }

    @Override
    public int getItemCount() {
        if (products != null)
            return products.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Product product = products.get(position);

        final RelatedProductsViewHolder viewHolder = (RelatedProductsViewHolder) holder;

        // Both the placeholder and the error drawable are the same image, so a failed load looks
        // like a load still in progress.
        Picasso.get()
                .load(Utils.sanitizedUrl(product.getThumbnail()))
                .placeholder(R.drawable.placeholder_product_detail)
                .error(R.drawable.placeholder_product_detail)
                .into(viewHolder.image);

        viewHolder.brandText.setText(product.getBrandName());
        viewHolder.nameText.setText(product.getName());

        // Campaign products hide the whole price block and show the campaign text. Both branches
        // set both visibilities, because recycled cards may come from the other case.
        if (product.getCampaignVariables() != null) {
            viewHolder.priceLayout.setVisibility(View.GONE);

            viewHolder.campaignText.setVisibility(View.VISIBLE);
            viewHolder.campaignText.setText(product.getCampaignVariables().getCampaignText());
        } else {
            viewHolder.campaignText.setVisibility(View.GONE);

            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            Utils.formatCurrency(product.getPrice(), viewHolder.priceText);

            // The old price appears only when getPriceAlt is positive; zero or a negative value
            // hides it.
            if (product.getPriceAlt() > 0) {
                Utils.formatCurrency(product.getPriceAlt(), viewHolder.oldPriceText);
                viewHolder.oldPriceText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.oldPriceText.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so it always captures the product currently shown.
        // The position is read at click time and can differ from the position at bind time if the
        // list has shifted.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onProductClicked(viewHolder.getAdapterPosition(), product);
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.product_detail_related_products_item, parent, false);

        final RelatedProductsViewHolder viewHolder = new RelatedProductsViewHolder(view);

        viewHolder.brandText.setTypeface(fonts.getAvenirNextDemiBold());
        viewHolder.nameText.setTypeface(fonts.getAvenirNextRegular());
        viewHolder.priceText.setTypeface(fonts.getAvenirNextDemiBold());
        viewHolder.oldPriceText.setTypeface(fonts.getAvenirNextRegular());
        // The strike-through flag is ORed into the existing paint flags, which keeps the other
        // flags intact.
        viewHolder.oldPriceText.setPaintFlags(viewHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.campaignText.setTypeface(fonts.getAvenirNextRegular());

        // Sizing waits until the first pre-draw, when layout params have been assigned. It
        // requires the card to sit in a RecyclerView and the image's parent to be a
        // RelativeLayout, because of the two casts.
        viewHolder.container.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams();
                        layoutParams.width = itemWidth;
                        viewHolder.container.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                        params.height = itemHeight;
                        viewHolder.image.setLayoutParams(params);

                        // The listener removes itself, so the sizing runs only once per card and
                        // does not repeat on every frame.
                        viewHolder.container.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        return viewHolder;
    }

    public class RelatedProductsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public ImageView image;

        public TextView brandText;
        public TextView nameText;

        public LinearLayout priceLayout;
        public TextView priceText;
        public TextView oldPriceText;

        public TextView campaignText;

        public RelatedProductsViewHolder(View view) {
            super(view);

            // The inflated root must be a LinearLayout, since it is cast here directly and later
            // used as the click and sizing target.
            container = (LinearLayout) view;

            image = view.findViewById(R.id.image);

            brandText = view.findViewById(R.id.brandName);
            nameText = view.findViewById(R.id.productName);

            priceLayout = view.findViewById(R.id.priceLayout);
            priceText = view.findViewById(R.id.price);
            oldPriceText = view.findViewById(R.id.oldPrice);

            campaignText = view.findViewById(R.id.campaignText);
        }
    }

    /**
     * Receives the clicked card's adapter position and its Product.
     */
    public interface ClickListener {
        public void onProductClicked(int position, Product product);
    }
}
