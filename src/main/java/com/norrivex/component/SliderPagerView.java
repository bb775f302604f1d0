/*
 * Builds a swipeable banner slider inside a caller-supplied container by attaching a
 * SliderPagerViewAdapter, built from a BannerHolder, to the container's pager. The constructor
 * sets the per-page mode from the banner type and, for category banners, a title, then calls Init.
 * Init sizes the pager, attaches the adapter, installs a page-change listener, builds dot
 * indicators and, for category sliders, shows a header with a TabLayout bound to the pager. The
 * listener keeps currentPage, the dot images and the pager's right padding in step with the
 * selected page, and forwards that page to onPageVisible. Subclasses override onPageVisible and
 * sliderPagerViewOnPageClick to react.
 */
package com.norrivex.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrivex.R;
import com.norrivex.services.models.banners.BannerHolder;
import com.norrivex.services.models.banners.BannerType;
import com.norrivex.services.models.banners.SliderCategoryBanner;
import com.norrivex.services.models.banners.TBaseBanner;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;

public class SliderPagerView {

    public Context context;
    public BannerHolder bannerHolder;
    public LinearLayout container;

    public SliderPagerViewAdapter adapter;

    //category
    public TabLayout tabLayout;
    public LinearLayout categoryBannerTop;
    public int adapterType;
    public String categoryTitle = "";
    public TextView titleView;

    /**
     * Read once from the holder in the constructor; the indicator loops, modulo mapping and
     * last-page checks use this copy rather than the live list size.
     */
    public int bannerCount;
    public int currentPage = 0;

    /**
     * Set true only when Init builds the dots; while false, onPageSelected returns before touching
     * any indicator.
     */
    public boolean hasIndicators = false;
    public RelativeLayout indicatorLayout;
    public ViewPagerFixed pager;

    /**
     * Pager's left padding, captured on the first scroll-state change; zero means not yet
     * captured, so onPageSelected skips updatePadding until then.
     */
    public int scrollPadding;
    public boolean isRtl;

    /**
     * Init is first called from the constructor, when this field is still true. Setting it false
     * affects only a later call to Init.
     */
    public boolean paginationEnabled = true;


    public SliderPagerView(Context context, LinearLayout container, BannerHolder bannerHolder) {
        this.context = context;
        this.bannerHolder = bannerHolder;
        this.container = container;
        this.bannerCount = bannerHolder.getBannerData().size();
        adapterType = bannerHolder.getAdapterType();
        isRtl = Utils.isRTL();

        // Related-combine and product sliders use three items per page and all other types two.
        // itemsPerPage then decides whether swiping is blocked and whether dots are built.
        if (adapterType == BannerType.SLIDER_RELATED_COMBINE_BANNER || adapterType == BannerType.SLIDER_PRODUCTS_BANNER) {
            perPageMode = PagesPerView.PER_PAGE_3;
            itemsPerPage = 3;
        } else {
            perPageMode = PagesPerView.PER_PAGE_2;
            itemsPerPage = 2;
        }
        if (adapterType == BannerType.SLIDER_CATEGORY_BANNER) {
            // Requires at least one banner, since the category title is read from element 0.
            categoryTitle = ((SliderCategoryBanner) bannerHolder.getBannerData().get(0)).getCategoryModuleTitle();
        }
        Init();
    }


    public void Init() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        pager = container.findViewById(R.id.viewpager);
        // Mirrors the whole pager in right-to-left locales. The adapter rotates each page by the
        // same amount, so page content is mirrored back while the swipe direction flips.
        pager.setRotationY(isRtl ? 180f : 0);
        indicatorLayout = container.findViewById(R.id.indicator_layout);

        if (!paginationEnabled) {
            container.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            return;
        }

