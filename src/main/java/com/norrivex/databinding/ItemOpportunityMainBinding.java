/*
 * Binds the item_opportunity_main layout to an object exposing its root RelativeLayout, a
 * RecyclerView and a TextView as final fields. inflate creates the views and hands the root to
 * bind, which requires both children and throws naming the first one it cannot find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ItemOpportunityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvOpportunity;

  @NonNull
  public final TextView tvOppurtunity;

  public ItemOpportunityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvOpportunity, @NonNull TextView tvOppurtunity) {
    this.rootLayout = rootView;
    this.rvOpportunity = rvOpportunity;
    this.tvOppurtunity = tvOppurtunity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemOpportunityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpportunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps root pointing at the inflated layout
    // rather than at parent, which bind needs.
    View root = inflater.inflate(R.layout.item_opportunity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpportunityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvOpportunity;
      RecyclerView rvOpportunity = ViewBindings.findChildViewById(rootView, id);
      if (rvOpportunity == null) {
        break missingId;
      }

      // Checked only once rvOpportunity was found, so when both are absent the error names
      // rvOpportunity.
      id = R.id.tvOppurtunity;
      TextView tvOppurtunity = ViewBindings.findChildViewById(rootView, id);
      if (tvOppurtunity == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout, even after
      // both lookups passed.
      return new ItemOpportunityMainBinding((RelativeLayout) rootView, rvOpportunity,
          tvOppurtunity);
    }
    // id here is whichever assignment ran last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
