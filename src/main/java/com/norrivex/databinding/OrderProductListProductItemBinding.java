/*
 * Binds the order_product_list_product_item layout's views to final fields. inflate creates the
 * layout and calls bind, which finds nine child views by id. bind stops at the first missing one
 * with a NullPointerException that names it. A successful bind returns an object whose fields all
 * refer to views inside the same root.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class OrderProductListProductItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnEvaluate;

  /**
   * Typed as plain View, so any view class under R.id.divider satisfies bind. The other fields
   * need their declared classes, or the assignment cast in bind fails.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView productName;

  @NonNull
  public final LinearLayout productView;

  @NonNull
  public final TextView productsText;

  @NonNull
  public final ImageView supplierBadge;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView variantDescription;

  /**
   * Keeps the given views as they are. Its argument order must match the constructor call at the
   * end of bind.
   */
  public OrderProductListProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEvaluate, @NonNull View divider, @NonNull TextView price,
      @NonNull TextView productName, @NonNull LinearLayout productView,
      @NonNull TextView productsText, @NonNull ImageView supplierBadge,
      @NonNull ImageView thumbnail, @NonNull TextView variantDescription) {
    this.rootView = rootView;
    this.btnEvaluate = btnEvaluate;
    this.divider = divider;
    this.price = price;
    this.productName = productName;
    this.productView = productView;
    this.productsText = productsText;
    this.supplierBadge = supplierBadge;
    this.thumbnail = thumbnail;
    this.variantDescription = variantDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductListProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderProductListProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. Inflation itself never attaches, and addView
    // runs before bind, so a missing id throws after the view is already in parent.
    View root = inflater.inflate(R.layout.order_product_list_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since bind casts it before constructing the result.
   */
  @NonNull
  public static OrderProductListProductItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Each id is set before its lookup. With btnEvaluate present but divider absent, the
      // exception reports R.id.divider.
      id = R.id.btnEvaluate;
      Button btnEvaluate = ViewBindings.findChildViewById(rootView, R.id.btnEvaluate);
      if (btnEvaluate == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, R.id.price);
      if (price == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, R.id.productName);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productView;
      LinearLayout productView = ViewBindings.findChildViewById(rootView, R.id.productView);
      if (productView == null) {
        break missingId;
      }

      // This lookup uses R.id.products_text while the field is productsText. Renaming the id
      // in the layout means changing this reference, not the field.
      id = R.id.products_text;
      TextView productsText = ViewBindings.findChildViewById(rootView, R.id.products_text);
      if (productsText == null) {
        break missingId;
      }

      id = R.id.supplierBadge;
      ImageView supplierBadge = ViewBindings.findChildViewById(rootView, R.id.supplierBadge);
      if (supplierBadge == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.variantDescription;
      TextView variantDescription = ViewBindings.findChildViewById(rootView, R.id.variantDescription);
      if (variantDescription == null) {
        break missingId;
      }

      // Reached only when all nine lookups return views.
      return new OrderProductListProductItemBinding((LinearLayout) rootView, btnEvaluate, divider,
          price, productName, productView, productsText, supplierBadge, thumbnail,
          variantDescription);
    }
    // The id's resource name, not its number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
