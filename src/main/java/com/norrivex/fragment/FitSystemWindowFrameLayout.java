/*
 * A FrameLayout that passes the window insets to each of its children. Normally the first child
 * that consumes the insets stops them. Adding a child also requests a new inset pass, so a child
 * added later still receives insets.
 */
package com.norrivex.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class FitSystemWindowFrameLayout extends FrameLayout {

    public FitSystemWindowFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Without this request, a child added after the last inset pass would get no insets until
        // something else triggers one.
        ViewCompat.requestApplyInsets(child);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(final WindowInsets insets) {
        WindowInsets defaultInsets = super.dispatchApplyWindowInsets(insets);
        // Each child receives the same original insets object. The method returns the last child's
        // result, or the super call's result when there are no children or the incoming insets
        // were already consumed.
        if (!insets.isConsumed()) {
            final int N = this.getChildCount();
            for (int i = 0; i < N; ++i) {
                defaultInsets = this.getChildAt(i).dispatchApplyWindowInsets(insets);
            }
        }
        return defaultInsets;
    }


}