        // With clipping off, neighbouring pages stay visible inside the pager's padding.
        pager.setClipToPadding(false);
        pager.setPageMargin(Utils.dpToPx(context, 10f));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.80 * Utils.getScreenWidth((Activity) context)));
        layoutParams.topMargin = Utils.dpToPx(context, 10f);
        pager.setLayoutParams(layoutParams);

        adapter = new SliderPagerViewAdapter(context, bannerHolder) {
            @Override
            public void onPageClick(int position) {
                super.onPageClick(position);
                // Uses the raw adapter position as a list index, with no modulo mapping.
                sliderPagerViewOnPageClick(position, (TBaseBanner) bannerHolder.getBannerData().get(position));
            }
        };
        pager.setAdapter(adapter);

        // With fewer banners than items per page, such as two product banners at three per page,
        // everything fits. Touches are consumed so the pager cannot be swiped.
        if (bannerCount < itemsPerPage) {
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    //disable scroll
                    return true;
                }
            });
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //map to the real banner position when looping
                if (adapter.getInfiniteLoop())
                    position = position % bannerCount;

                currentPage = position;

                if (scrollPadding != 0) {
                    updatePadding(position);
                }

                if (position < bannerHolder.getBannerData().size()) {
                    onPageVisible(position, (TBaseBanner) bannerHolder.getBannerData().get(position));
                }

                if (!hasIndicators)
                    return;

                for (int i = 0; i < bannerCount; i++) {
                    // Dot IDs are i + 30, matching the IDs assigned when the dots are inflated
                    // below.
                    ImageView indicator = indicatorLayout.findViewById(i + 30);
                    if (indicator != null) {
                        if (i == position)
                            indicator.setImageResource(R.drawable.indicator_active);
                        else
                            indicator.setImageResource(R.drawable.indicator_inactive);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Matches the touch lock: no padding changes when the pager cannot scroll.
                if (bannerCount < itemsPerPage)
                    return;

                if (adapter.getInfiniteLoop())
                    position = position % bannerCount;

                // An offset of exactly 1 means the next page has fully arrived, so padding is set
                // for the position it reports.
                if (positionOffset == 1)
                    updatePadding(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (bannerCount < itemsPerPage)
                    return;

                if (scrollPadding == 0) {
                    scrollPadding = pager.getPaddingLeft();
                }

                // On the last page, right padding becomes a quarter of the left: 40 px left gives
                // 10 px right.
                if ((state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) &&
                        currentPage == bannerCount - 1 &&
                        scrollPadding != 0) {
                    pager.setPadding(scrollPadding, 0, scrollPadding / 4, 0);
                }
            }
        });

        //indicators only when there are at least as many banners as items per page
        if (bannerCount >= itemsPerPage) {
            indicatorLayout.removeAllViews();
            hasIndicators = true;

            for (int i = 0; i < bannerCount; i++) {
                LayoutInflater inflater = LayoutInflater.from(context);
                ImageView indicator = (ImageView) inflater.inflate(R.layout.slider_indicator_item, indicatorLayout, false);
                // Each dot after the first is placed at the end of the dot with ID i + 29, which
                // is its predecessor, forming a left-to-right chain from the parent start.
                indicator.setId(i + 30);
                indicator.setImageResource(i == 0 ? R.drawable.indicator_active : R.drawable.indicator_inactive);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                if (i == 0)
                    params.addRule(sdk <= 16 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_START);
                else
                    params.addRule(sdk <= 16 ? RelativeLayout.RIGHT_OF : RelativeLayout.END_OF, i + 29);

                indicator.setLayoutParams(params);

                indicatorLayout.addView(indicator);
            }

            if (isRtl) {
                // In right-to-left layouts, once the row has a width, any dot at a negative x is
                // shifted by -x plus its width times (bannerCount - 1 - i). With 3 dots of 20 px
                // and dot 0 at x = -40, dot 0 moves by 40 + 40 = 80. The listener then removes
                // itself so this runs on one measured pass only. Returning true lets the frame
                // draw.
                indicatorLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (indicatorLayout.getMeasuredWidth() > 0) {
                            for (int i = 0; i < bannerCount; i++) {
                                try {
                                    ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
                                    if (indicator != null) {
                                        if (indicator.getX() < 0) {
                                            indicator.setTranslationX(0 - indicator.getX() + indicator.getWidth() * (bannerCount - 1 - i));
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                            indicatorLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            }

        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        //Category
        if (adapterType != BannerType.SLIDER_CATEGORY_BANNER)
            return;

        // Only category sliders reach this point; the header holding the title and tabs is shown
        // for them.
        categoryBannerTop = container.findViewById(R.id.categoryBannerTop);
        categoryBannerTop.setVisibility(View.VISIBLE);
        //white bg
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        titleView = container.findViewById(R.id.title_category);
        titleView.setTypeface(FontsSingleton.getInstance(context).getAvenirNextBold());
        titleView.setText(categoryTitle);

        tabLayout = container.findViewById(R.id.tabLayout);
        // Builds one tab per adapter page, using the adapter's getPageTitle for the labels.
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < bannerCount; i++) {
            // Walks the TabLayout's first child as the row of tab views. Any AppCompatTextView
            // inside tab i gets the demi-bold font, and missing levels are skipped.
            ViewGroup tabViewGroup = (ViewGroup) tabLayout.getChildAt(0);
            if (tabViewGroup == null)
                continue;

            ViewGroup tabSubViewGroup = (ViewGroup) tabViewGroup.getChildAt(i);
            if (tabSubViewGroup == null)
                continue;

            //tab text views
            for (int j = 0; j < tabSubViewGroup.getChildCount(); j++) {
                if (tabSubViewGroup.getChildAt(j) instanceof androidx.appcompat.widget.AppCompatTextView) {
                    TextView tabTextView = (AppCompatTextView) tabSubViewGroup.getChildAt(j);
                    if (tabTextView != null)
                        tabTextView.setTypeface(FontsSingleton.getInstance(context).getAvenirNextDemiBold());
                }
            }
        }
    }


    public PagesPerView perPageMode;
    /**
     * Final, assigned exactly once in the constructor together with perPageMode.
     */
    public final int itemsPerPage;

    /**
     * Shrinks the right padding to a quarter of scrollPadding at the end of the slider: the last
     * page in two-per-page mode, or the second-to-last page in three-per-page mode (position 4 of
     * 6 banners). Every other position gets zero right padding.
     */
    public final void updatePadding(int position) {
        if (((position == bannerCount - 1) && (perPageMode == PagesPerView.PER_PAGE_2)) ||
                ((position == bannerCount - 2) && (perPageMode == PagesPerView.PER_PAGE_3))) {
            pager.setPadding(scrollPadding, 0, scrollPadding / 4, 0);
        } else {
            pager.setPadding(scrollPadding, 0, 0, 0);
        }
    }

    public enum PagesPerView {
        PER_PAGE_2,
        PER_PAGE_3
    }

    /**
     * Empty hook called from onPageSelected with the wrapped position, and only when that position
     * is inside the banner list.
     */
    public void onPageVisible(int position, TBaseBanner banner) {
    }

    /**
     * Empty hook called on page click with the raw adapter position and the banner at that index.
     */
    public void sliderPagerViewOnPageClick(int position, TBaseBanner banner) {
    }

}
