/*
 * Builds the home screen list by turning each BannerHolder in banners into one row whose view type
 * is that holder's adapter type. The row kinds are static banners, sliders, social icons, static
 * page links, a story strip and a recommended-products carousel. onCreateViewHolder creates each
 * row view and wires its shared click listeners once. onBindViewHolder fills the row from the
 * holder's banner data on every bind. setDataList, update, updateHasWhatsappPhoneNumberState and
 * addStoryView change shared state and then refresh the whole list, so the data list must be set
 * before addStoryView can do anything.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavio.storyly.StorylyInit;
import com.fentavio.storyly.StorylyListener;
import com.fentavio.storyly.StorylySegmentation;
import com.fentavio.storyly.StorylyView;
import com.norrivex.R;
import com.norrivex.adapter.model.ProductDetailRelatedProducts;
import com.norrivex.component.SliderPagerView;
import com.norrivex.component.ViewWithCountDownBanner;
import com.norrivex.services.models.banners.BannerHolder;
import com.norrivex.services.models.banners.BannerType;
import com.norrivex.services.models.banners.BaseBanner;
import com.norrivex.services.models.banners.SocialIconsBanner;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.services.models.banners.StaticPage;
import com.norrivex.services.models.banners.StoryViewBanner;
import com.norrivex.services.models.banners.TBaseBanner;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row kinds are told apart only by BannerHolder.getAdapterType, which serves as the RecyclerView
 * view type.
 */
