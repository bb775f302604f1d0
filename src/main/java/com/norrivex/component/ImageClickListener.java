/*
 * Handles a tap on a pager image. It disables the tapped view, reports the image index to the
 * slider, and posts EnableViewRunnable to re-enable the view 400 ms later.
 */
package com.norrivex.component;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {

    public final int position;
    public final ImagePagerAdapter pagerAdapter;

    public ImageClickListener(ImagePagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Disable v to avoid double click error
        v.setEnabled(false);

        // The stored position is the raw pager page. In infinite mode with 7 images, page 499 is
        // reported as image 499 % 7 = 2.
        pagerAdapter.slider.viewPagerOnImageClick(pagerAdapter.toRealPosition(position));

        v.postDelayed(new EnableViewRunnable(this, v), 400);
    }
}
