/*
 * Feeds a basket screen's RecyclerView from a list of BasketDataHolder entries, each reporting its
 * own view type, and onCreateViewHolder inflates one of five row layouts for that type while
 * onBindViewHolder fills it from the entry's data. Product rows are first reset by
 * resetProductState, then go either down the gift path (fixed quantity, hidden price, no remove)
 * or the removable path (quantity controls plus bindPrice). The adapter is itself the click
 * listener for plus, minus, quantity text, remove and coupon views, and onClick reads each view's
 * tag to forward to ClickListener or CouponClickListener. Suggestion and opportunity rows host
 * nested horizontal lists whose clicks reach listeners that callers set after construction.
 */
package com.norrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.adapter.model.BasketCoupon;
import com.norrivex.adapter.model.BasketDataHolder;
import com.norrivex.adapter.model.BasketNotification;
import com.norrivex.adapter.model.BasketProduct;
import com.norrivex.adapter.model.BasketViewType;
import com.norrivex.model.BasketOpportunityModel;
import com.norrivex.model.BasketSuggestion;
import com.norrivex.model.CampaignVariables;
import com.norrivex.model.Product;
import com.norrivex.model.ProductVariant;
import com.norrivex.model.ProductVariantSettings;
import com.norrivex.model.ShoppingItem;
import com.norrivex.model.shoptolook.ItemsItem;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.dornetra.segmentifyandroidsdk.model.RecommendationModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A single adapter instance is registered as the OnClickListener on views of every row, so onClick
 * tells the actions apart by view id and recovers the row's item from the view tag.
 */
