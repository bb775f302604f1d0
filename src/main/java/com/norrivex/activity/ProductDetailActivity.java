package com.norrivex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.adapter.ProductDetailRecyclerViewAdapter;
import com.norrivex.adapter.model.ProductDetailBase;
import com.norrivex.adapter.model.ProductDetailColors;
import com.norrivex.adapter.model.ProductDetailDataHolder;
import com.norrivex.adapter.model.ProductDetailDetails;
import com.norrivex.adapter.model.ProductDetailImages;
import com.norrivex.adapter.model.ProductDetailProductName;
import com.norrivex.adapter.model.ProductDetailRelatedProducts;
import com.norrivex.adapter.model.ProductDetailReviews;
import com.norrivex.adapter.model.ProductDetailSizes;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.model.CampaignVariables;
import com.norrivex.model.Favourite;
import com.norrivex.model.InstallmentBank;
import com.norrivex.model.Product;
import com.norrivex.model.ShippingCountry;
import com.norrivex.model.Variant;
import com.norrivex.rest.AnalyticRestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.rest.model.ProductReview;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.services.models.AlternativeColor;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.SalesforceProvider;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.UtilAppIndexing;
import com.norrivex.util.Utils;
import com.norrivex.util.UtilsAdWordsRemarketingReporter;
import com.dornetra.segmentifyandroidsdk.DornetraManager;
import com.dornetra.segmentifyandroidsdk.model.BasketModel;
import com.dornetra.segmentifyandroidsdk.model.ProductModel;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.dornetra.segmentifyandroidsdk.model.RecommendationModel;
import com.dornetra.segmentifyandroidsdk.utils.DornetraCallback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen. It loads one product by id or URL, lays its modules out in a
 * RecyclerView, and shows price and add-to-basket in a bottom bar. A size chart panel slides up
 * from below.
 */
