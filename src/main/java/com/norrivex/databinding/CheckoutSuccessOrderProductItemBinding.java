/*
 * Binds the views of the checkout_success_order_product_item layout, whose root is a
 * ConstraintLayout. The inflate methods inflate that layout without attaching it through the
 * inflater, optionally add it to a parent, and pass it to bind. bind looks up nine child ids in
 * order and builds the binding only if every one is found; otherwise it throws a
 * NullPointerException naming the first missing id. The root is kept only as rootView.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CheckoutSuccessOrderProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView brandName;

  /**
   * A ConstraintLayout Group, so setting its visibility sets the visibility of every view it
   * references in the layout, and those views can be toggled through this one field.
   */
  @NonNull
  public final Group colorAndSizeGroup;

  /**
   * Typed as plain View, like separator, so its lookup succeeds whatever view class the layout
   * uses for it.
   */
  @NonNull
  public final View colorSizeSeparator;

  @NonNull
  public final TextView productColor;

  @NonNull
  public final TextView productId;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSize;

  @NonNull
  public final View separator;

  /**
   * Stores the views unchecked. Only bind ensures they were all found under the same root.
   */
  public CheckoutSuccessOrderProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandName, @NonNull Group colorAndSizeGroup,
      @NonNull View colorSizeSeparator, @NonNull TextView productColor,
      @NonNull TextView productId, @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView productSize, @NonNull View separator) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.colorAndSizeGroup = colorAndSizeGroup;
    this.colorSizeSeparator = colorSizeSeparator;
    this.productColor = productColor;
    this.productId = productId;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productSize = productSize;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutSuccessOrderProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutSuccessOrderProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated ConstraintLayout itself, not the parent. If
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.checkout_success_order_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutSuccessOrderProductItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block, skipping the remaining lookups and the
    // constructor. Example: if brandName is found but colorAndSizeGroup is not, id stays
    // R.id.colorAndSizeGroup and the message names that id.
    missingId: {
      id = R.id.brandName;
      // findChildViewById searches the views below rootView, so the root's own id is never matched
      // by these lookups.
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.colorAndSizeGroup;
      Group colorAndSizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorAndSizeGroup == null) {
        break missingId;
      }

      id = R.id.colorSizeSeparator;
      View colorSizeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (colorSizeSeparator == null) {
        break missingId;
      }

      id = R.id.productColor;
      TextView productColor = ViewBindings.findChildViewById(rootView, id);
      if (productColor == null) {
        break missingId;
      }

      id = R.id.productId;
      TextView productId = ViewBindings.findChildViewById(rootView, id);
      if (productId == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productSize;
      TextView productSize = ViewBindings.findChildViewById(rootView, id);
      if (productSize == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine lookups. A root of another
      // type throws ClassCastException at this point rather than a missing-id error.
      return new CheckoutSuccessOrderProductItemBinding((ConstraintLayout) rootView, brandName,
          colorAndSizeGroup, colorSizeSeparator, productColor, productId, productName, productPrice,
          productSize, separator);
    }
    // Converts the failed numeric id into its resource name so the exception names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers either get a complete binding or an exception
    // that names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
