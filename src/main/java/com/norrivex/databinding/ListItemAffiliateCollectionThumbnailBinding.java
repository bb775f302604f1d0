/*
 * Holds typed references to the views of list_item_affiliate_collection_thumbnail, whose root must
 * be a LinearLayout. inflate inflates that layout without attaching it, adds it to the parent if
 * asked, and passes the root to bind. bind resolves layout_empty_product_list_holder,
 * layout_product_count, product_count_holder and thumbnail_image in that order. It returns a
 * complete binding or throws for the first id that has no matching descendant.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ListItemAffiliateCollectionThumbnailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEmptyProductListHolder;

  @NonNull
  public final LinearLayout layoutProductCount;

  @NonNull
  public final TextView productCountHolder;

  @NonNull
  public final ImageView thumbnailImage;

  public ListItemAffiliateCollectionThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEmptyProductListHolder, @NonNull LinearLayout layoutProductCount,
      @NonNull TextView productCountHolder, @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.layoutEmptyProductListHolder = layoutEmptyProductListHolder;
    this.layoutProductCount = layoutProductCount;
    this.productCountHolder = productCountHolder;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAffiliateCollectionThumbnailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAffiliateCollectionThumbnailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. attachToRoot stays false, so the
    // returned view is this layout's root, and attachToParent decides separately whether it is
    // added.
    View root = inflater.inflate(R.layout.list_item_affiliate_collection_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAffiliateCollectionThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it on the id that failed. Example:
    // a missing product_count_holder is reported even if thumbnail_image is also missing, because
    // thumbnail_image is never searched.
    missingId: {
      id = R.id.layout_empty_product_list_holder;
      LinearLayout layoutEmptyProductListHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyProductListHolder == null) {
        break missingId;
      }

      id = R.id.layout_product_count;
      LinearLayout layoutProductCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductCount == null) {
        break missingId;
      }

      id = R.id.product_count_holder;
      TextView productCountHolder = ViewBindings.findChildViewById(rootView, id);
      if (productCountHolder == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ListItemAffiliateCollectionThumbnailBinding((LinearLayout) rootView,
          layoutEmptyProductListHolder, layoutProductCount, productCountHolder, thumbnailImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