public class HomepageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared handler for the social icon and static page rows. Those views carry their URL string
     * or StaticPage as a tag so this one listener can tell them apart.
     */
    public final View.OnClickListener clickListener;
    @NonNull public final Context context;
    public final OnItemClickListener itemClickListener;
    public boolean hasWhatsappPhoneNumber;
    /**
     * Holds the list by reference: setDataList stores the caller's list, and addStoryView inserts
     * into or removes from that same list.
     */
    public ArrayList<BannerHolder> banners;
    public StorylyListener storylyListener;
    public ProductDetailRelatedProductsRecyclerViewAdapter.ClickListener productClickListener;
    /**
     * Seeded by initStateMaps with one empty SparseBooleanArray under "STL" and one under "SP".
     */
    public HashMap<String, SparseBooleanArray> sparseBooleanStates;
    /**
     * Under each key "STL" and "SP", entry -100 holds the first visible carousel position and
     * entry -200 the last one, recorded when a drag starts. Both are -1 until the first drag.
     */
    public HashMap<String, SparseIntArray> scrollPositions;

    public ProductDetailRelatedProducts relatedProducts;
    public boolean rtl;
    public FontsSingleton fonts;

    /**
     * sparseBooleanStates is created before initStateMaps runs, because initStateMaps puts into
     * that map rather than creating it.
     */
    public HomepageRecyclerViewAdapter(@NonNull final Context context,
                                       final OnItemClickListener itemClickListener,
                                       final View.OnClickListener clickListener) {

        this.context = context;
        this.itemClickListener = itemClickListener;
        this.clickListener = clickListener;
        this.sparseBooleanStates = new HashMap<>();

        // Read once here; every row created later is mirrored or not according to this value.
        this.rtl = Utils.isRTL();

        fonts = FontsSingleton.getInstance(context);

        initStateMaps();
    }

    /**
     * Keeps a single story row at index 0: it is added when set is true and removed when set is
     * false. A null or empty list is left alone, so calling this before setDataList has no effect.
     */
    public void addStoryView(boolean set) {
        if (banners == null || banners.size() == 0) {
            return;
        }

        try {
            //addition
            if (set && banners.get(0).getAdapterType() != BannerType.STORY_VIEW) {
                // The story holder carries one placeholder StoryViewBanner, so it has the same
                // one-item data shape as the other holders.
                ArrayList<BaseBanner> bannerData = new ArrayList<>();
                BaseBanner storyViewBanner = new StoryViewBanner();
                bannerData.add(storyViewBanner);

                banners.add(0, new BannerHolder(BannerType.STORY_VIEW, bannerData));
                notifyDataSetChanged();
            }
            //removal
            else if (!set && banners.get(0).getAdapterType() == BannerType.STORY_VIEW) {
                banners.remove(0);
                notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }

    /**
     * scrollPositions only holds the "STL" and "SP" entries created in initStateMaps, so state
     * must be one of those. The fetched SparseIntArray is updated in place and stored again under
     * the same key.
     */
    public final void putScrollPosition(String state, int key, int value) {
        SparseIntArray sparseIntArray = scrollPositions.get(state);
        sparseIntArray.put(key, value);
        scrollPositions.put(state, sparseIntArray);
    }

    /**
     * Each call replaces scrollPositions with fresh arrays whose -100 and -200 entries are -1,
     * which discards any positions saved earlier.
     */
    public final void initStateMaps() {
        String[] keys = {"STL", "SP"};
        sparseBooleanStates.put(keys[0], new SparseBooleanArray());
        sparseBooleanStates.put(keys[1], new SparseBooleanArray());
        scrollPositions = new HashMap<>();

        for (int i = 0; i < 2; i++) {
            SparseIntArray sparseIntArray = new SparseIntArray();
            sparseIntArray.put(-100, -1);
            sparseIntArray.put(-200, -1);
            scrollPositions.put(keys[i], sparseIntArray);
        }
    }

    public BannerHolder getItem(int position) {
        return banners.get(position);
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 branch is unreachable in practice, because getItemCount reports 0 rows while
        // banners is null.
        return banners != null ? banners.get(position).getAdapterType() : -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the holder to the class that onCreateViewHolder returned for the same
        // view type.
        switch (getItemViewType(position)) {
            case BannerType.STATIC_BANNER: { // static banner
                StaticBannerViewHolder staticBannerViewHolder = (StaticBannerViewHolder) holder;
                // A static banner row shows only the first entry of its holder's data.
                StaticBanner staticBanner = (StaticBanner) banners.get(position).getBannerData().get(0);

                // The banner's timestamp is passed to the root view, which is the
                // ViewWithCountDownBanner the holder wraps.
                staticBannerViewHolder.countdownBanner.manageCountdownBanner(staticBanner.getBannerTimeStamp());

                final String url = Utils.sanitizedUrl(staticBanner.getImageUrl());
                // The placeholder image is shown while loading and stays if the load fails.
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.placeholder_banner)
                        .error(R.drawable.placeholder_banner)
                        .into(staticBannerViewHolder.imageView);
                break;
            }
            case BannerType.SLIDER_BANNER:
            case BannerType.SLIDER_CATEGORY_BANNER: { // slider banners
                final SliderBannerViewHolder sliderBannerViewHolder = (SliderBannerViewHolder) holder;

                // A new SliderPagerView is built on every bind, over the row's LinearLayout and
                // this position's BannerHolder. The two overrides forward its page events to
                // itemClickListener.
                final SliderPagerView sliderPagerView = new SliderPagerView(context, sliderBannerViewHolder.container, banners.get(position)) {
                    @Override
                    public void onPageVisible(int absolutePosition, TBaseBanner bannerImage) {
                        super.onPageVisible(absolutePosition, bannerImage);
                        // The adapter position is read at the time the page becomes visible, so it
                        // stays correct if rows have shifted since the bind.
                        itemClickListener.onSliderPageScrolled(
                                sliderBannerViewHolder.getAdapterPosition(),
                                absolutePosition,
                                bannerImage
                        );
                    }

                    @Override
                    public void sliderPagerViewOnPageClick(int absolutePosition,
                                                           TBaseBanner bannerImage) {
                        super.sliderPagerViewOnPageClick(absolutePosition, bannerImage);
                        itemClickListener.onSliderPageClick(
                                absolutePosition,
                                bannerImage);
                    }
                };

                break;
            }
            case BannerType.SOCIAL_ICONS_BANNER: { // social icons
                SocialIconsViewHolder socialIconsViewHolder = (SocialIconsViewHolder) holder;
                ArrayList<SocialIconsBanner> bannerData = (ArrayList<SocialIconsBanner>) banners.get(position).getBannerData();

                for (SocialIconsBanner data : bannerData) {

                    final String url = data.getContent();

                    if (url.contains("instagram")) {
                        socialIconsViewHolder.instagram.setVisibility(View.VISIBLE);
                        // The URL is kept as the tag so the shared clickListener, attached in
                        // onCreateViewHolder, can read which link to open.
                        socialIconsViewHolder.instagram.setTag(url);
                    } else if (url.contains("facebook")) {
                        socialIconsViewHolder.facebook.setVisibility(View.VISIBLE);
                        socialIconsViewHolder.facebook.setTag(url);
                    } else if (url.contains("youtube")) {
                        socialIconsViewHolder.youtube.setVisibility(View.VISIBLE);
                        socialIconsViewHolder.youtube.setTag(url);
                    } else if (url.contains("snapchat")) {
                        socialIconsViewHolder.snapchat.setVisibility(View.VISIBLE);
                        socialIconsViewHolder.snapchat.setTag(url);
                    } else if (url.contains("twitter")) {
                        socialIconsViewHolder.twitter.setVisibility(View.VISIBLE);
                        socialIconsViewHolder.twitter.setTag(url);
                    } else if (url.contains("pinterest")) {
                        socialIconsViewHolder.pinterest.setVisibility(View.VISIBLE);
                        socialIconsViewHolder.pinterest.setTag(url);
                    }

                }
                // WhatsApp visibility comes from the adapter flag, not from the banner data.
                // updateHasWhatsappPhoneNumberState rebinds the row when that flag changes.
                socialIconsViewHolder.whatsapp.setVisibility(hasWhatsappPhoneNumber ? View.VISIBLE : View.GONE);
                break;
            }
            case BannerType.STATIC_PAGES_BANNER: { // static pages
                final StaticPagesViewHolder staticPagesViewHolder = (StaticPagesViewHolder) holder;
                ArrayList<StaticPage> bannerData = (ArrayList<StaticPage>) banners.get(position).getBannerData();

                // Clearing first keeps a rebind from appending a second copy of the rows.
                staticPagesViewHolder.container.removeAllViews();

                // Each page adds two children: a one-pixel divider line, then a tappable text row.
                // Three pages therefore give six children.
                for (int i = 0, size = bannerData.size(); i < size; i++) {
                    View view = new View(context);
                    // The height of 1 is in pixels, so the divider is one physical pixel tall.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.border_light));
                    staticPagesViewHolder.container.addView(view);

                    final StaticPage data = bannerData.get(i);

                    int padding = context.getResources().getDimensionPixelSize(R.dimen.large_padding);
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTypeface(fonts.getAvenirNextRegular());
                    textView.setGravity(Gravity.CENTER);
                    // Relative padding is used where the version check allows it, and plain
                    // padding otherwise. Only top and bottom padding are set, so the result is the
                    // same in both branches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.setPaddingRelative(0, padding, 0, padding);
                    } else {
                        textView.setPadding(0, padding, 0, padding);
                    }
                    textView.setTextColor(ContextCompat.getColor(context, R.color.dark_font));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_normal));
                    textView.setText(data.getName());
                    // The StaticPage itself is the tag, which lets clickListener find out which
                    // page was tapped.
                    textView.setTag(data);
                    textView.setOnClickListener(clickListener);

                    // Resolving selectableItemBackground from the current theme gives each row the
                    // theme's standard touch feedback.
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    textView.setBackgroundResource(outValue.resourceId);

                    staticPagesViewHolder.container.addView(textView);
                }


                break;
            }
            case BannerType.STORY_VIEW: { // story view
                StoryBannerViewHolder storyBannerViewHolder = (StoryBannerViewHolder) holder;

                // The segmentation labels take the form "key:value", built from the session's
                // language, country code and primary zone.
                Set<String> optionsData = new HashSet<>();
                optionsData.add("language:" + Session.INSTANCE.getCurrentLanguage());
                optionsData.add("country:" + Session.INSTANCE.getCountry().getCode());
                optionsData.add("zone:" + Session.INSTANCE.getPrimaryZone());

                storyBannerViewHolder.storylyView.setStorylyInit(
                        new StorylyInit(
                                "YOUR_STORYLY_INSTANCE_TOKEN",
                                new StorylySegmentation(optionsData)));

                // The listener set through setStorylyListener is applied on bind, so it needs to
                // be set before the row is bound.
                storyBannerViewHolder.storylyView.setStorylyListener(this.storylyListener);

                storyBannerViewHolder.storylyView.show();

                break;
            }
            case BannerType.RECOMMENDED_PRODUCTS: { // recommended products

                RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;

                boolean dornetraBackup = false;
                String countryCodeForDornetraBackup = "";
                String countryCodeForSecondInfoMessage = "";

                try {
                    // The remote config value is parsed as JSON. If parsing fails, the defaults
                    // stay false, "" and "", and the section is hidden.
                    JSONObject jsonObject = new JSONObject(RemoteConfig.INSTANCE.getDornetraRecommendedProductsDetailInHomePage());
                    dornetraBackup = jsonObject.optBoolean("is_recommended_products_visible");
                    countryCodeForDornetraBackup = jsonObject.optString("is_recommended_products_countryCode");
                    countryCodeForSecondInfoMessage = jsonObject.optString("second_title_countries");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When the session has no country, the user's country code becomes the empty
                // string.
                String userLoggedCountry = Session.INSTANCE.getCountry() != null ? Session.INSTANCE.getCountry().getCode() : "";

                // The section is hidden unless the visibility flag is true and the configured
                // country string contains the user's code. For example, a config value of "AE,SA"
                // with user code "SA" shows the section.
                if (!dornetraBackup || !countryCodeForDornetraBackup.contains(userLoggedCountry)) {
                    RecommendedViewHolder.setHolderVisible(recommendedViewHolder, false);
                    break;
                }

                RecommendedViewHolder.setHolderVisible(recommendedViewHolder, true);

                Utils.refreshLocale(context);

                // The empty-string check is needed because every string contains "", so without it
                // a missing country would always select the second title.
                if (!userLoggedCountry.equals("") && countryCodeForSecondInfoMessage.contains(userLoggedCountry)) {
                    recommendedViewHolder.titleView.setText(context.getResources().getString(R.string.title_recommended_products_second));
                    AnalyticsUtil.sendRecommendedProductsEventWithParams("daily_deals_visible");
                } else {
                    recommendedViewHolder.titleView.setText(context.getResources().getString(R.string.title_recommended_products));
                    AnalyticsUtil.sendRecommendedProductsEventWithParams("selected_for_you_visible");
                }

                // The key is "STL" when the view type equals 7 and "SP" otherwise. It selects
                // which saved scroll range this carousel uses.
                final String key = getItemViewType(position) == 7
                        ? "STL"
                        : "SP";

                // Until update supplies relatedProducts, the carousel gets no adapter. update then
                // refreshes the list so this bind runs again with products.
                if (relatedProducts != null) {

                    ProductDetailRelatedProductsRecyclerViewAdapter productsAdapter =
                            new ProductDetailRelatedProductsRecyclerViewAdapter(context,
                                    relatedProducts.getProducts(), this.productClickListener);
                    recommendedViewHolder.recyclerView.setAdapter(productsAdapter);
                }

                recommendedViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The carousel is assumed to use a LinearLayoutManager, because the
                        // visible-range queries below need one.
                        LinearLayoutManager manager = (LinearLayoutManager) recommendedViewHolder.recyclerView.getLayoutManager();

                        // When a drag begins, the currently visible first and last positions are
                        // stored as the range to compare against once scrolling stops.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            putScrollPosition(key, -100, manager.findFirstVisibleItemPosition());
                            putScrollPosition(key, -200, manager.findLastVisibleItemPosition());
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // visible range saved when the drag started
                            int start = scrollPositions.get(key).get(-100);
                            // If no drag has been recorded yet, both start and end are -1, so
                            // every visible position counts as new.
                            int end = scrollPositions.get(key).get(-200);

                            int currentStart = manager.findFirstVisibleItemPosition();
                            int currentEnd = manager.findLastVisibleItemPosition();

                            StringBuilder sb = new StringBuilder("");

                            // Collects each visible position outside the saved range. For example,
                            // a saved range of 0–2 and a current range of 2–4 gives "3 4 ".
                            for (int j = currentStart; j <= currentEnd; j++) {
                                if (j < start || j > end) {
                                    sb.append(String.valueOf(j)).append(" ");
                                }
                            }

                            // Nothing newly came into view, so no further work is done.
                            if (sb.toString().isEmpty()) {
                                return;
                            }

                            // appear from right
                            if (currentStart > end) {

                                // When the view jumped past the saved range, the positions skipped
                                // in between are put in front. For example, saved 0–2 and current
                                // 5–7 give "3 4 5 6 7 ". With end -1 and currentStart 0, nothing
                                // is added.
                                StringBuilder stringBuilder = new StringBuilder("");

                                for (int j = end + 1; j < currentStart; j++) {
                                    stringBuilder.append(String.valueOf(j)).append(" ");
                                }
                                sb.insert(0, stringBuilder.toString());
                            }
                        }

                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });

                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;

        // Each view type gets its own view and holder. The slider and slider-category types share
        // one layout and one holder class.
        switch (viewType) {
            case BannerType.STATIC_BANNER: {
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_banner_item, parent, false);
                // A 180-degree rotation around the Y axis mirrors the row for right-to-left
                // layouts, and 0 leaves it as it is.
                view.setRotationY(!rtl ? 0.0f : 180.0f);

                final StaticBannerViewHolder staticBannerViewHolder = new StaticBannerViewHolder((ViewWithCountDownBanner) view);
                staticBannerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // The position is checked against NO_POSITION because a tap can arrive
                        // after the row has been removed but before it is detached.
                        if (itemClickListener != null && staticBannerViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(view, staticBannerViewHolder.getAdapterPosition(), (TBaseBanner) banners.get(staticBannerViewHolder.getAdapterPosition()).getBannerData().get(0));
                        }
                    }
                });
                return staticBannerViewHolder;
            }
            case BannerType.SLIDER_BANNER:
            case BannerType.SLIDER_CATEGORY_BANNER: {
                view = LayoutInflater.from(context).inflate(R.layout.slider_pager_view, parent, false);
                view.setRotationY(!rtl ? 0.0f : 180.0f);

                return new SliderBannerViewHolder(view);
            }
            case BannerType.RECOMMENDED_PRODUCTS: {
                view = LayoutInflater.from(context).inflate(R.layout.item_recomended_for_you, parent, false);
                view.setRotationY(!rtl ? 0.0f : 180.0f);

                return new HomepageRecyclerViewAdapter.RecommendedViewHolder(view);
            }
            case BannerType.STATIC_PAGES_BANNER: {
                // This row has no layout file: a vertical, full-width LinearLayout is built here
                // and filled in onBindViewHolder.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setRotationY(!rtl ? 0.0f : 180.0f);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                return new StaticPagesViewHolder(linearLayout);
            }
            case BannerType.SOCIAL_ICONS_BANNER: {
                view = LayoutInflater.from(context).inflate(R.layout.homepage_social_icons_banner, parent, false);
                view.setRotationY(!rtl ? 0.0f : 180.0f);

                SocialIconsViewHolder socialIconsViewHolder = new SocialIconsViewHolder(view);
                // Every icon shares clickListener, which tells them apart by the URL tag set
                // during bind.
                socialIconsViewHolder.facebook.setOnClickListener(clickListener);
                socialIconsViewHolder.twitter.setOnClickListener(clickListener);
                socialIconsViewHolder.snapchat.setOnClickListener(clickListener);
                socialIconsViewHolder.pinterest.setOnClickListener(clickListener);
                socialIconsViewHolder.instagram.setOnClickListener(clickListener);
                socialIconsViewHolder.youtube.setOnClickListener(clickListener);
                socialIconsViewHolder.whatsapp.setOnClickListener(clickListener);

                return socialIconsViewHolder;
            }
            case BannerType.STORY_VIEW: {
                view = LayoutInflater.from(context).inflate(R.layout.homepage_story_layout, parent, false);
                view.setRotationY(!rtl ? 0.0f : 180.0f);

                return new StoryBannerViewHolder(view);
            }
        }

        // Any view type without a case gets no holder.
        return null;
    }

    /**
     * Its root view must be a ViewWithCountDownBanner, because onCreateViewHolder casts the
     * inflated view to that type.
     */
    public class StaticBannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ViewWithCountDownBanner countdownBanner;

        public StaticBannerViewHolder(@NonNull ViewWithCountDownBanner view) {
            super(view);
            this.countdownBanner = view;
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }

    }

    public class SliderBannerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public SliderBannerViewHolder(@NonNull View view) {
            super(view);
            // The root of the slider layout must be a LinearLayout for this cast to succeed.
            this.container = (LinearLayout) view;
        }
    }

    public class SocialIconsViewHolder extends RecyclerView.ViewHolder {

        public ImageView instagram;
        public ImageView facebook;
        public ImageView youtube;
        public ImageView snapchat;
        public ImageView twitter;
        public ImageView pinterest;
        public ImageView whatsapp;

        public SocialIconsViewHolder(@NonNull View view) {
            super(view);
            instagram = (ImageView) view.findViewById(R.id.instagram);
            facebook = (ImageView) view.findViewById(R.id.facebook);
            youtube = (ImageView) view.findViewById(R.id.youtube);
            snapchat = (ImageView) view.findViewById(R.id.snapchat);
            twitter = (ImageView) view.findViewById(R.id.twitter);
            pinterest = (ImageView) view.findViewById(R.id.pinterest);
            whatsapp = (ImageView) view.findViewById(R.id.whatsapp);
        }
    }

    public class StaticPagesViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public StaticPagesViewHolder(@NonNull View view) {
            super(view);
            this.container = (LinearLayout) view;
        }
    }

    public class StoryBannerViewHolder extends RecyclerView.ViewHolder {

        public StorylyView storylyView;

        public StoryBannerViewHolder(@NonNull View view) {
            super(view);
            storylyView = (StorylyView) view.findViewById(R.id.storyly_view);
        }


        /**
         * GONE removes the story strip from the layout entirely instead of leaving an empty space.
         */
        public void setStorylyVisibility(Boolean isVisible) {
            storylyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The caller's list is stored by reference and the whole list is rebound, so later changes to
     * that list need another refresh call.
     */
    public void setDataList(ArrayList<BannerHolder> newBanners) {
        banners = newBanners;
        notifyDataSetChanged();
    }

    public void setProductClickListener(ProductDetailRelatedProductsRecyclerViewAdapter.ClickListener clickListener){
        productClickListener = clickListener;
    }

    public void setStorylyListener(StorylyListener storylyListener) {
        this.storylyListener = storylyListener;
    }

    /**
     * A full refresh is used so the social icons row rebinds and picks up the new WhatsApp
     * visibility.
     */
    public void updateHasWhatsappPhoneNumberState(final boolean hasWhatsappPhoneNumber) {
        this.hasWhatsappPhoneNumber = hasWhatsappPhoneNumber;
        notifyDataSetChanged();
    }

    public static class RecommendedViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RecyclerView recyclerView;


        public RecommendedViewHolder(@NonNull View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_recommended_for_you);
            titleView = (TextView) view.findViewById(R.id.recommended_products_title);
        }

        public static void setHolderVisible(RecommendedViewHolder holder, boolean visibility) {
            holder.applyVisibility(visibility);
        }

        /**
         * Setting the visibility alone is not enough here, so the layout size is also set. Hidden
         * rows get 0×0 params so they take up no space, and visible rows get -1×-2, which means
         * MATCH_PARENT width and WRAP_CONTENT height.
         */
        public final void applyVisibility(boolean holderVisibility) {
            if (holderVisibility) {
                this.itemView.setVisibility(View.VISIBLE);
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            } else {
                this.itemView.setVisibility(View.GONE);
                this.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        }
    }

    /**
     * Stores the recommended products and rebinds every row, so the carousel adapter is created on
     * the next bind.
     */
    public void update(final ProductDetailRelatedProducts relatedProducts) {
        this.relatedProducts = relatedProducts;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        /**
         * Called when a slider page is tapped, with the page's absolute index and its banner data.
         */
        void onSliderPageClick(final int absolutePosition, final TBaseBanner bannerImage);

        /**
         * Called when a slider page becomes visible. The first argument is the row's adapter
         * position and the second is the page's absolute index.
         */
        void onSliderPageScrolled(final int realPostion, final int absolutePosition, final TBaseBanner imageData);

        /**
         * Called when a static banner row is tapped, with the row position and the first banner in
         * that row's data.
         */
        void onItemClick(final View view, final int position, final TBaseBanner imageData);

        void onClick(final View view);
    }


}
