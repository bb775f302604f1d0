/*
 * Wraps the list_item_affiliate_collections layout in one object holding typed, final references
 * to its root and four child views. Either inflate overload turns the layout into a view tree and
 * passes its root to bind. bind looks up each required child by ID, casts the root to
 * ConstraintLayout and stops with a NullPointerException naming the first absent ID. A binding
 * that is returned therefore never holds a null view.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ListItemAffiliateCollectionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View coverView;

  @NonNull
  public final TextView listName;

  @NonNull
  public final ImageView listSettings;

  @NonNull
  public final RecyclerView recyclerviewAffiliateListThumb;

  public ListItemAffiliateCollectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverView, @NonNull TextView listName, @NonNull ImageView listSettings,
      @NonNull RecyclerView recyclerviewAffiliateListThumb) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.listName = listName;
    this.listSettings = listSettings;
    this.recyclerviewAffiliateListThumb = recyclerviewAffiliateListThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAffiliateCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAffiliateCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind must cast. The
    // parent only supplies layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.list_item_affiliate_collections, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAffiliateCollectionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of the labelled block therefore
    // leaves id on the first missing view for the message below.
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.list_settings;
      ImageView listSettings = ViewBindings.findChildViewById(rootView, id);
      if (listSettings == null) {
        break missingId;
      }

      id = R.id.recyclerview_affiliate_list_thumb;
      RecyclerView recyclerviewAffiliateListThumb = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAffiliateListThumb == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose root is not a ConstraintLayout fails here
      // with a ClassCastException rather than the missing-view error.
      return new ListItemAffiliateCollectionsBinding((ConstraintLayout) rootView, coverView,
          listName, listSettings, recyclerviewAffiliateListThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
