/*
 * Shows a paged two-column grid of products, loaded from either a list URL or a search query taken
 * from the host activity's intent, with a slide-in panel for filters and sort order and an
 * optional horizontal strip of bullet filters or sub-categories. Requests go through
 * RemoteProcedureProxy tagged with the fragment itself; page replies from fetchProductPage and
 * loadMorePage end in handleProductResponse, which appends products, updates counts and titles and
 * reopens paging, while the loadInitialPage reply only sets the sort choice and refine filters.
 * loadingFlag gates paging: it is set before requests and cleared when a reply holds exactly 20
 * products, or when a failed reply's error is not a VolleyServiceError. Panel edits live in
 * filterState and are compared with filterSnapshot, the last applied copy, so closing can warn or
 * restore. Scroll states drive impression analytics by comparing the visible range with the one
 * seen when a drag began.
 */
package com.norrivex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.ProductDetailActivity;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.adapter.BulletRecyclerAdapter;
import com.norrivex.adapter.BulletSubRecyclerAdapter;
import com.norrivex.adapter.FilterHeaderListViewAdapter;
import com.norrivex.adapter.FilterOptionListViewAdapter;
import com.norrivex.adapter.ProductListAdapter;
import com.norrivex.adapter.SortOptionsListViewAdapter;
import com.norrivex.component.SearchBox;
import com.norrivex.model.BulletSubCategory;
import com.norrivex.model.Favourite;
import com.norrivex.model.HeaderItem;
import com.norrivex.model.Product;
import com.norrivex.model.RefineOption;
import com.norrivex.model.RefineType;
import com.norrivex.model.SortOption;
import com.norrivex.rest.AnalyticRestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.services.RPPStringRequest;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.ServiceUrls;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.services.VolleySingleton;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.singletons.SalesforceProvider;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Constant;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.SpeedyLinearLayoutManager;
import com.norrivex.util.Utils;
import com.norrivex.util.UtilsAdWordsRemarketingReporter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment implements View.OnClickListener, FilterHeaderListViewAdapter.FilterHeaderClickListener, FilterOptionListViewAdapter.FilterUpdateItemsAdapterListener {

    /**
     * True while a page request is in flight or when no further page should be fetched. loadMore
     * proceeds only if it can switch this from false to true, so two end-of-list triggers cannot
     * both start a request.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Sort choices shown in the sort list. setupSortOptions fills four defaults in a fixed order
     * and a fifth boosted option may be appended, so the indexes 0 to 4 used in setupSortOptions,
     * setSortingChoice and the apply button rely on that order.
     */
    @NonNull
    public List<SortOption> sortOptions = new ArrayList<>();

    /**
     * Grid layout mode whose column count sets the grid span count and is also the span given to
     * header and footer rows, so those rows stretch across the full width.
     */
    public enum ColumnMode {
        DOUBLE(2);

        public final int columnCount;

        ColumnMode(int columnCount) {
            this.columnCount = columnCount;
        }

        public int getColumnCount() {
            return columnCount;
        }
    }

    ////--- BUSINESS MEMBERS ---////
    public int previousHeaderIndex = 0;
    /**
     * Whether the sort option list is expanded; toggled by the dropdown and reset to false
     * whenever the panel hides or an option is picked.
     */
    public boolean sortListVisible = false;
    /**
     * Index into sortOptions of the sort picked in the panel, or -1 before any choice;
     * loadProducts and applyFilters send no sort key while it is -1.
     */
    public int selectedSortIndex = -1;
    /**
     * Sort index last applied. hasChanges compares selectedSortIndex against it,
     * restoreSavedFilters reverts to it, and the apply button and setupSortOptions move it to the
     * current choice.
     */
    public int initialSortIndex = 0;
    /**
     * True while the filter/sort panel is open; onScroll then stops forwarding scroll direction to
     * the host.
     */
    public boolean filterSortOpen = false;
    /**
     * Number of selected non-bullet filter options, recounted by loadProducts and applyFilters to
     * label the filter header.
     */
    public int selectedFilterCount = 0;
    /**
     * Direction of the latest onScrolled delta, read when a fling starts settling to decide
     * whether the headers slide out or come back.
     */
    public boolean scrollingDown = false;
    /**
     * Cleared by the page reply callbacks once a reply arrives.
     */
    public boolean sortRequestPending = false;
    /**
     * Index into headerItems of the filter header whose options are shown; the guards around it
     * keep it below headerItems.size().
     */
    public int selectedHeaderIndex = 0;
    /**
     * Raw sort key last reported by the server or kept from before, matched case-insensitively to
     * choose a sort index.
     */
    public String sortChoice = "";
    /**
     * Template string from the latest page reply; sent with the empty-listing event and then
     * blanked.
     */
    public String searchUrl;
    @Nullable
    public String searchQuery;
    @Nullable
    public String listUrl;
    @Nullable
    public String pageTitle;
    public String trPageTitle;
    /**
     * 1-based page number sent with each request of 20 products; loadMore derives it from the
     * number of products already shown.
     */
    public int currentPage = 1;
    /**
     * Set when the intent carries "navigatedFromSearch"; picks the "/search/" screen name and adds
     * the search to recent searches, and is cleared after the first result count is shown.
     */
    public boolean navigatedFromSearch;
    /**
     * True only when the first reply carried a banner with a usable image URL; gates the banner
     * animations and its promo impression.
     */
    public boolean hasTopBanner = false;
    /**
     * Visible adapter range recorded at the start of a drag or by the first draw; -1 means not yet
     * known. Positions include the title header at 0.
     */
    public int impressionFirstPosition = -1;
    public int impressionLastPosition = -1;
    /**
     * Keyed by adapter position; a true entry stops the same product being logged twice. Replaced
     * with an empty array on each first page.
     */
    public SparseBooleanArray impressionSent = new SparseBooleanArray();
    public StaticBanner topBannerData;
    @Nullable
    public List<Product> products;
    /**
     * Total matches reported by the server's "count"; 0 shows the empty layout.
     */
    public int totalProductCount;
    /**
     * Visible adapter range when scrolling last came to rest.
     */
    public int scrollFirstPosition;
    public int scrollLastPosition;
    /**
     * Set when the user applies a new sort; rewrites the sortForced URL parameter to 0, suppresses
     * the delayed screen analytics for that reload, and is cleared by the next reply.
     */
    public boolean sortForced = false;
    /**
     * Restored scroll position carried across instance state; INVALID_POSITION means none to save.
     */
    public int activatedPosition = ListView.INVALID_POSITION;
    /**
     * False when the server's params carry no sort, which hides the sort header and the sort part
     * of the panel.
     */
    public boolean sortEnabled = true;
    @NonNull
    public ColumnMode columnMode = ColumnMode.DOUBLE;
    /**
     * Sort key written into listUrl by replaceSortParam; empty leaves the URL's own sort in place.
     */
    public String currentSortKey = "";
    public String brandId = "";
    public String categoryId = "";
    /**
     * Taken from the intent; while true, an empty first reply or a failed reply closes the screen
     * through back navigation. Cleared after the first reply.
     */
    public boolean deeplinkFlag = false;
    /**
     * Server flag "closedForShippingCountry"; when true the listing is treated as empty and the
     * screen closes.
     */
    public boolean closedForShipping = false;

    ////--- VIEW MEMBERS ---////
    public ProductListListener listener;
    public RecyclerView recyclerView;
    public ProductListAdapter productAdapter;
    public RecyclerView bulletRecyclerView;
    public BulletSubRecyclerAdapter bulletSubAdapter;
    public BulletRecyclerAdapter bulletAdapter;
    public GridLayoutManager gridLayoutManager;
    public SpeedyLinearLayoutManager layoutManager;
    /**
     * Working filter selection keyed by refine type name, edited by the option adapters while the
     * panel is open and sent with requests.
     */
    public HashMap<String, RefineType> filterState;
    /**
     * Copy of filterState as last applied, with selections; the baseline for hasChanges and the
     * source restoreSavedFilters copies back from.
     */
    public HashMap<String, RefineType> filterSnapshot;
    /**
     * Bullet filter types named by the server's bulletMenuKeys, keyed by type name; rebuilt on
     * every setupRefineFilters call and merged into filterState by loadProducts.
     */
    public HashMap<String, RefineType> serverFilters;
    /**
     * Type names shown in the bullet strip; filter types with these names are skipped when
     * counting, labelling or reporting panel filters.
     */
    public ArrayList<String> bulletKeys;
    /**
     * One header per non-bullet refine type, in server order; its titles are the keys into
     * filterState.
     */
    public ArrayList<HeaderItem> headerItems;
    public List<RefineType> refineTypes;
    public View sortBackgroundView;
    public RelativeLayout filterSortHeaderOpen;
    public TextView filterSortHeaderOpenTitle;
    public LinearLayout filterSortDetailLayout;
    public TextView sortTitleText;
    public TextView filterTitleText;
    public ListView filterHeaderListView;
    public ListView filterOptionsListView;
    public ListView sortOptionsListView;
    public Button clearFiltersButton;
    public Button applyFiltersButton;
    public FilterHeaderListViewAdapter filterHeaderAdapter;
    public FilterOptionListViewAdapter filterOptionAdapter;
    public SortOptionsListViewAdapter sortOptionsAdapter;
    public LinearLayout sortDropdown;
    public ImageView sortDropdownSelectedIcon;
    public ImageView sortDropdownTriangle;
    public AutofitTextView countText;
    public LinearLayout titleContainer;
    public ImageView topBanner;
    public View contentView;
    public RelativeLayout filterSortHeaderContainer;
    public LinearLayout filterSortHeader;
    public LinearLayout filterHeader;
    public LinearLayout sortHeader;
    public TextView filterText;
    public TextView filterSubtitle;
    public TextView sortText;
    public TextView sortSubtitle;
    public RelativeLayout progressBottom;
    public Animation spinnerAnimation;
    public ImageView progressIndicator;
    public LinearLayout emptyListLayout;
    public CardView sortCard;
    public CardView sortOptionsListCard;
    /**
     * Value of a "tag" query parameter found in listUrl, passed with every page request.
     */
    public String filterTag;
    /**
     * Spacer whose height is added to the top banner's slide distance in onScroll.
     */
    public View fakeView;
    public FavouriteChanged favouriteChangedListener;
    public FontsSingleton fonts;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductListListener) {
            listener = (ProductListListener) context;
        }
    }

    /**
     * Handles the panel buttons: the filter and sort headers open the panel on their tab, and the
     * close button asks for confirmation only when hasAnyChanges finds unapplied edits. Choosing
     * yes discards those edits through restoreSavedFilters; choosing no keeps the panel open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sortHeader:
                setFilterSortPanelState("sort");
                break;
            case R.id.closeFilterSort:
                if (hasAnyChanges() && getContext() != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.quit_without_applying_filter_sort_changes)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    restoreSavedFilters();
                                }
                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    // Mirrors the dialog for right-to-left locales; setLayoutDirection exists only
                    // from API 17, hence the version check.
                    if (alertDialog.getWindow() != null && Utils.isRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    alertDialog.show();
                } else {
                    setFilterSortPanelState("hide");
                }
                break;
            case R.id.filterHeader:
                setFilterSortPanelState("filter");
                break;
        }
    }

    /**
     * Reads the host activity's launch intent, not fragment arguments. "data_url" wins over
     * "query", so this method never sets both listUrl and searchQuery. A list URL is then scanned
     * for a "tag" parameter used by later requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three filter maps must exist before any view callback, since loadProducts,
        // hasChanges and the panel adapters iterate them.
        filterState = new HashMap<String, RefineType>();
        filterSnapshot = new HashMap<String, RefineType>();
        serverFilters = new HashMap<String, RefineType>();
        // Pages load with filterState until a bullet or sub-category is tapped.
        bulletSelected = Boolean.FALSE;

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("navigatedFromSearch")) {
                navigatedFromSearch = true;
            }
            if (extras.containsKey("data_url")) {
                listUrl = extras.getString("data_url");
            } else if (extras.containsKey("query")) {
                searchQuery = extras.getString("query");
            }
            deeplinkFlag = extras.getBoolean("deeplink_key", false);
            if (extras.getString("title") != null) {
                AnalyticsUtil.viewItemList(extras.getString("title"));
            }
            if (extras.containsKey("search_url")) {
                searchUrl = extras.getString("search_url");
            }
        }

        if (listUrl != null) {
            FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName() + " list url : " + listUrl);
            ArrayList<Map<String, String>> queryParams = null;
            if (listUrl != null) {
                queryParams = Utils.getUrlQueryParameters(listUrl);
            }
            if (queryParams != null && queryParams.size() > 0) {
                // Every parameter map is scanned, so if "tag" occurs more than once the last one
                // found wins.
                for (Map<String, String> map : queryParams) {
                    for (String key : map.keySet()) {
                        if (key.equals("tag")) {
                            filterTag = map.get(key);
                        }
                    }
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName() + " query : " + searchQuery);
        }
    }

    /**
     * Binds views and listeners, builds the sort options and the grid, then hides the content
     * behind a progress dialog until a reply arrives. loadingFlag is set here so loadMore cannot
     * fire before the first page is in.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        contentView = view.findViewById(R.id.content);
        fonts = FontsSingleton.getInstance(getActivity());

        emptyListLayout = ((LinearLayout) view.findViewById(R.id.emptyListLayout));
        emptyListLayout.setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.noResult)).setTypeface(fonts.getAvenirNextRegular());

        recyclerView = view.findViewById(R.id.recyclerView);
        filterHeaderListView = view.findViewById(R.id.filterHeaderListView);
        filterOptionsListView = view.findViewById(R.id.filterOptionsListView);
        sortOptionsListView = view.findViewById(R.id.sort_options_list_view);
        // Inflated without a parent because it becomes the adapter's header row at position 0
        // rather than part of the fragment layout; hence the InflateParams suppression.
        titleContainer = (LinearLayout) inflater.inflate(R.layout.product_list_title, null);
        countText = titleContainer.findViewById(R.id.count);
        topBanner = view.findViewById(R.id.topBanner);
        fakeView = view.findViewById(R.id.fakeView);
        progressIndicator = view.findViewById(R.id.progress);
        spinnerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        progressBottom = view.findViewById(R.id.progressBottom);
        countText.setTypeface(fonts.getAvenirNextMedium());
        filterSortHeaderContainer = view.findViewById(R.id.filterSortHeaderContainer);
        filterSortHeader = view.findViewById(R.id.filterSortHeader);
        filterHeader = view.findViewById(R.id.filterHeader);
        sortHeader = view.findViewById(R.id.sortHeader);
        filterText = view.findViewById(R.id.filterText);
        filterSubtitle = view.findViewById(R.id.filterSubtitle);
        sortText = view.findViewById(R.id.sortText);
        sortSubtitle = view.findViewById(R.id.sortSubtitle);
        filterSortHeaderOpen = view.findViewById(R.id.filterSortHeaderOpen);
        filterSortHeaderOpenTitle = view.findViewById(R.id.filterSortHeaderOpenTitle);
        filterSortDetailLayout = view.findViewById(R.id.filterSortDetailLayout);
        sortTitleText = view.findViewById(R.id.sortTitleText);
        filterTitleText = view.findViewById(R.id.filterTitleText);
        bulletRecyclerView = view.findViewById(R.id.recyclerBullet);
        sortCard = view.findViewById(R.id.sort_card);
        sortOptionsListCard = view.findViewById(R.id.sortOptionsListCard);
        sortDropdown = view.findViewById(R.id.sortDropdown);
        sortDropdownSelectedIcon = view.findViewById(R.id.sortDropdownSelectedIcon);
        sortDropdownSelectedText = view.findViewById(R.id.sortDropdownSelectedText);
        sortDropdownTriangle = view.findViewById(R.id.sortDropdownTriangle);
        clearFiltersButton = view.findViewById(R.id.clear_filters);
        applyFiltersButton = view.findViewById(R.id.apply_filters);
        sortBackgroundView = view.findViewById(R.id.sortBackgroundView);

        // The container and detail layout also route to onClick, where their ids match no case, so
        // taps on them do nothing else.
        filterSortHeaderContainer.setOnClickListener(this);
        filterHeader.setOnClickListener(this);
        sortHeader.setOnClickListener(this);
        view.findViewById(R.id.closeFilterSort).setOnClickListener(this);
        filterSortDetailLayout.setOnClickListener(this);

        filterText.setTypeface(fonts.getAvenirNextRegular());
        filterSubtitle.setTypeface(fonts.getAvenirNextRegular());
        sortText.setTypeface(fonts.getAvenirNextRegular());
        sortSubtitle.setTypeface(fonts.getAvenirNextRegular());
        filterSortHeaderOpenTitle.setTypeface(fonts.getAvenirNextDemiBold());
        sortTitleText.setTypeface(fonts.getAvenirNextDemiBold());
        filterTitleText.setTypeface(fonts.getAvenirNextDemiBold());

        clearFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets filterState to the snapshot with every option unselected and rebuilds the
                // option list for the current header so it shows the cleared state. Nothing is
                // requested until apply is pressed.
                if (headerItems != null && headerItems.size() != 0 && selectedHeaderIndex < headerItems.size()) {
                    filterState = copyFilterState(filterSnapshot);
                    filterOptionAdapter = new FilterOptionListViewAdapter(getContext(), filterState, headerItems.get(selectedHeaderIndex).getHeaderTitle(), filterState.get(headerItems.get(selectedHeaderIndex).getHeaderTitle()).getOptions(), ProductListFragment.this);
                    filterOptionsListView.setAdapter(filterOptionAdapter);
                    filterOptionAdapter.notifyDataSetChanged();
                    refreshFilterHeaders();
                }
            }
        });
        // Reports what changed, makes the chosen sort the new baseline, then reloads page 1 and
        // closes the panel through resetAndCloseFilterPanel.
        applyFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChanges("SORT")) {
                    sortForced = true;
                    // Index 0 is the first default option, the editor sort; choosing it stores the
                    // current time in seconds.
                    if (selectedSortIndex == 0) {
                        SharedSingleton.INSTANCE.putString("usersEditorsChoiceDateTime", String.valueOf(System.currentTimeMillis() / 1000));
                    }
                    // Holds the analytics form of the key here, e.g. "productId:desc" becomes
                    // "new"; loadProducts, reached through resetAndCloseFilterPanel, then replaces
                    // it with the raw key of the selected option.
                    currentSortKey = mapSortKeyToPath(sortOptions.get(selectedSortIndex).getKey());
                    if (currentSortKey != null && !currentSortKey.isEmpty()) {
                        AnalyticsUtil.sendFirebaseEvent("listingEvent", "Listing", "Sorting Type", currentSortKey);
                    }
                }
                // One event per non-bullet type with selections, listing English option names
                // joined by commas. The type's first letter is upper-cased, so type "color" with
                // Red and Blue selected sends "Filter - Color" and "Red, Blue".
                if (hasChanges("FILTER")) {
                    boolean filterSkipped;
                    for (Map.Entry<String, RefineType> filterBlock : filterState.entrySet()) {
                        RefineType blockFilter = filterBlock.getValue();
                        filterSkipped = false;

                        // check if a filter is skipped because it is a bullet filter
                        if (bulletKeys != null && bulletKeys.size() > 0) {
                            for (String bulletKey : bulletKeys) {
                                if (bulletKey.equals(blockFilter.getType())) {
                                    // don't use as filter
                                    filterSkipped = true;
                                }
                            }
                        }

                        if (filterSkipped) {
                            continue;
                        }
                        StringBuilder filterList = new StringBuilder("");
                        int selectedOptionCount = 0;
                        for (RefineOption refineOption : blockFilter.getOptions()) {
                            String optionNameEn = refineOption.getNameEn();
                            if (refineOption.isSelected() && optionNameEn != null && !optionNameEn.isEmpty()) {
                                selectedOptionCount++;
                                if (selectedOptionCount > 1) {
                                    filterList.append(", ");
                                }
                                filterList.append(optionNameEn);
                            }
                        }
                        if (selectedOptionCount > 0) {
                            String type = blockFilter.getType();
                            type = type.substring(0, 1).toUpperCase() + type.substring(1);
                            AnalyticsUtil.sendFirebaseEvent("listingEvent", "Listing", "Filter - " + type, filterList.toString());
                        }
                    }
                }

                // The applied sort becomes the baseline before the reload, so a later close finds
                // no sort change.
                initialSortIndex = selectedSortIndex;
                if (filterOptionAdapter != null) {
                    filterOptionAdapter.notifyDataSetChanged();
                }

                resetAndCloseFilterPanel();
            }
        });
        // On a fresh fragment the four defaults are built; when only the view is rebuilt, the
        // existing list, including any boosted option, is kept and only its adapter and selection
        // are redone.
        if (sortOptions.size() == 0) {
            setupSortOptions(null, true);
        } else {
            setupSortOptions(null, false);
        }
        if (getContext() != null) {
            sortDropdownTriangle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.triangle_down));
        }
        sortBackgroundView.setVisibility(View.GONE);
        // Toggles the sort list, its dim background and the triangle icon together so the three
        // stay in step.
        sortDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortListVisible = !sortListVisible;
                sortOptionsListView.setVisibility(sortListVisible ? View.VISIBLE : View.GONE);
                sortBackgroundView.setVisibility(sortListVisible ? View.VISIBLE : View.GONE);
                int triangleId = sortListVisible ? R.drawable.triangle_up : R.drawable.triangle_down;
                if (getContext() != null) {
                    sortDropdownTriangle.setImageDrawable(ContextCompat.getDrawable(getContext(), triangleId));
                }
            }
        });

        // Span count comes from the column mode, and setupGridSpans later makes header and footer
        // rows span all columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), columnMode.getColumnCount());
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Impressions: a drag records the visible range; at rest, positions now visible but
        // outside that range count as new. If the list jumped past the old range, the skipped
        // positions are added too. Example: drag starts at 1..4 and rest shows 9..12, so 9 10 11
        // 12 are new, 5 6 7 8 are prepended, and sendProductImpressions(5, 12) runs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A fling is under way; headers slide out or back according to the last scroll
                // direction.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScroll(scrollingDown);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    impressionFirstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    impressionLastPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollFirstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    scrollLastPosition = gridLayoutManager.findLastVisibleItemPosition();
                    StringBuilder positionList = new StringBuilder("");

                    for (int i = scrollFirstPosition; i <= scrollLastPosition; i++) {
                        if ((i < impressionFirstPosition || i > impressionLastPosition)) {
                            positionList.append(String.valueOf(i)).append(" ");
                        }
                    }
                    // Nothing new came into view, so no impression is sent.
                    if (positionList.toString().isEmpty()) {
                        return;
                    }

                    if (scrollFirstPosition > impressionLastPosition) {
                        StringBuilder topList = new StringBuilder("");
                        for (int i = impressionLastPosition + 1; i < scrollFirstPosition; i++) {
                            topList.append(String.valueOf(i)).append(" ");
                        }
                        positionList.insert(0, topList.toString());
                    }

                    // Only the first and last numbers matter; the list is contiguous except when
                    // ranges overlap on one side, and sendProductImpressions skips anything
                    // already sent.
                    String[] positionStrings = positionList.toString().split(" ");
                    int start = Integer.valueOf(positionStrings[0]);
                    int end = Integer.valueOf(positionStrings[positionStrings.length - 1]);
                    sendProductImpressions(start, end);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero delta counts as not scrolling down.
                scrollingDown = dy > 0;
            }
        });

        // Blocks loadMore until the first reply decides whether more pages exist.
        loadingFlag.set(true);
        productAdapter = new ProductListAdapter(getContext());
        productAdapter.addHeader(titleContainer);
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int viewType, int position) {
                // The position is used directly as an index into products; positions past the list
                // and products with id 0 open nothing.
                if (products == null || products.size() <= position) {
                    return;
                }
                long productId = products.get(position).getId();
                if (productId != 0L) {
                    AnalyticsUtil.sendECommerceProductClickLog(position, products.get(position));
                    Bundle args = new Bundle();
                    args.putLong("productId", productId);
                    Intent i = new Intent(view.getContext(), ProductDetailActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtras(args);
                    startActivity(i);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                    }
                }
            }
        });

        productAdapter.setListener(new ProductListAdapter.Listener() {
            @Override
            public void changeFavourite(int position) {
                // Guests' favourites live in a local shared list keyed by product id, while
                // logged-in users are checked against Favourite; an existing favourite is removed,
                // otherwise it is added.
                if (products == null) {
                    return;
                }
                Product product = products.get(position);
                boolean isExists;
                if (!Session.INSTANCE.isLoggedIn()) {
                    isExists = Utils.existsInSharedList(getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(product.getId()));
                } else {
                    isExists = Favourite.includesProduct(product.getId());
                }
                if (isExists) {
                    deleteFavourite(product, position);
                } else {
                    addFavourite(product, position);
                }
            }

            @Override
            public void loadMore() {
                // Page number is products shown divided by 20, plus one: 40 shown gives page 3,
                // and 45 also gives page 3 because the division truncates.
                if (loadingFlag.compareAndSet(false, true)) {
                    currentPage = productAdapter.getContentItemCount() / 20;
                    currentPage++;
                    setProgressVisible(true);
                    if (bulletAdapter != null) {
                        bulletAdapter.isClickable = false;
                    } else if (bulletSubAdapter != null) {
                        bulletSubAdapter.isClickable = false;
                    }
                    // After a bullet or sub-category tap, paging sends the saved bullet selection
                    // with no sort key instead of filterState and currentSortKey.
                    if (bulletSelected) {
                        HashMap<String, RefineType> tempFilterState = Utils.getBulletSelection();
                        fetchProductPage("", tempFilterState);
                    } else {
                        fetchProductPage(currentSortKey, filterState);
                    }
                }
            }
        });
        showProgressDialog();
        contentView.setVisibility(View.GONE);

        // Re-applies the stored sort choice to the freshly bound sort views; an empty choice
        // matches no option and leaves the index as it is.
        setSortingChoice(sortChoice);

        // The adapter and grid manager must both exist here, since the span lookup asks the
        // adapter which rows are headers or footers.
        setupGridSpans();
        setupBulletLayoutManager();
        return view;
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getContext() != null) {
            // Pending requests registered under this fragment's tag are dropped once the view is gone.
            VolleySingleton.getInstance(getContext()).cancelAll(getRequestTag());
        }
        super.onDestroyView();
    }

    /**
     * Shows the options of the tapped header and moves the highlight from previousHeaderIndex to
     * it. Both adapters are recreated, so the option list and header highlights redraw from
     * filterState.
     */
    @Override
    public void onFilterHeaderSelected(int position) {
        if (headerItems != null && headerItems.size() != 0 && selectedHeaderIndex < headerItems.size()) {
            filterOptionAdapter = new FilterOptionListViewAdapter(getContext(), filterState, headerItems.get(position).getHeaderTitle(), filterState.get(headerItems.get(position).getHeaderTitle()).getOptions(), ProductListFragment.this);
            filterOptionsListView.setAdapter(filterOptionAdapter);
            filterOptionAdapter.notifyDataSetChanged();
            selectedHeaderIndex = position;
            headerItems.get(previousHeaderIndex).setClicked(false);
            previousHeaderIndex = position;
            headerItems.get(position).setClicked(true);
            filterHeaderAdapter = new FilterHeaderListViewAdapter(headerItems, getContext(), this, filterState);
            filterHeaderListView.setAdapter(filterHeaderAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenAnalytics();
    }

    /**
     * Only a real position is saved; onViewCreated scrolls back to it instead of loading.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    /**
     * isScrollingDown true means scrolling down: the filter header and bullet strip slide up by
     * the header height, and the top banner moves down by its own height plus the spacer and
     * 10dp. isScrollingDown false returns them to 0.
     */
    public void onScroll(boolean isScrollingDown) {
        int anim = isScrollingDown ? R.anim.slide_up : R.anim.slide_down;
        final int visibility = isScrollingDown ? View.GONE : View.VISIBLE;
        int yTranslation = isScrollingDown ? -filterSortHeaderContainer.getHeight() : 0;
        // Example: banner 300 px, spacer 20 px and 10 dp at density 2 (20 px) move the banner 340
        // px down; without a context or when scrolling up the offset is 0.
        int topBannerYTranslation = (getContext() == null || !isScrollingDown) ? 0 : (topBanner.getHeight() + fakeView.getHeight() + Utils.dpToPx(getContext(), 10.0f));
        ProductListListener.Scroll navScroll = isScrollingDown ? ProductListListener.Scroll.UP : ProductListListener.Scroll.DOWN;

        // While the panel is open the host is not told, so its bars stay as the panel set them.
        if (!filterSortOpen) {
            listener.onScroll(navScroll);
        }

        try {
            final Animation slide = AnimationUtils.loadAnimation(getContext(), anim);
            // Header container and bullet strip move by the same amount over 200 ms so they stay
            // aligned; the banner moves over 250 ms.
            filterSortHeaderContainer.animate().translationY(yTranslation).setDuration(200).setStartDelay(0).start();
            bulletRecyclerView.animate().translationY(yTranslation).setDuration(200).setStartDelay(0).start();
            if (hasTopBanner) {
                topBanner.animate().translationY(topBannerYTranslation).setDuration(250).setStartDelay(0).start();
            }
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    filterSortHeaderContainer.setVisibility(visibility);
                    bulletRecyclerView.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // A saved position only scrolls; no request is made, and the fragment relies on the state
        // it still holds.
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            scrollToActivatedPosition(savedInstanceState.getInt("activated_position"));
        } else {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null && extras.containsKey("search_data")) {
                try {
                    if (getContext() != null) {
                        // A reply already fetched by the caller is parsed for products and filters
                        // without any request; a JSON error leaves the screen as it is.
                        handleProductResponse(null, new JSONObject(extras.getString("search_data")), null, -1);
                        setupRefineFilters(new JSONObject(extras.getString("search_data")));
                    }
                } catch (JSONException je) {
                    // don't care
                }
                currentPage = 1;
            } else {
                // Two requests start: loadProducts fills the list, while loadInitialPage only sets
                // up the sort choice and the bullet and filter strip.
                loadProducts();
                if (getContext() != null) {
                    loadInitialPage("", null);
                }
            }
        }
    }

    /**
     * Deep-copies every type and option, keeping the selection flags, so edits to the copy never
     * touch the source; keys are kept as they are.
     */
    public final HashMap<String, RefineType> copyFiltersKeepingSelection(HashMap<String, RefineType> filters) {
        HashMap<String, RefineType> newFilterCopy = new HashMap<String, RefineType>();

        for (Map.Entry<String, RefineType> filter : filters.entrySet()) {
            RefineType blockFilter = filter.getValue();

            List<RefineOption> options = new ArrayList<>();
            for (RefineOption originalOption : blockFilter.getOptions()) {
                options.add(new RefineOption(originalOption.getName(), originalOption.getNameEn(), originalOption.getCount(), originalOption.isSelected()));
            }
            RefineType refineType = new RefineType(blockFilter.getName(), blockFilter.getType(), options);
            newFilterCopy.put(filter.getKey(), refineType);

        }
        return newFilterCopy;
    }

    /**
     * Same deep copy as copyFiltersKeepingSelection, but every option comes out unselected; backs
     * the clear button.
     */
    public final HashMap<String, RefineType> copyFilterState(HashMap<String, RefineType> filters) {
        HashMap<String, RefineType> newFilterCopy = new HashMap<String, RefineType>();
        for (Map.Entry<String, RefineType> filter : filters.entrySet()) {
            RefineType blockFilter = filter.getValue();
            List<RefineOption> options = new ArrayList<>();
            for (RefineOption originalOption : blockFilter.getOptions()) {
                options.add(new RefineOption(originalOption.getName(), originalOption.getNameEn(), originalOption.getCount(), false));
            }
            RefineType refineType = new RefineType(blockFilter.getName(), blockFilter.getType(), options);
            newFilterCopy.put(filter.getKey(), refineType);
        }
        return newFilterCopy;
    }

    /**
     * Counts non-bullet selections to label the filter header, merges the server bullet types into
     * filterState, and requests the current page after the sorting-options call. Bullet types are
     * left out of the count and label because the strip shows them.
     */
    public final void loadProducts() {
        String sortOption = null;
        if (selectedSortIndex > -1) {
            sortOption = sortOptions.get(selectedSortIndex).getKey();
        }

        // With no products held, this is a first-page load.
        if (products == null) {
            currentPage = 1;
        }

        selectedFilterCount = 0;
        int filterSelect = 0;
        StringBuilder filterListText = new StringBuilder("");
        boolean filterSkipped;
        for (Map.Entry<String, RefineType> filterBlock : filterState.entrySet()) {
            RefineType blockFilter = filterBlock.getValue();
            filterSkipped = false;
            // check if a filter is skipped because it is a bullet filter
            if (bulletKeys != null && bulletKeys.size() > 0) {
                for (String bulletKey : bulletKeys) {
                    if (bulletKey.equals(blockFilter.getType())) {
                        // don't use as filter
                        filterSkipped = true;
                    }
                }
            }

            if (filterSkipped) {
                continue;
            }

            for (RefineOption refineOption : blockFilter.getOptions()) {
                if (refineOption.isSelected()) {
                    selectedFilterCount++;
                    filterSelect++;
                    if (filterSelect > 1) {
                        filterListText.append(", ");
                    }
                    filterListText.append(refineOption.getName());
                }
            }
        }

        if (sortOption != null && !sortOption.isEmpty()) {
            currentSortKey = sortOption;
        }

        // Example: three options selected gives the filter label followed by "(3)" and a subtitle
        // listing their names; none gives the plain label and the default subtitle.
        if (selectedFilterCount > 0) {
            String filterTextWithCounter = getString(R.string.filter_it) + "(" + String.valueOf(selectedFilterCount) + ")";
            filterSubtitle.setText(filterListText.toString());
            filterText.setText(filterTextWithCounter);
        } else {
            String filterSubtitleText = getString(R.string.filter_subtitle_text);
            filterSubtitle.setText(filterSubtitleText);
            String filterTextWithoutCounter = getString(R.string.filter_it);
            filterText.setText(filterTextWithoutCounter);
        }
        // Not a copy: the server bullet types are written into filterState itself, replacing
        // entries that share a key.
        HashMap<String, RefineType> tempFilterState = filterState;
        if (serverFilters.size() > 0) {
            for (Map.Entry<String, RefineType> serverFilter : serverFilters.entrySet()) {
                tempFilterState.put(serverFilter.getKey(), serverFilter.getValue());
            }
        }

        // Once a sort has been applied, the parameter is rewritten from 1 to 0 whether it is the
        // first query parameter or a later one.
        if (listUrl != null && sortForced) {
            listUrl = listUrl.replace("?sortForced=1", "?sortForced=0");
            listUrl = listUrl.replace("&sortForced=1", "&sortForced=0");
        }

        final String handledSortOption = sortOption;
        // The sort key goes into a final local for the lambda; RemoteProcedureProxy.makeRequest
        // decides when the load runs.
        RemoteProcedureProxy.makeRequest(getActivity(), () -> {
            loadProductsWithSortHashed(handledSortOption, tempFilterState);
        });
    }

    /**
     * Starts over from page 1 with the given filter map, cancelling this fragment's pending
     * requests first so a stale page cannot be appended to the new list. The label is counted from
     * filterState as in loadProducts, while the map passed in is what is sent.
     */
    public final void applyFilters(Map<String, RefineType> filters) {
        if (getContext() != null) {
            VolleySingleton.getInstance(getContext()).cancelAll(getRequestTag());
        }
        loadingFlag.set(true);
        showProgressDialog();
        currentPage = 1;
        String sortOption = null;
        // Clearing products makes the next reply count as a first page in handleProductResponse.
        products = null;
        productAdapter.notifyDataSetChanged();
        if (selectedSortIndex > -1) {
            sortOption = sortOptions.get(selectedSortIndex).getKey();
        }

        if (products == null) {
            currentPage = 1;
        }

        selectedFilterCount = 0;
        StringBuilder filterListText = new StringBuilder("");
        boolean filterSkipped;
        for (Map.Entry<String, RefineType> filterBlock : filterState.entrySet()) {
            RefineType blockFilter = filterBlock.getValue();
            filterSkipped = false;
            // check if a filter is skipped because it is a bullet filter
            if (bulletKeys != null && bulletKeys.size() > 0) {
                for (String bulletKey : bulletKeys) {
                    if (bulletKey.equals(blockFilter.getType())) {
                        filterSkipped = true;
                    }
                }
            }

            if (filterSkipped) {
                continue;
            }

            for (RefineOption refineOption : blockFilter.getOptions()) {
                if (refineOption.isSelected()) {
                    selectedFilterCount++;
                    if (selectedFilterCount > 1) {
                        filterListText.append(", ");
                    }
                    filterListText.append(refineOption.getName());
                }
            }
        }

        if (selectedFilterCount > 0) {
            filterText.setText(getString(R.string.filter_it) + "(" + String.valueOf(selectedFilterCount) + ")");
            filterSubtitle.setText(filterListText.toString());
        } else {
            filterSubtitle.setText(getString(R.string.filter_subtitle_text));
            filterText.setText(getString(R.string.filter_it));
        }

        if (listUrl != null && sortForced) {
            listUrl = listUrl.replace("?sortForced=1", "?sortForced=0");
            listUrl = listUrl.replace("&sortForced=1", "&sortForced=0");
        }

        final String handledSortOption = sortOption;
        RemoteProcedureProxy.makeRequest(getActivity(), () -> {
            loadProductsWithSortOptions(handledSortOption, filters);
        });
    }

    /**
     * With a reply, a null products list marks the first page, which sets up the banner and
     * creates the list; later replies append. Products are added from the "products" array; a
     * reply of exactly 20 clears loadingFlag so paging continues, e.g. 7 leaves it set. Without a
     * reply, an empty list is created when none existed so the empty view shows.
     */
    public final void handleProductResponse(@Nullable final String webViewUrl, @Nullable JSONObject object, @Nullable Throwable error, final int requestCode) {
        setProgressVisible(false);
        dismissProgressDialog();

        if (object != null) {
            boolean isFirstPage = false;
            if (products == null) {
                products = new ArrayList<>();
                setupTopBanner(object.optJSONArray("topBanner"));
                isFirstPage = true;
            }
            object.toString();

            totalProductCount = object.optInt("count");
            closedForShipping = object.optBoolean("closedForShippingCountry");
            if (closedForShipping) {
                Toast.makeText(getContext(), "CLOSED", Toast.LENGTH_LONG).show();
            }
            // Leaves the screen when a deeplinked list is empty or the country is closed for
            // shipping.
            if ((totalProductCount == 0 && deeplinkFlag && getActivity() != null) || closedForShipping) {
                getActivity().onBackPressed();
            }
            // Only the first reply may close the screen for a deeplink.
            deeplinkFlag = false;
            applySearchMetadata(object);

            // The content-view event is logged once per list, not per page; its failure is
            // ignored.
            if (isFirstPage) {
                Bundle bundle = new Bundle();
                bundle.putString("page", "Urun-Liste");
                bundle.putString("fb_content_id", pageTitle);
                bundle.putString("fb_content_type", "product_group");

                try {
                    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                    logger.logEvent("fb_mobile_content_view", bundle);
                } catch (Exception e) {
                    // exception
                }
            }

            List<String> adjustProductIds = new ArrayList<>();

            // A missing array counts as zero products, which keeps paging blocked.
            JSONArray productArray = object.optJSONArray("products");
            int count = productArray == null ? 0 : productArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject productObj = productArray.optJSONObject(i);
                if (productObj != null) {
                    Product product = new Product(productObj);
                    products.add(product);
                    adjustProductIds.add(String.valueOf(product.getId()));
                }
            }

            // Only the ids of this page are reported, not the whole list.
            if (adjustProductIds.size() > 0) {
                AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_VIEW_LISTING_TOKEN");
                AdjustCriteo.injectViewListingIntoEvent(adjustEvent, adjustProductIds);
                Adjust.trackEvent(adjustEvent);
            }

            // A first page scrolls to the top and shows the count; later pages clear sortForced
            // and hide the empty layout once products exist.
            if (isFirstPage) {
                setProgressVisible(false);
                contentView.setVisibility(View.VISIBLE);
                productAdapter.setList(products);
                recyclerView.scrollToPosition(0);
                updateResultCount();
            } else {
                sortForced = false;
                productAdapter.setList(products);

                if (products != null && products.size() > 0) {
                    emptyListLayout.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.setPageTitle(pageTitle);
                    }
                }
            }
            // a full page means more products may follow
            loadingFlag.set(count != 20);
        } else {
            // A failed deeplinked load also closes the screen.
            if (deeplinkFlag && getActivity() != null) {
                getActivity().onBackPressed();
            }
            deeplinkFlag = false;
            productAdapter.setList(products);
            // With nothing loaded yet, the failure is shown as an empty list with a zero count.
            if (products == null) {
                setProgressVisible(false);
                contentView.setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(0);
                currentPage = 1;
                totalProductCount = 0;
                products = new ArrayList<Product>();
                updateResultCount();
            }
            // A service error keeps paging blocked; other failures clear the flag, so the next
            // scroll to the end retries.
            loadingFlag.set(error instanceof VolleyServiceError);

        }

        Utils.openWebView(getActivity(), "", webViewUrl);

        // Bullet taps were disabled by loadMore while the page loaded; re-enabled here on every
        // reply.
        if (bulletAdapter != null) {
            bulletAdapter.isClickable = true;
        } else if (bulletSubAdapter != null) {
            bulletSubAdapter.isClickable = true;
        }

    }

    /**
     * Shows the empty layout or the count. On page 1 with results it records a search navigation,
     * schedules screen analytics 1 s later unless the reload came from a sort change, and rearms
     * impression tracking for the new list.
     */
    public final void updateResultCount() {
        if (listener != null) {
            listener.setPageTitle(pageTitle);
        }
        if (totalProductCount == 0 || closedForShipping) {
            emptyListLayout.setVisibility(View.VISIBLE);
            AnalyticsUtil.sendFirebaseEvent("emptylisting", searchUrl, null, null);
            searchUrl = "";
        } else {
            emptyListLayout.setVisibility(View.GONE);
            countText.setText(getString(R.string.num_found, totalProductCount + ""));
        }

        if (currentPage == 1 && totalProductCount > 0) {
            if (navigatedFromSearch) {
                SearchBox.Companion.addToRecentSearch();
            }
            //Analytics send screen
            if (getActivity() != null) {
                // A reload caused by a new sort skips the delayed screen event.
                if (!sortForced) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendScreenAnalytics();
                        }
                    }, 1000);
                }
            }
            sortForced = false;
            impressionSent = new SparseBooleanArray();
            registerImpressionListener();
        }
        navigatedFromSearch = false;
    }

    /**
     * Only the first banner in the array is used; a missing array, an empty one or an unusable
     * image URL hides the banner.
     */
    public final void setupTopBanner(JSONArray topBanners) {
        if (topBanners == null || topBanners.length() == 0) {
            hasTopBanner = false;
            topBanner.setVisibility(View.GONE);
            return;
        }
        JSONObject temp = topBanners.optJSONObject(0);
        topBannerData = new StaticBanner(temp);
        String imageUrl = Utils.sanitizedUrl(topBannerData.getImageUrl());
        if (imageUrl == null) {
            hasTopBanner = false;
            topBanner.setVisibility(View.GONE);
        } else {
            hasTopBanner = true;
            topBannerData.setCreativeText("listeler");
            topBannerData.setAnalyticsPositionText("/ProductList | 1");
            // The banner is display-only here; any earlier click handler is removed.
            topBanner.setOnClickListener(null);
            topBanner.setVisibility(View.VISIBLE);
            Picasso.get().load(Utils.sanitizedUrl(topBannerData.getImageUrl())).placeholder(R.drawable.placeholder_category).error(R.drawable.placeholder_category).into(topBanner);
        }

    }

    /**
     * With filters and bulletMenuKeys, the strip lists the options of those filter types;
     * otherwise a subCategories array gives a strip of category links; otherwise no strip is set
     * up. The filter header hides when the reply has no filters.
     */
    public final void setupRefineFilters(@NonNull JSONObject object) {
        JSONObject filters = object.optJSONObject("filters");
        JSONArray bulletMenuKeys = object.optJSONArray("bulletMenuKeys");
        JSONArray subCategories = object.optJSONArray("subCategories");

        // Rebuilt on every call, so bullet types from an earlier reply do not carry over.
        serverFilters = new HashMap<>();

        if (filters == null) {
            filterSortHeaderContainer.setVisibility(View.GONE);
        } else {
            filterSortHeaderContainer.setVisibility(View.VISIBLE);
        }

        boolean hasBullets = false;
        if (filters != null && bulletMenuKeys != null && bulletMenuKeys.length() > 0) {
            hasBullets = true;
            bulletKeys = new ArrayList<>();

            for (int i = 0; i < bulletMenuKeys.length(); i++) {
                try {
                    String filterTypeName = bulletMenuKeys.get(i).toString();
                    bulletKeys.add(filterTypeName);
                    // The key is used as both the type's name and its type, which is why bullet
                    // types are matched by type elsewhere.
                    RefineType refineType = RefineType.analyseFilter(filters, filterTypeName, filterTypeName);
                    serverFilters.put(filterTypeName, refineType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            List<RefineOption> bulletOptions = new ArrayList<>();

            // Named options of every bullet type are merged into one strip list. The adapter is
            // recreated for each option and the last one stays; its callback passes the type from
            // that iteration, and applyRefineOption swaps in the type that actually holds the
            // tapped option.
            for (Map.Entry<String, RefineType> entry : serverFilters.entrySet()) {
                RefineType refineType = entry.getValue();

                if (refineType != null && refineType.getOptions() != null) {
                    int len = refineType.getOptions().size();
                    for (int i = 0; i < len; i++) {
                        RefineOption bulletOption = refineType.getOptions().get(i);
                        if (!bulletOption.getName().isEmpty()) {
                            bulletOptions.add(bulletOption);
                        }

                        bulletAdapter = new BulletRecyclerAdapter(getContext(), bulletOptions, position -> applyRefineOption(refineType, position));
                        bulletRecyclerView.setAdapter(bulletAdapter);

                    }
                }
            }
        } else if (subCategories != null && subCategories.length() > 0) {
            // Each sub-category keeps its slug, used to build the search URL when tapped; entries
            // that fail to parse are logged and skipped.
            hasBullets = true;
            List<BulletSubCategory> bulletSubCategories = new ArrayList<>();
            int len = subCategories.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject currentObj = subCategories.getJSONObject(i);
                    String name = currentObj.optString("name");
                    String nameEn = currentObj.optString("nameEn");
                    String slug = currentObj.optString("slug");
                    boolean selected = currentObj.optBoolean("selected");

                    BulletSubCategory bulletSubCategory = new BulletSubCategory(name, nameEn, slug, selected);
                    bulletSubCategories.add(bulletSubCategory);
                    if (!name.isEmpty() && !slug.isEmpty()) {
                    }
                } catch (JSONException e) {
                    Log.wtf("BULLET_SUB_ERR-->", e.getMessage());
                }
            }

            bulletSubAdapter = new BulletSubRecyclerAdapter(getContext(), bulletSubCategories, position -> onBulletSubCategoryClicked(bulletSubCategories, position));
            bulletRecyclerView.setAdapter(bulletSubAdapter);
        }

        // Title padding leaves room for the strip when one is shown.
        if (hasBullets) {
            bulletRecyclerView.setVisibility(View.VISIBLE);
            titleContainer.setPadding(0, (int) getResources().getDimension(R.dimen.count_top_padding), 0, 0);
        } else {
            titleContainer.setPadding(0, (int) getResources().getDimension(R.dimen.count_top_padding_without_banner), 0, 0);
        }

    }

    /**
     * Resets the seen range and waits for the first draw with a valid visible range, logs
     * impressions for it and removes the listener; until then it runs before every draw. The top
     * banner is logged once as a promo impression.
     */
    public final void registerImpressionListener() {
        impressionFirstPosition = -1;
        impressionLastPosition = -1;

        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        impressionFirstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        impressionLastPosition = gridLayoutManager.findLastVisibleItemPosition();
                        // A last position above 0 means at least one product row is visible beyond
                        // the header.
                        if (impressionFirstPosition >= 0 && impressionLastPosition > 0) {
                            sendProductImpressions(impressionFirstPosition, impressionLastPosition);
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
        if (hasTopBanner) {
            SparseArray<StaticBanner> bannerArray = new SparseArray<>();
            bannerArray.put(0, topBannerData);
            AnalyticsUtil.sendECommercePromoImpressionLog(bannerArray);
        }
    }

    /**
     * Adapter position i maps to products index i - 1 because position 0 is the title header.
     * Example: range 0..4 with 10 products skips i = 0 and logs products 0 to 3, each only once
     * thanks to impressionSent.
     */
    public final void sendProductImpressions(int start, int end) {
        if (products == null) {
            return;
        }
        SparseArray<Product> impressionProductsSparseArray = new SparseArray<>();
        for (int i = start; i <= end; i++) {
            if (i > 0 && products.size() > i) {
                int position = i - 1;
                if (!impressionSent.get(i, false)) {
                    impressionSent.put(i, true);
                    impressionProductsSparseArray.put(position, products.get(position));
                }
            }
        }
        AnalyticsUtil.sendECommerceProductImpressionLog(impressionProductsSparseArray);
    }

    public final void scrollToActivatedPosition(int position) {
        recyclerView.scrollToPosition(position);
        activatedPosition = position;
    }

    public final void refreshProductList() {
        productAdapter.notifyDataSetChanged();
    }

    public final void setupBulletLayoutManager() {
        layoutManager = new SpeedyLinearLayoutManager(getContext(), SpeedyLinearLayoutManager.HORIZONTAL, false);
        bulletRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Header and footer rows span every column while products take one each; the adapter is told
     * the column count too.
     */
    public final void setupGridSpans() {
        productAdapter.setColumnCount(columnMode.getColumnCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return productAdapter.isPositionHeader(position) || productAdapter.isPositionFooter(position) ? columnMode.getColumnCount() : 1;
            }
        });
        gridLayoutManager.setSpanCount(columnMode.getColumnCount());
        productAdapter.notifyDataSetChanged();
    }

    /**
     * True once a bullet or sub-category has been tapped; loadMore then pages with the saved
     * bullet selection instead of filterState.
     */
    public Boolean bulletSelected;
    public TextView sortDropdownSelectedText;

    /**
     * Scrolls to the item, then one further away from the centre of the visible range so its
     * neighbour shows too. Example: visible 2..8, midpoint 5: tapping 7 ends at 8, tapping 3 at 2,
     * tapping 5 stays at 5.
     */
    public final void scrollBulletTo(int returnPosition) {
        bulletRecyclerView.smoothScrollToPosition(returnPosition);
        int visibleMidpoint = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
        if (returnPosition > visibleMidpoint) {
            bulletRecyclerView.smoothScrollToPosition(returnPosition + 1);
        } else if (returnPosition < visibleMidpoint) {
            bulletRecyclerView.smoothScrollToPosition(returnPosition - 1);
        }
    }

    /**
     * Does nothing until a reply has set trPageTitle. Example: title "Shoes" reached from search
     * gives screen "/search/Shoes", and a query appends "/#" plus the query to the tracked URL.
     * The URL is also stored as the previous screen name.
     */
    public final void sendScreenAnalytics() {
        if (trPageTitle != null) {
            String screenName = ((this.navigatedFromSearch) ? "/search/" : "/listing/") + trPageTitle;
            if (getActivity() != null) {
                AnalyticsUtil.setCurrentScreen(getActivity(), screenName);
            }
            AnalyticData analyticData = new AnalyticData();
            if (searchQuery != null) {
                analyticData.setUrl(screenName + "/#" + searchQuery);
            } else {
                analyticData.setUrl(screenName);
            }
            if (!brandId.isEmpty()) {
                analyticData.setBrand_id(brandId);
            }

            if (!categoryId.isEmpty()) {
                analyticData.setCategory_id(categoryId);
            }

            AnalyticRestClient.INSTANCE.trackAnalyticData(analyticData);
            SharedSingleton.INSTANCE.putString("PreviousScreenName", analyticData.getUrl());
        }
    }

    /**
     * Callbacks the host activity implements for scroll direction, page title and the static
     * banner.
     */
    public interface ProductListListener {
        void onScroll(Scroll scroll);

        void setPageTitle(String title);

        void showStaticBanner(boolean show);

        enum Scroll {
            UP, DOWN
        }
    }

    public interface FavouriteChanged {
        void favouriteChanged();
    }

    /**
     * The fragment instance is the request tag, so cancelAll with it drops only this screen's
     * requests.
     */
    @NonNull
    @Override
    public Object getRequestTag(){
        return this;
    }

    @Override
    public boolean sendDwhAnalyticData() {
        return false;
    }

    /**
     * "hide" closes the panel; "filter" and "sort" open it, differing only in whether the sort
     * list starts expanded; any other string does nothing. Opening always selects the first filter
     * header.
     */
    public final void setFilterSortPanelState(String selection) {
        switch (selection) {
            case "hide":
                filterSortOpen = false;
                if (getContext() != null) {
                    sortDropdownTriangle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.triangle_down));
                }
                filterSortHeader.setVisibility(View.VISIBLE);
                filterSortHeaderOpen.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onScroll(ProductListListener.Scroll.DOWN);
                }
                if (hasTopBanner) {
                    topBanner.animate().setDuration(200).alpha(0.9f);
                }
                // The detail layout fades out first and turns GONE only when the fade ends, so it
                // stays visible during the animation.
                filterSortDetailLayout.animate().alpha(0.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        filterSortDetailLayout.setVisibility(View.GONE);
                    }
                });
                sortBackgroundView.setVisibility(View.GONE);
                sortListVisible = false;
                break;
            case "filter":
            case "sort":
                filterSortOpen = true;
                sortListVisible = selection.equals("sort") ? true : false;
                filterSortHeader.setVisibility(View.GONE);
                filterSortHeaderOpen.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onScroll(ProductListListener.Scroll.UP);
                }
                if (hasTopBanner) {
                    topBanner.animate().setDuration(200).alpha(0);
                }
                filterSortDetailLayout.setAlpha(0.0f);
                filterSortDetailLayout.setVisibility(View.VISIBLE);
                filterSortDetailLayout.animate().setDuration(200).alpha(1.0f);
                // The sort list only opens on the sort tab when sorting is enabled.
                int sortVisibility = (selection.equals("sort") && sortEnabled) ? View.VISIBLE : View.GONE;
                sortOptionsListView.setVisibility(sortVisibility);
                sortBackgroundView.setVisibility(sortVisibility);
                int iconId = (selection.equals("sort") && sortEnabled) ? R.drawable.triangle_up : R.drawable.triangle_down;
                if (getContext() != null) {
                    sortDropdownTriangle.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
                }
                // With sorting disabled the whole sort section is hidden, leaving the panel
                // filter-only.
                if (!sortEnabled) {
                    sortTitleText.setVisibility(View.GONE);
                    sortCard.setVisibility(View.GONE);
                    sortOptionsListCard.setVisibility(View.GONE);
                }
                onFilterHeaderSelected(0);
                break;
        }
    }

    /**
     * Adapter callback carrying the edited selection; it becomes filterState and the header list
     * is rebuilt from it. Ignored when there are no headers.
     */
    @Override
    public void setUpdatedFilter(HashMap<String, RefineType> filterItems) {
        if (headerItems.size() == 0 || selectedHeaderIndex >= headerItems.size()) {
            return;
        }
        filterState = filterItems; // update filters
        filterHeaderAdapter = new FilterHeaderListViewAdapter(headerItems, getContext(), this, filterState);
        filterHeaderListView.setAdapter(filterHeaderAdapter);
    }


    /**
     * Starts or stops the spinner together with the bottom progress row.
     */
    public final void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressIndicator.startAnimation(spinnerAnimation);
            progressBottom.setVisibility(View.VISIBLE);
        } else {
            if (progressIndicator.getAnimation() != null) {
                progressIndicator.clearAnimation();
            }
            progressBottom.setVisibility(View.GONE);
        }
    }

    public void setFavouriteChecker(FavouriteChanged listener) {
        favouriteChangedListener = listener;
    }

    /**
     * Guests have the id removed from the local list and the grid redrawn. Logged-in users delete
     * on the server, then reload the favourites count; if that count call fails the local
     * Favourite cache is cleared before the redraw.
     */
    public final void deleteFavourite(final Product product, final int pos) {
        if (!Session.INSTANCE.isLoggedIn()) {
            Utils.removeFromListInShared(getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(product.getId()));
            refreshProductList();
            return;
        }

        RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {

                // The fragment may have detached before the connection check answered.
                if (getContext() == null) return;
                RemoteProcedureProxy.getInstance().deleteFavorite(getContext(), getRequestTag(), product.getId(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String webViewUrl, @Nullable String response, @Nullable Throwable error, int requestCode, String correlationId) {
                        RemoteProcedureProxy.getInstance().getFavoritesCount(getContext(), getRequestTag(), new RemoteProcedureProxy.RPPCallback<List<Long>>() {
                            @Override
                            public void onComplete(@Nullable String webViewUrl, @Nullable List<Long> response, @Nullable Throwable error, int requestCode, String correlationId) {
                                if (error != null) Favourite.clear();
                                refreshProductList();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The event is logged before the login check, so guests are counted too.
     */
    public final void addFavourite(final Product product, final int pos) {
        AnalyticsUtil.sendFirebaseEventWithProductId("listingEvent", "Listing", "Add to Favorites", "Click", product.getId());
        if (!Session.INSTANCE.isLoggedIn()) {
            Utils.addToListInShared(getContext(), Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(product.getId()));
            refreshProductList();
            return;
        }

        RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {

                if (getContext() == null) return;
                RemoteProcedureProxy.getInstance().addFavorite(getContext(), getRequestTag(), product.getId(), -1L, new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String webViewUrl, @Nullable String response, @Nullable Throwable error, int requestCode, String correlationId) {
                        // An error carrying request code 1001 is handled like success.
                        if (error != null && requestCode != 1001) {
                            String errorMsg = error instanceof VolleyServiceError ? ((VolleyServiceError) error).serviceError.getMessage() : getString(R.string.error_unknown);
                            Toast.makeText(getContext(), Utils.fromHtml(errorMsg), Toast.LENGTH_LONG).show();
                        } else { // success
                            RemoteProcedureProxy.getInstance().getFavoritesCount(getContext(), getRequestTag(), new RemoteProcedureProxy.RPPCallback<List<Long>>() {
                                @Override
                                public void onComplete(@Nullable String webViewUrl, @Nullable List<Long> response, @Nullable Throwable error, int requestCode, String correlationId) {
                                    refreshProductList();
                                }
                            });
                            AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_FAVORITE_TOKEN");
                            AdjustCriteo.injectViewProductIntoEvent(adjustEvent, String.valueOf(product.getId()));
                            AdjustCriteo.injectCustomEvent2IntoEvent(adjustEvent, "uiFavorite", 1L);
                            Adjust.trackEvent(adjustEvent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads titles, sort params and ids from every reply, and on the first reply with results
     * builds the filter state, header list and panel adapters.
     */
    public final void applySearchMetadata(@NonNull JSONObject object) {
        pageTitle = object.optString("mobileAppTitle");
        trPageTitle = object.optString("mobileAppTitleTr");

        // Reported only while nothing is shown yet, i.e. for the first page.
        if (productAdapter.getContentItemCount() == 0) {
            if (!TextUtils.isEmpty(pageTitle) && getContext() != null) {
                if (getContext().getApplicationContext() != null) {
                    UtilsAdWordsRemarketingReporter.brand(getContext().getApplicationContext(), pageTitle);
                }
            }
        }

        JSONObject params = object.optJSONObject("params");

        if (params != null) {
            String sort = params.optString("sort");
            String sortTypePath = mapSortKeyToPath(sort);
            if (sortTypePath != null && !sortTypePath.isEmpty()) {
                AnalyticsUtil.sendFirebaseEvent("listingEvent", "Listing", "Sorting Type", sortTypePath);
            }

            String boostedTitle = object.optString("boostedProductsSortingOptionTitle");
            // An empty sort parameter disables sorting and retitles the panel as filter-only.
            if (sort.isEmpty()) {
                sortEnabled = false;
                sortHeader.setVisibility(View.GONE);
                filterSortHeaderOpenTitle.setText(getResources().getString(R.string.filter_it));
            } else {
                sortEnabled = true;
                sortHeader.setVisibility(View.VISIBLE);
                filterSortHeaderOpenTitle.setText(getResources().getString(R.string.filter_sort));
            }
            // The boosted option gets id 5; setupSortOptions skips it if an option with that id
            // exists, so repeated replies add it once.
            if (!boostedTitle.isEmpty()) {
                setupSortOptions(new SortOption(5L, "boostProducts:" + Constant.SORT.DESC, boostedTitle), false);
            }
            setSortingChoice(sort);
        } else {
            sortEnabled = false;
            sortHeader.setVisibility(View.GONE);
            filterSortHeaderOpenTitle.setText(getResources().getString(R.string.filter_it));
        }
        if (params != null) {
            if (!params.optString("categoryId").isEmpty()) {
                categoryId = params.optString("categoryId");
            }
            if (!params.optString("solrPageGroupId").isEmpty()) {
            }
            if (!params.optString("brandId").isEmpty()) {
                brandId = params.optString("brandId");
            }
        }
        // Empty or closed listings build no filters.
        if (totalProductCount == 0 || closedForShipping) {
            return;
        }
        // Filters are built only while filterState is empty, so later pages keep the user's edits.
        if (filterState != null && filterState.isEmpty()) {
            refineTypes = RefineType.extractFilters(getActivity(), object);
            ArrayList<String> bulletKeys = new ArrayList<>();
            JSONArray bulletMenuKeys = object.optJSONArray("bulletMenuKeys");
            if (bulletMenuKeys != null && bulletMenuKeys.length() > 0) {
                for (int i = 0; i < bulletMenuKeys.length(); i++) {
                    try {
                        String filterTypeName = bulletMenuKeys.get(i).toString();
                        bulletKeys.add(filterTypeName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            for (RefineType refineType : refineTypes) {
                boolean filterSkipped = false;
                if (bulletKeys.size() > 0) {
                    for (String bulletKey : bulletKeys) {
                        if (bulletKey.equals(refineType.getType())) {
                            filterSkipped = true;
                        }
                    }
                }
                if (filterSkipped) {
                    continue;
                }
                // Stored under the type's name, while bullet types are skipped by comparing its
                // type.
                filterState.put(refineType.getName(), refineType);
            }

            headerItems = new ArrayList<HeaderItem>();
            for (int i = 0; i < refineTypes.size(); i++) {
                RefineType refineType = refineTypes.get(i);
                boolean filterSkipped = false;
                if (bulletKeys.size() > 0) {
                    for (String bulletKey : bulletKeys) {
                        if (bulletKey.equals(refineType.getType())) {
                            filterSkipped = true;
                        }
                    }
                }
                if (filterSkipped) {
                    continue;
                }
                HeaderItem headerItem = new HeaderItem(refineType.getName(), false);
                headerItems.add(headerItem);
            }
            // The server's initial selection becomes the applied baseline.
            filterSnapshot = copyFiltersKeepingSelection(filterState);
            if (headerItems != null && headerItems.size() > 0 && selectedHeaderIndex < headerItems.size()) {
                headerItems.get(selectedHeaderIndex).setClicked(true);
                filterHeaderAdapter = new FilterHeaderListViewAdapter(headerItems, getContext(), this, filterState);
                filterHeaderListView.setAdapter(filterHeaderAdapter);
                filterOptionAdapter = new FilterOptionListViewAdapter(getContext(), filterState, headerItems.get(selectedHeaderIndex).getHeaderTitle(), filterState.get(headerItems.get(selectedHeaderIndex).getHeaderTitle()).getOptions(), ProductListFragment.this);
                filterOptionsListView.setAdapter(filterOptionAdapter);
            }
        }
    }

    /**
     * Page 1 first asks for the sorting options and requests products in that callback whatever
     * its outcome; later pages go straight to loadMorePage.
     */
    private void loadProductsWithSortOptions(final String sortOption, final Map<String, RefineType> tempFilterState) {
        if (currentPage == 1) {
            showProgressDialog();
            if (getContext() != null) {
                RemoteProcedureProxy.getInstance().getSortingOption(getContext(), getRequestTag(), (webViewUrl, result, error, requestCode, correlationId) -> onSortingOptionsForSearch(sortOption, tempFilterState, webViewUrl, result, error, requestCode));
            }
        } else {
            loadMorePage(sortOption, tempFilterState);
        }
    }

    private void onSortingOptionsForSearch(String sortOption, Map<String, RefineType> tempFilterState, @Nullable String webViewUrl, Boolean result, Throwable error, int requestCode) {
        loadMorePage(sortOption, tempFilterState);
    }

    /**
     * Same flow as loadProductsWithSortOptions, ending in fetchProductPage.
     */
    private void loadProductsWithSortHashed(final String sortOption, final HashMap<String, RefineType> tempFilterState) {
        if (currentPage == 1) {
            showProgressDialog();
            if (getContext() != null) {
                RemoteProcedureProxy.getInstance().getSortingOption(getContext(), getRequestTag(), (webViewUrl, result, error, requestCode, correlationId) -> onSortingOptionsForFetch(sortOption, tempFilterState, webViewUrl, result, error, requestCode));
            }
        } else {
            fetchProductPage(sortOption, tempFilterState);
        }
    }

    private void onSortingOptionsForFetch(String sortOption, HashMap<String, RefineType> tempFilterState, @Nullable String webViewUrl, Boolean result, Throwable error, int requestCode) {
        fetchProductPage(sortOption, tempFilterState);
    }

    /**
     * Requests page currentPage with 20 items from listUrl when set, otherwise from the search
     * query; the reply goes to onFirstPageLoaded.
     */
    public final void loadInitialPage(String sortOption, Map<String, RefineType> tempFilterState) {
        RemoteProcedureProxy.RPPCallbackWithUrl<JSONObject> handler = (webViewUrl, template, object, e, requestCode) -> {
            onFirstPageLoaded(webViewUrl, template, object, e, requestCode);
        };

        if (getContext() != null) {
            if (listUrl != null) {
                RemoteProcedureProxy.getInstance().fetchDataFromUrl(getContext(), getRequestTag(), replaceSortParam(listUrl), currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            } else {
                RemoteProcedureProxy.getInstance().search(getContext(), getRequestTag(), searchQuery, currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            }
        }
    }

    /**
     * Same request as loadInitialPage, but the reply goes through onPageLoadedComplete into
     * handleProductResponse.
     */
    public final void loadMorePage(String sortOption, Map<String, RefineType> tempFilterState) {
        RemoteProcedureProxy.RPPCallbackWithUrl<JSONObject> handler = (webViewUrl, template, object, e, requestCode) -> {
            onPageLoadedComplete(webViewUrl, template, object, e, requestCode);
        };

        if (getContext() != null) {
            if (listUrl != null) {
                RemoteProcedureProxy.getInstance().fetchDataFromUrl(getContext(), getRequestTag(), replaceSortParam(listUrl), currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            } else {
                RemoteProcedureProxy.getInstance().search(getContext(), getRequestTag(), searchQuery, currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            }
        }
    }

    public final String replaceSortParam(String url) {
        // Returns the URL unchanged unless a sort key is chosen and both "sort=" and
        // "&sortForced=" are present. Otherwise the value from the first "sort=" up to
        // "&sortForced=" is replaced by currentSortKey.
        if (currentSortKey.isEmpty() || !url.contains("sort=") || !url.contains("&sortForced=")) {
            return url;
        }

        // Example: "a?sort=x&sortForced=1" with currentSortKey "price:asc" gives
        // "a?sort=price:asc&sortForced=1". Every occurrence of the cut-out text is replaced.
        int startFrom = url.indexOf("sort=");
        int endAt = url.indexOf("&sortForced=");

        String sortPart = url.substring(startFrom, endAt);
        return url.replace(sortPart, "sort=" + currentSortKey);
    }

    /**
     * Sends the page request; the reply hides progress, stores the template, updates the sort
     * choice from the reply's params and passes everything to handleProductResponse.
     */
    public final void fetchProductPage(String sortOption, Map<String, RefineType> tempFilterState) {
        RemoteProcedureProxy.RPPCallbackWithUrl<JSONObject> handler = new RemoteProcedureProxy.RPPCallbackWithUrl<JSONObject>() {
            @Override
            public void onComplete(@Nullable String webViewUrl, String template, @Nullable JSONObject object, @Nullable Throwable e, int requestCode) {
                setProgressVisible(false);
                dismissProgressDialog();

                if (sortRequestPending) {
                    sortRequestPending = false;
                }
                searchUrl = template;

                if (object != null && object.optJSONObject("params") != null) {
                    setSortingChoice(object.optJSONObject("params").optString("sort"));
                }
                handleProductResponse(webViewUrl, object, e, requestCode);
            }
        };

        if (getContext() != null) {
            if (listUrl != null) {
                RemoteProcedureProxy.getInstance().fetchDataFromUrl(getContext(), getRequestTag(), replaceSortParam(listUrl), currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            } else {
                RemoteProcedureProxy.getInstance().search(getContext(), getRequestTag(), searchQuery, currentPage, 20, sortOption, tempFilterState, filterTag, handler);
            }
        }
    }

    /**
     * Lower-cases only for matching; unmatched keys come back unchanged, original case included.
     * Example: "EDITOR:DESC" gives "editor", "name:asc" stays "name:asc".
     */
    public final String mapSortKeyToPath(String sortKey) {
        switch (sortKey.toLowerCase(Locale.ENGLISH)) {
            case "price:asc":
                sortKey = "price:asc";
                break;
            case "price:desc":
                sortKey = "price:desc";
                break;
            case "editor:desc":
                sortKey = "editor";
                break;
            case "productid:desc":
                sortKey = "new";
                break;
            case "boostproducts:desc":
                sortKey = "boostProducts";
                break;
            default:
                break;
        }
        return sortKey;
    }

    /**
     * Same steps as the fetchProductPage reply handler.
     */
    private void onPageLoadedComplete(@Nullable String webViewUrl, String template, @Nullable JSONObject object, @Nullable Throwable e, int requestCode) {
        setProgressVisible(false);
        dismissProgressDialog();

        if (sortRequestPending) {
            sortRequestPending = false;
        }
        searchUrl = template;
        if (object != null && object.optJSONObject("params") != null) {
            setSortingChoice(object.optJSONObject("params").optString("sort"));
        }
        handleProductResponse(webViewUrl, object, e, requestCode);
    }

    /**
     * Touches no products; in onViewCreated it runs alongside loadProducts, whose reply fills the
     * list.
     */
    private void onFirstPageLoaded(@Nullable String webViewUrl, String template, @Nullable JSONObject object, @Nullable Throwable e, int requestCode) {
        setProgressVisible(false);
        dismissProgressDialog();
        searchUrl = template;
        if (object != null && object.optJSONObject("params") != null) {
            setSortingChoice(object.optJSONObject("params").optString("sort"));
            setupRefineFilters(object);
        }
    }

    /**
     * Sends one "Bullet" event with the English names of the type's selected options joined by
     * commas; nothing is sent when none is selected.
     */
    public final void sendFilterAnalytics(RefineType filter) {
        String filterNameEn;
        StringBuilder filterList = new StringBuilder("");
        int filterSelect = 0;

        for (RefineOption refineOption : filter.getOptions()) {
            filterNameEn = refineOption.getNameEn();

            if (refineOption.isSelected() && filterNameEn != null && !filterNameEn.isEmpty()) {
                filterSelect++;
                if (filterSelect > 1) {
                    filterList.append(", ");
                }
                filterList.append(filterNameEn);
            }
        }
        if (filterSelect > 0) {
            AnalyticsUtil.sendFirebaseEvent("listingEvent", "Listing", "Bullet", filterList.toString());
        }
    }

    /**
     * Points listUrl at the sub-category's search URL and reloads page 1. Ignored while a page
     * loads, and a URL that is not http or https stops it before any state changes.
     */
    private void onBulletSubCategoryClicked(List<BulletSubCategory> subCategories, int position) {
        if (bulletSubAdapter.isClickable) {
            // subcategory from list
            onScroll(false);
            if (position != 0) {
                scrollBulletTo(position);
            }

            String path = ServiceUrls.getUrl("%s?categorySef=%s", true, "search", subCategories.get(position).getSlug());
            String url = RPPStringRequest.getUrl(path);

            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }

            if (!subCategories.get(position).getNameEn().isEmpty()) {
                AnalyticsUtil.sendFirebaseEvent("listingEvent", "Listing", "Bullet", subCategories.get(position).getNameEn());
            }
            // Clearing products makes the reply a first page, and bulletSelected switches paging
            // to the saved bullet selection.
            bulletSelected = Boolean.TRUE;
            products = null;
            listUrl = url;
            showProgressDialog();
            loadProducts();
        }
    }

    /**
     * Ignored while a page loads; the tap selects the option, saves the selection and reloads page
     * 1 through applyFilters.
     */
    private void applyRefineOption(RefineType refineType, int position) {
        if (bulletAdapter.isClickable) {
            // The position indexes the strip, which merges every bullet type's named options: the
            // tapped option is selected in the type that holds it.
            RefineOption tappedOption = bulletAdapter.options.get(position);
            for (RefineType bulletType : serverFilters.values()) {
                if (bulletType != null && bulletType.getOptions() != null && bulletType.getOptions().contains(tappedOption)) {
                    refineType = bulletType;
                }
            }
            onScroll(false);
            sendFilterAnalytics(refineType);
            if (position != 0) {
                scrollBulletTo(position);
            }
            Map<String ,RefineType> mapBullet = new HashMap<>();
            // The chosen option is marked selected only long enough to copy the map and save it.
            // It is then cleared, so serverFilters itself carries no selection afterwards; the
            // request, which starts after the sorting options arrive, takes the saved copy.
            tappedOption.setSelected(true);
            mapBullet.putAll(serverFilters);
            Utils.saveBulletSelection((HashMap<String, RefineType>) mapBullet);
            // applyFilters cancels pending requests and starts page 1 with the saved selection;
            // bulletSelected then makes loadMore page with the same selection.
            applyFilters(Utils.getBulletSelection());
            bulletSelected = Boolean.TRUE;
            mapBullet.clear();
            tappedOption.setSelected(false);
        }
    }

    public final boolean hasAnyChanges() {
        return hasChanges("ANY");
    }

    /**
     * "SORT" compares the sort index only, "FILTER" compares selection flags position by position
     * between snapshot and working state, and "ANY" does both. Positions beyond either option
     * list's length are not compared.
     */
    public final boolean hasChanges(String filterType) {
        if (filterType.equals("ANY") || (filterType.equals("SORT"))) {
            if (selectedSortIndex != initialSortIndex) {
                return true;
            }
        }
        boolean result = false;
        if (filterType.equals("ANY") || filterType.equals("FILTER")) {
            for (Map.Entry<String, RefineType> entry : filterSnapshot.entrySet()) {
                String filterKey = entry.getKey();
                RefineType filter = entry.getValue();
                RefineType copyFilter = filterState.get(filterKey);
                List<RefineOption> originalOptions = filter.getOptions();
                List<RefineOption> copyOptions = copyFilter.getOptions();
                int len = originalOptions.size();
                for (int i = 0; i < len; i++) {
                    if (i < originalOptions.size() && i < copyOptions.size() && originalOptions.get(i).isSelected() != copyOptions.get(i).isSelected()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the header list from filterState; skipped when there are no headers.
     */
    public final void refreshFilterHeaders() {
        if (headerItems.size() == 0 || selectedHeaderIndex >= headerItems.size()) {
            return;
        }
        filterHeaderAdapter = new FilterHeaderListViewAdapter(headerItems, getContext(), this, filterState);
        filterHeaderListView.setAdapter(filterHeaderAdapter);
        filterHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * With an option, it is appended unless one with the same id exists; with none and defaults
     * requested, the list is replaced by the four defaults. The index is then chosen from
     * sortChoice and made the baseline, and the list adapter rebuilt.
     */
    public final void setupSortOptions(SortOption optionItem, boolean shouldFillDefaults) {
        if (optionItem != null) {
            boolean found = false;
            for (SortOption option : sortOptions) {
                if (option.getId() == optionItem.getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                sortOptions.add(optionItem);
            }
        } else if (shouldFillDefaults) {
            sortOptions = new ArrayList<>();
            sortOptions.add(new SortOption(1L, "editor:" + Constant.SORT.DESC, getString(R.string.sort_1)));
            sortOptions.add(new SortOption(2L, "price:" + Constant.SORT.ASC, getString(R.string.sort_2)));
            sortOptions.add(new SortOption(3L, "price:" + Constant.SORT.DESC, getString(R.string.sort_3)));
            sortOptions.add(new SortOption(4L, "productId:" + Constant.SORT.DESC, getString(R.string.sort_4)));
        }
        // Index 4 exists only once the boosted option has been appended; otherwise selectSortIndex
        // ignores it.
        if (sortChoice.equalsIgnoreCase("editor:" + Constant.SORT.DESC)) {
            selectSortIndex(0);
        } else if (sortChoice.equalsIgnoreCase("price:" + Constant.SORT.ASC)) {
            selectSortIndex(1);
        } else if (sortChoice.equalsIgnoreCase("price:" + Constant.SORT.DESC)) {
            selectSortIndex(2);
        } else if (sortChoice.equalsIgnoreCase("productId:" + Constant.SORT.DESC)) {
            selectSortIndex(3);
        } else if (sortChoice.equalsIgnoreCase("boostProducts:" + Constant.SORT.DESC)) {
            selectSortIndex(4);
        }
        initialSortIndex = selectedSortIndex;
        sortOptionsAdapter = new SortOptionsListViewAdapter((ArrayList<SortOption>) sortOptions, getContext(), selectedSortIndex);
        sortOptionsListView.setAdapter(sortOptionsAdapter);
        sortOptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProductListFragment.this.selectSortOption(i);
            }
        });
    }

    /**
     * Unknown keys leave the index unchanged and report an empty key; null is stored but reports
     * nothing.
     */
    public void setSortingChoice(String choice) {
        sortChoice = choice;
        if (sortChoice == null) {
            return;
        }
        String sortKey = "";
        if (sortChoice.equalsIgnoreCase("editor:" + Constant.SORT.DESC)) {
            sortKey = "editor:" + Constant.SORT.DESC;
            selectSortIndex(0);
        } else if (sortChoice.equalsIgnoreCase("price:" + Constant.SORT.ASC)) {
            sortKey = "price:" + Constant.SORT.ASC;
            selectSortIndex(1);
        } else if (sortChoice.equalsIgnoreCase("price:" + Constant.SORT.DESC)) {
            sortKey = "price:" + Constant.SORT.DESC;
            selectSortIndex(2);
        } else if (sortChoice.equalsIgnoreCase("productId:" + Constant.SORT.DESC)) {
            sortKey = "productId:" + Constant.SORT.DESC;
            selectSortIndex(3);
        } else if (sortChoice.equalsIgnoreCase("boostProducts:" + Constant.SORT.DESC)) {
            sortKey = "boostProducts:" + Constant.SORT.DESC;
            selectSortIndex(4);
        }

        // Reports the matched key as the last sorting selection attribute.
        SalesforceProvider.SalesAttr salesAttr = new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_SORTING_SELECTION, sortKey);
        SalesforceProvider.sendAttributes(salesAttr);
    }

    /**
     * Selects the option and collapses the list, background and triangle; the sort is only applied
     * by the apply button.
     */
    public final void selectSortOption(int position) {
        sortOptionsAdapter = new SortOptionsListViewAdapter((ArrayList<SortOption>) sortOptions, getContext(), position);
        sortOptionsListView.setAdapter(sortOptionsAdapter);
        selectedSortIndex = position;
        sortOptionsListView.setVisibility(View.GONE);
        if (getContext() != null) {
            sortDropdownTriangle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.triangle_down));
        }
        sortBackgroundView.setVisibility(View.GONE);
        selectSortIndex(position);
        sortListVisible = false;
    }

    /**
     * Out-of-range indexes are ignored. Updates the subtitle and dropdown text and picks an icon
     * by key; an unmatched key leaves the icon id at 0.
     */
    public final void selectSortIndex(int index) {
        if (index < 0 || index >= sortOptions.size()) {
            return;
        }
        selectedSortIndex = index;
        SortOption option = sortOptions.get(index);
        // A first selection with no baseline also becomes the baseline.
        if (initialSortIndex == -1) {
            initialSortIndex = index;
        }
        sortSubtitle.setText(option.getName());
        sortDropdownSelectedText.setText(option.getName());
        sortDropdownSelectedText.setTypeface(fonts.getAvenirNextMedium());
        if (getContext() != null) {
            sortDropdownSelectedText.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text));
        }
        int iconId = 0;
        if (option.getKey().equalsIgnoreCase("editor:" + Constant.SORT.DESC)) {
            iconId = R.drawable.editor_secimi;
        } else if (option.getKey().equalsIgnoreCase("price:" + Constant.SORT.ASC)) {
            iconId = R.drawable.ucuz_pahali;
        } else if (option.getKey().equalsIgnoreCase("price:" + Constant.SORT.DESC)) {
            iconId = R.drawable.pahali_ucuz;
        } else if (option.getKey().equalsIgnoreCase("productId:" + Constant.SORT.DESC)) {
            iconId = R.drawable.yeni_urunler;
        } else if (option.getKey().equalsIgnoreCase("boostProducts:" + Constant.SORT.DESC)) {
            iconId = R.drawable.trend_urunler;
        }
        try {
            sortDropdownSelectedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
        } catch (NullPointerException ne) {
            // don't care
        }
        sortOptionsAdapter.setSelectedItem(index);
        sortOptionsAdapter.notifyDataSetChanged();
    }

    /**
     * Reverts to the applied sort and filter snapshot, selections included, shows the first
     * header's options and closes the panel.
     */
    public final void restoreSavedFilters() {
        selectSortOption(initialSortIndex);
        if (headerItems != null && headerItems.size() > 0 && selectedHeaderIndex < headerItems.size()) {
            filterState = copyFiltersKeepingSelection(filterSnapshot);
            filterOptionAdapter = new FilterOptionListViewAdapter(getContext(), filterState, headerItems.get(0).getHeaderTitle(), filterState.get(headerItems.get(0).getHeaderTitle()).getOptions(), ProductListFragment.this);
            filterOptionsListView.setAdapter(filterOptionAdapter);
            filterOptionAdapter.notifyDataSetChanged();
            refreshFilterHeaders();
        }
        setFilterSortPanelState("hide");
    }

    public void notifyDataSetChanged() {
        if (this.productAdapter != null) {
            this.productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: reload with the current filterState, close the panel, then make that state
     * the new snapshot so hasChanges starts from no change.
     */
    public final void resetAndCloseFilterPanel() {
        reloadProducts();
        setFilterSortPanelState("hide");
        filterSnapshot = copyFiltersKeepingSelection(filterState);
    }

    /**
     * Cancels this fragment's pending requests, blocks paging and clears the list so the next
     * reply counts as page 1, then loads.
     */
    public final void reloadProducts() {
        if (getContext() != null) {
            VolleySingleton.getInstance(getContext()).cancelAll(getRequestTag());
        }
        loadingFlag.set(true);
        showProgressDialog();
        currentPage = 1;
        products = null;
        productAdapter.notifyDataSetChanged();
        loadProducts();
    }
}
