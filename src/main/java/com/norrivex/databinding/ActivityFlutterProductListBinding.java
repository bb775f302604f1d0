/*
 * Wraps the view tree of the activity_flutter_product_list layout in an object with one final
 * field per view: a ConstraintLayout root, a bottom navigation bar and a
 * FitSystemWindowFrameLayout. Both inflate overloads build the tree and pass it to bind, which
 * looks up each required child before the constructor stores them, so a binding made through bind
 * never holds a null view.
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

public final class ActivityFlutterProductListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FitSystemWindowFrameLayout productList;

  public ActivityFlutterProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull FitSystemWindowFrameLayout productList) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.productList = productList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToParent false, the root gets no parent layout params and is added
    // nowhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params while
    // the addView below decides attachment; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_flutter_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterProductListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.product_list;
      FitSystemWindowFrameLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new ActivityFlutterProductListBinding((ConstraintLayout) rootView, bottomNavigation,
          productList);
    }
    // Reached only through a break, so id still holds the lookup that failed: with product_list
    // absent the message names product_list, not bottom_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
