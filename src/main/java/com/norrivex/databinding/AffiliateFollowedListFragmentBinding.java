/*
 * Binds the views of the affiliate_followed_list_fragment layout: a RecyclerView, a LinearLayout
 * shown for the empty case, and an included error layout wrapped in its own
 * LayoutAffiliateListErrorBinding. inflate produces the view tree and passes it to bind, which
 * resolves the three ids in order. bind returns a populated instance, or throws with the name of
 * the first id not found. The constructor only stores the references it receives.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class AffiliateFollowedListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included error layout; its inner views are reached through this object
   * rather than through fields of this class.
   */
  @NonNull
  public final LayoutAffiliateListErrorBinding errorLayout;

  @NonNull
  public final RecyclerView followedListRecyclerView;

  @NonNull
  public final LinearLayout noFollowListLayout;

  public AffiliateFollowedListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAffiliateListErrorBinding errorLayout,
      @NonNull RecyclerView followedListRecyclerView, @NonNull LinearLayout noFollowListLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.followedListRecyclerView = followedListRecyclerView;
    this.noFollowListLayout = noFollowListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AffiliateFollowedListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AffiliateFollowedListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always receives the layout's own root; the parent, if
    // any, only supplies layout params until addView runs below, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.affiliate_followed_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AffiliateFollowedListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The error layout is bound as soon as its view is found, before the later lookups, so its
      // nested bind has already run even if a following id then turns out to be missing.
      LayoutAffiliateListErrorBinding binding_errorLayout = LayoutAffiliateListErrorBinding.bind(errorLayout);

      id = R.id.followed_list_recycler_view;
      RecyclerView followedListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (followedListRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_follow_list_layout;
      LinearLayout noFollowListLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFollowListLayout == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws if bind was handed a root of another type.
      return new AffiliateFollowedListFragmentBinding((ConstraintLayout) rootView,
          binding_errorLayout, followedListRecyclerView, noFollowListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
