/*
 * Draws a divider drawable under every RecyclerView child currently laid out, stretched across the
 * list's width between its left and right padding. The constructor loads the drawable once, and
 * onDrawOver reuses that one instance for each child by moving its bounds before each draw, so the
 * dividers are painted on top of the item content.
 */
package com.norrivex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    public final Drawable divider;

    public DividerItemDecoration(@NonNull Context context)
    {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height. For example, a child ending at 120 px with an 8
            // px margin and a 2 px line covers 128 to 130.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
