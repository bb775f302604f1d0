/*
 * Image view that keeps its drawable's proportions by deriving its height from the width it is
 * offered. When there is no drawable, or its intrinsic width is 0, the size computed by the
 * superclass stands.
 */
package com.norrivex.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ImageViewResizeableHeight extends ImageView
{
    public ImageViewResizeableHeight(Context context)
    {
        super(context);
    }

    public ImageViewResizeableHeight(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width comes from the spec size, not from the width measured by the superclass.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable drawable = getDrawable();

        if(drawable != null && drawable.getIntrinsicWidth() != 0)
        {
            int originalWidth  = drawable.getIntrinsicWidth();
            // The multiplication runs before the integer division to keep precision. For example,
            // width 300 with a 600x400 drawable gives 300 * 400 / 600 = 200.
            int scaledHeight = width * drawable.getIntrinsicHeight() / originalWidth;
            setMeasuredDimension(width, scaledHeight);
        }
    }
}
