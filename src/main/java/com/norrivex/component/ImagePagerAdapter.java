/*
 * Supplies the ViewPager pages for ImageSliderWithThumbnails, reading the slider's url list and
 * mode flags. Each page inflates the inline or fullscreen layout and loads its url with Picasso.
 * It mirrors the image when the slider is reversed and attaches an ImageClickListener. In infinite
 * mode the adapter reports 1000 pages and maps each one back to an image by modulo.
 */
package com.norrivex.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.norrivex.R;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

public class ImagePagerAdapter extends PagerAdapter {

    public final ImageSliderWithThumbnails slider;

    public ImagePagerAdapter(ImageSliderWithThumbnails imageSliderWithThumbnails) {
        this.slider = imageSliderWithThumbnails;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Infinite mode reports 1000 pages whatever the image count; toRealPosition wraps each
        // page to an image index.
        return slider.infinite ? 1000 : slider.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewPagerItem = slider.inline
                ? LayoutInflater.from(slider.context).inflate(R.layout.product_detail_images_big_item, null)
                : LayoutInflater.from(slider.context).inflate(R.layout.product_detail_fullscreen_big_item, null);
        ImageView imageView;

        if (slider.inline) imageView = ((ImageView) viewPagerItem.findViewById(R.id.image));
        else imageView = (((PhotoView) viewPagerItem.findViewById(R.id.image)));

        // The slider rotates the whole pager by 180 degrees in reversed mode, so each image is
        // rotated back to read normally.
        imageView.setRotationY(slider.reversed ? 180f : 0f);

        // If the index lookup throws, the page view is returned without being added to the
        // container, and its image and listener are not set.
        try {
            String imageUrl = slider.imageUrls.get(toRealPosition(position));

            Picasso.get()
                    .load(Utils.sanitizedUrl(imageUrl))
                    .placeholder(R.drawable.placeholder_product_detail)
                    .error(R.drawable.placeholder_product_detail)
                    .into(imageView);

            // setupIndicators hides the dots, and they are first shown here, when a page with a
            // valid image is built.
            slider.indicatorLayout.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new ImageClickListener(this, position));

            container.addView(viewPagerItem);
        } catch (IndexOutOfBoundsException e) {
            // not vital!
        }

        return viewPagerItem;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == null ? object == null : view.equals(object);
    }

    public final int toRealPosition(int position) {
        // Same modulo mapping as the slider's toRealPosition. An empty list in infinite mode
        // divides by zero.
        return slider.infinite ? position % slider.imageUrls.size() : position;
    }
}
