/*
 * Holds typed references to the views of layout_remove_affiliate_product_warning, a
 * LinearLayout-rooted layout. Its inflate overloads inflate the layout unattached, add it to the
 * parent only when asked, and return bind's result. bind resolves cancel_remove_products,
 * confirm_remove_products, remove_list_description_text and view in order and throws for the first
 * one it cannot find. It reuses the remove_list_description_text and view ids that
 * LayoutRemoveAffiliateListWarningBinding also binds. This works because each lookup searches only
 * under the given root.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class LayoutRemoveAffiliateProductWarningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelRemoveProducts;

  @NonNull
  public final TextView confirmRemoveProducts;

  @NonNull
  public final TextView removeListDescriptionText;

  @NonNull
  public final View view;

  public LayoutRemoveAffiliateProductWarningBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelRemoveProducts, @NonNull TextView confirmRemoveProducts,
      @NonNull TextView removeListDescriptionText, @NonNull View view) {
    this.rootView = rootView;
    this.cancelRemoveProducts = cancelRemoveProducts;
    this.confirmRemoveProducts = confirmRemoveProducts;
    this.removeListDescriptionText = removeListDescriptionText;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveAffiliateProductWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the root's layout_* attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveAffiliateProductWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_remove_affiliate_product_warning, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoveAffiliateProductWarningBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only view is missing, the first three lookups succeed, id is R.id.view when the
    // break runs, and the message names that id.
    missingId: {
      id = R.id.cancel_remove_products;
      TextView cancelRemoveProducts = ViewBindings.findChildViewById(rootView, id);
      if (cancelRemoveProducts == null) {
        break missingId;
      }

      id = R.id.confirm_remove_products;
      TextView confirmRemoveProducts = ViewBindings.findChildViewById(rootView, id);
      if (confirmRemoveProducts == null) {
        break missingId;
      }

      id = R.id.remove_list_description_text;
      TextView removeListDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (removeListDescriptionText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutRemoveAffiliateProductWarningBinding((LinearLayout) rootView,
          cancelRemoveProducts, confirmRemoveProducts, removeListDescriptionText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
