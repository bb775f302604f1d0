/*
 * Inflates one page per banner. The holder's adapter type decides the layout, the image URL and
 * any extra fields such as countdown, title and price, and Picasso loads the image with a
 * placeholder chosen by type. Pages are added to and removed from the container directly, with the
 * page view serving as its own key object. When infiniteLoop is on, getCount reports
 * Integer.MAX_VALUE and every banner lookup goes through getRealPosition to wrap onto the list.
 * Clicks call onPageClick, which callers override.
 */
package com.norrivex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norrivex.R;
import com.norrivex.model.Product;
import com.norrivex.services.models.banners.BannerHolder;
import com.norrivex.services.models.banners.BannerType;
import com.norrivex.services.models.banners.SliderBanner;
import com.norrivex.services.models.banners.SliderCategoryBanner;
import com.norrivex.services.models.banners.SliderProductsBanner;
import com.norrivex.services.models.banners.SliderRelatedCombineBanner;
import com.norrivex.services.models.banners.TBaseBanner;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderPagerViewAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<? extends TBaseBanner> banners;
    public LayoutInflater inflater;
    /**
     * Changed only through setInfiniteLoop. It affects getCount, getRealPosition and how
     * SliderPagerView maps selected positions.
     */
    public boolean infiniteLoop = false;

    public final int adapterType;
    public boolean isRtl;

    public SliderPagerViewAdapter(Context context, BannerHolder bannerHolder) {
        this.context = context;
        adapterType = bannerHolder.getAdapterType();
        banners = bannerHolder.getBannerData();
        isRtl = Utils.isRTL();
        inflater = LayoutInflater.from(context);
    }

    /**
     * When looping, position 10 with 4 banners maps to 2. Looping requires a non-empty list, or
     * the modulo fails.
     */
    public final int getRealPosition(int position) {
        return infiniteLoop ? position % banners.size() : position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        int layoutId;
        String url = "";
        String title = "";
        // Stays -1 for types without a countdown; values of 0 or below are passed on as 0 further
        // down.
        long timeRemaining = -1;
        double price = 0;
        switch (adapterType) {
            case BannerType.SLIDER_BANNER:
                layoutId = R.layout.slider_pager_view_item;
                url = ((SliderBanner) banners.get(getRealPosition(position))).getImageUrl();
                timeRemaining = ((SliderBanner) banners.get(getRealPosition(position))).getBannerTimeStamp();
                break;
            case BannerType.SLIDER_CATEGORY_BANNER:
                layoutId = R.layout.slider_pager_view_item;
                url = ((SliderCategoryBanner) banners.get(getRealPosition(position))).getBannerUrl();
                timeRemaining = ((SliderCategoryBanner) banners.get(getRealPosition(position))).getBannerTimeStamp();
                break;
            case BannerType.SLIDER_RELATED_COMBINE_BANNER:
                layoutId = R.layout.slider_pager_view_combine_item;
                url = ((SliderRelatedCombineBanner) banners.get(getRealPosition(position))).getRelatedCombination().getImage();
                break;
            case BannerType.SLIDER_PRODUCTS_BANNER:
                layoutId = R.layout.slider_pager_view_products_item;
                Product product = ((SliderProductsBanner) banners.get(getRealPosition(position))).getProduct();
                url = product.getThumbnail();
                title = product.getName();
                price = product.getPrice();
                break;
            // Unknown types fall back to the plain item layout with an empty URL, so only the
            // placeholder drawable ends up showing.
            default:
                layoutId = R.layout.slider_pager_view_item;
                break;
        }
        View view = inflater.inflate(layoutId, null);
        int errorDrawableId;
        // Product and combine pages use the list placeholder; every other type uses the slider
        // placeholder, both while loading and on error.
        if (adapterType == BannerType.SLIDER_RELATED_COMBINE_BANNER || adapterType == BannerType.SLIDER_PRODUCTS_BANNER)
            errorDrawableId = R.drawable.placeholder_liste;
        else
            errorDrawableId = R.drawable.placeholder_slider;

        ImageView imageView = view.findViewById(R.id.image);
        // Cancels the pager's 180° right-to-left rotation so the page content reads normally.
        view.setRotationY(isRtl ? 180 : 0);

        Picasso.get().load(Utils.sanitizedUrl(url))
                .placeholder(errorDrawableId)
                .error(errorDrawableId)
                .into(imageView);

        if (adapterType == BannerType.SLIDER_RELATED_COMBINE_BANNER) {
        } else if (adapterType == BannerType.SLIDER_PRODUCTS_BANNER) {
            TextView titleView = view.findViewById(R.id.title);
            titleView.setTypeface(FontsSingleton.getInstance(context).getAvenirNextRegular());
            titleView.setText(title);
            TextView priceView = view.findViewById(R.id.price);
            priceView.setTypeface(FontsSingleton.getInstance(context).getAvenirNextDemiBold());
            Utils.formatCurrency(price, priceView);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw pager position; SliderPagerView's override indexes the banner
                // list with it directly.
                onPageClick(position);
            }
        });

        // Plain and category layouts must have a ViewWithCountDownBanner as their root view, or
        // this cast throws.
        if ((adapterType == BannerType.SLIDER_BANNER) || (adapterType == BannerType.SLIDER_CATEGORY_BANNER)) {
            ViewWithCountDownBanner viewWithCountDowBanner = (ViewWithCountDownBanner) view;
            viewWithCountDowBanner.manageCountdownBanner(timeRemaining > 0 ? timeRemaining : 0);
            container.addView(viewWithCountDowBanner);
        } else {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when the key is that same page view, because instantiateItem
        // returns the view itself.
        return view == null ? object == null : view.equals(object);
    }

    /**
     * Returns POSITION_NONE so pages are always recreated on data change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (!infiniteLoop) {
            return banners == null ? 0 : banners.size();
        } else {
            // Reports a practically endless count so the user can keep swiping; getRealPosition
            // maps each index back onto the list.
            return banners == null ? 0 : Integer.MAX_VALUE;
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public boolean getInfiniteLoop() {
        return infiniteLoop;
    }

    public void onPageClick(int position) {
    }

    @Override
    public float getPageWidth(int position) {
        // Product and combine pages take 0.475 of the pager width, so two fill 95% of it; other
        // pages take 0.84375, so part of the next page stays visible.
        switch (adapterType) {
            case BannerType.SLIDER_RELATED_COMBINE_BANNER:
            case BannerType.SLIDER_PRODUCTS_BANNER:
                return 0.475f;
            default:
                return 0.84375f;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TabLayout calls this in category mode to label each tab with the category banner's name.
        return ((SliderCategoryBanner) banners.get(getRealPosition(position))).getName();
    }

}
