/*
 * Behaves exactly like GridLayoutManager except that it reports no support for predictive item
 * animations; each constructor passes its arguments unchanged to the matching superclass
 * constructor.
 */
package com.norrivex.layout_manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoPredictiveGridLayoutManager extends GridLayoutManager {
    public NoPredictiveGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoPredictiveGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoPredictiveGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * RecyclerView queries this when laying out adapter changes, and false makes it skip the
     * predictive pre-layout pass.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;  // force disable predictive animation
    }
}
