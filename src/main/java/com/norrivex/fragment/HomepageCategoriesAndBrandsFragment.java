/*
 * Shows a scrolling list of category or brand banners and reports e-commerce promo impressions and
 * clicks for them. onCreate reads the page type and derives a tab index. onCreateView builds the
 * RecyclerView, adapter, scroll, refresh and tab-change listeners, then calls fetchData last,
 * because the adapter and layoutManager must exist before banners are set or impressions measured.
 * fetchData uses the JSON cached in MainActivity's static fields, or requests it and stores the
 * response there; setBannersFromJson turns it into StaticBanner rows. impressionFlags is shared by
 * every impression path and is cleared on each fetch, so a position is reported at most once per
 * load.
 */
package com.norrivex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.activity.MainActivity;
import com.norrivex.adapter.HomepageCategoriesAndBrandsAdapter;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.helper.StaticPageHelper;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.banners.BaseBanner;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.services.models.banners.TBaseBanner;
import com.norrivex.singletons.SalesforceProvider;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.NorrivexLogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageCategoriesAndBrandsFragment extends BaseFragment implements HomepageCategoriesAndBrandsAdapter.OnItemClickListener {

    /**
     * Stored under "page_type" in the arguments; onCreate maps categories to tab 1 and any other
     * value to tab 2.
     */
    public static final String PAGE_TYPE_CATEGORIES = "categories";
    public static final String PAGE_TYPE_BRANDS = "brands";

    private HomepageCategoriesAndBrandsAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String pageType;

    private List<StaticBanner> banners;
    private LinearLayoutManager layoutManager;
    /**
     * Rows visible before the current scroll, or -1 until first measured; set when a drag starts
     * and by updateVisibleImpressions, and read when scrolling goes idle.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;

    /**
     * Compared with MainActivity.selectedTab so impressions are only sent while this fragment's
     * tab is the one showing.
     */
    private int tabIndex;

    private int scrollFirstPosition;
    private int scrollLastPosition;
    /**
     * Keys are adapter positions already reported; fetchData replaces it, so a reload or refresh
     * reports every row again.
     */
    private SparseBooleanArray impressionFlags = new SparseBooleanArray();

    /**
     * The page type goes into the arguments Bundle rather than a field, so onCreate can read it
     * back when the fragment is recreated.
     */
    public static HomepageCategoriesAndBrandsFragment newInstance(String pageType) {
        HomepageCategoriesAndBrandsFragment fragment = new HomepageCategoriesAndBrandsFragment();
        final Bundle args = new Bundle();
        args.putString("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always replaces banners with a new list. With null input the adapter is cleared; if the
     * object has no "banners" key the method returns before updating the adapter. On a
     * JSONException the items parsed so far are kept and shown.
     */
    private void setBannersFromJson(@Nullable final JSONObject jsonObject) {

        banners = new ArrayList<>();
        if (jsonObject != null) {
            try {

                if (!jsonObject.has("banners"))
                    return;
                // Both texts stay empty for a page type other than the two constants.
                String categoryOrBrandText = "";
                String analyticsPathPrefix = "";

                if (pageType.equals(PAGE_TYPE_CATEGORIES)) {
                    categoryOrBrandText = "kategori";
                    analyticsPathPrefix = "/categories";
                } else if (pageType.equals(PAGE_TYPE_BRANDS)) {
                    categoryOrBrandText = "marka";
                    analyticsPathPrefix = "/brands";
                }

                final JSONArray jsonArray = jsonObject.getJSONArray("banners");
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    final JSONObject item = (JSONObject) jsonArray.get(i);
                    final TBaseBanner baseBanner = new StaticBanner(item);
                    baseBanner.setCreativeText(categoryOrBrandText);
                    // Position text is one-based, e.g. the first brand (i = 0) gets "/brands | 1".
                    baseBanner.setAnalyticsPositionText(analyticsPathPrefix + " | " + (i + 1));
                    banners.add((StaticBanner) baseBanner);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.updateList(banners);

        // Tab-change and onResume cover the other cases; this call reports rows that become
        // visible as soon as data arrives on the selected tab.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.selectedTab == tabIndex) {
            updateVisibleImpressions();
        }
    }


    public HomepageCategoriesAndBrandsFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("page_type")) {
                this.pageType = getArguments().getString("page_type");
                // Only equality with "categories" is checked, so any other page type takes tab
                // index 2.
                tabIndex = this.pageType.equals(PAGE_TYPE_CATEGORIES) ? 1 : 2;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Leaves a Crashlytics breadcrumb of the class name plus a method name taken from the
        // current stack trace.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ActivityHelper activityHelper = new ActivityHelper(getActivity());
        activityHelper.onCreate();


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_homepage_categories, container, false);
        ((MainActivity) getActivity()).addOnTabChangedListener(this.pageType.equals(PAGE_TYPE_CATEGORIES) ? 1:2, new MainActivity.TabChangedListener() {
            @Override
            public void onTabChanged() {
                // Runs when MainActivity signals the tab registered under this fragment's index;
                // rows already reported are filtered out by impressionFlags.
                updateVisibleImpressions();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The fragment is the adapter's click listener, so row taps arrive in onItemClick.
        adapter = new HomepageCategoriesAndBrandsAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The dragging state records the rows visible before the scroll, and the idle
                // state compares against them.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Example: rows 0–4 visible when the drag began and 3–8 at idle give sb = "5 6
                    // 7 8 ", the rows newly on screen.
                    scrollFirstPosition = layoutManager.findFirstVisibleItemPosition();
                    scrollLastPosition = layoutManager.findLastVisibleItemPosition();

                    final StringBuilder sb = new StringBuilder("");

                    for (int i = scrollFirstPosition; i <= scrollLastPosition; i++) {
                        if (i < firstVisiblePosition || i > lastVisiblePosition) {
                            sb.append(String.valueOf(i));
                            sb.append(" ");
                        }
                    }
                    String line = sb.toString();

                    // Empty when every row now visible was already visible before the drag, e.g. a
                    // small scroll back and forth.
                    if (line.isEmpty()) return;

                    // A fling can pass rows that never settle on screen. Example: before 0–4, idle
                    // at 10–14; rows 5–9 are prepended so the line runs 5 through 14.
                    if (scrollFirstPosition > lastVisiblePosition) {

                        StringBuilder sbR = new StringBuilder("");

                        for (int i = (lastVisiblePosition + 1); i < scrollFirstPosition; i++) {
                            sbR.append(String.valueOf(i));
                            sbR.append(" ");
                        }

                        line = sbR.append(sb.toString()).toString();
                    }

                    // Only the first and last tokens are used, since the collected positions are
                    // contiguous; logImpressionsInRange walks every position between them.
                    final String[] stringArr = line.split(" ");
                    final int first = Integer.valueOf(stringArr[0]);
                    final int last = Integer.valueOf(stringArr[stringArr.length - 1]);

                    logImpressionsInRange(first, last);

                }
            }
        });

        // A pull-to-refresh always goes to the network, bypassing the cached JSON.
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData(true);
            }
        });

        // The first load takes the cached JSON when MainActivity holds one.
        fetchData(false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {

        // Guards against stale positions after the list has been replaced.
        if (position < 0 || position >= adapter.getItemCount())
            return;

        final BaseBanner banner = adapter.getItem(position);

        AnalyticsUtil.sendECommercePromoClickLog(banner);

        final String name = banner.getItemName();
        final String dataUrl = banner.getDataUrl();
        final String type = banner.getType();

        // Only http or https data URLs open a page; the promo click log and click URL call still
        // happen for other values.
        if (URLUtil.isNetworkUrl(dataUrl)) {
            StaticPageHelper.handleDataURL(getContext(), dataUrl, type, name, banner.getLink());
        }

        // Log the event that call the event url for analytic purposes
        NorrivexLogTools.getInstance(Norrivex.getAppContext()).callUrl(banner.getClickUrl());

        // Stores the tapped banner as the last visited brand, or as the last visited category for
        // any other page type.
        SalesforceProvider salesforceProvider = SalesforceProvider.INSTANCE;

        if (pageType.equals(PAGE_TYPE_BRANDS)) {
            salesforceProvider.setAttributes(
                    new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_BRAND_ID, Long.toString(banner.getId())),
                    new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_BRAND_NAME, banner.getItemName())
            ).commit();
        } else  {
            salesforceProvider.setAttributes(
                    new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_CATEGORY_ID, Long.toString(banner.getId())),
                    new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_VISITED_CATEGORY_NAME, banner.getItemName())
            ).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to the screen re-measures visible rows; positions already flagged in this
        // load are not sent again.
        if (((MainActivity) getActivity()).selectedTab == tabIndex) {
            updateVisibleImpressions();
        }
    }

    /**
     * isForceRefresh skips the cache; false is used on first display, true on pull-to-refresh.
     */
    private void fetchData(boolean isForceRefresh) {

        JSONObject jsonObject = null;

        if (pageType.equals(PAGE_TYPE_CATEGORIES)) {
            jsonObject = MainActivity.INITIAL_HOMEPAGE_CATEGORIES_DATA;
        } else {
            jsonObject = MainActivity.INITIAL_HOMEPAGE_BRANDS_DATA;
        }

        // Cleared before either path so the data about to be shown is treated as unseen.
        impressionFlags = new SparseBooleanArray();

        // A null cache entry also leads to a network request.
        if (jsonObject != null && !isForceRefresh) {
            setBannersFromJson(jsonObject);
        } else {

            showProgressDialog();
            final RemoteProcedureProxy.RPPCallback<JSONObject> callback = new RemoteProcedureProxy.RPPCallback<JSONObject>() {
                @Override
                public void onComplete(@Nullable String url, @Nullable JSONObject response, @Nullable Throwable throwable, int statusCode, String correlationId) {
                    // Both the pull-to-refresh spinner and the progress dialog are ended whatever
                    // the outcome.
                    swipeRefreshLayout.setRefreshing(false);
                    dismissProgressDialog();

                    if (pageType.equals(PAGE_TYPE_CATEGORIES)) {
                        // The response is cached even when null, so a failed request leaves no
                        // cache and the next non-forced fetch requests again.
                        MainActivity.INITIAL_HOMEPAGE_CATEGORIES_DATA = response;
                    } else {
                        MainActivity.INITIAL_HOMEPAGE_BRANDS_DATA = response;
                    }

                    setBannersFromJson(response);
                }
            };

            // The page-specific request is only issued from onConnected; the switch sends nothing
            // for a page type other than the two constants.
            RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    switch (pageType) {
                        case PAGE_TYPE_BRANDS:
                            RemoteProcedureProxy.getInstance().getHomePageBrands(getContext(), getRequestTag(), callback);
                            break;
                        case PAGE_TYPE_CATEGORIES:
                            RemoteProcedureProxy.getInstance().getHomePageCategories(getContext(), getRequestTag(), callback);
                            break;
                    }
                }
            });

        }

    }

    /**
     * A position of -1 means the layout manager found no visible row, so nothing is reported.
     * Positions beyond banners.size() are skipped, and each reported position is flagged before
     * sending. The log call runs even if every position was already flagged, passing an empty
     * SparseArray.
     */
    private void logImpressionsInRange(int firstPosition, int lastPosition) {

        if (banners == null || firstPosition == -1 || lastPosition == -1)
            return;

        final SparseArray<BaseBanner> bannerSparseArray = new SparseArray<>();

        for (int i = firstPosition; i <= lastPosition; i++) {

            if (i < banners.size() && !impressionFlags.get(i, false)) {
                impressionFlags.put(i, true);
                bannerSparseArray.put(i, banners.get(i));
            }

        }

        AnalyticsUtil.sendECommercePromoImpressionLog(bannerSparseArray);
    }

    /**
     * Also refreshes the before-scroll snapshot, so the next idle state compares against what was
     * visible at this moment.
     */
    private void updateVisibleImpressions() {
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        logImpressionsInRange(firstVisiblePosition, lastVisiblePosition);
    }

    /**
     * Passed as the request tag to the RemoteProcedureProxy calls in fetchData.
     */
    @Override
    public Object getRequestTag() {
        return null;
    }
}