public class ProductDetailActivity extends BaseActionBarActivity
        implements View.OnClickListener,
        ProductDetailRecyclerViewAdapter.Listener {
    
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_URL = "productUrl";
    public static final String NAVIGATED_FROM = "navigatedFrom";
    public static StaticBanner REVIVE_BANNER;
    
    public static final String LANGUAGE_BAHASA = "ID";
    
    public Context context;
    
    public ImageView progressLogo;
    public RelativeLayout progressBarLayout;
    public ImageView closeButton;
    public LinearLayout titlebar;
    public ImageView titleBarClose;
    public TextView titleBarProductName;
    public RelativeLayout bottomBar;
    public LinearLayout priceArea;
    public TextView oldPrice;
    public TextView oldPrice2;
    public TextView price;
    public LinearLayout campaignTextArea;
    public TextView campaignText;
    public TextView campaignLastPrice;
    public TextView addToBasketButton;
    public TextView addToBasketStockOut;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RelativeLayout loadingLayout;
    public RelativeLayout loadingInnerLayout;
    
    public LinearLayout sizeChartLayout;
    public RelativeLayout sizeChartHeader;
    public ImageView sizeChartClose;
    public ScrollView sizeChartScrollView;
    public LinearLayout metricImperialLayout;
    
    public TableLayout sizeChartTable;
    
    public TextView cmButton;
    public TextView inchButton;
    public LinearLayout cmTable;
    public LinearLayout inchTable;
    
    public LinearLayout internationalConversionLayout;
    
    public FontsSingleton fonts;
    public long productId;
    public String productUrl;
    /**
     * -1 means no size is selected. addToCart refuses to proceed in that state.
     */
    public Long selectedVariantId = -1L;
    public boolean titleBarVisible = false;
    public boolean sizeChartLoaded = false;
    public boolean sizeChartOpen = false;
    public int sizeChartMeasuredHeight;
    public boolean isCmUnit = true;
    public boolean loadingShown = false;
    public boolean isDefaultCurrency = false;
    
    public Product product;
    public ProductDetailBase.BaseProductInfo baseProductInfo;
    public boolean isFavourite;
    
    public ProductDetailReviews reviews;
    public ProductDetailImages images;
    public ProductDetailColors colors;
    public ProductDetailSizes sizes;
    public ProductDetailRelatedProducts similarProducts;
    public ProductDetailRelatedProducts combinesProducts;
    public ProductDetailDetails details;
    public ArrayList<Product> dornetraProducts;
    public String dornetraInstanceId;
    
    public ProductDetailRecyclerViewAdapter adapter;
    
    public ArrayList<ProductDetailDataHolder<?>> dataHolders;
    
    /**
     * Static, so product ids shown with a viewers count are remembered across instances for the
     * life of the process.
     */
    public static ArrayList<Long> viewedProductIds = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            onBackPressed();
            return;
        }
        // A positive product id wins over a URL. With neither, id 0 and a null URL are passed to
        // loadProduct.
        if (bundle.containsKey(PRODUCT_ID) && bundle.getLong(PRODUCT_ID) > 0L) {
            productId = bundle.getLong(PRODUCT_ID);
        } else if (bundle.containsKey(PRODUCT_URL)) {
            productUrl = bundle.getString(PRODUCT_URL);
        }
        
        // Index 2 skips the two stack-trace frames and names this method.
        FirebaseCrashlytics.getInstance().log(ProductDetailActivity.this
                .getClass().getCanonicalName() + " " + Thread.currentThread()
                .getStackTrace()[2].getMethodName() + " productId : " + productId);
        
        final ActivityHelper activityHelper = new ActivityHelper(this);
        // When the helper declines, setup stops here before any layout is set.
        if (!activityHelper.onCreate()) {
            return;
        }
        
        setContentView(R.layout.activity_product_detail);
        
        final Country country = Session.INSTANCE.getCountry();
        // isDefaultCurrency stays false without a session country. It gates the Dornetra product
        // view and the combines module.
        if (country != null) {
            isDefaultCurrency = Session.INSTANCE.getDisplayCurrency().equalsIgnoreCase(country.getDefaultCurrency().getCurrencyDetails().getCurrency());
        }
        
        context = this;
        
        Utils.refreshLocale(this);
        sendDornetraPageView();
        
        fonts = FontsSingleton.getInstance(context);
        
        this.progressLogo = (ImageView) findViewById(R.id.progressLogo);
        
        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        progressBarLayout.setOnClickListener(this);
        
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        
        titlebar = (LinearLayout) findViewById(R.id.titlebar);
        titleBarClose = (ImageView) findViewById(R.id.titlebarClose);
        titleBarProductName = (TextView) findViewById(R.id.titlebarProductName);
        
        titlebar.setOnClickListener(this);
        titleBarClose.setOnClickListener(this);
        
        titleBarProductName.setTypeface(fonts.getAvenirNextRegular());
        
        // The bar starts hidden 56dp above the top, the same offset animateTitleBar uses. Alpha
        // and visibility are set so it only needs to slide in.
        titlebar.setTranslationY(-Utils.dpToPx(this, 56));
        titlebar.setAlpha(1);
        titlebar.setVisibility(View.VISIBLE);
        
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        
        bottomBar.setOnClickListener(this);
        
        priceArea = (LinearLayout) findViewById(R.id.priceArea);
        
        oldPrice = (TextView) findViewById(R.id.oldPrice);
        oldPrice.setTypeface(fonts.getAvenirNextMedium());
        // OR keeps the existing paint flags while adding the strike-through.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        oldPrice2 = (TextView) findViewById(R.id.oldPrice2);
        oldPrice2.setTypeface(fonts.getAvenirNextMedium());
        oldPrice2.setPaintFlags(oldPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        price = (TextView) findViewById(R.id.price);
        price.setTypeface(fonts.getAvenirNextDemiBold());
        
        campaignTextArea = (LinearLayout) findViewById(R.id.campaignTextArea);
        
        campaignText = (TextView) findViewById(R.id.campaignText);
        campaignText.setTypeface(fonts.getAvenirNextBold());
        
        campaignLastPrice = (TextView) findViewById(R.id.campaignLastPrice);
        campaignLastPrice.setTypeface(fonts.getAvenirNextDemiBold());
        
        addToBasketButton = (TextView) findViewById(R.id.addToBasket);
        addToBasketButton.setTypeface(fonts.getAvenirNextDemiBold());
        addToBasketButton.setOnClickListener(this);
        
        addToBasketStockOut = (TextView) findViewById(R.id.addToBasketStockOut);
        addToBasketStockOut.setTypeface(fonts.getAvenirNextDemiBold());
        
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        adapter = new ProductDetailRecyclerViewAdapter(this, this);
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            public final int threshold = Utils.dpToPx(context, 52);
            public boolean isDragging = false;
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                }
                // The title bar is only re-evaluated after a user drag, when the scroll settles or
                // goes idle. Programmatic scrolls never set isDragging, so they return here.
                // SETTLING keeps the flag, so the IDLE that follows a fling is also handled.
                if (!isDragging ||
                        (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_SETTLING)) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isDragging = false;
                }
                // The bar is visible whenever the first item (the image module) is no longer the
                // first visible position.
                setTitleBarVisible(layoutManager.findFirstVisibleItemPosition() != 0);
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // Both modules may be recycled off screen. findViewById then gives null, and the
                // resulting exception ends this callback without changing the title bar.
                try {
                    LinearLayout imageLayout = (LinearLayout) recyclerView.findViewById(R.id.productImageModule);
                    final TextView topText = (TextView) imageLayout.findViewById(R.id.socialProofView);
                    
                    LinearLayout nameLayout = (LinearLayout) recyclerView.findViewById(R.id.productNameModule);
                    TextView brandName = (TextView) nameLayout.findViewById(R.id.brandName);
                    
                    int[] locations = new int[2];
                    brandName.getLocationOnScreen(locations);
                    int yPositionBrandName = locations[1];
                    
                    // Compared with dy, the distance of this single scroll event, not a running
                    // total. One jump larger than 45dp removes the social proof view from its
                    // parent for the rest of this list.
                    int socialProofRemoveThreshold = Utils.dpToPx(context, 45);
                    
                    if (dy > socialProofRemoveThreshold) {
                        topText.clearAnimation();
                        ((ViewGroup) (topText.getParent())).removeView(topText);
                    }
                    
                    // The title bar follows the brand name's screen y against 52dp. Scrolling down
                    // past it shows the bar, and scrolling up below it hides the bar.
                    if (dy > 0 && yPositionBrandName <= threshold) {
                        setTitleBarVisible(true);
                    } else if (dy < 0 && yPositionBrandName >= threshold) {
                        setTitleBarVisible(false);
                    }
                } catch (Exception ignored) {
                
                }
            }
        });
        
        sizeChartLayout = (LinearLayout) findViewById(R.id.sizeChartLayout);
        sizeChartHeader = (RelativeLayout) findViewById(R.id.sizeChartHeader);
        sizeChartHeader.setOnClickListener(this);
        
        sizeChartClose = (ImageView) findViewById(R.id.sizeChartClose);
        sizeChartClose.setOnClickListener(this);
        
        sizeChartScrollView = (ScrollView) sizeChartLayout.findViewById(R.id.sizeChartScrollView);
        
        metricImperialLayout = (LinearLayout) findViewById(R.id.metricImperialLayout);
        
        sizeChartTable = (TableLayout) findViewById(R.id.sizeChartTable);
        
        cmButton = (TextView) findViewById(R.id.cmButton);
        cmButton.setOnClickListener(this);
        
        inchButton = (TextView) findViewById(R.id.inchButton);
        inchButton.setOnClickListener(this);
        
        cmTable = (LinearLayout) findViewById(R.id.cmTable);
        inchTable = (LinearLayout) findViewById(R.id.inchTable);
        
        internationalConversionLayout = (LinearLayout) findViewById(R.id.internationalConversionLayout);
        
        // Pushed far below the screen so the chart is not seen before its first measurement.
        sizeChartLayout.setTranslationY(Utils.getScreenHeight(this) + 1000);
        sizeChartLayout.setVisibility(View.VISIBLE);
        
        // measure size chart layout
        sizeChartLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sizeChartMeasuredHeight = sizeChartLayout.getMeasuredHeight();
                sizeChartLayout.setTranslationY(sizeChartMeasuredHeight);
                try {
                    sizeChartLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception ignored) {
                
                }
                return true;
            }
        });
        
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        loadingInnerLayout = (RelativeLayout) findViewById(R.id.loadingInnerLayout);
        
        // Shows the loading state before the product request starts.
        showLoadingOverlay(true);
        
        loadProduct(productId, productUrl);
    }
    
    public final void setTitleBarElevation(int elevationDp) {
        // View elevation exists only from Lollipop. Older versions show the title bar without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titlebar.setElevation(Utils.dpToPx(this.context, elevationDp));
        }
    }
    
    public final void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
        animateTitleBar(visible, true);
    }
    
    public final void animateTitleBar(final boolean opening, boolean byUser) {
        if (byUser) {
            titleBarVisible = opening;
        }
        
        int titleBarHeight = Utils.dpToPx(this, 56);
        if (opening) {
            // The shadow is added when sliding in starts and removed only after sliding out ends,
            // so it never shows while the bar is off screen.
            titlebar.animate().setDuration(150).translationY(0.0f).withStartAction(new Runnable() {
                @Override
                public void run() {
                    setTitleBarElevation(4);
                }
            });
        } else {
            titlebar.animate().setDuration(150).translationY(0 - titleBarHeight).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setTitleBarElevation(0);
                }
            });
        }
    }
    
    /**
     * Builds 6 gray thumbnail placeholders and sizes the main image placeholder once it has been
     * measured. loadingShown is set only in the pre-draw callback, so the overlay first shows with
     * real sizes.
     */
    public final void showLoadingPlaceholders() {
        if (loadingShown) {
            showLoadingOverlay(true);
            return;
        }
        
        final LinearLayout loadingImageModule = (LinearLayout) loadingLayout.findViewById(R.id.loadingImageModule);
        final View loadingImageView = loadingLayout.findViewById(R.id.loadingImageView);
        final LinearLayout thumbLayout = (LinearLayout) loadingLayout.findViewById(R.id.loadingThumbnailsLayout);
        
        final int thumbCount = 6;
        for (int i = 0; i < thumbCount; i++) {
            View thumb = new View(context);
            thumb.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_ef));
            
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.dpToPx(context, 64) * 1.35f));
            params.setMargins(0, i == 0 ? 0 : Utils.dpToPx(context, 10), 0, 0);
            
            thumb.setLayoutParams(params);
            thumbLayout.addView(thumb);
        }
        
        loadingImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingImageModule.getLayoutParams();
                // The main image keeps the 1.35 height-to-width ratio that addToCart also assumes.
                // A 1080px width gives 1458px.
                params.height = (int) (loadingImageView.getMeasuredWidth() * 1.35f);
                loadingImageModule.setLayoutParams(params);
                
                loadingImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                
                loadingShown = true;
                // A product that arrived before this first draw has asked for the overlay hidden.
                showLoadingOverlay(product == null);
                
                return true;
            }
        });
    }
    
    /**
     * Fills the size chart panel from the category size JSON and then opens it. The cm/inch tables
     * are only rebuilt when both "metric" and "imperial" objects exist. Otherwise the tables and
     * unit switch are left as they were.
     */
    public final void applySizeChart(final JSONObject sizeChart) {
        Utils.refreshLocale(this);
        
        final TextView sizeChartTitle = (TextView) sizeChartLayout.findViewById(R.id.sizeChartTitle);
        sizeChartTitle.setTypeface(fonts.getAvenirNextDemiBold());
        
        final TextView sizeTitle = (TextView) metricImperialLayout.findViewById(R.id.sizeChartSizeTitle);
        sizeTitle.setTypeface(fonts.getAvenirNextDemiBold());
        
        final TextView chestTitle = (TextView) metricImperialLayout.findViewById(R.id.sizeChartChestTitle);
        chestTitle.setTypeface(fonts.getAvenirNextDemiBold());
        
        final TextView waistTitle = (TextView) metricImperialLayout.findViewById(R.id.sizeChartWaistTitle);
        waistTitle.setTypeface(fonts.getAvenirNextDemiBold());
        
        final TextView hipsTitle = (TextView) metricImperialLayout.findViewById(R.id.sizeChartHipsTitle);
        hipsTitle.setTypeface(fonts.getAvenirNextDemiBold());
        
        final TextView sizeChartNote = (TextView) sizeChartLayout.findViewById(R.id.sizeChartDescription);
        sizeChartNote.setTypeface(fonts.getAvenirNextRegular());
        
        final TextView chestTitle2 = (TextView) sizeChartLayout.findViewById(R.id.sizeChartBustDescriptionTitle);
        chestTitle2.setTypeface(fonts.getAvenirNextDemiBold());
        
        TextView chestNote = (TextView) sizeChartLayout.findViewById(R.id.sizeChartBustDescription);
        chestNote.setTypeface(fonts.getAvenirNextRegular());
        
        TextView waistTitle2 = (TextView) sizeChartLayout.findViewById(R.id.sizeChartWaistDescriptionTitle);
        waistTitle2.setTypeface(fonts.getAvenirNextDemiBold());
        
        TextView waistNote = (TextView) sizeChartLayout.findViewById(R.id.sizeChartWaistDescription);
        waistNote.setTypeface(fonts.getAvenirNextRegular());
        
        TextView hipTitle2 = (TextView) sizeChartLayout.findViewById(R.id.sizeChartHipDescriptionTitle);
        hipTitle2.setTypeface(fonts.getAvenirNextDemiBold());
        
        TextView hipNote = (TextView) sizeChartLayout.findViewById(R.id.sizeChartHipDescription);
        hipNote.setTypeface(fonts.getAvenirNextRegular());
        
        NumberFormat nf = new DecimalFormat("##.##");
        
        int margin = Utils.dpToPx(context, 1);
        
        final JSONObject metric = sizeChart.optJSONObject("metric");
        final JSONObject imperial = sizeChart.optJSONObject("imperial");
        
        if (metric != null && imperial != null) {
            // Resets the unit state to cm to match the table visibility set below.
            isCmUnit = true;
            cmTable.setVisibility(View.VISIBLE);
            inchTable.setVisibility(View.GONE);
            metricImperialLayout.setVisibility(View.VISIBLE);
            
            // clear current views
            cmTable.removeAllViews();
            inchTable.removeAllViews();
            
            // inflate table rows from json data
            for (int j = 0; j <= 1; j++) {
                final boolean isMetric = j == 0;
                JSONObject data = isMetric ? metric : imperial;
                
                Iterator<String> iter = data.keys();
                while (iter.hasNext()) {
                    String sizeName = iter.next();
                    
                    String chest;
                    String waist;
                    String hips;
                    
                    try {
                        JSONObject sizeData = data.getJSONObject(sizeName);
                        
                        // "##.##" keeps at most two decimals and drops trailing zeros: 86.5 prints
                        // "86.5", 90.0 prints "90", 36.222 prints "36.22". A missing measurement
                        // is NaN and is formatted rather than skipped.
                        chest = nf.format(sizeData.optDouble("chest"));
                        waist = nf.format(sizeData.optDouble("waist"));
                        hips = nf.format(sizeData.optDouble("hips"));
                    } catch (JSONException e) {
                        continue;
                    }
                    
                    TableRow row;
                    TextView size;
                    TextView chestSize;
                    TextView waistSize;
                    TextView hipsSize;
                    
                    try {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated against sizeChartTable only for its layout params. The row is
                        // then added to cmTable or inchTable.
                        row = (TableRow) inflater.inflate(R.layout.product_detail_size_chart_tablerow, sizeChartTable, false);
                        
                        size = (TextView) row.findViewById(R.id.size);
                        chestSize = (TextView) row.findViewById(R.id.chest);
                        waistSize = (TextView) row.findViewById(R.id.waist);
                        hipsSize = (TextView) row.findViewById(R.id.hips);
                        
                        size.setTypeface(fonts.getAvenirNextRegular());
                        chestSize.setTypeface(fonts.getAvenirNextRegular());
                        waistSize.setTypeface(fonts.getAvenirNextRegular());
                        hipsSize.setTypeface(fonts.getAvenirNextRegular());
                    } catch (Exception | OutOfMemoryError ignored) {
                        continue;
                    }
                    
                    try {
                        if (!isMetric) {
                            // Imperial values get an inch mark appended, for example "34\"".
                            chest += "\"";
                            waist += "\"";
                            hips += "\"";
                        }
                        
                        size.setText(sizeName);
                        chestSize.setText(chest);
                        waistSize.setText(waist);
                        hipsSize.setText(hips);
                        
                        if (isMetric) {
                            cmTable.addView(row);
                        } else {
                            inchTable.addView(row);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {
                    
                    }
                }
            }
        }
        
        internationalConversionLayout.removeAllViews();
        
        final JSONObject internationalConversion = sizeChart.optJSONObject("internationalConversion");
        
        if (internationalConversion != null) {
            Iterator<String> iter = internationalConversion.keys();
            while (iter.hasNext()) {
                String conversionName = iter.next();
                // The "Default" entry is titled with the localized string. Every other entry uses
                // its own "label".
                boolean isDefault = conversionName.equals("Default");
                
                JSONObject conversion;
                try {
                    conversion = internationalConversion.getJSONObject(conversionName);
                } catch (JSONException e) {
                    // Visibility follows the most recently processed entry. A non-object entry
                    // hides the section, and a later valid one shows it again.
                    internationalConversionLayout.setVisibility(View.GONE);
                    continue;
                }
                
                internationalConversionLayout.setVisibility(View.VISIBLE);
                
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout view = (LinearLayout) inflater
                        .inflate(R.layout.product_detail_size_chart_international_conversion, internationalConversionLayout, false);
                
                TextView title = (TextView) view.findViewById(R.id.internationalConversionTitle);
                TableLayout table = (TableLayout) view.findViewById(R.id.internationalConversionTable);
                
                title.setTypeface(fonts.getAvenirNextDemiBold());
                title.setText(isDefault ? getString(R.string.internationalSizeConversion) : conversion.optString("label"));
                
                JSONArray rows = conversion.optJSONArray("values");
                if (rows != null) {
                    String key;
                    ArrayList<String> columns = new ArrayList<>();
                    
                    int columnCount = 0;
                    int rowCount = rows.length();
                    
                    // Columns come from the first row's keys, minus "id", in key order. Later rows
                    // are read by these names, and a missing key shows as an empty cell.
                    JSONObject row = rows.optJSONObject(0);
                    if (row != null) {
                        Iterator<String> rowIter = row.keys();
                        while (rowIter.hasNext()) {
                            key = rowIter.next();
                            if (key.equals("id")) {
                                continue;
                            }
                            columns.add(key);
                        }
                        columnCount = columns.size();
                    }
                    
                    for (int i = 0; i < rowCount; i++) {
                        row = rows.optJSONObject(i);
                        
                        if (row == null) {
                            continue;
                        }
                        
                        final TableRow tr = new TableRow(context);
                        tr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tr.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e0));
                        
                        int iteratedColumns = 0;
                        for (String column : columns) {
                            final boolean isLastColumn = iteratedColumns == columnCount - 1;
                            
                            final TextView textView = (TextView) LayoutInflater.from(context)
                                    .inflate(R.layout.product_detail_size_chart_table_cell, tr, false);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            
                            // Row 0 is the header: it shows column names, and its own values are
                            // never displayed.
                            if (i == 0) {
                                textView.setTypeface(fonts.getAvenirNextDemiBold());
                                if (isLastColumn) {
                                    // Every cell gets a 1dp left and bottom margin, the last cell
                                    // also a right margin, and header cells also a top margin. The
                                    // gray row background then shows through as grid lines. With
                                    // three columns the header margins are (1,1,0,1), (1,1,0,1),
                                    // (1,1,1,1).
                                    lp.setMargins(margin, margin, margin, margin);
                                } else {
                                    lp.setMargins(margin, margin, 0, margin);
                                }
                            } else {
                                textView.setTypeface(fonts.getAvenirNextRegular());
                                if (isLastColumn) {
                                    lp.setMargins(margin, 0, margin, margin);
                                } else {
                                    lp.setMargins(margin, 0, 0, margin);
                                }
                            }
                            
                            textView.setLayoutParams(lp);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            
                            // A leading "size" column gets the localized heading in orange instead
                            // of the raw key.
                            if (i == 0 && iteratedColumns == 0 && column.equals("size")) {
                                textView.setText(getString(R.string.size));
                                textView.setTextColor(ContextCompat.getColor(context, R.color.orange_light));
                            } else if (i == 0) {
                                textView.setText(column.toUpperCase());
                            } else {
                                textView.setText(row.optString(column));
                            }
                            
                            tr.addView(textView);
                            iteratedColumns++;
                        }
                        
                        table.addView(tr);
                    }
                    
                    internationalConversionLayout.addView(view);
                }
            }
        }
        
        LinearLayout imgLayout = (LinearLayout) sizeChartLayout.findViewById(R.id.imgLayout);
        imgLayout.setVisibility(View.GONE);
        
        String modelImage = Utils.sanitizedUrl(sizeChart.optString("modelImage"));
        ImageView imgView = (ImageView) sizeChartLayout.findViewById(R.id.img);
        // The model image section is shown only when sanitizedUrl returns a non-null URL.
        if (modelImage != null) {
            Picasso.get().load(modelImage).into(imgView);
            imgLayout.setVisibility(View.VISIBLE);
        }
        
        toggleSizeChart(true);
    }
    
    public final void fetchReviews() {
        RemoteProcedureProxy.getInstance().getProductReviews(context, getRequestTag(), String
                .valueOf(productId), (errorMessage, productReview, error, statusCode, correlationId) -> onReviewsLoaded(errorMessage, productReview,
                error, statusCode));
    }
    
    private void onReviewsLoaded(String errorMessage, ProductReview productReview, Throwable error, int statusCode) {
        // A null review result keeps the empty reviews holder from loadProduct.
        if (productReview == null) {
            return;
        }
        
        reviews = new ProductDetailReviews(productReview);
        refreshRecyclerItems(ProductDetailBase.REVIEWS);
    }
    
    public final void fetchAlternativeColors() {
        RemoteProcedureProxy.getInstance()
                .getAlterNativeColors(context, getRequestTag(), productId, product.getBrandId(), product.getProviderCode(),
                        product.getCategoryId(), new RemoteProcedureProxy.RPPCallback<List<AlternativeColor>>() {
                            @Override
                            public void onComplete(@Nullable String errorMessage, @Nullable List<AlternativeColor> data, @Nullable Throwable error, int statusCode, String correlationId) {
                                // With no alternative colors, the empty colors holder from
                                // loadProduct stays in place.
                                if (data == null || data.size() == 0) {
                                    return;
                                }
                                
                                colors = new ProductDetailColors(data);
                                refreshRecyclerItems(ProductDetailBase.COLORS);
                            }
                        });
    }
    
    public final void fetchShippingAndInstallments() {
        RemoteProcedureProxy.getInstance().getProductShippingDetails(context, getRequestTag(), productId, new RemoteProcedureProxy.RPPCallback<ArrayList<ShippingCountry>>() {
            @Override
            public void onComplete(@Nullable String message, @Nullable ArrayList<ShippingCountry> data, @Nullable Throwable error, int statusCode, String correlationId) {
                if (data == null) {
                    return;
                }
                
                // Only the entry matching the session's shipping country is applied, and the list
                // is refreshed once for each match. Integer.valueOf throws NumberFormatException
                // on a non-numeric id.
                for (ShippingCountry country : data) {
                    final int countryId = Integer.valueOf(Session.INSTANCE.getShippingCountryId());
                    if (country.getId() != countryId) {
                        continue;
                    }
                    details.setShippingCountry(country);
                    // Cargo duration is shown only when remote config enables it and the product
                    // is not a supplier product.
                    if (RemoteConfig.INSTANCE.getShowDispatchPeriodInProductDetail() && !baseProductInfo.isSupplierProduct()) {
                        details.setCargoShipmentDuration(product.getCargoDeliveryDuration());
                    }
                    refreshRecyclerItems(ProductDetailBase.DETAILS);
                }
            }
        });
        
        RemoteProcedureProxy.getInstance().getProductInstallments(context, getRequestTag(), productId, new RemoteProcedureProxy.RPPCallback<ArrayList<InstallmentBank>>() {
            @Override
            public void onComplete(@Nullable String message, @Nullable ArrayList<InstallmentBank> data, @Nullable Throwable error, int statusCode, String correlationId) {
                if (data == null) {
                    return;
                }
                
                // keep banks that are not excluded and offer at least one installment
                final ArrayList<InstallmentBank> filtered = new ArrayList<>();
                for (InstallmentBank bank : data) {
                    final long bankId = bank.getId();
                    int installmentCount = bank.getInstallments() == null ? 0 : bank.getInstallments().size();
                    // Banks with these ids, and banks with a null or empty installment list, are
                    // left out. An empty result is still set and refreshed.
                    if (bankId != 115 && bankId != 116 &&
                            bankId != 1 && bankId != 77 && installmentCount != 0) {
                        filtered.add(bank);
                    }
                }
                
                details.setInstallments(filtered);
                refreshRecyclerItems(ProductDetailBase.DETAILS);
            }
        });
    }
    
    public final void fetchRelatedCombines() {
        RemoteProcedureProxy.getInstance().getRelatedCombines(context, getRequestTag(), String.valueOf(productId),
                new RemoteProcedureProxy.RPPCallback<ArrayList<Product>>() {
                    @Override
                    public void onComplete(@Nullable String message, @Nullable ArrayList<Product> data, @Nullable Throwable error, int statusCode, String correlationId) {
                        if (error != null || data == null) {
                            return;
                        }
                        
                        // This request fills similarProducts, shown at view type 7.
                        similarProducts = new ProductDetailRelatedProducts(data, productId);
                        refreshRecyclerItems(ProductDetailBase.SHOP_THE_LOOK);
                    }
                });
    }
    
    public final void sendDornetraPageView() {
        DornetraManager.INSTANCE.sendPageView("Product Page", null, new DornetraCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> result) {
            }
        });
    }
    
    /**
     * Returns 0.0 for a null map, a missing key, a null value or an empty string. A present value
     * must be a String holding a number. Otherwise a ClassCastException or NumberFormatException
     * escapes to the caller.
     */
    public final double parseParamPrice(Map<String, Object> params, String value) {
        if (params == null) return 0.0;
        if (!params.containsKey(value)) return 0.0;
        if (params.get(value) == null) return 0.0;
        
        final String price = (String) params.get(value);
        
        if (price.isEmpty()) { return 0.0; }
        return Double.parseDouble(price);
    }
    
    public final void sendDornetraProductView() {
        // Sent only when the display currency is the country's default currency, the same
        // condition that adds the combines module.
        if (isDefaultCurrency) {
            
            ProductModel pm = new ProductModel();
            
            pm.setProductId(String.valueOf(product.getId()));
            pm.setTitle(product.getName());
            pm.setUrl(product.getWebUrl());
            pm.setLang(Session.INSTANCE.getCurrentLanguage());
            pm.setInStock(true);
            pm.setImage(product.getThumbnail());
            pm.setCategory("");
            pm.setPrice(product.getPrice());
            
            // An old price is sent only when it is above the current price.
            if (product.getPriceAlt() > product.getPrice()) {
                pm.setOldPrice(product.getPriceAlt());
            }
            
            final Country country = Country.getCountryByCountryId(Session.INSTANCE.getShippingCountryId());
            
            // Single-country keys report the display currency, and other keys the current
            // currency.
            if (country != null && country.getDornetraAPIKeys() != null && country.getDornetraAPIKeys().isSingleCountry()) {
                pm.setCurrency(Session.INSTANCE.getDisplayCurrency());
            } else {
                pm.setCurrency(Session.INSTANCE.getCurrentCurrency());
            }
            
            pm.setNoUpdate(true);
            
            DornetraManager.INSTANCE.sendProductView(pm, new DornetraCallback<ArrayList<RecommendationModel>>() {
                @Override
                public void onDataLoaded(ArrayList<RecommendationModel> result) {
                    
                    if (!RemoteConfig.INSTANCE.getDornetraRecommendedProductsInProductDetail()) { return; }
                    
                    final Country country = Country.getCountryByCountryId(Session.INSTANCE.getShippingCountryId());
                    
                    if (country == null) { return; }
                    if (country.getDornetraAPIKeys() == null) { return; }
                    
                    dornetraProducts = new ArrayList<>();
                    
                    for (RecommendationModel data : result) {
                        if (data == null) continue;
                        if (data.getProducts() == null) continue;
                        
                        // With several recommendation models, the instance and interaction ids of
                        // the last usable model win, while products from all of them are
                        // collected.
                        dornetraInstanceId = data.getInstanceId();
                        
                        adapter.setDornetraInstanceId(dornetraInstanceId);
                        adapter.setDornetraInteractionId(data.getActionId());
                        
                        for (ProductRecommendationModel model : data.getProducts()) {
                            Product product = new Product();
                            
                            product.setName(model.getName());
                            product.setBrandName(model.getBrand());
                            product.setThumbnail(model.getImage());
                            // Long.valueOf throws NumberFormatException on a non-numeric product
                            // id, and nothing here catches it.
                            product.setId(Long.valueOf(model.getProductId()));
                            
                            Map<String, Object> params = model.getParams();
                            
                            if (country.getDornetraAPIKeys().isSingleCountry()) {
                                product.setPrice(model.getPrice());
                                product.setPriceAlt(0);
                                
                                if (model.getOldPrice() != null && model.getOldPrice() > model.getPrice()) {
                                    product.setPriceAlt(model.getOldPrice());
                                }
                                
                                // msp takes precedence over specialPrice when positive. Example:
                                // msp "0", specialPrice "49.90" and model price 59.90 give price
                                // 49.90.
                                double msp = parseParamPrice(params, "msp");
                                double specialPrice = parseParamPrice(params, "specialPrice");
                                if (msp > 0 || specialPrice > 0) {
                                    product.setPrice((msp > 0 ? msp : specialPrice));
                                    product.setPriceAlt(0);
                                }
                                
                                // Overwrites anything set above, so a recommended product in
                                // single-country mode always ends with priceAlt 0.
                                product.setPriceAlt(0);
                                
                            } else {
                                if (params == null) continue;
                                
                                String shippingCountryId = Session.INSTANCE.getShippingCountryId();
                                
                                // Per-country parameter keys carry the shipping country id. For id
                                // "90" they are "e-90", "o-90", "p-90" and "s-90".
                                String exchangeKey = "e-" + shippingCountryId;
                                String oKey = "o-" + shippingCountryId;
                                String priceKey = "p-" + shippingCountryId;
                                String specialKey = "s-" + shippingCountryId;
                                
                                // An item with none of the o, p or s keys for this country is left
                                // out of the list.
                                if (!params.containsKey(oKey) &&
                                        !params.containsKey(priceKey) &&
                                        !params.containsKey(specialKey)) { continue; }
                                
                                double price = parseParamPrice(params, priceKey);
                                double specialPrice = parseParamPrice(params, specialKey);
                                double oPrice = parseParamPrice(params, oKey);
                                double exchange = parseParamPrice(params, exchangeKey);
                                
                                // A missing, zero or negative exchange rate falls back to 1.0, so
                                // prices pass through unchanged.
                                exchange = exchange > 0 ? exchange : 1.0;
                                
                                // Example: p "100", s "80", e "1.5" gives price 120. With neither
                                // s nor p set, o "50" and e "2" give 100 through the branch below.
                                product.setPrice(specialPrice > 0 ? specialPrice * exchange : price * exchange);
                                product.setPriceAlt(oPrice != 0.0 && oPrice > price ? oPrice * exchange : 0);
                                
                                if (specialPrice > 0) { product.setPriceAlt(0); }
                                
                                if (specialPrice == 0 && price == 0) {
                                    product.setPrice(exchange * oPrice);
                                }
                                
                                // As in the single-country branch, priceAlt always ends at 0 here.
                                product.setPriceAlt(0);
                            }
                            
                            dornetraProducts.add(product);
                        }
                    }
                    
                    if (dornetraProducts.size() > 0) {
                        combinesProducts = new ProductDetailRelatedProducts(dornetraProducts);
                        refreshRecyclerItems(ProductDetailBase.SIMILAR_PRODUCTS);
                    }
                }
            });
        }
    }
    
    public final ProductDetailBase.BaseProductInfo buildBaseProductInfo() {
        
        isFavourite = Session.INSTANCE.isLoggedIn() ? Favourite.includesProduct(productId)
                : Utils.existsInSharedList(this, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(productId));
        
        baseProductInfo = new ProductDetailBase.BaseProductInfo(productId, product.getBrandName(), product.getName(), isFavourite,
                sizes.hasOnlyStandardSize(), selectedVariantId, product.getStockCount(), product.getAcceptType() == 3,
                product.getEstimatedDeliveryTimeBadge(), product.getEstimatedDeliveryTime(), REVIVE_BANNER, product.getProductOverlays(),
                product.getCampaignVariables(), product.getWebUrl(), product.getSlug(), product.getCategoryId(), product.isPayment_tab());
        
        return baseProductInfo;
    }
    
    public final void trackProductView() {
        SalesforceProvider.sendAttributes(new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_PRODUCT_ID,
                        Long.toString(product.getId())),
                new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_PRODUCT_NAME, product.getName()));
        
        AnalyticsUtil.sendECommerceProductDetailViewLog(product);
        
        UtilsAdWordsRemarketingReporter.productDetail(getApplicationContext(), product.getCategoryName(), String.valueOf(productId),
                product.getName(), product.getPriceTry());
        
        AdjustEvent viewProductEvent = new AdjustEvent("p7z7ga");
        AdjustCriteo.injectViewProductIntoEvent(viewProductEvent, String.valueOf(productId));
        Adjust.trackEvent(viewProductEvent);
        
        AdjustEvent secondViewProductEvent = new AdjustEvent("9v9j1z");
        AdjustCriteo.injectViewProductIntoEvent(secondViewProductEvent, String.valueOf(productId));
        Adjust.trackEvent(secondViewProductEvent);
        
        // Path form "product?productId=12345". An empty web URL is passed as a null Uri. onStop
        // and loadProduct end this session.
        UtilAppIndexing.onStart(client, product.getName(),
                TextUtils.isEmpty(product.getWebUrl()) ? null : Uri.parse(product.getWebUrl()),
                String.format("%s?%s=%d", "product", "productId", product.getId()));
        
        // The Facebook content view is posted to run after the current work, and failures inside
        // the logger are swallowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Bundle eventBundle = new Bundle();
                eventBundle.putString("page", "Urun-Detay");
                eventBundle.putLong(PRODUCT_ID, productId);
                eventBundle.putString("fb_content_id", String.valueOf(productId));
                eventBundle.putString("fb_content_type", "product");
                try {
                    AppEventsLogger.newLogger(context).logEvent("fb_mobile_content_view", eventBundle);
                } catch (Exception ignore) {
                
                }
            }
        });
    }
    
    /**
     * Rebuilds the whole list and bottom bar for the current product, then hides the loading
     * overlay. The basket button and the stock-out label are mutually exclusive.
     */
    public final void updateProductViews() {
        refreshRecyclerItems(-1);
        
        titleBarProductName.setText(product.getName());
        
        addToBasketButton.setVisibility(product.isInStock() ? View.VISIBLE : View.GONE);
        addToBasketStockOut.setVisibility(product.isInStock() ? View.GONE : View.VISIBLE);
        
        // For Bahasa the plain product price is shown in black. Campaign variables and old prices
        // are ignored.
        if (Session.INSTANCE.getCurrentLanguage().equals(LANGUAGE_BAHASA)) {
            Utils.formatCurrency(product.getPrice(), price);
            
            price.setTextColor(Color.parseColor("#000000"));
        } else {
            
            CampaignVariables campaignVariables = product.getCampaignVariables();
            
            if (campaignVariables != null) {
                // Strike-out campaigns replace the regular price area. The campaign label and its
                // last price are filled only when small text is non-empty. Color.parseColor throws
                // IllegalArgumentException on a malformed color string.
                if (campaignVariables.isStrikeOutFirstPrice()) {
                    
                    priceArea.setVisibility(View.GONE);
                    campaignTextArea.setVisibility(View.VISIBLE);
                    
                    if (!campaignVariables.getSmallText().isEmpty()) {
                        campaignText.setVisibility(View.VISIBLE);
                        
                        campaignText.setTextColor(Color.parseColor(campaignVariables.getTextColor()));
                        campaignText.setBackgroundColor(Color.parseColor(campaignVariables.getTextBackgroundColor()));
                        
                        campaignText.setText(campaignVariables.getSmallText());
                        Utils.formatCurrency(campaignVariables.getLastPrice(), campaignLastPrice);
                    } else {
                        campaignText.setVisibility(View.GONE);
                    }
                } else {
                
                    priceArea.setVisibility(View.VISIBLE);
                    campaignTextArea.setVisibility(View.GONE);
                    
                    Utils.formatCurrency(campaignVariables.getFirstPrice(), price);
                    
                    // Second and third prices appear struck through only when positive.
                    if (campaignVariables.getSecondPrice() > 0) {
                        Utils.formatCurrency(campaignVariables.getSecondPrice(), oldPrice);
                        oldPrice.setVisibility(View.VISIBLE);
                    } else {
                        oldPrice.setVisibility(View.GONE);
                    }
                    
                    if (campaignVariables.getThirdPrice() > 0) {
                        Utils.formatCurrency(campaignVariables.getThirdPrice(), oldPrice2);
                        oldPrice2.setVisibility(View.VISIBLE);
                    } else {
                        oldPrice2.setVisibility(View.GONE);
                    }
                }
            } else {
                priceArea.setVisibility(View.VISIBLE);
                campaignTextArea.setVisibility(View.GONE);
                
                oldPrice.setVisibility(View.GONE);
                oldPrice2.setVisibility(View.GONE);
                
                // A NaN price leaves the price view unchanged.
                if (!Double.isNaN(product.getPrice())) {
                    Utils.formatCurrency(product.getPrice(), price);
                }
                
                // The struck-through old price appears only when positive and above the current
                // price.
                if (product.getPriceAlt() > 0 && product.getPriceAlt() > product.getPrice()) {
                    oldPrice.setVisibility(View.VISIBLE);
                    Utils.formatCurrency(product.getPriceAlt(), oldPrice);
                }
            }
        }
        
        showLoadingOverlay(false);
    }
    
    public final void trackScreenAnalytics() {
        // For example "/detail/12345". The same path is stored as the previous screen name and is
        // sent again on every resume once a product is loaded.
        String url = "/detail/" + productId;
        
        AnalyticsUtil.setCurrentScreen(this, url, productId);
        
        final AnalyticData data = new AnalyticData();
        data.setUrl(url);
        final List<String> productIds = new ArrayList<String>();
        productIds.add(String.valueOf(productId));
        
        data.setProduct_ids(productIds);
        data.setCategory_id(product.getCategoryId());
        data.setBrand_id(String.valueOf(product.getBrandId()));
        
        AnalyticRestClient.INSTANCE.trackAnalyticData(data);
        
        SharedSingleton.INSTANCE.putString("PreviousScreenName", url);
    }
    
    /**
     * getFabricInfo() must not be null, since its size is read. Model info alone is stored without
     * triggering a details refresh.
     */
    public final void updateSizeAndDetails() {
        if (product.getSizeChart() != null) {
            sizes.setInternationalSizes(product.getSizeChart());
            refreshRecyclerItems(ProductDetailBase.SIZES);
        }
        
        if (product.getFabricInfo().size() > 0) {
            details.setFabricInfo(product.getFabricInfo());
        }
        if (product.getProductSize() != null) {
            details.setProductSize(product.getProductSize());
        }
        if (product.getModelInfo() != null) {
            details.setModelSize(product.getModelInfo());
        }
        if (product.getFabricInfo().size() > 0 || product.getProductSize() != null) {
            refreshRecyclerItems(ProductDetailBase.DETAILS);
        }
    }
    
    /**
     * Until the placeholders have been measured once, every call, show or hide, goes to building
     * them instead. That build ends by showing the overlay.
     */
    public final void showLoadingOverlay(boolean show) {
        if (!loadingShown) {
            showLoadingPlaceholders();
            return;
        }
        
        if (show) {
            loadingInnerLayout.setAlpha(1);
            loadingLayout.setVisibility(View.VISIBLE);
            // The pulse starts with a 1s delay, so quick loads never flash it.
            animateLoadingOverlay(0.3f, true);
        } else {
            Animation animation = loadingInnerLayout.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            // The pulse runs on the view's property animator, which getAnimation does not return.
            loadingInnerLayout.animate().cancel();
            
            // Only the outer layout's alpha goes to 0 here. Its visibility stays VISIBLE.
            loadingLayout.animate().setDuration(150).alpha(0);
        }
    }
    
    public final void animateLoadingOverlay(final float fromValue, boolean initial) {
        // Pulses the inner layout between 0.3 and 1.0 alpha, 700ms per leg, by restarting itself
        // from the end action until the animator is cancelled or replaced. The start delay is set
        // on every call because ViewPropertyAnimator keeps the last value, and 0 clears the
        // initial 1s.
        loadingInnerLayout.animate().setStartDelay(initial ? 1000 : 0).setDuration(700).alpha(fromValue).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The exact float comparison holds because only the literals 0.3f and 1.0f are
                // ever passed back in.
                animateLoadingOverlay(fromValue == 0.3f ? 1.0f : 0.3f, false);
            }
        });
    }
    
    public final void setProgressVisible(boolean visible) {
        progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            final Animation myRotation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            progressLogo.startAnimation(myRotation);
        } else {
            if (progressLogo.getAnimation() != null) {
                progressLogo.clearAnimation();
            }
        }
    }
    
    /**
     * Slides the size chart in to translation 0 or out by its height. A visible title bar is
     * hidden while the chart is open and shown again on close. byUser is false, so titleBarVisible
     * keeps the scroll-driven state for that restore.
     */
    public final void toggleSizeChart(final boolean open) {
        if (titleBarVisible) {
            animateTitleBar(!open, false);
        }
        sizeChartOpen = open;
        
        sizeChartLayout.setVisibility(View.VISIBLE);
        sizeChartLayout.animate().setDuration(200).translationY(open ? 0.0f : sizeChartLayout.getHeight())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (open) {
                            // start at cm
                            cmButton.performClick();
                            // scroll to the top of size chart and set initial translation
                            sizeChartScrollView.scrollTo(0, 0);
                            
                            // Falls back to the pre-draw measurement when the panel has not been
                            // laid out yet and reports height 0.
                            sizeChartLayout.setTranslationY(sizeChartLayout.getHeight() > 0 ? sizeChartLayout.getHeight() : sizeChartMeasuredHeight);
                        }
                    }
                });
    }
    
    private void addToCart() {
        if (selectedVariantId == -1) {
            Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout),
                    getString(R.string.error_variant_unselected, product.getVariant().getName().toLowerCase()), R.color.cinnabar_red);
            
            if (titleBarVisible) {
                setTitleBarVisible(false);
            }
            
            layoutManager.scrollToPosition(0);
            
            // The delay lets scrollToPosition(0) lay out the list before the module heights are
            // read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    
                    int screenHeight = Utils.getScreenHeight(ProductDetailActivity.this);
                    int bottomPadding = bottomBar.getHeight();
                    
                    int height = 0;
                    // Fallback when the colors module is missing or shorter than 108dp.
                    int colorHeight = Utils.dpToPx(context, 108); // min color layout height
                    
                    try {
                        height = ((LinearLayout) recyclerView.findViewById(R.id.sizeModule)).getHeight();
                        LinearLayout colorModule = (LinearLayout) recyclerView.findViewById(R.id.colorsModule);
                        colorHeight = colorModule.getHeight() >= Utils.dpToPx(context, 108) ? colorModule
                                .getHeight() : Utils.dpToPx(context, 108);
                    } catch (NullPointerException ignored) {
                    
                    }
                    
                    // Estimated height of the content above the size module: an image of (screen
                    // width - 74dp) * 1.35, plus 10dp, plus 74dp, plus the colors module. Example
                    // at density 2 with a 720px screen: (720 - 148) * 1.35 = 772, + 20 + 148 + 216
                    // = 1156px.
                    int totalHeight = (int) ((Utils.getScreenWidth(ProductDetailActivity.this) - Utils.dpToPx(context, 74)) * 1.35 +
                            Utils.dpToPx(context, 10) + Utils.dpToPx(context, 74) + colorHeight);
                    
                    // Part of that content that does not fit above the bottom bar. With a 1280px
                    // screen and a 100px bar: 1156 - 1180 = -24.
                    int totalScroll = totalHeight - (screenHeight - bottomPadding);
                    
                    // Continuing the example, a 300px size module gives 276px of scroll. When the
                    // result is not positive, no scroll is made.
                    int targetBottomHeight = height + totalScroll;
                    
                    if (height == 0) {
                        // Without a measured size module, a fixed 148dp stands in for its height.
                        // In the example this gives -24 + 296 = 272px.
                        targetBottomHeight = totalHeight - (screenHeight - bottomPadding) + Utils.dpToPx(context, 148);
                        recyclerView.smoothScrollBy(0, targetBottomHeight);
                    } else if (targetBottomHeight > 0) {
                        recyclerView.smoothScrollBy(0, targetBottomHeight);
                    }
                    
                    // Hides the title bar again once the smooth scroll has started. The scroll
                    // listener would otherwise show it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTitleBarVisible(false);
                        }
                    }, 100);
                }
            }, 100);
            
            // Flags the size module so it renders its unselected-size error.
            sizes.setNotSelectedSizeError(true);
            refreshRecyclerItems(ProductDetailBase.SIZES);
        } else {
            RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    setProgressVisible(true);
                    RemoteProcedureProxy.getInstance()
                            .addBasket(context, getRequestTag(), selectedVariantId, new RemoteProcedureProxy.RPPCallback<String>() {
                                @Override
                                public void onComplete(@Nullable String errorMessage, @Nullable String data, @Nullable Throwable error, int statusCode, String correlationId) {
                                    setProgressVisible(false);
                                    if (error != null) {
                                        Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout),
                                                getString(R.string.error_unknown), R.color.cinnabar_red);
                                        return;
                                    }
                                    
                                    trackAddToCart();
                                    Intent intent = new Intent(context, BaseCartActivity.class)
                                            .putExtra(NAVIGATED_FROM, "navigatedFromProductDetail")
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                                }
                            });
                }
            });
        }
    }
    
    public final void trackAddToCart() {
        AnalyticsUtil.addToCart(product);
        
        BasketModel basketModel = new BasketModel();
        basketModel.setStep("add");
        basketModel.setProductId(String.valueOf(product.getId()));
        basketModel.setQuantity(1);
        basketModel.setPrice(product.getPrice());
        basketModel.setCurrency(Session.INSTANCE.getDisplayCurrency());
        basketModel.setLang(Session.INSTANCE.getCurrentLanguage());
        
        DornetraManager.INSTANCE.sendAddOrRemoveBasket(basketModel);
        
        AdjustEvent basketEvent = new AdjustEvent("ea8poa");
        Adjust.trackEvent(basketEvent);
    
        SalesforceProvider.sendAttributes(new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_BASKET_PRODUCT_NAME, product.getName()));
    }
    
    public final void loadProduct(long id, String url) {
        RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getProduct(context, getRequestTag(), url, id, new RemoteProcedureProxy
                        .RPPCallback<JSONObject>() {
                    @Override
                    public void onComplete(@Nullable String errorMessage, @Nullable JSONObject data, @Nullable Throwable error, int statusCode, String correlationId) {
                        // Results that arrive after the activity has started finishing are
                        // dropped.
                        if (isFinishing()) {
                            return;
                        }
                        
                        if (data == null) {
                            Utils.showNoProductDialog(context, () -> goBackNoProduct());
                            return;
                        }
                        
                        // When switching products, for example by color, the app indexing session
                        // of the previous product is ended before it is replaced.
                        if (product != null) {
                            UtilAppIndexing.onStop(client, product.getName(),
                                    TextUtils.isEmpty(product.getWebUrl()) ? null : Uri.parse(product.getWebUrl()),
                                    String.format("%s?%s=%d", "product", "productId", product.getId()));
                        }
                        
                        product = new Product(data);
                        
                        // product is already replaced at this point, but no views or holders are
                        // rebuilt before leaving.
                        if (product.isClosedForShippingCountry()) {
                            Utils.showNoProductDialog(context, () -> goBackClosedCountry());
                            return;
                        }
                        
                        // Taken from the response because a screen opened by URL starts with
                        // productId 0.
                        productId = product.getId();
                        trackScreenAnalytics();
                        trackProductView();
                        
                        dataHolders = new ArrayList<>();
                        images = new ProductDetailImages(product.getImages() != null && product.getImages().size() > 0 ? product.getImages() : null);
                        reviews = new ProductDetailReviews();
                        colors = new ProductDetailColors();
                        sizes = new ProductDetailSizes(product.getVariant(), product.hasSizeChart());
                        details = new ProductDetailDetails();
                        details.setEditorsNote(product.getEditorsNote());
                        details.setCustomSizeInfo(product.getCustomSizeInfo());
                        details.setIncludedProducts(product.getIncludedProducts());
                        details.setExcludedProducts(product.getExcludedProducts());
                        details.setPermittedReturnInterval(product.getPermittedReturnInterval());
                        similarProducts = new ProductDetailRelatedProducts(ProductDetailRelatedProducts.TYPE_STL);
                        
                        if (RemoteConfig.INSTANCE.getDornetraRecommendedProductsInProductDetail() && isDefaultCurrency) {
                            combinesProducts = new ProductDetailRelatedProducts(ProductDetailRelatedProducts.TYPE_SP);
                        }
                        
                        // The selected variant and loaded chart belong to the previous product, so
                        // both are reset. The next size chart request then uses the new category.
                        selectedVariantId = -1L;
                        sizeChartLoaded = false;
                        
                        // Fills sizes and details first so the full rebuild in updateProductViews
                        // includes them. The partial refreshes this triggers find no holder yet.
                        updateSizeAndDetails();
                        updateProductViews();
                        
                        // These requests run in parallel after the list exists. Each callback
                        // refreshes only its own view type, so arrival order does not matter.
                        // fetchShippingAndInstallments relies on baseProductInfo, which the
                        // rebuild above created.
                        sendDornetraProductView();
                        fetchReviews();
                        fetchAlternativeColors();
                        fetchShippingAndInstallments();
                        fetchRelatedCombines();
                        
                        if (isCurrentViewsFeatureActive()) {
                            baseProductInfo.setLookingPeopleCount(pickCurrentViewsCount());
                        }
                    }
                    
                    private void goBackNoProduct() {
                        onBackPressed();
                    }
                    
                    private void goBackClosedCountry() {
                        onBackPressed();
                    }
                });
            }
        });
    }
    
    /**
     * isFavourite holds the state before the click and decides between add and remove. Logged-out
     * favorites live in a shared list keyed by product id. Logged-in favorites go to the server.
     */
    private void setProductLiked(final int position) {
        if (!Session.INSTANCE.isLoggedIn()) {
            if (!isFavourite) {
                Utils.addToListInShared(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(productId));
            } else {
                Utils.removeFromListInShared(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(productId));
            }
            
            AnalyticsUtil.sendFirebaseEvent("detailEvent", "Product Detail",
                    "Fold", !isFavourite ? "Add to Favorites" : "Remove From Favorites");
            adapter.updateBaseProductInfo(buildBaseProductInfo(), -1);
        } else {
    
            if (!isFavourite) {
                RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
                    @Override
                    public void onConnected() {
                        // Sends the current selectedVariantId, which is -1 when no size is
                        // selected.
                        RemoteProcedureProxy.getInstance().addFavorite(context, getRequestTag(), productId, selectedVariantId, new RemoteProcedureProxy.RPPCallback<String>() {
                            @Override
                            public void onComplete(@Nullable String errorMessage, @Nullable String data, @Nullable Throwable error, int statusCode, String correlationId) {
                                if (error != null) {
                                    String finalErrorMessage;
                    
                                    if (error instanceof VolleyServiceError) {
                                        finalErrorMessage = ((VolleyServiceError) error).serviceError.getMessage();
                                    } else {
                                        finalErrorMessage = getString(R.string.error_unknown);
                                    }
                    
                                    Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout), Utils.fromHtml(finalErrorMessage), R.color.cinnabar_red);
                                    // Rebuilding at the clicked position redraws the button from
                                    // the current favourite state after a failed request.
                                    adapter.updateBaseProductInfo(buildBaseProductInfo(), position);
                    
                                    return;
                                }
                    
                                // Same event token as the product view, distinguished by the
                                // "uiFavorite" custom parameter.
                                AdjustEvent favoriteEvent = new AdjustEvent("p7z7ga");
                                AdjustCriteo.injectViewProductIntoEvent(favoriteEvent, String.valueOf(productId));
                                AdjustCriteo.injectCustomEvent2IntoEvent(favoriteEvent, "uiFavorite", 1L);
                                Adjust.trackEvent(favoriteEvent);
                    
                                AnalyticsUtil.sendFirebaseEvent("detailEvent",
                                        "Product Detail", "Fold",
                                        "Add to Favorites");
                    
                                RemoteProcedureProxy.getInstance().getFavoritesCount(context, getRequestTag(), new RemoteProcedureProxy.RPPCallback<List<Long>>() {
                                    @Override
                                    public void onComplete(@Nullable String errorMessage, @Nullable List<Long> data, @Nullable Throwable error, int statusCode, String correlationId) {
                                        if (data == null) {
                                            return;
                                        }
                                        adapter.updateBaseProductInfo(buildBaseProductInfo(), -1);
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
                    @Override
                    public void onConnected() {
                        RemoteProcedureProxy.getInstance().deleteFavorite(context, getRequestTag(), productId, new RemoteProcedureProxy.RPPCallback<String>() {
                            @Override
                            public void onComplete(@Nullable String errorMessage, @Nullable String data, @Nullable Throwable error, int statusCode, String correlationId) {
                                if (error != null) {
                                    Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout), getString(R.string.error_unknown), R.color.cinnabar_red);
                                    adapter.updateBaseProductInfo(buildBaseProductInfo(), position);
                                    return;
                                }
                                
                                AnalyticsUtil.sendFirebaseEvent("detailEvent",
                                        "Product Detail", "Fold",
                                        "Remove From Favorites");
                                
                                RemoteProcedureProxy.getInstance().getFavoritesCount(getApplicationContext(), getRequestTag(), new RemoteProcedureProxy.RPPCallback<List<Long>>() {
                                    @Override
                                    public void onComplete(@Nullable String errorMessage, @Nullable List<Long> data, @Nullable Throwable error, int statusCode, String correlationId) {
                                        // A failed count clears the local favourites. A successful
                                        // one removes only this product. The base info is rebuilt
                                        // either way.
                                        if (error != null) {
                                            Favourite.clear();
                                        }
                                        if (data != null) {
                                            Favourite.deleteByProductId(productId);
                                        }
                                        adapter.updateBaseProductInfo(buildBaseProductInfo(), -1);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }
    
    @Override
    public void openFullScreenImageViewer(int position) {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Photo", "Click");
        
        images.setSelectedPosition(position);
        
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", images);
        
        Intent i = new Intent(context, FullScreenImageViewerActivity.class).putExtras(bundle);
        startActivityForResult(i, 3);
        
        overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
    }
    
    @Override
    public void onSizeChartButtonClicked() {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Size", "Size Chart");
        
        if (sizeChartLoaded) {
            toggleSizeChart(true);
        } else {
            setProgressVisible(true);
            
            RemoteProcedureProxy.getInstance().getCategorySizes(context, getRequestTag(), product.getCategoryId(),
                    new RemoteProcedureProxy.RPPCallback<JSONObject>() {
                        @Override
                        public void onComplete(@Nullable String errorMessage, @Nullable JSONObject data, @Nullable Throwable error, int statusCode, String correlationId) {
                            
                            setProgressVisible(false);
                    
                            if (data == null) {
                                return;
                            }
                    
                            sizeChartLoaded = true;
                            applySizeChart(data);
                        }
                    });
        }
    }
    
    @Override
    public void onCallCenterNumberCalled() {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Details", "Phone Click");
        String phoneNumber = getResources().getString(R.string.customer_service_no);
        Country country = Session.INSTANCE.getCountry();
        if (country != null) {
            AnalyticsUtil.callCenterDialed(country.getSelectedLanguage().getCode(), country.getId() + "", "Product Detail");
            if (!country.getCallCenter().isEmpty()) {
                phoneNumber = country.getCallCenter();
            } else if (!country.getBackupNumber().isEmpty()) {
                phoneNumber = country.getBackupNumber();
            }
        }
        // The number falls back from the resource default to the country's call center, then to
        // its backup number. ACTION_DIAL only opens the dialer, and it is started only if some
        // activity resolves it.
        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phoneNumber));
        if (Utils.isResolveActivity(this, intent)) {
            startActivity(intent);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches openFullScreenImageViewer. The returned page keeps the image
        // carousel on the image last viewed full screen.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            int currentPage = data.getIntExtra("currentPage", 0);
            
            adapter.setCurrentImageInImagesModule(currentPage);
        }
    }
    
    @Override
    public void onFavoriteButtonClicked(final int position) {
        if (product == null) {
            return;
        }
        
        setProductLiked(position);
    }
    
    @Override
    public void onColorSelected(long selectedProductId) {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Color", "Click");
        
        showLoadingAndLoadProduct(selectedProductId);
    }
    
    @Override
    public void onSizeSelected(long selectedVariantIdLocal) {
        // Selecting the already-selected size, or -1, clears the selection, so a size tap toggles.
        if (selectedVariantIdLocal == -1 || selectedVariantId == selectedVariantIdLocal) {
            selectedVariantId = -1L;
        } else {
            selectedVariantId = selectedVariantIdLocal;
        }
        adapter.updateBaseProductInfo(buildBaseProductInfo(), -1);
    }
    
    /**
     * Fades the overlay in from 0 over 200ms, then pulses it without the initial delay. The
     * product is loaded by id with an empty URL.
     */
    public final void showLoadingAndLoadProduct(long productId) {
        if (titleBarVisible) {
            setTitleBarVisible(false);
        }
        
        loadingInnerLayout.setAlpha(1);
        loadingLayout.setAlpha(0);
        loadingLayout.setVisibility(View.VISIBLE);
        
        // after opening the loading placeholders, start animating the container
        loadingLayout.animate().setDuration(200).alpha(1.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                
                animateLoadingOverlay(0.3f, false);
            }
        });
        
        loadProduct(productId, "");
    }
    
    /**
     * Rebuilds or patches the recycler list. viewType -1 discards every holder and creates a new
     * adapter. Any other value replaces only the holder whose data has that view type and notifies
     * that position. The view types used by callers are 1 images, 3 reviews, 4 colors, 5 sizes, 6
     * details, 7 similarProducts and 8 combinesProducts. It needs product and sizes set, because
     * buildBaseProductInfo reads them.
     */
    public final void refreshRecyclerItems(int viewType) {
        buildBaseProductInfo();
        
        // Position is looked up before the full-rebuild branch. For -1 it is unused, but
        // dataHolders must already be non-null here.
        int position = findPositionOfViewType(viewType);
        if (viewType == -1) {
            dataHolders = new ArrayList<>();
            dataHolders.add(new ProductDetailDataHolder(images));
            dataHolders.add(new ProductDetailDataHolder(new ProductDetailProductName()));
            dataHolders.add(new ProductDetailDataHolder(reviews));
            dataHolders.add(new ProductDetailDataHolder(colors));
            
            // A product with only a standard size gets no size module. Its first normal size is
            // selected automatically, so addToCart never sees -1 for it. The base info is rebuilt
            // so the adapter receives that selection.
            if (sizes.hasOnlyStandardSize()) {
                selectedVariantId = ((Variant.Item) sizes.getNormalSizes().getItems().get(0)).getId();
                buildBaseProductInfo();
            } else {
                dataHolders.add(new ProductDetailDataHolder(sizes));
            }
            
            dataHolders.add(new ProductDetailDataHolder(details));
            dataHolders.add(new ProductDetailDataHolder(similarProducts));
            
            // Same condition as in loadProduct, where combinesProducts is created. Without it,
            // this module is absent and a later refresh of type 8 falls to notifyDataSetChanged.
            if (RemoteConfig.INSTANCE.getDornetraRecommendedProductsInProductDetail() && isDefaultCurrency) {
                dataHolders.add(new ProductDetailDataHolder(combinesProducts));
            }
            
            if (titleBarVisible) {
                setTitleBarVisible(false);
            }
            
            recyclerView.scrollToPosition(0);
            
            // A fresh adapter is set instead of notifying the old one, so no view holder of the
            // previous product's list is reused.
            adapter = new ProductDetailRecyclerViewAdapter(this, this);
            adapter.setDataList(baseProductInfo, dataHolders);
            recyclerView.setAdapter(adapter);
            
        } else {
            switch (viewType) {
                case ProductDetailBase.IMAGES:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(images));
                    }
                    break;
                case ProductDetailBase.REVIEWS:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(reviews));
                    }
                    break;
                case ProductDetailBase.COLORS:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(colors));
                    }
                    break;
                case ProductDetailBase.SIZES:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(sizes));
                    }
                    break;
                case ProductDetailBase.DETAILS:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(details));
                    }
                    break;
                case ProductDetailBase.SHOP_THE_LOOK:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(similarProducts));
                    }
                    break;
                case ProductDetailBase.SIMILAR_PRODUCTS:
                    if (position >= 0) {
                        dataHolders.set(position, new ProductDetailDataHolder(combinesProducts));
                    }
                    break;
                default:
                    break;
            }
            
            Utils.refreshLocale(this);
            // When the module is not in the list (skipped sizes, combines turned off, or the list
            // is still empty), the whole adapter is refreshed instead.
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Returns the first holder whose data reports this view type, or -1 when none does.
     */
    public final int findPositionOfViewType(int viewType) {
        for (int i = 0, size = dataHolders.size(); i < size; i++) {
            if (dataHolders.get(i).getData().getViewType() == viewType) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public void onRelatedProductClicked(int viewType, Product product, int adapterPosition, int totalItemCount) {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Click", viewType == ProductDetailBase.SHOP_THE_LOOK ? "Shop The Look" : "Similar Products");
        
        showLoadingAndLoadProduct(product.getId());
        
        // Click analytics are sent only for a position inside the list. Only view type 8 reports a
        // Dornetra click, and view type 7 is logged as "Shop The Look".
        if (adapterPosition >= 0 && adapterPosition < totalItemCount) {
            
            if (viewType == ProductDetailBase.SIMILAR_PRODUCTS) {
                DornetraManager.INSTANCE.sendClickView(dornetraInstanceId, String.valueOf(product.getId()));
            }
            
            AnalyticsUtil.sendECommerceProductClickLog(adapterPosition, product,
                    viewType != ProductDetailBase.SHOP_THE_LOOK ? "Similar Products" : "Shop The Look");
        }
    }
    
    @Override
    public void onShareButtonClicked() {
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Fold", "Share");
        
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares an empty text when no product has loaded.
        sendIntent.putExtra(Intent.EXTRA_TEXT, product != null ? product.getWebUrl() : "");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share)));
    }
    
    @Override
    public void onBackPressed() {
        // While the size chart is open, back only closes it.
        if (sizeChartOpen) {
            toggleSizeChart(false);
            return;
        }
        AnalyticsUtil.sendFirebaseEvent("detailEvent",
                "Product Detail", "Back", "Click");
        
        overrideActivityFinishTransition = true;
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_no_change, R.anim.activity_slide_down);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.titlebarClose:
                onBackPressed();
                break;
            case R.id.addToBasket: {
                if (product == null) {
                    return;
                }
    
                addToCart();
                break;
            }
            case R.id.sizeChartClose: {
                toggleSizeChart(false);
                break;
            }
            case R.id.cmButton:
                // Re-selecting the active unit does nothing. Otherwise the button styles swap and
                // only that unit's table stays visible.
                if (isCmUnit) {
                    break;
                }
                isCmUnit = true;
                
                cmButton.setTypeface(fonts.getAvenirNextDemiBold());
                cmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom_black));
                
                inchButton.setTypeface(fonts.getAvenirNextRegular());
                inchButton.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom_gray));
                
                cmTable.setVisibility(View.VISIBLE);
                inchTable.setVisibility(View.GONE);
                break;
            case R.id.inchButton:
                if (!isCmUnit) {
                    break;
                }
                isCmUnit = false;
                
                inchButton.setTypeface(fonts.getAvenirNextDemiBold());
                inchButton.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom_black));
                
                cmButton.setTypeface(fonts.getAvenirNextRegular());
                cmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom_gray));
                
                cmTable.setVisibility(View.GONE);
                inchTable.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras replace the intent and the activity is recreated, so onCreate starts over
        // for the new product. Static fields survive the recreate.
        setIntent(intent);
        recreate();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (product != null) {
            trackScreenAnalytics();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (product != null) {
            UtilAppIndexing.onStop(client, product.getName(),
                    TextUtils.isEmpty(product.getWebUrl()) ? null : Uri.parse(product.getWebUrl()),
                    String.format("%s?%s=%d", "product", "productId", product.getId()));
        }
    }
    
    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(ProductDetailActivity.this
                .getClass().getCanonicalName() + " " + Thread.currentThread()
                .getStackTrace()[2].getMethodName());
        super.onDestroy();
    }
    
    /**
     * Requests are tagged with this activity instance.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }
    
    @Override
    public String getScreenName() {
        return "";
    }
    
    @Override
    public boolean sendDwhAnalyticData() {
        return false;
    }
    
    /**
     * A missing or malformed config string, including null, counts as inactive.
     */
    public final boolean isCurrentViewsFeatureActive() {
        String currentViewsFeature = RemoteConfig.INSTANCE.getProductDetailCurrentViewsFeature();
        try {
            JSONObject currentViewsObject = new JSONObject(currentViewsFeature);
            
            return currentViewsObject.optBoolean("isActive");
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns a random "people viewing" count at most once per product id for the process
     * lifetime, since viewedProductIds is static. Repeats, a missing or invalid config, or an
     * unusable range all give 0.
     */
    public final int pickCurrentViewsCount() {
        if (viewedProductIds.contains(productId)) {
            return 0;
        }
        
        String currentViewsFeature = RemoteConfig.INSTANCE.getProductDetailCurrentViewsFeature();
        
        try {
            JSONObject currentViewsObject = new JSONObject(currentViewsFeature);
            
            // Ranges are looked up by the product's top category, falling back to the "Default"
            // entry.
            JSONObject countData = currentViewsObject.optJSONObject(product.getTopCategory());
            
            if (countData == null) {
                countData = new JSONObject(currentViewsFeature).optJSONObject("Default");
            }
            
            if (countData == null) {
                return 0;
            }
            
            final int min = countData.optInt("min", 0);
            final int max = countData.optInt("max", 0);
            
            int diff = max - min;
            
            // Both bounds must be positive and max must exceed min.
            if (min <= 0 || max <= 0 || diff <= 0) {
                return 0;
            }
            
            // nextInt(diff) is exclusive, so the result lies in [min, max - 1]. With min 5 and max
            // 20 it is 5 to 19.
            int randomViewCount = new Random().nextInt(diff) + min;
            
            // Recorded only when a count is actually returned.
            viewedProductIds.add(productId);
            
            return randomViewCount;
            
        } catch (Exception e) {
            return 0;
        }
    }
}
