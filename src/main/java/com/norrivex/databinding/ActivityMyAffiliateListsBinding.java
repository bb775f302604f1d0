/*
 * Binds the activity_my_affiliate_lists layout's nine required children, among them a TabLayout, a
 * ViewPager2, a RecyclerView and a CoordinatorLayout, to typed fields of an object rooted at a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind. bind
 * checks the children in a fixed order and builds the binding only when all nine were found.
 * Otherwise it reports the first missing one by resource name in a NullPointerException.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norrivex.R;

/**
 * A view binding class for the layout activity_my_affiliate_lists.
 */
public final class ActivityMyAffiliateListsBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts the root it is given to ConstraintLayout, so a root
     * of any other type fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout affiliateEmptyFrame;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final RecyclerView recyclerviewAffiliateLists;

    @NonNull
    public final CoordinatorLayout snackBarCoordinatorLayout;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TextView tempToolBarTitle;

    /**
     * A ConstraintLayout child separate from root. Its title and back views are separate fields,
     * and bind finds them by searching the whole tree below root, not only below this view.
     */
    @NonNull
    public final ConstraintLayout tempToolbar;

    @NonNull
    public final ImageView tempToolbarBack;

    @NonNull
    public final ViewPager2 viewpager2;

    /**
     * Stores the references as given; bind is what ensures each one was found before this is
     * called.
     */
    public ActivityMyAffiliateListsBinding(@NonNull ConstraintLayout root,
            @NonNull FrameLayout affiliateEmptyFrame, @NonNull BottomNavigationView bottomNavigation,
            @NonNull RecyclerView recyclerviewAffiliateLists,
            @NonNull CoordinatorLayout snackBarCoordinatorLayout, @NonNull TabLayout tabs,
            @NonNull TextView tempToolBarTitle, @NonNull ConstraintLayout tempToolbar,
            @NonNull ImageView tempToolbarBack, @NonNull ViewPager2 viewpager2) {
        this.root = root;
        this.affiliateEmptyFrame = affiliateEmptyFrame;
        this.bottomNavigation = bottomNavigation;
        this.recyclerviewAffiliateLists = recyclerviewAffiliateLists;
        this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
        this.tabs = tabs;
        this.tempToolBarTitle = tempToolBarTitle;
        this.tempToolbar = tempToolbar;
        this.tempToolbarBack = tempToolbarBack;
        this.viewpager2 = viewpager2;
    }

    /**
     * Returns the root as a ConstraintLayout, narrowing the View type declared by ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMyAffiliateListsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyAffiliateListsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params to the inflated root while attachToRoot stays false,
        // so the value returned here is the layout's root and not the parent.
        View root = inflater.inflate(R.layout.activity_my_affiliate_lists, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each found view is cast to its field's type, so a view with a matching id but the wrong
     * class raises ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static ActivityMyAffiliateListsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block and skips the return, leaving id on the first
        // missing view. For example, if tabs is absent, the four lookups before it succeed, id
        // becomes R.id.tabs, and the thrown message names tabs without looking up tempToolBarTitle
        // or anything after it.
        missingId: {
            id = R.id.affiliate_empty_frame;
            FrameLayout affiliateEmptyFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.affiliate_empty_frame);
            if (affiliateEmptyFrame == null) {
                break missingId;
            }

            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.recyclerview_affiliate_lists;
            RecyclerView recyclerviewAffiliateLists = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerview_affiliate_lists);
            if (recyclerviewAffiliateLists == null) {
                break missingId;
            }

            id = R.id.snackBarCoordinatorLayout;
            CoordinatorLayout snackBarCoordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.snackBarCoordinatorLayout);
            if (snackBarCoordinatorLayout == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabs);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.tempToolBarTitle;
            TextView tempToolBarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tempToolBarTitle);
            if (tempToolBarTitle == null) {
                break missingId;
            }

            id = R.id.tempToolbar;
            ConstraintLayout tempToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.tempToolbar);
            if (tempToolbar == null) {
                break missingId;
            }

            id = R.id.tempToolbarBack;
            ImageView tempToolbarBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tempToolbarBack);
            if (tempToolbarBack == null) {
                break missingId;
            }

            id = R.id.viewpager2;
            ViewPager2 viewpager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.viewpager2);
            if (viewpager2 == null) {
                break missingId;
            }

            // Runs only after all nine lookups succeeded; the root cast happens here, after the
            // children are checked.
            return new ActivityMyAffiliateListsBinding((ConstraintLayout) rootView,
                    affiliateEmptyFrame, bottomNavigation, recyclerviewAffiliateLists,
                    snackBarCoordinatorLayout, tabs, tempToolBarTitle, tempToolbar, tempToolbarBack,
                    viewpager2);
        }
        // Converts the failing id into its full resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
