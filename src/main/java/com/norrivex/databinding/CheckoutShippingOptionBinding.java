/*
 * Binds the views of the checkout_shipping_option layout. The inflate methods inflate it and pass
 * the root to bind, which looks up five child ids in order and stops at the first missing one with
 * a NullPointerException that names it. The root LinearLayout is stored twice, as rootView and as
 * shippingOptionLayout.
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

public final class CheckoutShippingOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cargoDescription;

  @NonNull
  public final TextView cargoName;

  @NonNull
  public final TextView noCODavailable;

  @NonNull
  public final TextView shippingAmount;

  @NonNull
  public final ImageView shippingCheck;

  @NonNull
  public final LinearLayout shippingOptionLayout;

  public CheckoutShippingOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cargoDescription, @NonNull TextView cargoName,
      @NonNull TextView noCODavailable, @NonNull TextView shippingAmount,
      @NonNull ImageView shippingCheck, @NonNull LinearLayout shippingOptionLayout) {
    this.rootView = rootView;
    this.cargoDescription = cargoDescription;
    this.cargoName = cargoName;
    this.noCODavailable = noCODavailable;
    this.shippingAmount = shippingAmount;
    this.shippingCheck = shippingCheck;
    this.shippingOptionLayout = shippingOptionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind expects. If
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.checkout_shipping_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutShippingOptionBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error below names the view that was not found.
    int id;
    // Leaving this block early skips construction. Example: if cargoDescription, cargoName and
    // noCODavailable are found but shippingAmount is not, id stays R.id.shippingAmount and
    // shippingCheck is never looked up.
    missingId: {
      id = R.id.cargoDescription;
      TextView cargoDescription = ViewBindings.findChildViewById(rootView, id);
      if (cargoDescription == null) {
        break missingId;
      }

      id = R.id.cargoName;
      TextView cargoName = ViewBindings.findChildViewById(rootView, id);
      if (cargoName == null) {
        break missingId;
      }

      id = R.id.noCODavailable;
      TextView noCODavailable = ViewBindings.findChildViewById(rootView, id);
      if (noCODavailable == null) {
        break missingId;
      }

      id = R.id.shippingAmount;
      TextView shippingAmount = ViewBindings.findChildViewById(rootView, id);
      if (shippingAmount == null) {
        break missingId;
      }

      id = R.id.shippingCheck;
      ImageView shippingCheck = ViewBindings.findChildViewById(rootView, id);
      if (shippingCheck == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no id of its own. A root that is not a
      // LinearLayout fails here with ClassCastException, after all five lookups have passed.
      LinearLayout shippingOptionLayout = (LinearLayout) rootView;

      return new CheckoutShippingOptionBinding((LinearLayout) rootView, cargoDescription, cargoName,
          noCODavailable, shippingAmount, shippingCheck, shippingOptionLayout);
    }
    // The resource name of the failed id goes into the message, giving a readable name instead of
    // the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