public class BasketRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    public final Context context;
    /**
     * Starts empty and is replaced as a whole by setDataList; the list passed in is kept by
     * reference, not copied.
     */
    public ArrayList<BasketDataHolder> dataList;
    public ClickListener clickListener;
    /**
     * Stays null until setListener is called; onClick calls it directly whenever a view tagged
     * "coupon" is tapped, so it must be set before coupon rows can be used.
     */
    public CouponClickListener couponListener;
    /**
     * Set through setSuggestedListener; handleSuggestedClick calls it without a null test, so it
     * must be set before suggestion rows are tapped.
     */
    public SuggestedProductListener suggestedProductListener;
    /**
     * Set through setOpportunityClickListener and handed to each nested
     * BasketOpportunityRecyclerAdapter at bind time, so it must be set before the opportunity row
     * is bound.
     */
    public OpportunityProductListener opportunityProductListener;

    public FontsSingleton fonts;

    /**
     * The ClickListener may be null, since every product, quantity and remove callback checks it
     * before use; the context is also cast to Activity in onClick, so it must be one.
     */
    public BasketRecyclerViewAdapter(Context context, ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        dataList = new ArrayList<>();
        fonts = FontsSingleton.getInstance(context);
    }

    /**
     * Holds the views of basket_product_item; the root view is cast to LinearLayout, so that
     * layout's root must be one, and root and itemView refer to the same view.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView image;
        public ImageView supplierBadge;
        public TextView title;
        public LinearLayout quantityVariantLayout;
        public LinearLayout quantityControls;
        public ImageButton minusButton;
        public TextView quantityText;
        public ImageButton plusButton;
        public TextView quantity;
        public TextView selectedVariants;
        public LinearLayout priceLayout;
        public TextView price;
        public TextView oldPrice;
        public TextView gift;
        public TextView campaignTextNoPrice;
        public TextView campaignTextWithPrice;
        public ImageView removeButton;
        /**
         * Not looked up in the constructor; resetProductState finds it inside
         * quantityVariantLayout on the holder's first bind, and both bind paths rely on that
         * lookup having already run.
         */
        public TextView giftQuantity; // Hediye ürünler için miktar gösterimi

        public ProductViewHolder(View view) {
            super(view);
            root = (LinearLayout) view;
            image = (ImageView) view.findViewById(R.id.image);
            supplierBadge = view.findViewById(R.id.supplierBadge);
            title = view.findViewById(R.id.title);
            quantityVariantLayout = view.findViewById(R.id.quantityVariantLayout);
            quantityControls = view.findViewById(R.id.quantityControls);
            minusButton = view.findViewById(R.id.minusButton);
            quantityText = view.findViewById(R.id.quantityText);
            plusButton = view.findViewById(R.id.plusButton);
            quantity = view.findViewById(R.id.quantity);
            selectedVariants = view.findViewById(R.id.selected_variants);
            priceLayout = view.findViewById(R.id.priceLayout);
            price = view.findViewById(R.id.price);
            oldPrice = view.findViewById(R.id.oldPrice);
            gift = view.findViewById(R.id.gift);
            campaignTextNoPrice = view.findViewById(R.id.campaignTextViewNoPrice);
            campaignTextWithPrice = view.findViewById(R.id.campaignTextViewWithPrice);
            removeButton = view.findViewById(R.id.remove);
        }
    }

    /**
     * Binds a non-gift product: quantity controls, remove button and price. A null
     * ProductVariantSettings counts as removable. Items with isRemovableGift set take the gift
     * path instead, so here the result matches the remove visibility already set in
     * onBindViewHolder.
     */
    public final void bindRemovableItem(ProductViewHolder holder, ShoppingItem item, Product product) {
        // Adet yönetimi
        bindQuantityControls(holder, item);
        holder.quantityControls.setVisibility(View.VISIBLE);
        holder.giftQuantity.setVisibility(View.GONE);

        // Kaldırılabilir ürünler için silme butonunu göster
        boolean isRemovable = item.getProductVariantSettings() != null
                ? item.getProductVariantSettings().isRemovable()
                : true;
        holder.removeButton.setVisibility(isRemovable ? View.VISIBLE : View.GONE);

        // Fiyat
        bindPrice(holder, product);
    }


    /**
     * Binds a gift product: plain HTML-decoded title (replacing the bold brand title set earlier),
     * a tinted background, a read-only quantity and no price or remove button. The outer
     * viewholder is the same object as holder, passed as its RecyclerView type.
     */
    public final void bindGiftItem(ProductViewHolder holder, ShoppingItem item, Product product,RecyclerView.ViewHolder viewholder) {
        holder.supplierBadge.setVisibility(View.GONE);
        // Başlık
        holder.title.setText(Utils.fromHtml(product.getName()));

        // itemView is the same view as root, so this overrides the background chosen from
        // ProductVariantSettings in onBindViewHolder for every gift row.
        viewholder.itemView.setBackgroundColor(Color.parseColor("#e6f7e6"));
        // Miktar bilgisi - Plus/Minus yok, sadece miktar
        String quantityText = item.getQuantity() + " " + context.getString(R.string.quantity_text);

        // For a quantity of 2 the label reads "2 " followed by the quantity_text string.
        holder.giftQuantity.setText(quantityText);
        holder.giftQuantity.setVisibility(View.VISIBLE);
        holder.quantityControls.setVisibility(View.GONE);

        // Fiyat gizli
        holder.priceLayout.setVisibility(View.INVISIBLE);

        // Silme butonu gizli
        holder.removeButton.setVisibility(View.GONE);

        // Kampanya metni
        CampaignVariables campaignVariables = product.getCampaignVariables();
        // Campaign text is shown only when campaign variables exist, are not marked hidden and
        // carry non-empty text; both colors go through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        if (campaignVariables != null && !campaignVariables.isHideText()
                && !campaignVariables.getCampaignText().toString().isEmpty()) {
            holder.campaignTextWithPrice.setVisibility(View.VISIBLE);
            holder.campaignTextWithPrice.setText(campaignVariables.getCampaignText());
            holder.campaignTextWithPrice.setTextColor(Color.parseColor(campaignVariables.getTextColor()));
            holder.campaignTextWithPrice.setBackgroundColor(Color.parseColor(campaignVariables.getTextBackgroundColor()));
        }
    }

    /**
     * Shows the current quantity and enables each button only while a step in that direction stays
     * within 1..availableQuantity; disabled buttons are also ignored by onClick because it returns
     * early for views that are not enabled.
     */
    public final void bindQuantityControls(ProductViewHolder holder, ShoppingItem item) {
        int qty = item.getQuantity();
        int availableQty = item.getAvailableQuantity();

        holder.quantityText.setText(String.valueOf(qty));

        // Example: quantity 3 with 3 available disables plus (alpha 0.45) and leaves minus
        // enabled; quantity 1 disables minus. With an available quantity of 0, plus is disabled.
        boolean canIncrease = qty < availableQty;
        boolean canDecrease = qty > 1;

        // Buton durumu
        holder.plusButton.setEnabled(canIncrease);
        holder.minusButton.setEnabled(canDecrease);
        holder.plusButton.setAlpha(canIncrease ? 1.0f : 0.45f);
        holder.minusButton.setAlpha(canDecrease ? 1.0f : 0.45f);

        // Tag ve click listener
        holder.minusButton.setTag(item);
        holder.plusButton.setTag(item);
        holder.quantityText.setTag(item);

        holder.minusButton.setOnClickListener(this);
        holder.plusButton.setOnClickListener(this);
        holder.quantityText.setOnClickListener(this);
    }

    /**
     * Restores the default look of a product row, since a recycled holder may come from a gift row
     * whose price was hidden and whose remove button and quantity controls were turned off. It
     * must run before bindGiftItem or bindRemovableItem, because it resolves giftQuantity.
     */
    public final void resetProductState(ProductViewHolder holder) {
        // --- Başlangıç varsayılanları / bazı görünürlükler
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f9));
        holder.quantityVariantLayout.setVisibility(View.VISIBLE);
        holder.priceLayout.setVisibility(View.VISIBLE);
        holder.gift.setVisibility(View.GONE);
        holder.campaignTextNoPrice.setVisibility(View.GONE);
        holder.campaignTextWithPrice.setVisibility(View.GONE);

        // Yeni elemanları default görünür yap
        holder.removeButton.setVisibility(View.VISIBLE);
        holder.quantityControls.setVisibility(View.VISIBLE);

        // The lookup runs once per holder; after that the cached view is reused.
        if (holder.giftQuantity == null) {
            holder.giftQuantity = holder.quantityVariantLayout.findViewById(R.id.gift_quantity);
        }
        holder.giftQuantity.setVisibility(View.GONE);
    }

    /**
     * Typefaces and the old price's strike-through flag are set once per holder here rather than
     * on each bind; bindPrice never clears the flag on oldPrice. An unknown view type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case BasketViewType.BASKET_PRODUCT:
                View view = LayoutInflater.from(context).inflate(R.layout.basket_product_item, viewGroup, false);
                ProductViewHolder viewHolder = new ProductViewHolder(view);
                viewHolder.title.setTypeface(fonts.getAvenirNextMedium());
                viewHolder.quantityText.setTypeface(fonts.getAvenirNextMedium());
                viewHolder.selectedVariants.setTypeface(fonts.getAvenirNextMedium());
                viewHolder.price.setTypeface(fonts.getAvenirNextDemiBold());
                viewHolder.oldPrice.setTypeface(fonts.getAvenirNextMedium());
                viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.campaignTextNoPrice.setTypeface(fonts.getAvenirNextBold());
                viewHolder.campaignTextWithPrice.setTypeface(fonts.getAvenirNextRegular());
                return viewHolder;

            case BasketViewType.NOTIFICATION:
                try {
                    view = LayoutInflater.from(context).inflate(R.layout.basket_notification, viewGroup, false);
                } catch (NullPointerException ex){
                    view = LayoutInflater.from(context).inflate(R.layout.basket_notification, viewGroup, false);
                } catch (Exception ex){
                    view = LayoutInflater.from(context).inflate(R.layout.basket_notification, viewGroup, false);
                }
                NotificationViewHolder notificationViewHolder = new NotificationViewHolder(view);
                notificationViewHolder.text.setTypeface(fonts.getAvenirNextMedium());
                return notificationViewHolder;


            case BasketViewType.BASKET_COUPON:
                view = LayoutInflater.from(context).inflate(R.layout.basket_coupon_item, viewGroup, false);
                CouponViewHolder couponViewholder = new CouponViewHolder(view);
                couponViewholder.couponTitle.setTypeface(fonts.getAvenirNextDemiBold());
                return couponViewholder;

            case BasketViewType.BASKET_SUGGESTION:
                // The suggestion and opportunity holders only find their nested RecyclerView here;
                // layout managers and adapters are attached in onBindViewHolder.
                view = LayoutInflater.from(context).inflate(R.layout.basket_suggested_product, viewGroup, false);
                SuggestionViewHolder suggestionViewHolder = new SuggestionViewHolder(view);

                return suggestionViewHolder;

            case BasketViewType.BASKET_OPPORTUNITY:
                view = LayoutInflater.from(context).inflate(R.layout.item_opportunity_main, viewGroup, false);
                OpportunityViewHolder opportunityViewHolder = new OpportunityViewHolder(view);
                return opportunityViewHolder;

            default:
                return null;
        }
    }

    /**
     * The data of each entry is cast to the class that matches its view type, so a
     * BasketDataHolder's getBasketViewType must agree with the class of its data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case BasketViewType.BASKET_OPPORTUNITY:
                // Only the first RecommendationModel is used; when the list is empty nothing in
                // the row is bound.
                if (!((BasketOpportunityModel) dataList.get(position).getData()).getOpportunityModel().isEmpty()){
                    RecommendationModel recommendationModel = ((BasketOpportunityModel) dataList.get(position).getData()).getOpportunityModel().get(0);
                    OpportunityViewHolder opportunityViewHolder = (OpportunityViewHolder) holder;
                    LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    opportunityViewHolder.opportunityList.setLayoutManager(manager);
                    opportunityViewHolder.title.setText(context.getString(R.string.deal_of_the_day));
                    // The decoration is added only when there is more than one product and the
                    // nested list has no adapter yet, which is the holder's first bind because
                    // setAdapter follows; later binds skip it, so decorations do not stack.
                    if (recommendationModel.getProducts().size()>1){
                        if (opportunityViewHolder.opportunityList.getAdapter() == null) {
                            opportunityViewHolder.opportunityList.addItemDecoration(new RecyclerView.ItemDecoration() {
                                @Override
                                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                    // RecyclerView passes a zeroed outRect, and spanCount holds
                                    // the last index, so every child except the last gets a 12 dp
                                    // gap: on the right, or on the left when the session language
                                    // is "AR". Example: 4 products give last index 3, so positions
                                    // 0, 1 and 2 get the gap.
                                    int position = parent.getChildLayoutPosition(view);
                                    final int spanCount = recommendationModel.getProducts().size() - 1;
                                    if (position <= spanCount && position != spanCount) {
                                        if (!Session.INSTANCE.getCurrentLanguage().equals("AR") && outRect.right != Utils.dpToPx(context, 12f)) {
                                            outRect.right = Utils.dpToPx(context, 12f);
                                        } else if (outRect.left != Utils.dpToPx(context, 12f)) {
                                            outRect.left = Utils.dpToPx(context, 12f);
                                        }
                                    }
                                }

                                @Override
                                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            });
                        }
                    }
                    // A new nested adapter is created on every bind, carrying the current products
                    // and opportunityProductListener.
                    opportunityViewHolder.opportunityList.setAdapter(new BasketOpportunityRecyclerAdapter(context, recommendationModel.getProducts(),opportunityProductListener));
                }
                break;

            case BasketViewType.BASKET_SUGGESTION:
                final BasketSuggestion suggestion = (BasketSuggestion) dataList.get(position).getData();
                SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
                // A fresh horizontal layout manager and adapter are set on every bind; item clicks
                // go through handleSuggestedClick.
                LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                suggestionViewHolder.suggestionList.setLayoutManager(manager);
                suggestionViewHolder.suggestionList.setAdapter(new ProductDetailShopToLookAdapter(context, suggestion.getItem(), (position1, shopToLook) -> handleSuggestedClick(position1, shopToLook)));
                break;
            case BasketViewType.NOTIFICATION:
                BasketNotification notification = (BasketNotification) dataList.get(position).getData();

                NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
                // Notification text is treated as HTML, so markup in it is rendered rather than
                // shown literally.
                viewHolder.text.setText(Utils.fromHtml(notification.getText()));
                break;

            case BasketViewType.BASKET_COUPON:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                final BasketCoupon coupon = (BasketCoupon) dataList.get(position).getData();
                couponViewHolder.couponTitle.setText(coupon.getCouponTitle());
                couponViewHolder.couponText.setText(coupon.getCouponText());
                // The "coupon" tag is what makes onClick call couponListener; couponOptionsLayout
                // matches no case of the id switch, so that tap ends in the default branch.
                couponViewHolder.couponOptions.setOnClickListener(this);
                couponViewHolder.couponOptions.setTag("coupon");

                // Hidden only when the coupon text is null; an empty string still leaves the view
                // visible.
                if (coupon.getCouponText() != null)
                    couponViewHolder.couponText.setVisibility(View.VISIBLE);
                else
                    couponViewHolder.couponText.setVisibility(View.GONE);


                break;

            case BasketViewType.BASKET_PRODUCT:
                final BasketProduct basketProduct = (BasketProduct) dataList.get(position).getData();
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;

                final ShoppingItem shoppingItem = basketProduct.getProduct();

                // A missing variant or product is replaced by a new empty instance, so the getters
                // below can run without null checks on them.
                ProductVariant productVariant = shoppingItem.getProductVariant() == null
                        ? new ProductVariant() : shoppingItem.getProductVariant();
                final Product product = productVariant.getProduct() == null
                        ? new Product() : productVariant.getProduct();
                final ProductVariantSettings productVariantSettings = shoppingItem.getProductVariantSettings();
                String brandNameIfExist = product.getBrandName() != null ? product.getBrandName() : "";
                String productNameIfExist = product.getName() != null ? product.getName() : "";

                String productName = brandNameIfExist + " " + productNameIfExist;

                // Only the brand part is bold. Example: a 4-character brand gives a span over
                // characters 0 to 4; a null brand gives a title starting with a space and an empty
                // span.
                SpannableString nameSpannableString = new SpannableString(productName);
                nameSpannableString.setSpan(
                        new StyleSpan(android.graphics.Typeface.BOLD),
                        0,
                        brandNameIfExist.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                productViewHolder.title.setText(nameSpannableString);

                boolean isRemovable;
                boolean onClickable;

                // Restores the default look of a recycled row before this item's own look is set:
                // the background, the remove button and the quantity controls. It also resolves
                // giftQuantity, which both bind methods below use.
                resetProductState(productViewHolder);

                // A row counts as removable if it is removable or a removable gift; a blank or
                // unparsable bgColor falls back to gray_f9.
                if (productVariantSettings != null) {
                    isRemovable = productVariantSettings.isRemovable() || productVariantSettings.isRemovableGift();
                    onClickable = !productVariantSettings.isNotClickable();
                    String color = productVariantSettings.getBgColor();
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            productViewHolder.root.setBackgroundColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            productViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f9));
                        }
                    } else {
                        productViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f9));
                    }
                } else {
                    isRemovable = true;
                    onClickable = true;
                    productViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f9));
                }

                // Cleared because a recycled holder may still carry a listener; only the image
                // opens the product.
                productViewHolder.root.setOnClickListener(null);

                Picasso.get()
                        .load(Utils.sanitizedUrl(product.getThumbnail()))
                        .placeholder(R.drawable.placeholder_liste)
                        .error(R.drawable.placeholder_liste)
                        .into(productViewHolder.image);


                // When the settings mark the item as not clickable the image gets no listener at
                // all, so taps on it do nothing.
                productViewHolder.image.setOnClickListener(!onClickable ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onProductClicked(product.getId());
                        }
                    }
                });

                // The remove button is tagged with this row's item so the confirmation dialog in
                // onClick removes the right one; bindRemovableItem may set the visibility again
                // later.
                productViewHolder.removeButton.setVisibility(isRemovable ? View.VISIBLE : View.GONE);

                if (isRemovable) {
                    productViewHolder.removeButton.setTag(shoppingItem);
                    productViewHolder.removeButton.setOnClickListener(this);
                } else {
                    productViewHolder.removeButton.setOnClickListener(null);
                }
                productViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.menu_text));
                // The supplier badge is shown only when getAcceptType() equals 3.
                final boolean isSupplierProduct = product.getAcceptType() == 3;
                productViewHolder.supplierBadge.setVisibility(isSupplierProduct ? View.VISIBLE : View.GONE);

                // Produces "Option: Value", and when an international size exists, four spaces
                // then "Title: Value"; for example option Size and value M give "Size: M".
                String productVariantText = String.format("%s:", productVariant.getVariantOption()) + " " + productVariant.getVariantValue();
                if (shoppingItem.getInternationalSize() != null)
                    productVariantText += "    " + shoppingItem.getInternationalSize().getTitle() + ": " + shoppingItem.getInternationalSize().getValue();
                productViewHolder.selectedVariants.setText(productVariantText);
                productViewHolder.selectedVariants.setVisibility(View.VISIBLE);
                // Any isRemovableGift item takes the gift path, so bindRemovableItem only ever
                // sees items where that flag is off.
                boolean isGiftProduct = shoppingItem.isGiftProduct() || (shoppingItem.getProductVariantSettings() != null && shoppingItem.getProductVariantSettings().isRemovableGift());

                if (isGiftProduct) {
                    // Gift ürünler için: Plus/Minus yok, sadece miktar göster
                    bindGiftItem(productViewHolder, shoppingItem, product,holder);
                } else {
                    // Satın alınacak ürünler için: Normal akış
                    bindRemovableItem(productViewHolder, shoppingItem, product);
                }
                break;
        }
    }

    /**
     * Picks the price layout. With campaign variables, price shows the first price and oldPrice
     * the second when it is above 0. A struck first price also shows the campaign text beside the
     * price, while an unstruck one shows it in the no-price view unless it is hidden. Without
     * campaign variables, price and a higher alternative price are shown.
     */
    public final void bindPrice(ProductViewHolder holder, Product product) {

        // Both campaign views are hidden first so a recycled row shows only what this product
        // needs.
        holder.campaignTextNoPrice.setVisibility(View.GONE);
        holder.campaignTextWithPrice.setVisibility(View.GONE);

        final CampaignVariables campaignVariables = product.getCampaignVariables();

        if (campaignVariables != null) {
            //Show price and campaign text
            Utils.formatCurrency(campaignVariables.getFirstPrice(), holder.price);

            if (campaignVariables.getSecondPrice() > 0) {
                Utils.formatCurrency(campaignVariables.getSecondPrice(), holder.oldPrice);
                holder.oldPrice.setVisibility(View.VISIBLE);
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            //Strike first price
            if (campaignVariables.isStrikeOutFirstPrice()) {
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // A struck first price of 0 or less is hidden entirely, leaving only the old price
                // and the campaign text.
                holder.price.setVisibility(campaignVariables.getFirstPrice() > 0 ? View.VISIBLE : View.GONE);

                if (!campaignVariables.getCampaignText().toString().isEmpty()) {
                    holder.campaignTextWithPrice.setVisibility(View.VISIBLE);
                    holder.campaignTextWithPrice.setText(campaignVariables.getCampaignText());
                }

                holder.campaignTextWithPrice.setTextColor(Color.parseColor(campaignVariables.getTextColor()));
                holder.campaignTextWithPrice.setBackgroundColor(Color.parseColor(campaignVariables.getTextBackgroundColor()));
            } else {
                //Show only campaign text not price
                if (!campaignVariables.isHideText()) {
                    // The strike-through flag is cleared in each non-strike branch because a
                    // recycled holder may still have it from a struck row.
                    holder.price.setPaintFlags(holder.price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.price.setVisibility(View.VISIBLE);
                    if (!campaignVariables.getCampaignText().toString().isEmpty()) {
                        holder.campaignTextNoPrice.setVisibility(View.VISIBLE);
                        holder.campaignTextNoPrice.setText(campaignVariables.getCampaignText());
                    }
                    // The text color here comes from getTextBackgroundColor, not getTextColor, and
                    // no background is set on this view.
                    holder.campaignTextNoPrice.setTextColor(Color.parseColor(campaignVariables.getTextBackgroundColor()));
                } else {
                    holder.price.setPaintFlags(holder.price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.price.setVisibility(View.VISIBLE);
                    holder.campaignTextNoPrice.setVisibility(View.GONE);
                }
            }
        } else {
            //Show only price
            Utils.formatCurrency(product.getPrice(), holder.price);
            holder.price.setPaintFlags(holder.price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.price.setVisibility(View.VISIBLE);

            // Example: price 80 with alternative price 100 shows 100 struck through as the old
            // price; an alternative price of 80 or 0 hides it.
            if (product.getPriceAlt() > 0 && product.getPriceAlt() > product.getPrice()) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                Utils.formatCurrency(product.getPriceAlt(), holder.oldPrice);
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list this returns -1, but getItemCount then reports 0, so no position
        // reaches it.
        return dataList != null ? dataList.get(position).getData().getBasketViewType() : -1;
    }

    /**
     * Every row is rebound after the swap, since no item-level change events are sent.
     */
    public void setDataList(ArrayList<BasketDataHolder> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onProductClicked(long id);

        void onQuantityIncrease(ShoppingItem item);

        void onQuantityDecrease(ShoppingItem item);

        void onQuantityChanged(ShoppingItem item, int newQuantity);

        void onQuantityTextClicked(ShoppingItem item); // Text'e tıklama için

        void removeItem(ShoppingItem item);
    }

    /**
     * Works as a debounce: a disabled view is ignored, and the tapped view is disabled here, and
     * an OnClickRunable is posted for it 600 ms later.
     */
    @Override
    public void onClick(final View view) {

        if(!view.isEnabled()){
            return;
        }
        else{
            view.setEnabled(false);
        }

        final Object tag = view.getTag();
        // Only views tagged with a ShoppingItem yield an item; for other views shoppingItem is
        // null, and the plus and minus guards then still call the listener.
        final ShoppingItem shoppingItem = (tag instanceof ShoppingItem) ? (ShoppingItem) tag : null;

        // Compared by reference with the literal set in onBindViewHolder, and checked before the
        // id switch so it runs in addition to it.
        if (tag == "coupon")
            couponListener.couponClicked();

        // The context is cast to Activity here, so the adapter must be built with an Activity
        // context.
        Utils.hideKeyboard((Activity) context);

        switch (view.getId()) {
            case R.id.plusButton:
                // Repeats the limits from bindQuantityControls against the tagged item, in case
                // its quantity changed after the row was bound.
                if (shoppingItem == null || shoppingItem.getQuantity() < shoppingItem.getAvailableQuantity()) {
                    if (clickListener != null) clickListener.onQuantityIncrease(shoppingItem);
                }
                break;

            case R.id.minusButton:
                if (shoppingItem == null || shoppingItem.getQuantity() > 1) {
                    if (clickListener != null) clickListener.onQuantityDecrease(shoppingItem);
                }
                break;

            case R.id.quantityText:
                if (clickListener != null) {
                    clickListener.onQuantityTextClicked(shoppingItem);
                }
                break;

            // Nothing is removed until the positive button is tapped; the item captured from the
            // tag when the dialog opened is the one passed to removeItem.
            case R.id.remove:
                //Sepetten silmeden önce kullanıcıya dialog gösteriliyor. Cancel / Sil
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.confirm_remove_cart_title)
                        .setMessage(R.string.confirm_remove_cart)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (clickListener != null) {
                                    clickListener.removeItem(shoppingItem);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).create();
                // The decor view is forced to RTL when Utils.isRTL() reports it, so the dialog
                // follows the app's text direction.
                if (dialog.getWindow() != null && Utils.isRTL()) {
                    dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                // The buttons are styled in onShow because AlertDialog's buttons are only
                // available once the dialog is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        TextView textView = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        textView.setTypeface(fonts.getAvenirNextMedium());
                        textView.setTextColor(ContextCompat.getColor(context, R.color.gray_7c));
                        textView.setAllCaps(false);
                        textView = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        textView.setTypeface(fonts.getAvenirNextDemiBold());
                        textView.setTextColor(ContextCompat.getColor(context, R.color.mn_orange));
                        textView.setAllCaps(false);
                    }
                });
                dialog.show();
                break;

            default:
                Utils.hideKeyboard((Activity) context);
                break;
        }

        // Posted on every path, including the remove dialog and the coupon tap, so each tapped
        // view is handed to OnClickRunable after 600 ms.
        view.postDelayed(new OnClickRunable(view), 600);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside dataList, and NullPointerException
     * if a null list was set.
     */
    public BasketDataHolder getItem(int position) {
        return dataList.get(position);
    }


    /**
     * Holds the title and the nested horizontal list for the opportunity row; both are filled in
     * onBindViewHolder.
     */
    public class OpportunityViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView opportunityList;
        public TextView title;
        public OpportunityViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvOppurtunity);
            opportunityList = itemView.findViewById(R.id.rvOpportunity);
        }
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {


        public RecyclerView suggestionList;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestionList = itemView.findViewById(R.id.recyclerview_suggestion);

        }


    }
    /**
     * The nested adapter's position is ignored; the item's string id is parsed to a long, so a
     * non-numeric id throws NumberFormatException.
     */
    private void handleSuggestedClick(int position, ItemsItem item) {
        suggestedProductListener.onProductClicked(Long.parseLong(item.getId()));
    }
    /**
     * couponOptions is the tappable area that onClick recognises by its "coupon" tag.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {


        public TextView couponTitle;
        public TextView couponText;
        public RelativeLayout couponOptions;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponTitle = itemView.findViewById(R.id.discountCouponText);
            couponText = itemView.findViewById(R.id.discountCoupon);
            couponOptions = itemView.findViewById(R.id.couponOptionsLayout);

        }
    }

    /**
     * The layout's root is itself the TextView, so the whole row is the text.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {


        public TextView text;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;

        }
    }

    /**
     * Must be called before any coupon row can be tapped, because onClick calls couponListener
     * directly.
     */
    public void setListener(CouponClickListener listener) {
        this.couponListener = listener;
    }

    public void setSuggestedListener(SuggestedProductListener suggestedProductListener) {
        this.suggestedProductListener = suggestedProductListener;
    }

    public void setOpportunityClickListener(OpportunityProductListener opportunityProductListener){
        this.opportunityProductListener = opportunityProductListener;
    }

    /**
     * Called from onClick when a view tagged "coupon" is tapped.
     */
    public interface CouponClickListener {
        void couponClicked();
    }

    /**
     * Receives the suggested item's id after handleSuggestedClick parses it from a string.
     */
    public  interface SuggestedProductListener{
        void onProductClicked(long id);
    }

    /**
     * Passed into each nested BasketOpportunityRecyclerAdapter, which calls it for the
     * deal-of-the-day products.
     */
    public interface OpportunityProductListener{
        void onProductClicked(long id);
        void onBasketOpportunityProductClicked(ProductRecommendationModel productRecommendationModel);
        void onAddToBasketClicked(long id, ProductRecommendationModel productRecommendationModel);
    }
}
