/*
 * Exposes the item_shop_to_look_adapter layout as an object holding its root LinearLayout and
 * seven required views beneath it: five TextViews, one ImageView and a nested LinearLayout. An
 * instance comes from inflate, which creates the tree and then calls bind, from bind on an
 * existing tree, or from the public constructor. bind checks the children in the order brandName,
 * image, oldPrice, price, priceLayout, productName, textDiscountRate, and throws on the first one
 * absent.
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

public final class ItemShopToLookAdapterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView textDiscountRate;

  public ItemShopToLookAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brandName, @NonNull ImageView image, @NonNull TextView oldPrice,
      @NonNull TextView price, @NonNull LinearLayout priceLayout, @NonNull TextView productName,
      @NonNull TextView textDiscountRate) {
    this.rootLayout = rootView;
    this.brandName = brandName;
    this.image = image;
    this.oldPrice = oldPrice;
    this.price = price;
    this.priceLayout = priceLayout;
    this.productName = productName;
    this.textDiscountRate = textDiscountRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemShopToLookAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attachment, so the result
    // is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopToLookAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_to_look_adapter, parent, false);
    // Adding by hand after inflating with attach false lets bind receive the layout root;
    // inflating with attach true would return parent instead. A null parent with attachToParent
    // true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopToLookAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Typed as LinearLayout, so a view with this id that is not a LinearLayout throws
      // ClassCastException at this assignment.
      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.textDiscountRate;
      TextView textDiscountRate = ViewBindings.findChildViewById(rootView, id);
      if (textDiscountRate == null) {
        break missingId;
      }

      // All seven lookups passed; the root itself must be a LinearLayout for this cast to succeed.
      return new ItemShopToLookAdapterBinding((LinearLayout) rootView, brandName, image, oldPrice,
          price, priceLayout, productName, textDiscountRate);
    }
    // With oldPrice absent, for example, brandName and image were found, the last four lookups
    // never ran, and the message names oldPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
