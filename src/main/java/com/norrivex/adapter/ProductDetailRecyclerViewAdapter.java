/*
 * Renders a product detail screen as a vertical list of modules: images, name, reviews, colours,
 * sizes, a three-tab details block, and two related-product carousels. Each row's view type comes
 * from its data holder in dataList. onCreateViewHolder inflates the matching layout and sets fonts
 * once; onBindViewHolder fills the row from the shared productInfo and that row's data object.
 * Selection state (details tab, installment bank, international size tab) lives in adapter fields
 * and is reset by setDataList, which must run before any bind because binding reads productInfo.
 * For the "STL" and "SP" carousels, impressionFlags and scrollPositions record which positions
 * already had impression events sent, so each is sent once. User actions go out through Listener.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.norrivex.R;
import com.norrivex.activity.WebViewActivity;
import com.norrivex.adapter.model.ProductDetailBase;
import com.norrivex.adapter.model.ProductDetailColors;
import com.norrivex.adapter.model.ProductDetailDataHolder;
import com.norrivex.adapter.model.ProductDetailDetails;
import com.norrivex.adapter.model.ProductDetailImages;
import com.norrivex.adapter.model.ProductDetailRelatedProducts;
import com.norrivex.adapter.model.ProductDetailReviews;
import com.norrivex.adapter.model.ProductDetailSizes;
import com.norrivex.component.FixedWebView;
import com.norrivex.component.ImageSliderWithThumbnails;
import com.norrivex.component.ViewPagerFixed;
import com.norrivex.model.CampaignVariables;
import com.norrivex.model.Installment;
import com.norrivex.model.InstallmentBank;
import com.norrivex.model.InternationalSizeChart;
import com.norrivex.model.Product;
import com.norrivex.model.ProductAndModelSize;
import com.norrivex.model.ShippingCountry;
import com.norrivex.model.Variant;
import com.norrivex.services.models.AlternativeColor;
import com.norrivex.services.models.ProductOverlay;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.CustomTypefaceSpan;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.URLTranslationUtil;
import com.norrivex.util.Utils;
import com.dornetra.segmentifyandroidsdk.DornetraManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views of the product name module, looked up once when the row is inflated so that
     * each bind only sets values.
     */
    public static class ProductNameModuleViewHolder extends RecyclerView.ViewHolder {
        public ImageView reviveBanner;
        public TextView runningOut;
        public TextView brandName;
        public TextView productName;
        public ImageView favorite;

        public ProductNameModuleViewHolder(View itemView) {
            super(itemView);
            reviveBanner = (ImageView) itemView.findViewById(R.id.reviveBanner);
            runningOut = (TextView) itemView.findViewById(R.id.runningOut);
            brandName = (TextView) itemView.findViewById(R.id.brandName);
            productName = (TextView) itemView.findViewById(R.id.productName);
            favorite = (ImageView) itemView.findViewById(R.id.favorite);
        }
    }

    /**
     * Holds the reviews module views. stars[0..4] map to star_1..star_5, and binding fills them by
     * index from the average rating, so the array order must follow the layout's left-to-right
     * star order.
     */
    public static class ReviewsModuleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView[] stars;
        public TextView reviewsText;

        public ReviewsModuleViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of the reviews layout to be a LinearLayout; any other
            // root type throws ClassCastException when the holder is created.
            container = (LinearLayout) itemView;
            stars = new ImageView[5];
            stars[0] = (ImageView) itemView.findViewById(R.id.star_1);
            stars[1] = (ImageView) itemView.findViewById(R.id.star_2);
            stars[2] = (ImageView) itemView.findViewById(R.id.star_3);
            stars[3] = (ImageView) itemView.findViewById(R.id.star_4);
            stars[4] = (ImageView) itemView.findViewById(R.id.star_5);
            reviewsText = (TextView) itemView.findViewById(R.id.reviews);
        }
    }

    /**
     * Holds the images module views. The adapter also keeps the most recently created instance in
     * currentImagesHolder, so it can move the pager from outside a bind.
     */
    public static class ImagesModuleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public LinearLayout imagesArea;
        public ViewPagerFixed viewPager;
        public RecyclerView thumbnailRecyclerView;
        public TextView campaignTextInImageModule;
        public LinearLayout discountRateLayout;
        public TextView productDiscountRateTextView;
        public TextView campaignDiscountRateTextView;
        public ImageView shareButton;
        public ImageView supplierBadge;
        public RelativeLayout supplierBadgeTooltip;
        public TextView supplierBadgeTooltipText;
        public ImageView productImageBadge1;
        public ImageView productImageBadge2;
        public ImageView productImageBadge3;
        public ImageView productImageBadge4;
        public TextView socialProofView;

        public ImagesModuleViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            imagesArea = (LinearLayout) itemView.findViewById(R.id.imagesArea);
            viewPager = (ViewPagerFixed) itemView.findViewById(R.id.viewpager);
            thumbnailRecyclerView = (RecyclerView) itemView.findViewById(R.id.thumbnailRecyclerView);
            campaignTextInImageModule = (TextView) itemView.findViewById(R.id.campaignTextInImageModule);
            discountRateLayout = (LinearLayout) itemView.findViewById(R.id.discountRateLayout);
            productDiscountRateTextView = (TextView) itemView.findViewById(R.id.productDiscountRateTextView);
            campaignDiscountRateTextView = (TextView) itemView.findViewById(R.id.campaignDiscountRateTextView);
            shareButton = (ImageView) itemView.findViewById(R.id.shareButton);
            supplierBadge = (ImageView) itemView.findViewById(R.id.supplierBadge);
            supplierBadgeTooltip = (RelativeLayout) itemView.findViewById(R.id.supplierBadgeTooltip);
            supplierBadgeTooltipText = (TextView) itemView.findViewById(R.id.supplierBadgeTooltipText);
            productImageBadge1 = (ImageView) itemView.findViewById(R.id.productImageBadge1);
            productImageBadge2 = (ImageView) itemView.findViewById(R.id.productImageBadge2);
            productImageBadge3 = (ImageView) itemView.findViewById(R.id.productImageBadge3);
            productImageBadge4 = (ImageView) itemView.findViewById(R.id.productImageBadge4);
            socialProofView = (TextView) itemView.findViewById(R.id.socialProofView);
        }
    }

    /**
     * Holds the colour swatch module. colorLayout is emptied and refilled with rows of swatches on
     * every bind.
     */
    public static class ColorsModuleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title;
        public LinearLayout colorLayout;

        public ColorsModuleViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            colorLayout = (LinearLayout) itemView.findViewById(R.id.colorLayout);
        }
    }

    /**
     * Holds the sizes module. titleLayout receives the international size tabs and sizeLayout the
     * rows of size checkboxes; bindSizes rebuilds both on every call.
     */
    public static class SizesModuleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout titleLayout;
        public LinearLayout sizeLayout;
        public TextView sizeChartBtn;

        public SizesModuleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLayout);
            sizeLayout = (LinearLayout) itemView.findViewById(R.id.sizeLayout);
            sizeChartBtn = (TextView) itemView.findViewById(R.id.sizeChartBtn);
        }
    }

    /**
     * Holds all three tab bodies of the details module (details, delivery and returns, payment)
     * plus the tab titles and the sliding underline. webView is null when the fallback layout
     * without a web view was inflated.
     */
    public static class DetailsModuleViewHolder extends RecyclerView.ViewHolder {
        public View topFillSpace;
        public ImageView estimatedDeliveryTimeIcon;
        public TextView estimatedDeliveryTimeText;
        public TextView estimatedDeliveryTime;
        public HorizontalScrollView tabTitleHorizontalScrollView;
        public TextView selectedTabUnderline;
        public TextView productDetailsTitle;
        public TextView deliveryInfoTitle;
        public TextView paymentOptionsTitle;
        public LinearLayout detailsLayout;
        public TextView brandName;
        public TextView productName;
        public TextView productCode;
        public LinearLayout fabricInfoLayout;
        public TextView fabricInfoTitle;
        public TextView fabricInfo;
        public LinearLayout productSizeLayout;
        public TextView productSizeTitle;
        public TextView productSizeSizes;
        public LinearLayout modelSizeLayout;
        public TextView modelSizeTitle;
        public TextView modelSizeSizes;
        public TextView includedProductText;
        public TextView excludedProductText;
        public LinearLayout includedProductLayout;
        public FixedWebView webView;
        public LinearLayout shippingDetailsLayout;
        public TextView country;
        public TextView shipmentCostDescription;
        public LinearLayout shipmentTimeLayout;
        public TextView shipmentTimeTitle;
        public TextView shipmentTime;
        public TextView orderReturnDescription;
        public TextView clickForReturnPolicy;
        public LinearLayout paymentDetailsLayout;
        public LinearLayout cardLogosLayout;
        public LinearLayout paymentsLayout;

        public DetailsModuleViewHolder(View itemView) {
            super(itemView);
            topFillSpace = itemView.findViewById(R.id.topFillSpace);
            estimatedDeliveryTimeIcon = (ImageView) itemView.findViewById(R.id.estimatedDeliveryTimeIcon);
            estimatedDeliveryTimeText = (TextView) itemView.findViewById(R.id.estimatedDeliveryTimeText);
            estimatedDeliveryTime = (TextView) itemView.findViewById(R.id.estimatedDeliveryTime);
            tabTitleHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.tabTitleHorizontalScrollView);
            selectedTabUnderline = (TextView) itemView.findViewById(R.id.selectedTabUnderline);
            productDetailsTitle = (TextView) itemView.findViewById(R.id.productDetailsTitle);
            deliveryInfoTitle = (TextView) itemView.findViewById(R.id.deliveryInfoTitle);
            paymentOptionsTitle = (TextView) itemView.findViewById(R.id.paymentOptionsTitle);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.detailsLayout);
            brandName = (TextView) itemView.findViewById(R.id.brandName);
            productName = (TextView) itemView.findViewById(R.id.productName);
            productCode = (TextView) itemView.findViewById(R.id.productCode);
            fabricInfoLayout = (LinearLayout) itemView.findViewById(R.id.fabricInfoLayout);
            fabricInfoTitle = (TextView) itemView.findViewById(R.id.fabricInfoTitle);
            fabricInfo = (TextView) itemView.findViewById(R.id.fabricInfo);
            productSizeLayout = (LinearLayout) itemView.findViewById(R.id.productSizeLayout);
            productSizeTitle = (TextView) itemView.findViewById(R.id.productSizeTitle);
            productSizeSizes = (TextView) itemView.findViewById(R.id.productSizeSizes);
            modelSizeLayout = (LinearLayout) itemView.findViewById(R.id.modelSizeLayout);
            modelSizeTitle = (TextView) itemView.findViewById(R.id.modelSizeTitle);
            modelSizeSizes = (TextView) itemView.findViewById(R.id.modelSizeSizes);
            includedProductText = (TextView) itemView.findViewById(R.id.includedProductText);
            excludedProductText = (TextView) itemView.findViewById(R.id.excludedProductText);
            includedProductLayout = (LinearLayout) itemView.findViewById(R.id.includedProductLayout);
            // If the lookup or cast throws, the exception is swallowed and webView stays null.
            // Binding code decides whether to touch the web view from webViewUnavailable, not from
            // a null check.
            try {
                webView = (FixedWebView) itemView.findViewById(R.id.webView);
            } catch (Exception ignored) {}
            shippingDetailsLayout = (LinearLayout) itemView.findViewById(R.id.shippingDetailsLayout);
            country = (TextView) itemView.findViewById(R.id.country);
            shipmentCostDescription = (TextView) itemView.findViewById(R.id.shipmentCostDescription);
            shipmentTimeLayout = (LinearLayout) itemView.findViewById(R.id.shipmentTimeLayout);
            shipmentTimeTitle = (TextView) itemView.findViewById(R.id.shipmentTimeTitle);
            shipmentTime = (TextView) itemView.findViewById(R.id.shipmentTime);
            orderReturnDescription = (TextView) itemView.findViewById(R.id.orderReturnDescription);
            clickForReturnPolicy = (TextView) itemView.findViewById(R.id.clickForReturnPolicy);
            paymentDetailsLayout = (LinearLayout) itemView.findViewById(R.id.paymentDetailsLayout);
            cardLogosLayout = (LinearLayout) itemView.findViewById(R.id.cardLogosLayout);
            paymentsLayout = (LinearLayout) itemView.findViewById(R.id.paymentsLayout);
        }
    }

    /**
     * One holder type serves both the SHOP_THE_LOOK and SIMILAR_PRODUCTS rows; onBindViewHolder
     * tells them apart by view type.
     */
    public static class RelatedProductsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title;
        public RecyclerView recyclerView;

        public RelatedProductsViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Callbacks to the hosting screen. Every call site in this adapter checks listener for null
     * before calling it.
     */
    public interface Listener {
        void openFullScreenImageViewer(int selectedImagePosition);
        void onFavoriteButtonClicked(int position);
        void onShareButtonClicked();
        void onColorSelected(long originId);
        void onSizeSelected(long selectedVariantId);
        void onSizeChartButtonClicked();
        void onCallCenterNumberCalled();
        void onRelatedProductClicked(int viewType, Product product, int position, int productCount);
    }

    /**
     * Category ids matched in setupDetailsTabs against productInfo.getCategoryId() parsed as an
     * int; a product whose category is in this list gets its order-return description hidden.
     */
    public final int[] categoryIds = {1465, 1195, 1193, 1183, 1119, 1118, 1275, 1980, 1095, 1141, 1311, 2007,
            2009, 2011, 2020, 2021, 2071, 1332, 1189, 1111, 1094, 1090, 1089, 1786, 1787, 1814, 1821, 2058,
            1876, 1900, 1901};

    public final Context context;
    /**
     * Shared by every module's bind and by the click handlers created during binding, which read
     * it at click time. It must be set through setDataList before the first bind, and
     * updateBaseProductInfo replaces it later.
     */
    public ProductDetailBase.BaseProductInfo productInfo;
    /**
     * The images module is bound only when productInfo's id differs from this value. Rebinding the
     * same product therefore leaves the slider, badges and social proof view as they were.
     */
    public long lastProductId = 0;
    public Listener listener;
    /**
     * Replaced each time an images holder is created. setCurrentImageInImagesModule and the social
     * proof animation work through this reference.
     */
    public ImagesModuleViewHolder currentImagesHolder;
    /**
     * Row data in display order; getItemViewType reads each entry's view type from getData().
     */
    public ArrayList<ProductDetailDataHolder<?>> dataList;
    public FontsSingleton fonts;
    /**
     * Read once in the constructor. It drives half-star mirroring, the HTML dir attribute, and the
     * details tab underline position.
     */
    public boolean isRtl;
    /**
     * Chooses the size label length limit (5 characters, or 2 below Lollipop), the checkbox
     * background, and the selected-size text colour.
     */
    public boolean isAtLeastLollipop;
    /**
     * Index of the chosen international size chart tab. -1 means none chosen; binding then shows
     * tab 0 when international sizes exist.
     */
    public int selectedInternationalIndex = -1;
    /**
     * Details tab shown on bind: 0 product details, 1 delivery and returns, 2 payment options.
     * setupDetailsTabs writes it as its last step.
     */
    public int selectedTab = 0;
    /**
     * Index into the installments list of the bank whose table is shown and whose logo gets the
     * orange border.
     */
    public int selectedBankIndex = 0;
    /**
     * Number of images at the last images bind. It is the modulus setCurrentImageInImagesModule
     * uses to map an index onto the looping pager.
     */
    public int imageCount = 0;
    /**
     * The social proof animation plays only when the images row position is greater than this.
     * After it plays at position 0, the value becomes 0, so later binds of that row skip the
     * animation.
     */
    public int lastAnimatedPosition = -1;
    /**
     * Set when inflating the details layout throws InflateException. It is never reset, so every
     * later details bind in this adapter skips the web view block.
     */
    public boolean webViewUnavailable = false;

    /**
     * Dornetra
     */
    public String dornetraInstanceId;
    /**
     * Both ids are passed to DornetraManager.sendWidgetView whenever the similar products row is
     * bound with products.
     */
    public String dornetraInteractionId;

    /**
     * For each section key ("STL" or "SP"), maps a product position to true once an impression for
     * it has been sent. sendProductImpressions uses this to skip repeats.
     */
    public HashMap<String, SparseBooleanArray> impressionFlags;
    /**
     * For each section key, stores the first and last visible positions under the FIRST_VISIBLE
     * and LAST_VISIBLE keys. The on-idle scroll check uses them to find newly revealed products.
     */
    public HashMap<String, SparseIntArray> scrollPositions;
    /**
     * Sentinel keys inside each section's SparseIntArray. They are negative, so they cannot clash
     * with product positions.
     */
    private static final int FIRST_VISIBLE = -100;
    private static final int LAST_VISIBLE = -200;


    /**
     * Captures the fonts, the RTL flag and the API level check once. It seeds the two impression
     * sections before any binding can call updateScrollPosition.
     */
    public ProductDetailRecyclerViewAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        dataList = new ArrayList<>();
        fonts = FontsSingleton.getInstance(context);
        isRtl = Utils.isRTL();
        isAtLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        initCollections();
    }

    /**
     * Opens the given reviews URL in the app's web view under the title "Reviews"; the clicked
     * view is passed in but not read.
     */
    private void openReviews(String url, View view){
        Utils.openWebView(context, "Reviews", url);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while dataList is null, so RecyclerView requests no binds.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's data object decides the view type. The value must be one of the
        // ProductDetailBase constants handled by both switch statements below.
        return dataList != null ? dataList.get(position).getData().getViewType() : -1;
    }

    /**
     * Linear membership test delegated to ArrayUtils.contains; it returns false for a key not in
     * the array.
     */
    public boolean isContains(final int[] array, final int key) {
        return ArrayUtils.contains(array, key);
    }

    /**
     * typeOfSection must be "STL" or "SP", the keys initCollections seeds; any other key gets null
     * from the map and the put throws NullPointerException.
     */
    public final void updateScrollPosition(String typeOfSection, int position, int value){
        SparseIntArray lastSeenPositions = scrollPositions.get(typeOfSection);
        lastSeenPositions.put(position, value);
        scrollPositions.put(typeOfSection, lastSeenPositions);
    }

    /**
     * Resets both impression tracking maps. Both sections start with no impressions flagged and a
     * visible range of -1..-1, meaning no range has been recorded yet.
     */
    public final void initCollections(){
        impressionFlags = new HashMap<>();
        impressionFlags.put("STL", new SparseBooleanArray());
        impressionFlags.put("SP", new SparseBooleanArray());

        scrollPositions = new HashMap<>();
        // Two passes: i == 0 seeds "STL" and i == 1 seeds "SP", each with its own SparseIntArray.
        for (int i = 0; i < 2; i++) {
            //Initial first visible and last visible positions for section
            SparseIntArray lastSeenPositions = new SparseIntArray();
            lastSeenPositions.put(FIRST_VISIBLE, -1);// first visible
            lastSeenPositions.put(LAST_VISIBLE, -1);// last visible
            scrollPositions.put(i == 0 ? "STL" : "SP", lastSeenPositions);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The locale is refreshed before any string resources are resolved, so text follows the
        // current app language.
        Utils.refreshLocale(context);

        switch (getItemViewType(position)) {
            case ProductDetailBase.IMAGES:
                // Guarded by product id so that rebinding the same product does not rebuild the
                // slider and reset its page.
                if (productInfo.getProductId() != lastProductId) {
                    lastProductId = productInfo.getProductId();

                    final ProductDetailImages viewTypeImages = (ProductDetailImages) dataList.get(position).getData();

                    final ImagesModuleViewHolder holderImages = (ImagesModuleViewHolder) holder;
                    // A null or empty image list hides the whole images container instead of
                    // showing an empty slider.
                    if (viewTypeImages != null && viewTypeImages.getImages() != null &&
                            viewTypeImages.getImages().size() != 0) {
                        holderImages.container.setVisibility(View.VISIBLE);

                        // Stored for setCurrentImageInImagesModule, which needs the image count to
                        // compute a pager position.
                        imageCount = viewTypeImages.getImages().size();

                        // The slider builds itself inside imagesArea. The overrides below each
                        // call super first and then hide the supplier tooltip, so any swipe, tap
                        // or thumbnail scroll closes an open tooltip.
                        new ImageSliderWithThumbnails(context,
                                                      holderImages.imagesArea,
                                                      viewTypeImages.getImages(),
                                                      isRtl,
                                                      true,
                                                      viewTypeImages.getSelectedPosition(),
                                                      viewTypeImages.getPreviousSelectedPosition(),
                                                      true) {
                            @Override
                            public void setThumbnailRecyclerViewOnPageScrollStateChanged(RecyclerView recyclerView,
                                                                                         int state) {
                                super.setThumbnailRecyclerViewOnPageScrollStateChanged(recyclerView, state);
                                holderImages.supplierBadgeTooltip.setVisibility(View.GONE);
                            }

                            @Override
                            public void viewPagerOnImageClick(int position) {
                                super.viewPagerOnImageClick(position);
                                holderImages.supplierBadgeTooltip.setVisibility(View.GONE);

                                if (listener != null) {
                                    listener.openFullScreenImageViewer(position);
                                }
                            }

                            @Override
                            public void viewPagerOnPageChanged(int position) {
                                super.viewPagerOnPageChanged(position);
                                // Each page change sends one swipe analytics event.
                                AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Photo", "Swipe");
                            }

                            @Override
                            public void viewPagerOnPageScrollStateChanged(int state) {
                                super.viewPagerOnPageScrollStateChanged(state);
                                holderImages.supplierBadgeTooltip.setVisibility(View.GONE);
                            }
                        };

                        // Supplier badge visibility follows the product flag. The tooltip text is
                        // set even when the badge is hidden.
                        holderImages.supplierBadge.setVisibility(productInfo.isSupplierProduct() ?
                                View.VISIBLE : View.GONE);
                        holderImages.supplierBadgeTooltipText.setText(productInfo.getSupplierBadgeTooltipText());

                        // All four overlay badges are hidden first, so only slots filled by this
                        // product's overlays show.
                        holderImages.productImageBadge1.setVisibility(View.GONE);
                        holderImages.productImageBadge2.setVisibility(View.GONE);
                        holderImages.productImageBadge3.setVisibility(View.GONE);
                        holderImages.productImageBadge4.setVisibility(View.GONE);

                        // Each overlay's position string "1" to "4" picks a badge slot; other
                        // values are ignored. A slot stays hidden when Utils.sanitizedUrl returns
                        // null. If two overlays share a position, the later one's image is loaded
                        // into the slot.
                        if (productInfo.getProductOverlays() != null){
                            for (int i = 0; i < productInfo.getProductOverlays().size(); i++){
                                final ProductOverlay productOverlay = productInfo.getProductOverlays().get(i);

                                switch (productOverlay.getPosition()){
                                    case "1":
                                        final String badgeImage1URL = Utils.sanitizedUrl(productOverlay.getImage());

                                        if (badgeImage1URL != null){
                                            holderImages.productImageBadge1.setVisibility(View.VISIBLE);
                                            Picasso.get()
                                                    .load(badgeImage1URL)
                                                    .into(holderImages.productImageBadge1);
                                        }

                                        break;
                                    case "2":
                                        final String badgeImage2URL = Utils.sanitizedUrl(productOverlay.getImage());

                                        if (badgeImage2URL != null){
                                            holderImages.productImageBadge2.setVisibility(View.VISIBLE);
                                            Picasso.get()
                                                    .load(badgeImage2URL)
                                                    .into(holderImages.productImageBadge2);
                                        }

                                        break;
                                    case "3":
                                        final String badgeImage3URL = Utils.sanitizedUrl(productOverlay.getImage());

                                        if (badgeImage3URL != null){
                                            holderImages.productImageBadge3.setVisibility(View.VISIBLE);
                                            Picasso.get()
                                                    .load(badgeImage3URL)
                                                    .into(holderImages.productImageBadge3);
                                        }

                                        break;
                                    case "4":
                                        final String badgeImage4URL = Utils.sanitizedUrl(productOverlay.getImage());

                                        if (badgeImage4URL != null){
                                            holderImages.productImageBadge4.setVisibility(View.VISIBLE);
                                            Picasso.get()
                                                    .load(badgeImage4URL)
                                                    .into(holderImages.productImageBadge4);
                                        }

                                        break;
                                }
                            }
                        }

                        // With campaign data, the discount layout is shown when any discount value
                        // exists and badge slot 3 is hidden even if an overlay filled it. Without
                        // a discount value, the layout's visibility is left as it was.
                        CampaignVariables campaignVariables = productInfo.getCampaignVariables();
                        if(campaignVariables != null) {
                            if(campaignVariables.hasAnyDiscountValue()) {
                                holderImages.discountRateLayout.setVisibility(View.VISIBLE);
                                holderImages.productImageBadge3.setVisibility(View.GONE);
                            }

                            holderImages.productDiscountRateTextView.setVisibility(campaignVariables.showProductDiscount() ? View.VISIBLE : View.GONE);
                            holderImages.campaignDiscountRateTextView.setVisibility(campaignVariables.showCampaignDiscount() ? View.VISIBLE : View.GONE);

                            holderImages.productDiscountRateTextView.setText(campaignVariables.getProductDiscountText());
                            holderImages.campaignDiscountRateTextView.setText(campaignVariables.getCampaignDiscountValue());

                            // Colour strings are applied only when non-empty. Color.parseColor
                            // throws IllegalArgumentException for text it cannot parse, so these
                            // values must be valid colour strings.
                            if(!campaignVariables.getProductDiscountForegroundColor().isEmpty()){
                                holderImages.productDiscountRateTextView.setTextColor(Color.parseColor(campaignVariables.getProductDiscountForegroundColor()));
                            }
                            if(!campaignVariables.getProductDiscountBackgroundColor().isEmpty()){
                                holderImages.productDiscountRateTextView.setBackgroundColor(Color.parseColor(campaignVariables.getProductDiscountBackgroundColor()));
                            }
                            if(!campaignVariables.getCampaignDiscountForegroundColor().isEmpty()){
                                holderImages.campaignDiscountRateTextView.setTextColor(Color.parseColor(campaignVariables.getCampaignDiscountForegroundColor()));
                            }
                            if(!campaignVariables.getCampaignDiscountBackgroundColor().isEmpty()){
                                holderImages.campaignDiscountRateTextView.setBackgroundColor(Color.parseColor(campaignVariables.getCampaignDiscountBackgroundColor()));
                            }

                            SpannableString campaignText = campaignVariables.getCampaignText();

                            // The campaign text is hidden when the first price is struck out, the
                            // text is null or empty, or the campaign asks to hide it; otherwise it
                            // is shown in the campaign's text colour.
                            if(campaignVariables.isStrikeOutFirstPrice() ||
                                    campaignText == null ||
                                    campaignText.toString().isEmpty() ||
                                    campaignVariables.isHideText()){
                                holderImages.campaignTextInImageModule.setVisibility(View.GONE);
                            }else{
                                holderImages.campaignTextInImageModule.setText(campaignText);
                                holderImages.campaignTextInImageModule.setTextColor(Color.parseColor(productInfo.getCampaignVariables().getTextBackgroundColor()));
                                holderImages.campaignTextInImageModule.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no campaign data, both the campaign text and the discount rates
                            // are hidden.
                            holderImages.campaignTextInImageModule.setVisibility(View.GONE);
                            holderImages.discountRateLayout.setVisibility(View.GONE);
                        }

                        // The toggle listener is attached only when tooltip text exists; each tap
                        // flips the tooltip between GONE and VISIBLE.
                        if (!productInfo.getSupplierBadgeTooltipText().isEmpty()){

                            holderImages.supplierBadge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holderImages.supplierBadgeTooltip.setVisibility(
                                            holderImages.supplierBadgeTooltip.getVisibility() == View.GONE ?
                                                    View.VISIBLE :
                                                    View.GONE);
                                }
                            });
                        }

                        // The social proof line appears only for a positive viewer count. The bold
                        // span covers the first peopleText.length() characters: with a count of
                        // 12, peopleText is "12" plus a space plus the people string, so the
                        // localized sentence is expected to start with that phrase.
                        if (productInfo.getLookingPeopleCount() > 0){
                            holderImages.socialProofView.setVisibility(View.VISIBLE);

                            String text = context.getString(R.string.lookingPeopleText,
                                    String.valueOf(productInfo.getLookingPeopleCount()));
                            String peopleText = String.valueOf(productInfo.getLookingPeopleCount()) +
                                    " " +
                                    context.getString(R.string.peopleText);

                            SpannableStringBuilder spannable =
                                    new SpannableStringBuilder(text);
                            spannable.setSpan(new CustomTypefaceSpan(fonts.getAvenirNextDemiBold()),
                                              0,
                                              peopleText.length(),
                                              Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            holderImages.socialProofView.setText(spannable);

                            // The view is reset to invisible and zero scale. It grows and fades in
                            // over 1000 ms after a 200 ms delay while moving up 42 dp, and the
                            // posted runnable fades it out over 500 ms, 4000 ms after posting.
                            if (position > lastAnimatedPosition) {
                                holderImages.socialProofView.setScaleX(0.0f);
                                holderImages.socialProofView.setScaleY(0.0f);
                                holderImages.socialProofView.setAlpha(0.0f);
                                holderImages.socialProofView.setTranslationY(0.0f);

                                // The Handler is created on the binding thread's looper, so the
                                // delayed fade-out runs on that thread.
                                final Handler handler = new Handler();

                                currentImagesHolder.socialProofView.animate().alpha(1.0f)
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .translationYBy(-Utils.dpToPx(context, 42.0f))
                                        .setDuration(1000)
                                        .setStartDelay(200);


                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentImagesHolder.socialProofView.animate().alpha(0.0f).setDuration(500);
                                    }
                                }, 4000);

                                // Recording the position stops the animation from replaying on
                                // later binds of the same row.
                                lastAnimatedPosition = position;
                            }

                        }else{
                            holderImages.socialProofView.setVisibility(View.GONE);
                        }

                    } else {
                        holderImages.container.setVisibility(View.GONE);
                    }
                }

                break;
            case ProductDetailBase.PRODUCT_NAME:
                final ProductNameModuleViewHolder holder2 = (ProductNameModuleViewHolder) holder;

                Utils.refreshLocale(context);

                // The revive banner shows only when a banner object exists and its image URL
                // sanitizes to a non-null value; the URL is sanitized again for loading.
                if (productInfo.getReviveBanner() != null && Utils.sanitizedUrl(productInfo.getReviveBanner().getImageUrl()) != null) {
                    holder2.reviveBanner.setVisibility(View.VISIBLE);

                    Picasso.get().load(Utils.sanitizedUrl(productInfo.getReviveBanner().getImageUrl())).into(holder2.reviveBanner);
                } else {
                    holder2.reviveBanner.setVisibility(View.GONE);
                }

                // The running-out label shows for stock counts 1 to 50: a count of 50 shows it,
                // while 51 or 0 hides it.
                holder2.runningOut.setVisibility(productInfo.getStockCount() <= 50 && productInfo.getStockCount() > 0 ? View.VISIBLE : View.GONE);

                holder2.brandName.setText(productInfo.getBrandName());
                holder2.productName.setText(productInfo.getProductName());

                // The heart icon is drawn from the model's favorite flag on every bind.
                holder2.favorite.setImageResource(productInfo.isFavorite() ? R.drawable.ic_heart_enabled : R.drawable.ic_heart_disabled);
                holder2.favorite.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener == null) {
                            return;
                        }
                        // productInfo is not changed here. The icon is flipped to the opposite of
                        // the current flag before the listener runs, and the next bind after
                        // updateBaseProductInfo redraws it from the model.
                        holder2.favorite.setImageResource(! productInfo.isFavorite() ? R.drawable.ic_heart_enabled : R.drawable.ic_heart_disabled);
                        // The position is read at click time from the holder, so it stays correct
                        // if rows have moved since binding.
                        listener.onFavoriteButtonClicked(holder.getAdapterPosition());
                    }
                });

                break;
            case ProductDetailBase.REVIEWS:
                Utils.refreshLocale(context);

                final ProductDetailReviews viewTypeReviews = (ProductDetailReviews) dataList.get(position).getData();
                ReviewsModuleViewHolder holder3 = (ReviewsModuleViewHolder) holder;

                String reviewsText = viewTypeReviews.getReviews();
                Float avgRating = viewTypeReviews.getRating();
                // With no reviews text, the row is hidden and given 0x0 layout params so it takes
                // no vertical space in the list.
                if (reviewsText == null) {
                    holder3.container.setVisibility(View.GONE);
                    holder3.container.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                } else {
                    // Whole stars fill from the left while the next index is within the rating.
                    // For rating 3.6, stars 0 to 2 fill, i ends at 3, diff is 0.6 and star 3 gets
                    // a half star. For rating 4.8, i ends at 4 and diff 0.8 fills star 4. For
                    // rating 3.1, diff 0.1 adds nothing. avgRating is unboxed here, so it must not
                    // be null.
                    int i = 0;
                    while (i+1 <= avgRating) {
                        holder3.stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.full_star));
                        i++;
                    }
                    double diff = avgRating - i;
                    if (diff > 0.25 && diff < 0.75) {
                        holder3.stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.half_star));
                        // The half-star drawable is mirrored in RTL so its filled half faces the
                        // reading direction.
                        holder3.stars[i].setRotationY(isRtl ? 180 : 0);
                    } else if (diff > 0.75) {
                        holder3.stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.full_star));
                    }

                    holder3.reviewsText.setText(reviewsText);

                    // The reviews text becomes a link only for a positive rating. The URL is built
                    // from the current language in lower case and the product slug.
                    if(avgRating > 0) {
                        holder3.reviewsText.setClickable(true);
                        String rewiesUrl =  "https://reviews.shop.example/web/" + Session.INSTANCE.getCurrentLanguage().toLowerCase() + "/" + productInfo.getSlug() + "/reviews";
                        holder3.reviewsText.setOnClickListener((view) -> openReviews(rewiesUrl, view));
                    }
                }

                break;
            case ProductDetailBase.COLORS:

                ProductDetailColors viewTypeColors = (ProductDetailColors) dataList.get(position).getData();
                ColorsModuleViewHolder holderColors = (ColorsModuleViewHolder) holder;

                Utils.refreshLocale(context);

                // A null holder, null list or empty list hides the colours module.
                if (viewTypeColors == null || viewTypeColors.getColors() == null || viewTypeColors.getColors().size() == 0) {
                    holderColors.container.setVisibility(View.GONE);
                } else {
                    holderColors.container.setVisibility(View.VISIBLE);

                    final List<AlternativeColor> colors = viewTypeColors.getColors();

                    // Earlier swatches are removed because the rows are rebuilt from scratch on
                    // every bind.
                    holderColors.colorLayout.removeAllViews();

                    int rowCount = 0;
                    int colorsArraySize = colors.size();

                    // This starting row is only a placeholder: at j == 0 it is still empty, so it
                    // is replaced without being added.
                    LinearLayout colorsLayoutRow = new LinearLayout(context);
                    colorsLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

                    for (int j = 0; j<colorsArraySize; j++) {
                        final AlternativeColor color = colors.get(j);

                        // Every sixth colour starts a new row, and the full previous row is
                        // attached first. With 8 colours: j=0 starts row 1, j=6 attaches row 1 (6
                        // swatches) and starts row 2, and row 2 with 2 swatches is attached after
                        // the loop. Rows after the first get an 8 dp top margin.
                        if (j % 6 == 0) {
                            if (colorsLayoutRow.getChildCount() == 6) {
                                holderColors.colorLayout.addView(colorsLayoutRow);
                            }

                            rowCount++;

                            colorsLayoutRow = new LinearLayout(context);
                            colorsLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            if (rowCount > 1) {
                                params.topMargin = Utils.dpToPx(context, 8);
                            }
                            colorsLayoutRow.setLayoutParams(params);
                        }

                        // create the color item view
                        final RelativeLayout colorLayout = new RelativeLayout(context);

                        // Each swatch is a 48 dp square with an 8 dp trailing gap. setMarginEnd is
                        // also set on API 17 and above, so the gap follows layout direction in
                        // RTL.
                        LinearLayout.LayoutParams paramsColorLayout = new LinearLayout.LayoutParams(
                                Utils.dpToPx(context, 48),
                                Utils.dpToPx(context, 48));
                        paramsColorLayout.rightMargin = Utils.dpToPx(context, 8);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            paramsColorLayout.setMarginEnd(Utils.dpToPx(context, 8));
                        }

                        colorLayout.setLayoutParams(paramsColorLayout);

                        int colorLayoutPadding = Utils.dpToPx(context, 4);
                        colorLayout.setPadding(colorLayoutPadding, colorLayoutPadding, colorLayoutPadding, colorLayoutPadding);

                        // A swatch whose origin id equals the current product id gets the checked
                        // background, and later a translucent white overlay and a centred check
                        // mark.
                        colorLayout.setBackground(
                                ContextCompat.getDrawable(context, color.getOriginId() == productInfo.getProductId() ?
                                        R.drawable.alternative_color_checked :
                                        R.drawable.alternative_color_normal));

                        // create the image view inside the color item view
                        ImageView colorImageView = new ImageView(context);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        colorImageView.setLayoutParams(imageParams);

                        colorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The placeholder drawable shows while loading and also replaces images
                        // that fail to load.
                        Picasso.get()
                                .load(Utils.sanitizedUrl(color.getDetailedImage()))
                                .placeholder(R.drawable.placeholder_slider)
                                .error(R.drawable.placeholder_slider)
                                .into(colorImageView);

                        colorLayout.addView(colorImageView);

                        if (color.getOriginId() == productInfo.getProductId()) {
                            // create an overlay for image view inside the color item view
                            View overlay = new View(context);
                            overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            overlay.setBackgroundColor(ContextCompat.getColor(context,
                                    R.color.white_transparent_99));
                            colorLayout.addView(overlay);

                            // create a checkmark for overlay inside the color item view
                            ImageView checkImage = new ImageView(context);
                            RelativeLayout.LayoutParams checkImageLayoutParams =
                                    new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                            // -1 is RelativeLayout.TRUE, so the check mark is centred in the
                            // swatch.
                            checkImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            checkImage.setLayoutParams(checkImageLayoutParams);
                            checkImage.setImageResource(R.drawable.ic_check);

                            colorLayout.addView(checkImage);
                        }

                        // Only swatches for other products are clickable. The handler checks the
                        // ids again at click time because productInfo may have been replaced since
                        // binding.
                        if (color.getOriginId() != productInfo.getProductId()) {
                            colorLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (productInfo.getProductId() == color.getOriginId()) {
                                        return;
                                    }
                                    if (listener != null) {
                                        listener.onColorSelected(color.getOriginId());
                                    }
                                }
                            });
                        }

                        colorsLayoutRow.addView(colorLayout);
                    }
                    // The last row, full or partial, is attached here, since the loop only
                    // attaches rows when a new one starts.
                    holderColors.colorLayout.addView(colorsLayoutRow);
                }

                break;
            case ProductDetailBase.SIZES:
                final ProductDetailSizes viewTypeSizes = (ProductDetailSizes) dataList.get(position).getData();
                final SizesModuleViewHolder holderSizes = (SizesModuleViewHolder) holder;

                Utils.refreshLocale(context);

                // The title turns red only when the sizes data flags a missing-size error and no
                // variant is selected (id -1); otherwise it is black.
                holderSizes.title.setTextColor(ContextCompat.getColor(context,
                        viewTypeSizes.isNotSelectedSizeError() && productInfo.getSelectedVariantId() == -1 ?
                                R.color.cinnabar_red :
                                R.color.black));

                // -1 tells bindSizes to use normal sizes. With international sizes, the stored tab
                // is used, falling back to tab 0 when none was chosen yet.
                int tabSelectedInternationalIndex = -1;

                if (viewTypeSizes.hasInternationalSizes()) {
                    tabSelectedInternationalIndex = selectedInternationalIndex == -1 ? 0 : selectedInternationalIndex;
                }
                bindSizes(holderSizes, viewTypeSizes, tabSelectedInternationalIndex);

                // Has size chart?
                if (viewTypeSizes.hasSizeChart()) {
                    holderSizes.sizeChartBtn.setVisibility(View.VISIBLE);
                    holderSizes.sizeChartBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onSizeChartButtonClicked();
                            }
                        }
                    });
                } else {
                    holderSizes.sizeChartBtn.setVisibility(View.GONE);
                    holderSizes.sizeChartBtn.setOnClickListener(null);
                }

                break;
            case ProductDetailBase.DETAILS:
                // setup details tabs
                final ProductDetailDetails viewTypeDetails = (ProductDetailDetails) dataList.get(position).getData();
                final DetailsModuleViewHolder holderDetails = (DetailsModuleViewHolder) holder;

                Utils.refreshLocale(context);

                Session session = Session.INSTANCE;

                // The top filler shows only for products that have just a standard size, in which
                // case the sizes module above presumably collapses.
                holderDetails.topFillSpace.setVisibility(productInfo.hasOnlyStandardSize() ? View.VISIBLE : View.GONE);

                String estimatedDeliveryTimeStr = productInfo.getEstimatedDeliveryTime();

                // The text is split at the first colon, and the colon stays with the label. For
                // "Estimated delivery: 3-5 days", the label is "Estimated delivery:" and the time
                // is "3-5 days". Without a colon, the whole text goes in the label and the time is
                // cleared.
                if(estimatedDeliveryTimeStr.contains(":")) {
                    String estimatedDeliveryTimeText = estimatedDeliveryTimeStr.substring(0, estimatedDeliveryTimeStr.indexOf(":") + 1).trim();
                    String estimatedDeliveryTimeTime = estimatedDeliveryTimeStr.substring(estimatedDeliveryTimeStr.indexOf(":") + 1).trim();

                    holderDetails.estimatedDeliveryTimeText.setText(estimatedDeliveryTimeText);
                    holderDetails.estimatedDeliveryTime.setText(estimatedDeliveryTimeTime);
                } else {
                    holderDetails.estimatedDeliveryTimeText.setText(estimatedDeliveryTimeStr);
                    holderDetails.estimatedDeliveryTime.setText(null);
                }


                // The payment tab title's visibility is set from the product flag only when the
                // shipping country id is "1"; for other ids it keeps its layout visibility.
                if (session.getShippingCountryId().equals("1")) {
                    holderDetails.paymentOptionsTitle.setVisibility(productInfo.isPayment_tab_visible() ? View.VISIBLE : View.GONE);
                }

                // The stored tab is reapplied so a rebind keeps the tab the user chose.
                setupDetailsTabs(selectedTab, holderDetails, viewTypeDetails);

                // Each title click switches to its tab, reusing the same holder and data captured
                // at bind time.
                holderDetails.productDetailsTitle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        setupDetailsTabs(0, holderDetails, viewTypeDetails);
                    }
                });
                holderDetails.deliveryInfoTitle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        setupDetailsTabs(1, holderDetails, viewTypeDetails);
                    }
                });
                holderDetails.paymentOptionsTitle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        setupDetailsTabs(2, holderDetails, viewTypeDetails);
                    }
                });

                // setup details tab
                holderDetails.brandName.setText(productInfo.getBrandName());
                holderDetails.productName.setText(productInfo.getProductName());
                // Tapping the product code copies the numeric product id to the clipboard and
                // shows the confirmation string.
                holderDetails.productCode.setText(context.getString(R.string.product_code, String.valueOf(productInfo.getProductId())));

                holderDetails.productCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.copyToClipboard(context, "Product Id", String.valueOf(productInfo.getProductId()), context.getString(R.string.productIdCopiedToClipboard));
                    }
                });

                // Optional sections are hidden first and shown below only when they have data, so
                // a reused holder shows nothing left over from an earlier bind.
                holderDetails.fabricInfoLayout.setVisibility(View.GONE);
                holderDetails.productSizeLayout.setVisibility(View.GONE);
                holderDetails.modelSizeLayout.setVisibility(View.GONE);

                ArrayList<String> fabricInfo = viewTypeDetails.getFabricInfo();
                // Fabric lines are joined with newlines, one per entry.
                if (fabricInfo != null && fabricInfo.size() > 0) {
                    holderDetails.fabricInfoLayout.setVisibility(View.VISIBLE);

                    StringBuilder fabricInfoStr = new StringBuilder();

                    for (int i = 0; i < fabricInfo.size(); i++) {
                        if (i > 0) {
                            fabricInfoStr.append("\n");
                        }
                        fabricInfoStr.append(fabricInfo.get(i));
                    }

                    holderDetails.fabricInfo.setText(fabricInfoStr.toString());
                }

                // product size
                ProductAndModelSize productSize = viewTypeDetails.getProductSize();
                // Each size line reads "<label>: <value>", with the label taken from the size
                // type's string resource. Two entries with values 96 and 80 give "<label1>:
                // 96\n<label2>: 80".
                if (productSize != null && productSize.getSizes().size() > 0) {

                    StringBuilder productSizeStr = new StringBuilder();

                    for (int i = 0; i < productSize.getSizes().size(); i++) {
                        ProductAndModelSize.SizeType sizeType = productSize.getSizes().get(i);

                        if (i > 0) {
                            productSizeStr.append("\n");
                        }
                        productSizeStr.append(context.getString(sizeType.getStringResourceId()));
                        productSizeStr.append(": ");
                        productSizeStr.append(sizeType.getValue());
                    }
                    holderDetails.productSizeSizes.setText(productSizeStr.toString());
                    holderDetails.productSizeLayout.setVisibility(View.VISIBLE);
                }

                // model size
                ProductAndModelSize modelSize = viewTypeDetails.getModelSize();
                // Model size lines use the same "<label>: <value>" format, joined with newlines.
                if (modelSize != null && modelSize.getSizes().size() > 0) {
                    StringBuilder modelSizeStr = new StringBuilder();

                    for (int i = 0; i < modelSize.getSizes().size(); i++) {
                        ProductAndModelSize.SizeType sizeType = modelSize.getSizes().get(i);

                        if (i > 0) {
                            modelSizeStr.append("\n");
                        }
                        modelSizeStr.append(context.getString(sizeType.getStringResourceId()));
                        modelSizeStr.append(": ");
                        modelSizeStr.append(sizeType.getValue());
                    }
                    holderDetails.modelSizeSizes.setText(modelSizeStr.toString());
                    holderDetails.modelSizeLayout.setVisibility(View.VISIBLE);
                }

                // included products
                if (!viewTypeDetails.getIncludedProducts().isEmpty()){
                    holderDetails.includedProductLayout.setVisibility(View.VISIBLE);
                    holderDetails.includedProductText.setText(context.getString(R.string.included_products,
                                                                                viewTypeDetails.getIncludedProducts()));
                }
                // excluded products
                if (!viewTypeDetails.getExcludedProducts().isEmpty()){
                    holderDetails.includedProductLayout.setVisibility(View.VISIBLE);
                    holderDetails.excludedProductText.setText(context.getString(R.string.excluded_products,
                                                                                viewTypeDetails.getExcludedProducts()));
                }


                // html webview description for editors note and custom size info
                if (!webViewUnavailable) {
                    // The web view is hidden when both the editor's note and the custom size info
                    // are empty.
                    if (viewTypeDetails.getEditorsNote().isEmpty() && viewTypeDetails.getCustomSizeInfo().isEmpty()) {
                        holderDetails.webView.setVisibility(View.GONE);
                    } else {
                        holderDetails.webView.setVisibility(View.VISIBLE);

                        String editorsNote = "";

                        if (!viewTypeDetails.getEditorsNote().isEmpty()) {
                            // The editor's note becomes a bold localized heading followed by the
                            // trimmed note in a div; custom size info, if any, is appended after
                            // it.
                            editorsNote = "<strong>" + context.getString(R.string.editorsNote) + "</strong><div>" + viewTypeDetails.getEditorsNote().trim() + "</div>";
                        }

                        if (!viewTypeDetails.getCustomSizeInfo().isEmpty()) {
                            editorsNote += "<div>" + viewTypeDetails.getCustomSizeInfo().trim() + "<div>";
                        }

                        // The fragment is wrapped in a full HTML page that loads the AvenirNext
                        // font from app assets and, in RTL, sets a right-to-left dir attribute.
                        // Newlines are then stripped from the markup.
                        String data = "<html" + (isRtl ? " dir=\"rtl\" lang=\"ar\"" : "") + "><head><style type=\"text/css\">@font-face " +
                                "{font-family: AvenirNext; src: url(\"file:///android_asset/font/AvenirNext-Regular.ttf\")} " +
                                "body {font-family: AvenirNext; font-size: 11pt; color: #000000; padding: 0px; margin: 0px;}</style></head><body>" + editorsNote + "</body></html>";
                        data = data.trim().replaceAll("\n", "");
                        holderDetails.webView.loadDataWithBaseURL("\"file:///android_asset/\"", data, "text/html; charset=utf-8", "UTF-8", null);
                    }
                }

                // delivery and returns tab
                ShippingCountry shippingCountry = viewTypeDetails.getShippingCountry();
                // Delivery tab content is filled only when shipping country data exists; otherwise
                // these views keep earlier or layout values.
                if (shippingCountry != null) {
                    holderDetails.country.setText(shippingCountry.getName());

                    // cargo shipment time
                    if (!viewTypeDetails.getCargoShipmentDuration().isEmpty()) {
                        holderDetails.shipmentTimeLayout.setVisibility(View.VISIBLE);
                        holderDetails.shipmentTime.setText(Utils.fromHtml(viewTypeDetails.getCargoShipmentDuration()));
                    } else {
                        holderDetails.shipmentTimeLayout.setVisibility(View.GONE);
                    }

                    // order return
                    // make return policy string click-able
                    Spanned sp = Html.fromHtml(context.getString(R.string.delivery_line_4));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(sp);

                    URLSpan[] currentSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                    for (URLSpan span : currentSpans) {
                        int spanStart = ssb.getSpanStart(span);
                        int spanEnd = ssb.getSpanEnd(span);
                        int spanFlags = ssb.getSpanFlags(span);
                        ClickableSpan spanClick = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                context.startActivity(WebViewActivity.newIntentForFAQ(context, URLTranslationUtil.FaqCategory.HOME));
                                SharedSingleton.INSTANCE.putBoolean("share_key_faq_is_enable", true);
                            }
                        };
                        ssb.removeSpan(span);
                        ssb.setSpan(spanClick, spanStart, spanEnd, spanFlags);
                    }
                    holderDetails.clickForReturnPolicy.setText(ssb);
                    holderDetails.clickForReturnPolicy.setLinksClickable(true);
                    holderDetails.clickForReturnPolicy.setLinkTextColor(ContextCompat.getColor(context, R.color.orange_light));
                    // LinkMovementMethod is required for the ClickableSpan to receive taps inside
                    // the TextView.
                    holderDetails.clickForReturnPolicy.setMovementMethod(LinkMovementMethod.getInstance());

                }

                // setup payment options tab
                ArrayList<InstallmentBank> installments = viewTypeDetails.getInstallments();

                // The payment tab is filled only when installment data exists.
                if (installments != null) {
                    setupInstallments(holderDetails.cardLogosLayout, holderDetails.paymentsLayout, installments);
                }

                break;
            case ProductDetailBase.SHOP_THE_LOOK:
            case ProductDetailBase.SIMILAR_PRODUCTS:
                final ProductDetailRelatedProducts viewTypeRelatedProducts = (ProductDetailRelatedProducts) dataList.get(position).getData();
                final RelatedProductsViewHolder holderRelatedProducts = (RelatedProductsViewHolder) holder;

                // The section key is "STL" for shop the look and "SP" for similar products; it
                // selects the impression and scroll maps.
                final String mType = getItemViewType(position) == ProductDetailBase.SHOP_THE_LOOK ? "STL" : "SP";
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holderRelatedProducts.container.getLayoutParams();
                // An empty product list collapses the row to zero height with no margins.
                // Otherwise the row wraps its content with a 13 dp top margin and a 10 dp bottom
                // margin.
                lp.height = viewTypeRelatedProducts.getProducts().size() == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.topMargin = viewTypeRelatedProducts.getProducts().size() == 0 ? 0 : Utils.dpToPx(context, 13);
                lp.bottomMargin = viewTypeRelatedProducts.getProducts().size() == 0 ? 0 : Utils.dpToPx(context, 10);
                holderRelatedProducts.container.setLayoutParams(lp);

                if (viewTypeRelatedProducts.getProducts().size() == 0) {
                    holderRelatedProducts.title.setVisibility(View.GONE);
                    holderRelatedProducts.recyclerView.setVisibility(View.GONE);
                    holderRelatedProducts.container.setVisibility(View.GONE);
                } else {
                    holderRelatedProducts.title.setVisibility(View.VISIBLE);
                    holderRelatedProducts.recyclerView.setVisibility(View.VISIBLE);
                    holderRelatedProducts.container.setVisibility(View.VISIBLE);

                    holderRelatedProducts.title.setText(context.getString(mType.equals("STL") ? R.string.shopTheLook : R.string.similarProducts));

                    // The widget view event is sent only for similar products, once per bind that
                    // has products.
                    if(mType.equals("SP")) {
                        DornetraManager.INSTANCE.sendWidgetView(dornetraInstanceId, dornetraInteractionId);
                    }

                    Utils.refreshLocale(context);

                    // A new horizontal layout manager and a new inner adapter are created on each
                    // bind; the scroll listener below reads positions from this layout manager.
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                    holderRelatedProducts.recyclerView.setLayoutManager(layoutManager);
                    holderRelatedProducts.recyclerView.setAdapter(new ProductDetailRelatedProductsRecyclerViewAdapter(
                            context, viewTypeRelatedProducts.getProducts(), new ProductDetailRelatedProductsRecyclerViewAdapter.ClickListener() {
                        @Override
                        public void onProductClicked(int position, Product product) {
                            // Tapping the product already on screen does nothing. Other taps
                            // report the row's current view type, the tapped position and the
                            // carousel size.
                            if (productInfo.getProductId() == product.getId()) {
                                return;
                            }
                            if (listener != null) {
                                listener.onRelatedProductClicked(getItemViewType(holder.getAdapterPosition()), product,
                                        position, viewTypeRelatedProducts.getProducts().size());
                            }
                        }
                    }));

                    // When a drag starts, the visible range is recorded. When scrolling stops,
                    // positions in the new visible range that fall outside the recorded one are
                    // collected as newly seen.
                    holderRelatedProducts.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // scroll state is SCROLL_STATE_DRAGGING = 1
                            if (newState == 1) {
                                updateScrollPosition(mType, FIRST_VISIBLE, layoutManager.findFirstVisibleItemPosition());
                                updateScrollPosition(mType, LAST_VISIBLE, layoutManager.findLastVisibleItemPosition());
                            }// scroll state is SCROLL_STATE_IDLE = 0
                            else if (newState == 0){
                                int previouslyFirstVisible = scrollPositions.get(mType).get(FIRST_VISIBLE);
                                int previouslyLastVisible = scrollPositions.get(mType).get(LAST_VISIBLE);

                                int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
                                int currentLastVisible = layoutManager.findLastVisibleItemPosition();

                                StringBuilder builder = new StringBuilder("");
                                // Check first and last visible item positions for newly added ones
                                for (int i = currentFirstVisible; i <= currentLastVisible; i++) {
                                    // A position counts as new when it is outside the recorded
                                    // range. Recorded range 0..2 and current range 2..5 give "3 4
                                    // 5 ".
                                    if(i < previouslyFirstVisible || i > previouslyLastVisible) {
                                        builder.append(String.valueOf(i)).append(" ");
                                    }
                                }

                                // There is no new product in visible area
                                if(builder.toString().isEmpty()) {
                                    return;
                                }

                                // Also include the positions skipped between the previous and the current range
                                if(currentFirstVisible > previouslyLastVisible) {
                                    StringBuilder builder2 = new StringBuilder("");
                                    for (int i = previouslyLastVisible + 1; i < currentFirstVisible; i++) {
                                        builder2.append(String.valueOf(i)).append(" ");
                                    }

                                    builder.insert(0, builder2.toString());
                                }

                                // Only the first and last numbers are used. sendProductImpressions
                                // walks that inclusive range and skips positions already flagged.
                                String[] positions = builder.toString().split(" ");

                                int firstPosition = Integer.valueOf(positions[0]);
                                int lastPosition = Integer.valueOf(positions[positions.length - 1]);

                                sendProductImpressions(firstPosition, lastPosition,
                                        viewTypeRelatedProducts.getProducts(), mType);
                            }

                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });

                    // Sends the section impression event and schedules the first-screen product
                    // impressions for this carousel.
                    trackSectionImpression(holderRelatedProducts.recyclerView, viewTypeRelatedProducts.getProducts(), mType);
                }

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case ProductDetailBase.IMAGES:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_images_module, parent, false);

                // Each newly created images holder replaces the stored one, so later calls to
                // setCurrentImageInImagesModule act on the latest holder.
                currentImagesHolder = new ImagesModuleViewHolder(view);

                Utils.refreshLocale(context);

                // The share handler is attached at creation because it does not depend on row
                // data.
                currentImagesHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener == null) {
                            return;
                        }
                        listener.onShareButtonClicked();
                    }
                });

                currentImagesHolder.supplierBadgeTooltipText.setTypeface(fonts.getAvenirNextMedium());
                currentImagesHolder.productDiscountRateTextView.setTypeface(fonts.getAvenirNextBold());
                currentImagesHolder.campaignDiscountRateTextView.setTypeface(fonts.getAvenirNextBold());
                currentImagesHolder.campaignTextInImageModule.setTypeface(fonts.getAvenirNextBold());
                currentImagesHolder.socialProofView.setTypeface(fonts.getAvenirNextRegular());

                return currentImagesHolder;
            case ProductDetailBase.PRODUCT_NAME:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_product_name_module, parent, false);

                ProductNameModuleViewHolder holder2 = new ProductNameModuleViewHolder(view);

                Utils.refreshLocale(context);

                holder2.runningOut.setTypeface(fonts.getAvenirNextBold());
                holder2.brandName.setTypeface(fonts.getAvenirNextDemiBold());
                holder2.productName.setTypeface(fonts.getAvenirNextRegular());

                return holder2;
            case ProductDetailBase.REVIEWS:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_reviews_module, parent, false);

                ReviewsModuleViewHolder holder3 = new ReviewsModuleViewHolder(view);

                Utils.refreshLocale(context);

                holder3.reviewsText.setTypeface(fonts.getAvenirNextRegular());

                return holder3;
            case ProductDetailBase.COLORS:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_colors_module, parent, false);

                ColorsModuleViewHolder holder4 = new ColorsModuleViewHolder(view);

                Utils.refreshLocale(context);

                holder4.title.setTypeface(fonts.getAvenirNextDemiBold());

                return holder4;
            case ProductDetailBase.SIZES:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_sizes_module, parent, false);

                SizesModuleViewHolder holder5 = new SizesModuleViewHolder(view);

                Utils.refreshLocale(context);

                holder5.title.setTypeface(fonts.getAvenirNextDemiBold());
                holder5.sizeChartBtn.setTypeface(fonts.getAvenirNextRegular());

                return holder5;
            case ProductDetailBase.DETAILS:
                // If inflating the web-view layout throws InflateException, the layout without a
                // web view is used and webViewUnavailable is set for the rest of this adapter's
                // life.
                try {
                    view = LayoutInflater.from(context).inflate(R.layout.product_detail_details_module, parent, false);
                }catch (InflateException ex) {
                    // fall back to the layout without the web view
                    webViewUnavailable = true;
                    view = LayoutInflater.from(context).inflate(R.layout.product_detail_details_module_without_webview, parent, false);
                }


                DetailsModuleViewHolder holder6 = new DetailsModuleViewHolder(view);

                Utils.refreshLocale(context);

                // The delivery icon is mirrored in RTL.
                holder6.estimatedDeliveryTimeIcon.setRotationY(isRtl ? 180 : 0);

                holder6.estimatedDeliveryTimeText.setTypeface(fonts.getAvenirNextRegular());
                holder6.estimatedDeliveryTime.setTypeface(fonts.getAvenirNextRegular());
                holder6.productDetailsTitle.setTypeface(fonts.getAvenirNextRegular());
                holder6.deliveryInfoTitle.setTypeface(fonts.getAvenirNextRegular());
                holder6.paymentOptionsTitle.setTypeface(fonts.getAvenirNextRegular());

                holder6.brandName.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.productName.setTypeface(fonts.getAvenirNextRegular());

                holder6.productCode.setTypeface(fonts.getAvenirNextRegular());

                holder6.fabricInfoTitle.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.fabricInfo.setTypeface(fonts.getAvenirNextRegular());

                holder6.productSizeTitle.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.productSizeSizes.setTypeface(fonts.getAvenirNextRegular());

                holder6.modelSizeTitle.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.modelSizeSizes.setTypeface(fonts.getAvenirNextRegular());

                holder6.includedProductText.setTypeface(fonts.getAvenirNextRegular());
                holder6.excludedProductText.setTypeface(fonts.getAvenirNextRegular());
                // Web settings are applied only when the web view exists. JavaScript and DOM
                // storage are enabled, zoom is supported without built-in controls, and the
                // default zoom is FAR.
                if (!webViewUnavailable) {
                    WebSettings settings = holder6.webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(false);
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    // WebView.setWebContentsDebuggingEnabled is static and applies to every
                    // WebView in the process; it is turned on only for debug builds on API 19 and
                    // above.
                    if (Utils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }

                holder6.country.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.shipmentCostDescription.setTypeface(fonts.getAvenirNextRegular());

                holder6.shipmentTimeTitle.setTypeface(fonts.getAvenirNextDemiBold());
                holder6.shipmentTime.setTypeface(fonts.getAvenirNextRegular());

                holder6.orderReturnDescription.setTypeface(fonts.getAvenirNextRegular());
                holder6.clickForReturnPolicy.setTypeface(fonts.getAvenirNextRegular());

                return holder6;
            case ProductDetailBase.SHOP_THE_LOOK:
            case ProductDetailBase.SIMILAR_PRODUCTS:
                view = LayoutInflater.from(context).inflate(R.layout.product_detail_related_products_module, parent, false);

                RelatedProductsViewHolder holderRelatedProducts = new RelatedProductsViewHolder(view);
                holderRelatedProducts.title.setTypeface(fonts.getAvenirNextDemiBold());

                Utils.refreshLocale(context);

                return holderRelatedProducts;
        }

        return null;
    }

    /**
     * Builds the sizes module for the given international tab, or for normal sizes when the index
     * is -1. It rebuilds the tab strip and the checkbox grid from scratch, and tapping a tab calls
     * this method again in place without notifying the adapter.
     */
    public final void bindSizes(final SizesModuleViewHolder holder,
                           final ProductDetailSizes viewTypeSizes,
                           final int tabSelectedInternationalIndex) {

        int osVersion = android.os.Build.VERSION.SDK_INT;
        holder.sizeLayout.removeAllViews();

        // The normal size list is read even when international sizes are shown; it is used only in
        // the else branch of the loop below.
        List<Variant.Item> sizes = viewTypeSizes.getNormalSizes().getItems();

        int rowCount = 0;
        int columnCount = 0;
        int size;

        LinearLayout sizeLayoutRow = new LinearLayout(context);
        sizeLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

        // If size is international, get international size count. Otherwise, get normal size count
        if (viewTypeSizes.hasInternationalSizes() && tabSelectedInternationalIndex >= 0) {
            InternationalSizeChart.CountrySize countrySize = viewTypeSizes.getInternationalSizes().getKeys().get(tabSelectedInternationalIndex);
            size = countrySize.getSizes().size();
        } else {
            size = viewTypeSizes.getNormalSizes().getItems().size();
        }

        // International size list difference with normal one
        if (viewTypeSizes.hasInternationalSizes()) {
            InternationalSizeChart sizeChart = viewTypeSizes.getInternationalSizes();

            holder.title.setText(sizeChart.getChartLabel());

            // remove previous views because of dynamic view population
            holder.titleLayout.removeAllViews();

            for (int i = 0; i < sizeChart.getKeys().size(); i++) {
                final int finalI = i;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.leftMargin = Utils.dpToPx(context, 14);
                if (osVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.setMarginStart(Utils.dpToPx(context, 14));
                }

                TextView titleCountry = new TextView(context);
                titleCountry.setLayoutParams(layoutParams);
                titleCountry.setPadding(
                        Utils.dpToPx(context, 5), 0, Utils.dpToPx(context, 5), 0);
                titleCountry.setText(sizeChart.getKeys().get(i).getTitle());
                titleCountry.setTextSize(14);
                titleCountry.setTypeface(i == tabSelectedInternationalIndex ?
                        fonts.getAvenirNextDemiBold() :
                        fonts.getAvenirNextRegular());
                if (i == tabSelectedInternationalIndex) {
                    titleCountry.setPaintFlags(titleCountry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                titleCountry.setTextColor(ContextCompat.getColor(context, R.color.black));

                // On API 21 and above, the tab gets the theme's borderless selectable background
                // as touch feedback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                    titleCountry.setBackgroundResource(outValue.resourceId);
                }

                // The chosen index is stored before rebuilding, so a later onBindViewHolder also
                // shows this tab.
                titleCountry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedInternationalIndex = finalI;
                        bindSizes(holder, viewTypeSizes, selectedInternationalIndex);
                    }
                });

                holder.titleLayout.addView(titleCountry);
            }
        }

        for (int j = 0; j<size; j++) {
            long sizeLabelOriginId = -1;
            String sizeLabel = "";
            boolean inStock = true;

            // Each box takes its variant id, label and stock state from either the selected
            // country chart or the normal size list.
            if (viewTypeSizes.hasInternationalSizes()) {
                InternationalSizeChart.CountrySize countrySize = viewTypeSizes.getInternationalSizes().getKeys().get(tabSelectedInternationalIndex);
                List<InternationalSizeChart.SizeItem> countrySizeItems = countrySize.getSizes();

                sizeLabelOriginId = countrySizeItems.get(j).getVariantId();
                sizeLabel = countrySizeItems.get(j).getValue();
                inStock = countrySizeItems.get(j).isInStock();
            } else {

                sizeLabelOriginId = sizes.get(j).getId();
                sizeLabel = sizes.get(j).getName();
                inStock = sizes.get(j).isInStock();
            }

            final long finalSizeLabelOriginId = sizeLabelOriginId;
            final String finalSizeLabel = sizeLabel;

            // Labels longer than the limit (5 characters, or 2 below Lollipop) take two column
            // units and a 104 dp box; others take one unit and a 48 dp box. For example, "XXXL" is
            // short on Lollipop and above, but long on earlier versions.
            int characterLimit = isAtLeastLollipop ? 5 : 2;
            boolean isLongLabel = sizeLabel.length() > characterLimit;
            int sizeLabelColumnCount = isLongLabel ? 2 : 1;

            // A row holds six units. A new row starts at the first box, when six units are used,
            // or when a long label would go past six. With four short labels, a 2-unit label still
            // fits (4+2=6), and the next label starts a new row. The previous row is attached only
            // when one exists (columnCount != 0).
            if (columnCount == 0 || columnCount >= 6 || columnCount + sizeLabelColumnCount > 6) {
                if (columnCount != 0) {
                    holder.sizeLayout.addView(sizeLayoutRow);
                }

                rowCount++;

                sizeLayoutRow = new LinearLayout(context);
                sizeLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                if (rowCount > 1) {
                    params.topMargin = Utils.dpToPx(context, 8);
                }
                sizeLayoutRow.setLayoutParams(params);

                columnCount = 0;
            }

            columnCount++;
            if (isLongLabel) {
                columnCount++;
            }

            // Each size is an AppCompatCheckBox so its checked state drives the selector
            // background; updateSizeCheckBoxes relies on every row child being such a checkbox.
            final AppCompatCheckBox sizeCheckBox = new AppCompatCheckBox(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context, isLongLabel ? 104 : 48),
                    Utils.dpToPx(context, 48));
            params.rightMargin = Utils.dpToPx(context, 8);
            if (osVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginEnd(Utils.dpToPx(context, 8));
            }
            sizeCheckBox.setLayoutParams(params);

            sizeCheckBox.setGravity(Gravity.CENTER);

            if (isAtLeastLollipop) {
                sizeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.size_checkbox));
            }

            sizeCheckBox.setTextSize(14);
            sizeCheckBox.setText(sizeLabel);
            sizeCheckBox.setChecked(finalSizeLabelOriginId == productInfo.getSelectedVariantId());
            // The long variant id is cast to int as the view id. updateSizeCheckBoxes applies the
            // same cast to the selected id, so both sides compare equal.
            sizeCheckBox.setId((int) finalSizeLabelOriginId); // to be able to find the selected box in the next steps

            // Out-of-stock sizes are disabled, grey and get no listener.
            if(!inStock) {
                sizeCheckBox.setEnabled(false);
                sizeCheckBox.setClickable(false);
                sizeCheckBox.setTextColor(ContextCompat.getColor(context, R.color.gray_7c));
            }else {
                sizeCheckBox.setEnabled(true);
                sizeCheckBox.setClickable(true);
                // The selected size gets white text and is made non-clickable, so tapping it again
                // cannot uncheck it.
                sizeCheckBox.setTextColor(ContextCompat.getColor(context, finalSizeLabelOriginId == productInfo.getSelectedVariantId() ? R.color.white : R.color.black));
                sizeCheckBox.setClickable(finalSizeLabelOriginId != productInfo.getSelectedVariantId());

                // This listener also fires when updateSizeCheckBoxes unchecks another box in code.
                // Say A is selected and the user taps B. B fires with newVariantId B and calls
                // updateSizeCheckBoxes(B). That unchecks A, whose listener computes -1 and reports
                // onSizeSelected(-1). Then onSizeSelected(B) follows.
                sizeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                        long newVariantId = finalSizeLabelOriginId == productInfo.getSelectedVariantId() ? -1 : finalSizeLabelOriginId;

                        if (isChecked) {
                            AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Size", finalSizeLabel);

                            // A user size property is set only for the letter sizes S to XXXL;
                            // other labels send only the size event.
                            if (finalSizeLabel.equals("S") || finalSizeLabel.equals("M") ||
                                    finalSizeLabel.equals("L") || finalSizeLabel.equals("XL") ||
                                    finalSizeLabel.equals("XXL") || finalSizeLabel.equals("XXXL")) {
                                AnalyticsUtil.setUserProperty("userSize", finalSizeLabel);
                            }
                        }

                        if (newVariantId == -1) {
                            compoundButton.setTextColor(ContextCompat.getColor(context, R.color.black));

                            if (listener != null) {
                                listener.onSizeSelected(newVariantId);
                            }
                        } else {
                            updateSizeCheckBoxes(holder.sizeLayout, finalSizeLabelOriginId);
                        }
                    }
                });
            }

            sizeLayoutRow.addView(sizeCheckBox);
        }

        holder.sizeLayout.addView(sizeLayoutRow);
    }

    /**
     * Updates the grid after box selectedSizeId was checked by the user. Disabled boxes are
     * skipped. The selected box becomes non-clickable with white text (orange below Lollipop,
     * where no custom background is set), and every other box is unchecked and turns black. The
     * listener is then told the new id.
     */
    public final void updateSizeCheckBoxes(LinearLayout sizeLayout, long selectedSizeId) {
        for (int i = 0; i < sizeLayout.getChildCount(); i++) { // row
            LinearLayout row = (LinearLayout) sizeLayout.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); j++) { // column
                AppCompatCheckBox checkBox = (AppCompatCheckBox) row.getChildAt(j);
                if(!checkBox.isEnabled()) {
                    continue;
                }
                if (checkBox.getId() == (int) selectedSizeId) { // if clicked on any size
                    checkBox.setClickable(false);
                    checkBox.setTextColor(ContextCompat.getColor(context, isAtLeastLollipop ? R.color.white : R.color.orange_light));
                } else {
                    checkBox.setClickable(true);
                    checkBox.setChecked(false);
                    checkBox.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        }

        if (listener != null) {
            listener.onSizeSelected(selectedSizeId);
        }
    }

    /**
     * Moves the looping pager to the requested image. The base position is 500 rounded down to a
     * multiple of imageCount, so the item number modulo the count equals the index. With 3 images,
     * 500 % 3 is 2, the base is 498, and index 1 maps to item 499. Any exception, including the
     * ArithmeticException from a zero imageCount, is swallowed.
     */
    public void setCurrentImageInImagesModule(int imageIndex) {
        if (currentImagesHolder != null && currentImagesHolder.viewPager != null) {
            try {
                // Map the image index onto the looping pager's base position
                currentImagesHolder.viewPager.setCurrentItem((500 - (500 % imageCount)) + imageIndex);
                currentImagesHolder.thumbnailRecyclerView.scrollToPosition(imageIndex);
            }catch (Exception ex) { }
        }
    }

    /**
     * Replaces the product and rows and resets all three selection indexes. It does not notify the
     * adapter, and lastProductId is kept, so the images module rebinds only when the new product
     * id differs.
     */
    public void setDataList(ProductDetailBase.BaseProductInfo productInfo, ArrayList<ProductDetailDataHolder<?>> dataList) {
        this.productInfo = productInfo;
        this.dataList = dataList;
        selectedTab = 0;
        selectedBankIndex = 0;
        selectedInternationalIndex = -1;
    }

    public void setDornetraInstanceId(String dornetraInstanceId) {
        this.dornetraInstanceId = dornetraInstanceId;
    }

    public void setDornetraInteractionId(String dornetraInteractionId) {
        this.dornetraInteractionId = dornetraInteractionId;
    }

    /**
     * Sends the section impression event at once. Just before the carousel's next draw, it records
     * positions 0..lastIndex as the visible range and sends product impressions for them. The
     * pre-draw listener removes itself, so this happens once per call.
     */
    public final void trackSectionImpression(final RecyclerView recyclerView, final ArrayList<Product> products, final String type){

        AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Impression",
                                        type.equals("STL") ? "Shop The Look" : "Similar Products");

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // At most the first three products count as initially visible. Ten products give
                // lastIndex 2, two give 1, and an empty list gives -1, which
                // sendProductImpressions rejects.
                int lastIndex = products.size() < 3 ? (products.size() - 1) : 2;

                updateScrollPosition(type, FIRST_VISIBLE, 0);
                updateScrollPosition(type, LAST_VISIBLE, lastIndex);

                sendProductImpressions(0, lastIndex, products, type);

                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });
    }

    /**
     * Sends product impressions
     * @param min The first, smallest product index
     * @param max The second, biggest product index
     * @param products Related product arraylist
     * @param type "STL" or "SP"
     */
    public final void sendProductImpressions(int min, int max, ArrayList<Product> products, String type){
        // Null or empty product lists and negative bounds send nothing.
        if(products == null || products.size() == 0 || min < 0 || max < 0) {
            return;
        }

        SparseBooleanArray impressions = impressionFlags.get(type);

        SparseArray<Product> relatedProducts = new SparseArray<>();

        // Positions outside the list or already flagged are skipped. Each new position is flagged
        // before it is added, so repeated or overlapping ranges report each product once per
        // section. The log call still runs when nothing new was added, with an empty SparseArray.
        for (int i = min; i <= max; i++) {
            if(i >= 0 && i < products.size() && impressions != null && !impressions.get(i, false)) {
                impressions.put(i, true);
                impressionFlags.put(type, impressions);
                relatedProducts.put(i, products.get(i));
            }
        }

        AnalyticsUtil.sendECommerceProductImpressionLog(relatedProducts,
                                                        type.equals("STL") ? "Shop The Look" : "Similar Products");
    }

    /**
     * Swaps in new product info. A non-negative position asks RecyclerView to rebind that one row;
     * a negative value only updates the field.
     */
    public void updateBaseProductInfo(ProductDetailBase.BaseProductInfo baseProductInfo, int position) {
        productInfo = baseProductInfo;

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Horizontal tabs for the details module
     *
     * @param tab                   selected tab index
     * @param holder                product detail viewholder
     * @param detailsViewHolderData product detail viewholder data
     */
    public final void setupDetailsTabs(int tab, DetailsModuleViewHolder holder, ProductDetailDetails detailsViewHolderData) {
        Typeface boldFont = fonts.getAvenirNextDemiBold();
        Typeface regularFont = fonts.getAvenirNextRegular();

        Utils.refreshLocale(context);

        // product code
        holder.productCode.setText(context.getString(R.string.product_code, String.valueOf(productInfo.getProductId())));

        holder.shipmentCostDescription.setText(context.getString(R.string.delivery_line_1));
        holder.shipmentTimeTitle.setText(context.getString(R.string.delivery_line_2));

        // order return info about days
        String permittedReturnInterval;
        // The return interval comes from the data in days, falling back to "15" when none is
        // given.
        if (detailsViewHolderData.getPermittedReturnInterval() != null) {
            int days = detailsViewHolderData.getPermittedReturnInterval().getTime();

            permittedReturnInterval = Integer.toString(days);
        } else {
            permittedReturnInterval = "15"; // default days
        }

        // getCategoryId() is parsed as an int, so a non-numeric id throws NumberFormatException
        // here.
        if (isContains(categoryIds, Integer.parseInt(productInfo.getCategoryId()))) {
            holder.orderReturnDescription.setVisibility(View.GONE);
        } else {
            holder.orderReturnDescription.setText(context.getString(R.string.delivery_line_3, permittedReturnInterval));
        }

        // selected line's widget and linearlayout for texts
        holder.productDetailsTitle.setTypeface(tab == 0 ? boldFont : regularFont);
        holder.detailsLayout.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);

        holder.deliveryInfoTitle.setTypeface(tab == 1 ? boldFont : regularFont);
        holder.shippingDetailsLayout.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);

        holder.paymentOptionsTitle.setTypeface(tab == 2 ? boldFont : regularFont);
        holder.paymentDetailsLayout.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);

        // send analytics log
        switch (tab) {
            case 1:
                AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Details", "Delivery & Return");
                break;
            case 2:
                AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Details", "Payment & Installments");
                break;
            default:
                if (selectedTab != 0) {
                    AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail", "Details", "Detail");
                }
        }

        // selected line and horizontal scroll view
        int currentX = 0;
        TextView clickedTextView;
        switch (tab) {
            case 0:
            default:
                clickedTextView = holder.productDetailsTitle;
                currentX = 0;
                break;
            case 1:
                clickedTextView = holder.deliveryInfoTitle;
                currentX = (int) holder.deliveryInfoTitle.getX() - Utils.dpToPx(context, 20);
                break;
            case 2:
                clickedTextView = holder.paymentOptionsTitle;
                currentX = (int) holder.paymentOptionsTitle.getX();
        }

        float underlineX = clickedTextView.getX();

        // In RTL, tab 0 puts the underline at 0. Other tabs put it at the negated x of the first
        // title plus 20 dp instead of at the clicked title's x.
        if (isRtl) {
            if (tab != 0) {
                underlineX = -holder.productDetailsTitle.getX() + Utils.dpToPx(context, 20) + 0;
            } else {
                underlineX = 0;
            }
        }

        // The underline takes the clicked title's width and slides over 200 ms. After the slide,
        // only the selected title gets the black bottom border drawable.
        holder.selectedTabUnderline.setWidth(clickedTextView.getWidth());
        holder.selectedTabUnderline.animate()
                .setDuration(200)
                .translationX(underlineX)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        holder.productDetailsTitle.setBackground(tab == 0 ? ContextCompat.getDrawable(context, R.drawable.border_bottom_black) :
                                null);
                        holder.deliveryInfoTitle.setBackground(tab == 1 ? ContextCompat.getDrawable(context, R.drawable.border_bottom_black) :
                                null);
                        holder.paymentOptionsTitle.setBackground(tab == 2 ? ContextCompat.getDrawable(context, R.drawable.border_bottom_black) :
                                null);
                    }
                });

        holder.tabTitleHorizontalScrollView.scrollTo(currentX, 0);
        selectedTab = tab;
    }

    /**
     * Builds the bank logo grid and the installment table for the selected bank. Tapping a logo
     * stores its index and calls this method again to rebuild both layouts. installments must be
     * non-empty and selectedBankIndex must be within it, because the selected bank is read by
     * index.
     */
    public final void setupInstallments(final LinearLayout cardLogosLayout, final LinearLayout paymentsLayout,
                                   final ArrayList<InstallmentBank> installments) {

        int osVersion = android.os.Build.VERSION.SDK_INT;
        LinearLayout cardLogosLayoutRow = new LinearLayout(context);
        cardLogosLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

        cardLogosLayout.removeAllViews();

        int installmentsSize = installments.size();
        // The grid is padded to a multiple of three cells with invisible placeholders. For
        // example, 4 banks leave remainder 1, so 2 placeholders are added for 6 cells in two rows;
        // 5 banks add 1 placeholder, and 6 add none.
        int emptyViewCount = (installmentsSize % 3 == 1) ? 2 : ((installmentsSize % 3 == 2) ? 1 : 0);

        int i;
        for (i = 0; i < installmentsSize + emptyViewCount; i++) {
            final boolean isEmpty = i >= installmentsSize;
            final int finalI = i;
            // Placeholders reuse the last bank's data so the loop body can stay the same. They are
            // hidden below.
            final InstallmentBank bank = installments.get(isEmpty ? installmentsSize - 1 : i);

            // Every third cell starts a new row, and the full previous row is attached first. The
            // final row is attached after the loop.
            if (i % 3 == 0) {
                if (cardLogosLayoutRow.getChildCount() == 3) {
                    cardLogosLayout.addView(cardLogosLayoutRow);
                }

                cardLogosLayoutRow = new LinearLayout(context);
                cardLogosLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
            }

            // create the card logo item view
            final RelativeLayout cardLogo = new RelativeLayout(context);

            // Cells share the row width equally (weight 1), are 50 dp tall, and have a 12 dp
            // bottom gap. The first two columns also get a 12 dp trailing gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, Utils.dpToPx(context, 50), 1);
            if (i % 3 != 2) {
                params.rightMargin = Utils.dpToPx(context, 12);
                if (osVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginEnd(Utils.dpToPx(context, 12));
                }
            }
            params.bottomMargin = Utils.dpToPx(context, 12);

            cardLogo.setLayoutParams(params);

            // The selected bank's cell gets the orange border and the others the grey one.
            cardLogo.setBackground(ContextCompat.getDrawable(context,
                    selectedBankIndex == i ?
                            R.drawable.border_orange :
                            R.drawable.border_gray_e0));

            // create the image view inside the card logo item view
            ImageView logoImageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            logoImageView.setLayoutParams(imageParams);

            int padding = Utils.dpToPx(context, 12);
            logoImageView.setPadding(padding, 0, padding, 0);
            if (osVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                logoImageView.setPaddingRelative(padding, 0, padding, 0);
            }
            Picasso.get()
                    .load(Utils.sanitizedUrl(bank.getLogoUrl()))
                    .into(logoImageView);

            cardLogo.addView(logoImageView);

            cardLogo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedBankIndex = finalI;
                    setupInstallments(cardLogosLayout, paymentsLayout, installments);
                }
            });

            if (isEmpty) {
                // hide the view
                cardLogo.setVisibility(View.INVISIBLE);
            }

            cardLogosLayoutRow.addView(cardLogo);
        }

        cardLogosLayout.addView(cardLogosLayoutRow);

        paymentsLayout.removeAllViews();
        int gridLineWidth = Utils.dpToPx(context, 1);

        // The table shows only the selected bank's installments.
        final InstallmentBank selectedBank = installments.get(selectedBankIndex);
        List<Installment> selectedInstallments = selectedBank.getInstallments();

        // The loop runs size + 1 times: j == 0 builds the header row, and j >= 1 shows installment
        // j - 1. Three installments give four rows.
        for (int j = 0; j <= selectedInstallments.size(); j++) {
            LinearLayout paymentInfoRow = new LinearLayout(context);
            paymentInfoRow.setOrientation(LinearLayout.HORIZONTAL);
            paymentInfoRow.setMinimumHeight(Utils.dpToPx(context, 36));
            paymentInfoRow.setLayoutParams(
                    new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // The grey row background shows through the 1 dp cell margins, drawing the table grid
            // lines.
            paymentInfoRow.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e0));

            if (j == 0) {
                // Logo
                RelativeLayout logoLayout = new RelativeLayout(context);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        0, Utils.dpToPx(context, 40),
                        1);
                params1.setMargins(gridLineWidth, gridLineWidth, 0, gridLineWidth);
                logoLayout.setLayoutParams(params1);

                ImageView logoImageView = new ImageView(context);
                RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageParams2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                logoImageView.setLayoutParams(imageParams2);

                // exclude from padding of bank logo to paraf logo
                if (!selectedBank.getName().equalsIgnoreCase("paraf")) {
                    logoImageView.setPadding(Utils.dpToPx(context, 8),
                            Utils.dpToPx(context, 8),
                            Utils.dpToPx(context, 8),
                            Utils.dpToPx(context, 8));
                }

                logoImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                Picasso.get()
                        .load(Utils.sanitizedUrl(selectedBank.getLogoUrl()))
                        .into(logoImageView);

                logoLayout.addView(logoImageView);

                paymentInfoRow.addView(logoLayout);

                // monthly price
                TextView monthlyPrice = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.product_detail_size_chart_table_cell, paymentInfoRow, false);
                monthlyPrice.setTypeface(fonts.getAvenirNextDemiBold());
                LinearLayout.LayoutParams monthlyPriceParams =
                        (LinearLayout.LayoutParams) monthlyPrice.getLayoutParams();
                monthlyPriceParams.setMargins(gridLineWidth, gridLineWidth, 0, gridLineWidth);
                monthlyPrice.setLayoutParams(monthlyPriceParams);
                monthlyPrice.setText(context.getString(R.string.monthlyAmount));

                paymentInfoRow.addView(monthlyPrice);

                // total price
                TextView totalPrice = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.product_detail_size_chart_table_cell, paymentInfoRow, false);
                totalPrice.setTypeface(fonts.getAvenirNextDemiBold());
                LinearLayout.LayoutParams totalPriceParams = (LinearLayout.LayoutParams)
                        totalPrice.getLayoutParams();
                totalPriceParams.setMargins(gridLineWidth, gridLineWidth, gridLineWidth, gridLineWidth);
                totalPrice.setLayoutParams(totalPriceParams);
                totalPrice.setText(context.getString(R.string.total));

                paymentInfoRow.addView(totalPrice);

                paymentsLayout.addView(paymentInfoRow);
            } else {
                final Installment selectedInstallment = selectedInstallments.get(j - 1);

                // count
                TextView count = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.product_detail_size_chart_table_cell, paymentInfoRow, false);
                count.setTypeface(fonts.getAvenirNextRegular());
                LinearLayout.LayoutParams countLayoutParams = (LinearLayout.LayoutParams)
                        count.getLayoutParams();
                countLayoutParams.setMargins(gridLineWidth, 0, 0, gridLineWidth);
                count.setLayoutParams(countLayoutParams);
                // A count of 1 is labeled as advance payment and its monthly cell shows "-"; other
                // counts use the localized "x installments" string.
                count.setText(selectedInstallment.getCount() == 1 ?
                        context.getString(R.string.advancePayment) :
                        context.getString(R.string.xInstallments, selectedInstallment.getCount()));

                paymentInfoRow.addView(count);

                // monthly price
                TextView monthlyPrice = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.product_detail_size_chart_table_cell, paymentInfoRow, false);
                monthlyPrice.setTypeface(fonts.getAvenirNextRegular());
                LinearLayout.LayoutParams monthlyPriceParams =
                        (LinearLayout.LayoutParams) monthlyPrice.getLayoutParams();
                monthlyPriceParams.setMargins(gridLineWidth, 0, 0, gridLineWidth);
                monthlyPrice.setLayoutParams(monthlyPriceParams);

                if (selectedInstallment.getCount() == 1) {
                    // monthly price should be "-" if there is advance payment
                    monthlyPrice.setText("-");
                } else {
                    // set monthly price label
                    Utils.formatCurrency(selectedInstallment.getPrice(), monthlyPrice);
                }

                paymentInfoRow.addView(monthlyPrice);

                // total price
                TextView totalPrice = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.product_detail_size_chart_table_cell, paymentInfoRow, false);
                totalPrice.setTypeface(fonts.getAvenirNextRegular());
                LinearLayout.LayoutParams totalPriceParams = (LinearLayout.LayoutParams)
                        totalPrice.getLayoutParams();
                totalPriceParams.setMargins(gridLineWidth, 0, gridLineWidth, gridLineWidth);
                totalPrice.setLayoutParams(totalPriceParams);

                // set total price label
                Utils.formatCurrency(selectedInstallment.getTotalPrice(), totalPrice);

                paymentInfoRow.addView(totalPrice);

                paymentsLayout.addView(paymentInfoRow);
            }
        }
    }
}
