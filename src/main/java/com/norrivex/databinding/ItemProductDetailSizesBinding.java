/*
 * Binds the item_product_detail_sizes layout, whose root is a LinearLayoutCompat, exposing that
 * root plus a Button and a RelativeLayout found under it. inflate builds the view tree and passes
 * its root to bind. bind checks cbSize and then rlSizesItem, and either constructs the object or
 * throws with the name of the first absent one.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ItemProductDetailSizesBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final Button cbSize;

  @NonNull
  public final RelativeLayout rlSizesItem;

  public ItemProductDetailSizesBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button cbSize,
      @NonNull RelativeLayout rlSizesItem) {
    this.rootLayout = rootView;
    this.cbSize = cbSize;
    this.rlSizesItem = rlSizesItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemProductDetailSizesBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailSizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it build layout params for the root even when attachToParent is false.
    View root = inflater.inflate(R.layout.item_product_detail_sizes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailSizesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cbSize;
      Button cbSize = ViewBindings.findChildViewById(rootView, id);
      if (cbSize == null) {
        break missingId;
      }

      id = R.id.rlSizesItem;
      RelativeLayout rlSizesItem = ViewBindings.findChildViewById(rootView, id);
      if (rlSizesItem == null) {
        break missingId;
      }

      // The root cast expects a LinearLayoutCompat; a root of a different view class throws
      // ClassCastException here.
      return new ItemProductDetailSizesBinding((LinearLayoutCompat) rootView, cbSize, rlSizesItem);
    }
    // Reached only by a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
