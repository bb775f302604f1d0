/*
 * Binds the activity_order_detail layout, a RelativeLayout root holding a BottomNavigationView and
 * a RecyclerView, to typed fields. The inflate overloads inflate the layout and hand its root to
 * bind. bind builds the object only when both children are present, and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

/**
 * A view binding class for the layout activity_order_detail.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final RecyclerView orderDetailRecyclerView;

    public ActivityOrderDetailBinding(@NonNull RelativeLayout root,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull RecyclerView orderDetailRecyclerView) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.orderDetailRecyclerView = orderDetailRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root its layout params while
        // keeping the returned view the layout's own root. A true attachToParent then requires a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the bottom navigation first and the recycler view second, casting each to its
     * field's type. A view with a matching id but another class therefore raises
     * ClassCastException.
     */
    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Breaking out of this block skips the return and leaves id on the missing view. If
        // bottom_navigation is absent, the recycler view is never looked up and the message names
        // bottom_navigation. If only order_detail_recycler_view is absent, that name is reported
        // instead.
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.order_detail_recycler_view;
            RecyclerView orderDetailRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.order_detail_recycler_view);
            if (orderDetailRecyclerView == null) {
                break missingId;
            }

            // Reached only when both children exist. A root that is not a RelativeLayout fails
            // here with ClassCastException.
            return new ActivityOrderDetailBinding((RelativeLayout) rootView, bottomNavigation,
                    orderDetailRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
