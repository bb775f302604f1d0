/*
 * Image view whose height is always its measured width times a ratio shared by every instance
 * through a static field. The first instance inflated with attributes copies the aspectRatio
 * attribute into that field, defaulting to 1.35. Later instances keep that value and ignore their
 * own attribute.
 */
package com.norrivex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.norrivex.R;

public class ImageViewAspectRatio extends AppCompatImageView {

    public volatile static float ASPECT_RATIO = 0f;

    public ImageViewAspectRatio(Context context) {
        super(context);
    }

    public ImageViewAspectRatio(@NonNull Context context, AttributeSet attrs) {

        super(context, attrs);

        // The attribute is read only while the shared ratio is still 0, so after the first
        // successful read the other instances skip the styled-attribute lookup.
        if (ASPECT_RATIO == 0f) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewAspectRatio);
            ASPECT_RATIO = a.getFloat(R.styleable.ImageViewAspectRatio_aspectRatio, 1.35f);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = this.getMeasuredWidth();
        final float ratio = ASPECT_RATIO;
        // Height follows the width, never the height spec. A width of 200 px with ratio 1.35 gives
        // (int) 270.0 = 270 px, and a ratio still at 0 falls back to 1.35.
        final int height = (int) (width * (ratio == 0f ? 1.35f : ratio));

        setMeasuredDimension(width, height);
    }
}
