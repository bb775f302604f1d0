/*
 * Holds typed references to the three required children of the coupons layout: a
 * BottomNavigationView, a FrameLayout and a TextView. It follows the same path as the checkout
 * binding in this package. inflate always inflates detached, optionally adds the root to the
 * parent, then calls bind, which checks each id in order and throws a NullPointerException naming
 * the first one absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

public final class ActivityCouponsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout emptyFragment;

  @NonNull
  public final TextView tabActive;

  public ActivityCouponsBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout emptyFragment,
      @NonNull TextView tabActive) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.emptyFragment = emptyFragment;
    this.tabActive = tabActive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here too; attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Resource ids here are bottom_navigation and tab_active, while the frame uses
      // emptyFragment, the reverse of the checkout layout's empty_fragment.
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

      id = R.id.tab_active;
      TextView tabActive = ViewBindings.findChildViewById(rootView, id);
      if (tabActive == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed, so a root of the
      // wrong type fails with ClassCastException rather than the missing-id error.
      return new ActivityCouponsBinding((RelativeLayout) rootView, bottomNavigation, emptyFragment,
          tabActive);
    }
    // id still holds the first lookup that returned null; for example, if bottom_navigation is
    // found but emptyFragment is not, the message names emptyFragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
