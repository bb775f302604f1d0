/*
 * Hosts the product list screen: the layout holds a ProductListFragment, and the activity answers
 * that fragment's scroll and banner callbacks while keeping the search box, page title, tab-bar
 * badges and bottom navigation in step with it. The banner and its last requested visibility live
 * in static fields shared by every instance, and onResume reapplies that visibility each time the
 * screen returns. onResume relies on the fragment reference that onCreate takes after setting the
 * content view. A new intent rebuilds the activity instead of updating it in place.
 */
package com.norrivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.component.SearchBoxType;
import com.norrivex.fragment.ProductListFragment;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.util.Utils;

public class ProductListActivity extends BaseAbstractMenuActivity implements ProductListFragment.ProductListListener {
    public static final String ARG_CATEGORY_ID = "category_id";

    public static final String ARG_CATEGORY_NAME = "category_name";
    public static final String ARG_SEARCH_URL = "search_url";
    public static final String ARG_SHOW_SORTING = "show_sort";
    public static final String ARG_SET_SORTING_CHOICE = "set_sorting";
    public static final String NAVIGATED_FROM_SEARCH = "navigatedFromSearch";


    /**
     * Shared by all instances; when it is null or Utils.sanitizedUrl returns null for its image
     * URL, the banner layout is hidden instead of shown.
     */
    public static StaticBanner STICKY_TOP_BANNER;
    public RelativeLayout stickyBannerLayout;
    /**
     * Last visibility requested for the banner; being static it survives recreate() and is
     * reapplied by onResume.
     */
    public static boolean showStickyBanner = true;

    public ProductListFragment productListFragment;

    public String pageTitle = "";
    /**
     * Cancelled and cleared in onDestroy so a countdown does not keep ticking after the activity
     * is gone.
     */
    public CountDownTimer countDownTimer;


    /**
     * Returns the banner layout's measured height, or 0 when no banner is set; before the first
     * layout pass getHeight is 0 as well.
     */
    public int getStickyTopBannerHeight() {
        if (STICKY_TOP_BANNER != null) {
            return stickyBannerLayout.getHeight();
        }
        return 0;
    }

    public void manageStickyTopBanner(boolean showSticky) {

        // Does nothing while finishing, so a closing activity does not overwrite the shared flag.
        if (isFinishing()) {
            return;
        } else {
            showStickyBanner = showSticky;
        }
        // Looked up on every call so the field points at the current layout, including after
        // recreate().
        this.stickyBannerLayout = findViewById(R.id.staticBannerWithCountdown);

        // All three conditions must hold; for example showSticky true with an image URL that
        // sanitizedUrl maps to null still takes the hide branch.
        if ((STICKY_TOP_BANNER != null) && (Utils.sanitizedUrl(STICKY_TOP_BANNER.getImageUrl()) != null) && (showSticky)) {
            manageStickyCountdownTopBanner(stickyBannerLayout, STICKY_TOP_BANNER, "/ProductList");
        } else {
            // Any exception while hiding the layout is swallowed.
            try {
                stickyBannerLayout.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the list fragment as well as the activity.
        getSupportFragmentManager().findFragmentById(R.id.product_list).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the class name plus the method name found at index 2 of the current stack trace as
        // a crash-report breadcrumb.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ActivityHelper activityHelper = new ActivityHelper(this);

        // When the helper returns false, setup stops and neither the layout nor
        // productListFragment is set.
        if (!activityHelper.onCreate()) {
            return;
        }

        setContentView(R.layout.activity_product_list);

        productListFragment = (ProductListFragment) getSupportFragmentManager().findFragmentById(R.id.product_list);

    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // recreate the activity so the new intent is applied from scratch
        setIntent(intent);
        recreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the presence of the extra matters, not its value: present opens the search box,
        // absent shows it closed.
        searchBox.setSearchBoxType(getIntent().hasExtra(NAVIGATED_FROM_SEARCH) ? SearchBoxType.LIST_PAGE_SEARCH_OPEN : SearchBoxType.LIST_PAGE_SEARCH_CLOSED);

        // Leaves search mode if the box is still in it, passing false for both flags.
        if (searchBox.isInSearchMode()) {
            searchBox.getInSearchMode(false, false);
        }

        // Reapplies the stored title; setPageTitle ignores it unless the box is in the closed type
        // set just above.
        setPageTitle(this.pageTitle);

        // Resets the fragment's scroll state, then makes it refresh its list data.
        productListFragment.onScroll(false);
        ((ProductListFragment) getSupportFragmentManager().findFragmentById(R.id.product_list)).notifyDataSetChanged();

        refreshTabBar();

        manageStickyTopBanner(showStickyBanner);

    }

    @Override
    public void onScroll(Scroll scroll) {

        // Scroll.UP hides the bottom navigation by moving it down by its own height and setting it
        // GONE; any other value moves it back to 0 and shows it.
        final int anim = scroll == Scroll.UP ? R.anim.slide_up : R.anim.slide_down;

        final int visibility = scroll == Scroll.UP ? View.GONE : View.VISIBLE;

        final int translation = scroll == Scroll.UP ? bottomNavigationView.getHeight() : 0;

        try {

            // Visibility is changed from this animation's end callback, separately from the
            // translation below.
            Animation animation = AnimationUtils.loadAnimation(this, anim);

            // Translation is in pixels from the view's laid-out position, over 200 ms with no
            // delay.
            bottomNavigationView.animate()
                    .translationY(translation)
                    .setDuration(200)
                    .setStartDelay(0)
                    .start();

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomNavigationView.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });

        } catch (Exception ignored) {

        }


    }

    public void refreshTabBar() {
        refreshTabBarBadgeCounts();
    }

    @Override
    public void setPageTitle(String title) {
        // Title and stored pageTitle change only while the box is in the closed list type;
        // otherwise the call is ignored and the previous pageTitle is kept.
        if (searchBox != null && searchBox.getType() == SearchBoxType.LIST_PAGE_SEARCH_CLOSED.getType()) {
            searchBox.setTitle(title);
            pageTitle = title;
        }
    }

    @Override
    public boolean hasSearchBox() {
        return true;
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }


    /**
     * Fragment callback that routes straight into the banner logic, updating the shared flag.
     */
    @Override
    public void showStaticBanner(boolean status) {
        manageStickyTopBanner(status);
    }


    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "";
    }
}
