/*
 * The ProductDetailImages parcelable from the intent feeds an anonymous ImageSliderWithThumbnails
 * subclass, whose page-change callback keeps currentPage up to date. finish is reached from the
 * close button and from back, and it puts that page into the result. This lets the opener continue
 * at the image the user last looked at.
 */
package com.norrivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norrivex.R;
import com.norrivex.adapter.model.ProductDetailImages;
import com.norrivex.component.ImageSliderWithThumbnails;
import com.norrivex.util.Utils;

/**
 * Shows the product images of the "data" extra full screen, starting at their selected position.
 * The position last shown goes back as the "currentPage" result.
 */
public class FullScreenImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    public ProductDetailImages images;

    public int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_viewer);

        // The "data" extra must hold a ProductDetailImages; without it images is null and the next
        // line throws.
        images = getIntent().getParcelableExtra("data");
        currentPage = images.getSelectedPosition();

        findViewById(R.id.close).setOnClickListener(this);

        new ImageSliderWithThumbnails(this,
                findViewById(R.id.imagesArea),
                images.getImages(),
                Utils.isRTL(),
                true,
                images.getSelectedPosition(),
                images.getPreviousSelectedPosition(),
                false) {
            @Override
            public void viewPagerOnPageChanged(int newPosition) {
                currentPage = newPosition;
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it, whether the user closed
        // the viewer by button or by back.
        setResult(RESULT_OK, new Intent().putExtra("currentPage", currentPage));
        super.finish();
        // The viewer slides down on exit while the screen underneath stays in place.
        overridePendingTransition(R.anim.activity_slide_no_change, R.anim.activity_slide_down);
    }
}
