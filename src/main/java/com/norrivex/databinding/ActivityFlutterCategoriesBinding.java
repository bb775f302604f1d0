/*
 * Gives typed access to the activity_flutter_categories layout: a ConstraintLayout root with a
 * BottomNavigationView and a FitSystemWindowFrameLayout. The single-argument inflate delegates to
 * the three-argument one, which inflates the layout and passes the root to bind. bind either
 * returns a binding with both children or throws naming the first missing id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;
import com.norrivex.fragment.FitSystemWindowFrameLayout;

public final class ActivityFlutterCategoriesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Filled from the id category_list; the snake_case resource name becomes the camelCase field
   * name.
   */
  @NonNull
  public final FitSystemWindowFrameLayout categoryList;

  public ActivityFlutterCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FitSystemWindowFrameLayout categoryList) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_flutter_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterCategoriesBinding bind(@NonNull View rootView) {
    // Holds the id last tried. If bottom_navigation is present but category_list is not, the
    // message built below ends in id/category_list.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.category_list;
      FitSystemWindowFrameLayout categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      // Only reached after both lookups succeed; the root passed in must be a ConstraintLayout or
      // the cast throws.
      return new ActivityFlutterCategoriesBinding((ConstraintLayout) rootView, bottomNavigation,
          categoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
