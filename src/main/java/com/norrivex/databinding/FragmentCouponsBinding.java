/*
 * Collects a FrameLayout root with two LinearLayouts, a TextView, a RecyclerView and a
 * SwipeRefreshLayout into typed fields. Inflation goes through inflate into bind, which finds the
 * five children by id in declaration order. bind returns a binding only when all five exist.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing view.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentCouponsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout couponsLayout;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView noCoupons;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores the views without checks; bind is the path that ensures each is present.
   */
  public FragmentCouponsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout couponsLayout, @NonNull LinearLayout empty,
      @NonNull TextView noCoupons, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.couponsLayout = couponsLayout;
    this.empty = empty;
    this.noCoupons = noCoupons;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its layout_ attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is used because true would make inflate return the parent instead of this layout's
    // root; the parent still determines the root's layout params.
    View root = inflater.inflate(R.layout.fragment_coupons, parent, false);
    // attachToParent set to true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a failure reports the missing one.
    int id;
    // If no_coupons is the only missing id, couponsLayout and empty are found first, and id
    // becomes R.id.no_coupons. The message then names no_coupons, the layout id, not the field
    // name noCoupons.
    missingId: {
      id = R.id.couponsLayout;
      LinearLayout couponsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponsLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.no_coupons;
      TextView noCoupons = ViewBindings.findChildViewById(rootView, id);
      if (noCoupons == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails if the root is not a
      // FrameLayout.
      return new FragmentCouponsBinding((FrameLayout) rootView, couponsLayout, empty, noCoupons,
          recyclerView, swipeRefreshLayout);
    }
    // getResourceName gives the package:id/entry form of the last id tried, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
