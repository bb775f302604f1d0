/*
 * Binds the layout_affiliate_list_error layout, whose root is the only view it exposes. Bind casts
 * the given view to LinearLayout and stores it twice, as rootView and as
 * layoutEmptyFollowedListsScreen. No child lookups are made, so binding never fails over a missing
 * ID.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrivex.R;

public final class LayoutAffiliateListErrorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout layoutEmptyFollowedListsScreen;
    @NonNull
    public final LinearLayout rootView;

    public LayoutAffiliateListErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutEmptyFollowedListsScreen) {
        this.rootView = rootView;
        this.layoutEmptyFollowedListsScreen = layoutEmptyFollowedListsScreen;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutAffiliateListErrorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutAffiliateListErrorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_affiliate_list_error, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutAffiliateListErrorBinding bind(@NonNull View view) {
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            // Both constructor arguments are the same object, so either field reaches the same
            // LinearLayout.
            return new LayoutAffiliateListErrorBinding(linearLayout, linearLayout);
        }
        // Thrown only for a null view. The message names the rootView parameter rather than a
        // resource ID.
        throw new NullPointerException("rootView");
    }
}
