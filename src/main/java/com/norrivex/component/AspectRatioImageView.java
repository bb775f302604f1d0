/*
 * Sizes the image from one measured side and a ratio: after the normal measure pass, it keeps
 * either the width or the height and sets the other side to that value times aspectRatio. The
 * enable flag, the dominant side and setAspectRatioWithRefresh each request a new layout, so a
 * change shows at once. setAspectRatio only stores the value, which is used on the next measure
 * pass.
 */
package com.norrivex.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Resizes the image according to the dominant measurement and the aspect ratio.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public static final int MEASUREMENT_WIDTH = 0x00000000;

    public static final int MEASUREMENT_HEIGHT = 0x00000001;

    /**
     * Multiplier from the dominant side to the other side. With width dominant, width 300 and
     * ratio 1.5 give height 450. The default 0 makes the other side 0 until a ratio is set.
     */
    public float aspectRatio = 0;

    public boolean aspectRatioEnabled = true;

    public int dominantMeasurement = MEASUREMENT_WIDTH;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When disabled, the measurement from the superclass stands as it is.
        if (!aspectRatioEnabled)
            return;
        int newWidth;
        int newHeight;
        switch (dominantMeasurement) {
            case MEASUREMENT_WIDTH:
                newWidth = getMeasuredWidth();
                // The cast truncates the result: width 301 with ratio 0.5 gives 150.5, which
                // becomes 150.
                newHeight = (int) (newWidth * aspectRatio);
                break;
            case MEASUREMENT_HEIGHT:
                newHeight = getMeasuredHeight();
                newWidth = (int) (newHeight * aspectRatio);
                break;
            default:
                // The setter rejects any other value, so only a direct write to the public field
                // can reach this branch.
                throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);
        }
        // Replaces the size the superclass measured, so the ratio wins over the measure specs.
        setMeasuredDimension(newWidth, newHeight);
    }

    public void setAspectRatio(float aspectRatio) {
        // No requestLayout here, so the new ratio takes effect only when something else triggers a
        // measure pass.
        this.aspectRatio = aspectRatio;
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public void setAspectRatioWithRefresh(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setDominantMeasurement(int dominantMeasurement) {
        if (dominantMeasurement != MEASUREMENT_HEIGHT && dominantMeasurement != MEASUREMENT_WIDTH) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        this.dominantMeasurement = dominantMeasurement;
        requestLayout();

    }
}
