package com.norrivex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;
import com.norrivex.component.SearchBox;
import com.norrivex.component.ViewWithCountDownBanner;
import com.norrivex.favourite.FavouritesActivity;
import com.norrivex.helper.FacebookHelper;
import com.norrivex.helper.StaticPageHelper;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.model.ShoppingCart;
import com.norrivex.rest.AnalyticRestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleySingleton;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's activities. It runs the toolbar included in the layouts, the bottom navigation
 * with its tabs and badge counts, the progress dialog, the login-required redirect, screen
 * tracking and the cancelling of the activity's requests.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

    /**
     * Tab shown as selected in the bottom navigation. Static, so the screens opened from a tab
     * keep showing that tab.
     */
    public static int selectedTabId = 0;

    /**
     * Favourite count shown on the favourites tab, refreshed by initFavourites.
     */
    private static int favouritesCount = 0;

    public Handler handler = new Handler(Looper.getMainLooper());

    public FacebookHelper facebookHelper;

    public BottomNavigationView bottomNavigationView;

    public SearchBox searchBox;

    /**
     * App indexing client, passed to UtilAppIndexing by the screens that report a view.
     */
    public GoogleApiClient client;

    /**
     * Set by a screen that runs its own transition after finishing; otherwise finish turns the
     * transition off.
     */
    public boolean overrideActivityFinishTransition = false;

    /**
     * Follows the lifecycle: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
     */
    public final AtomicInteger activityLifecyleStatus = new AtomicInteger(0);

    @Nullable
    private Dialog progressDialog;

    /**
     * Container used by addFirst and add.
     */
    private int fragmentId = R.id.empty_fragment;

    private boolean backButtonClose = false;

    private final SparseArray<View> tabBadges = new SparseArray<>();

    /**
     * Tag of the requests made by this screen. They are cancelled when it is destroyed.
     */
    public abstract Object getRequestTag();

    public abstract String getScreenName();

    public boolean hasBottomNavigation() {
        return false;
    }

    public boolean hasSearchBox() {
        return false;
    }

    public boolean sendDwhAnalyticData() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityLifecyleStatus.set(1);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        activityLifecyleStatus.set(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityLifecyleStatus.set(3);

        int ownTabId = getOwnTabId();
        if (ownTabId != 0) {
            selectedTabId = ownTabId;
        }
        if (bottomNavigationView != null) {
            MenuItem item = bottomNavigationView.getMenu().findItem(selectedTabId);
            if (item != null) {
                item.setChecked(true);
            }
            refreshTabBarBadgeCounts();
        }

        String screenName = getScreenName();
        if (screenName != null && !screenName.isEmpty()) {
            AnalyticsUtil.setCurrentScreen(this, screenName);
            if (sendDwhAnalyticData()) {
                // Built before PreviousScreenName is replaced, so its referrer is the screen before.
                AnalyticData data = new AnalyticData();
                data.setUrl(screenName);
                AnalyticRestClient.INSTANCE.trackAnalyticData(data);
            }
            SharedSingleton.INSTANCE.putString("PreviousScreenName", screenName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityLifecyleStatus.set(4);
    }

    @Override
    public void onStop() {
        super.onStop();
        activityLifecyleStatus.set(5);
    }

    @Override
    public void onDestroy() {
        activityLifecyleStatus.set(6);
        Object tag = getRequestTag();
        if (tag != null) {
            VolleySingleton.getInstance(this).cancelAll(tag);
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NewBaseActivityKt.LOGIN_REQUIRED_REQUEST_CODE) {
            // Leaving the login without logging in leaves the screen that required it too.
            if (resultCode == NewBaseActivityKt.LOGIN_REQUIRED_RESULT_CODE) {
                doAfterLoginWhenLoginRequired();
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!overrideActivityFinishTransition) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The first fragment, added by addFirst, is not popped: back leaves the activity instead of
     * showing an empty container.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindBaseViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindBaseViews();
    }

    private void bindBaseViews() {
        if (hasSearchBox()) {
            searchBox = findViewById(R.id.searchBox);
        }

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        if (bottomNavigationView == null) {
            return;
        }
        if (!hasBottomNavigation()) {
            bottomNavigationView.setVisibility(View.GONE);
            return;
        }

        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation);
        bottomNavigationView.setOnItemSelectedListener(item -> onTabSelected(item.getItemId()));

        tabBadges.clear();
        addTabBadge(R.id.tab_basket);
        addTabBadge(R.id.tab_favourites);
    }

    private void addTabBadge(int tabId) {
        ViewGroup itemView = bottomNavigationView.findViewById(tabId);
        if (itemView == null) {
            return;
        }
        View badge = getLayoutInflater().inflate(R.layout.tabbar_badge, itemView, false);
        badge.setVisibility(View.GONE);
        itemView.addView(badge);
        tabBadges.put(tabId, badge);
    }

    /**
     * Tab whose root screen this activity is, or 0.
     */
    private int getOwnTabId() {
        if (this instanceof MainActivity) {
            return R.id.tab_home;
        } else if (this instanceof FlutterCategoriesActivity) {
            return R.id.tab_categories;
        } else if (this instanceof BaseCartActivity) {
            return R.id.tab_basket;
        } else if (this instanceof FavouritesActivity) {
            return R.id.tab_favourites;
        } else if (this instanceof MyAccountActivity) {
            return R.id.tab_myaccount;
        }
        return 0;
    }

    /**
     * Opens the tab's root screen. The item is not checked here; the opened screen checks its own
     * tab when it resumes.
     */
    private boolean onTabSelected(int tabId) {
        if (tabId == getOwnTabId()) {
            return false;
        }

        Intent intent;
        if (tabId == R.id.tab_home) {
            // CLEAR_TOP recreates the home screen, which reads the extra from its intent.
            intent = new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(NewBaseActivityKt.NAVIGATED_FROM_TABBAR, true);
        } else if (tabId == R.id.tab_categories) {
            intent = new Intent(this, FlutterCategoriesActivity.class);
        } else if (tabId == R.id.tab_basket) {
            intent = new Intent(this, BaseCartActivity.class)
                    .putExtra(BaseCartActivity.NAVIGATED_FROM, BaseCartActivity.TABBAR);
        } else if (tabId == R.id.tab_favourites) {
            intent = new Intent(this, FavouritesActivity.class);
        } else if (tabId == R.id.tab_myaccount) {
            intent = new Intent(this, MyAccountActivity.class)
                    .putExtra(NewBaseActivityKt.NAVIGATED_FROM_TABBAR, true);
        } else {
            return false;
        }

        if (tabId != R.id.tab_home) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        selectedTabId = tabId;
        startActivity(intent);
        overridePendingTransition(0, 0);
        return false;
    }

    public void refreshTabBarBadgeCounts() {
        ShoppingCart cart = Session.INSTANCE.getCart();
        setTabBadgeCount(R.id.tab_basket, cart != null ? cart.getTotalPaidItemCount() : 0);
        setTabBadgeCount(R.id.tab_favourites, favouritesCount);
    }

    /**
     * Counts above 99 show as "99+". A count of 0 hides the badge.
     */
    private void setTabBadgeCount(int tabId, int count) {
        View badge = tabBadges.get(tabId);
        if (badge == null) {
            return;
        }
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        TextView badgeCount = badge.findViewById(R.id.badgeCount);
        TextView badgeCountPlus = badge.findViewById(R.id.badgeCountPlus);
        badgeCount.setText(String.valueOf(Math.min(count, 99)));
        badgeCountPlus.setVisibility(count > 99 ? View.VISIBLE : View.GONE);
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the favourite ids and shows their count on the favourites tab.
     */
    public void initFavourites() {
        RemoteProcedureProxy.getInstance().getFavoritesCount(this, getRequestTag(), (webViewUrl, favouriteIds, error, statusCode, correlationId) -> {
            if (favouriteIds != null) {
                favouritesCount = favouriteIds.size();
                refreshTabBarBadgeCounts();
            }
        });
    }

    // region Toolbar

    public void setToolBarTitle(int titleId, View.OnClickListener backClickListener) {
        setToolBarTitle(getString(titleId), backClickListener);
    }

    public void setToolBarTitle(String title, View.OnClickListener backClickListener) {
        TextView titleView = findViewById(R.id.toolBarTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
        ImageView backView = findViewById(R.id.toolBarBack);
        if (backView != null) {
            backView.setImageResource(backButtonClose ? R.drawable.ic_toolbar_close : R.drawable.ic_toolbar_back);
            backView.setOnClickListener(backClickListener);
        }
    }

    public void setToolBarBackIconAsClose(boolean close) {
        backButtonClose = close;
        ImageView backView = findViewById(R.id.toolBarBack);
        if (backView != null) {
            backView.setImageResource(close ? R.drawable.ic_toolbar_close : R.drawable.ic_toolbar_back);
        }
    }

    public boolean isBackButtonClose() {
        return backButtonClose;
    }

    public void showToolBar(boolean show) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showToolBarProgressBar(boolean show) {
        View progressBar = findViewById(R.id.toolbarProgressBar);
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // endregion

    // region Progress dialog

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = Utils.prepareProgressDialog(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    // endregion

    // region Login required

    /**
     * Runs doAfterLoginWhenLoginRequired at once for a logged-in user. Otherwise the login opens,
     * and its result either runs it or closes this screen.
     */
    public void goToLoginIfLoginRequired() {
        if (Session.INSTANCE.isLoggedIn()) {
            doAfterLoginWhenLoginRequired();
        } else {
            Intent intent = new Intent(this, LoginSignupActivity.class)
                    .putExtra(LoginSignupActivity.PAGE_TYPE, LoginSignupActivity.LOGIN)
                    .putExtra(LoginSignupActivity.CAME_FROM_LOGIN_REQUIRED_ACTIVITY, true);
            startActivityForResult(intent, NewBaseActivityKt.LOGIN_REQUIRED_REQUEST_CODE);
        }
    }

    public void doAfterLoginWhenLoginRequired() {
    }

    // endregion

    // region Fragments

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Puts the first fragment into the container, replacing whatever it holds.
     */
    public void addFirst(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(fragmentId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Adds the fragment over the previous one, which is hidden.
     */
    public void add(@Nullable Fragment previousFragment, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (previousFragment != null) {
            transaction.hide(previousFragment);
        }
        transaction.add(fragmentId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    // endregion

    /**
     * Shows the banner with its countdown in the given layout. A tap opens the banner's page.
     */
    public void manageStickyCountdownTopBanner(RelativeLayout layout, final StaticBanner banner, String screenName) {
        layout.removeAllViews();

        ViewWithCountDownBanner bannerView = (ViewWithCountDownBanner) getLayoutInflater().inflate(R.layout.activity_main_banner_item, layout, false);
        ImageView imageView = bannerView.findViewById(R.id.imageView);
        Picasso.get()
                .load(Utils.sanitizedUrl(banner.getImageUrl()))
                .placeholder(R.drawable.placeholder_banner)
                .error(R.drawable.placeholder_banner)
                .into(imageView);

        banner.setAnalyticsPositionText(screenName);
        bannerView.setOnClickListener(view -> {
            if (URLUtil.isNetworkUrl(banner.getDataUrl())) {
                StaticPageHelper.handleDataURL(this, banner.getDataUrl(), banner.getType(), banner.getItemName(), banner.getLink());
            }
        });

        layout.addView(bannerView);
        layout.setVisibility(View.VISIBLE);
        bannerView.manageCountdownBanner(banner.getBannerTimeStamp());
    }
}
