/*
 * Binds the account-info layout, whose root is a RelativeLayout, to typed fields for its bottom
 * navigation bar and a FrameLayout container. inflate always ends in bind, which looks up the two
 * child ids and throws a NullPointerException naming the first one that is absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

public final class ActivityMyAccountInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout emptyFragment;

  @NonNull
  public final RelativeLayout parentView;

  public ActivityMyAccountInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout emptyFragment,
      @NonNull RelativeLayout parentView) {
    this.rootLayout = rootView;
    this.bottomNavigation = bottomNavigation;
    this.emptyFragment = emptyFragment;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMyAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id keeps the value set before the failed lookup, so the message below names
    // bottom_navigation or emptyFragment, whichever is missing first.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.emptyFragment;
      FrameLayout emptyFragment = ViewBindings.findChildViewById(rootView, id);
      if (emptyFragment == null) {
        break missingId;
      }

      // parentView is the root itself, not a lookup, because findChildViewById skips the root.
      // rootLayout and parentView therefore hold the same object. This cast runs only after both
      // lookups succeed, so a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout parentView = (RelativeLayout) rootView;

      return new ActivityMyAccountInfoBinding((RelativeLayout) rootView, bottomNavigation,
          emptyFragment, parentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
