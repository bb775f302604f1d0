/*
 * Gives typed access to the distance-sales policy row of the checkout_payment_sales_policy layout:
 * a checkbox, its text, and the row itself. bind looks up the checkbox, takes the root as the
 * policy layout, then looks up the text. The inflate overloads inflate, optionally attach, and
 * delegate to bind.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CheckoutPaymentSalesPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox distanceSalesCheckbox;

  @NonNull
  public final LinearLayout distanceSalesPolicyLayout;

  @NonNull
  public final TextView distanceSalesText;

  public CheckoutPaymentSalesPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox distanceSalesCheckbox, @NonNull LinearLayout distanceSalesPolicyLayout,
      @NonNull TextView distanceSalesText) {
    this.rootView = rootView;
    this.distanceSalesCheckbox = distanceSalesCheckbox;
    this.distanceSalesPolicyLayout = distanceSalesPolicyLayout;
    this.distanceSalesText = distanceSalesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPaymentSalesPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutPaymentSalesPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_payment_sales_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutPaymentSalesPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distanceSalesCheckbox;
      CheckBox distanceSalesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (distanceSalesCheckbox == null) {
        break missingId;
      }

      // The policy layout is the root itself, since findChildViewById skips the root. This cast
      // sits between the lookups, so a root that is not a LinearLayout throws ClassCastException
      // after the checkbox was found but before the text is looked up.
      LinearLayout distanceSalesPolicyLayout = (LinearLayout) rootView;

      id = R.id.distanceSalesText;
      TextView distanceSalesText = ViewBindings.findChildViewById(rootView, id);
      if (distanceSalesText == null) {
        break missingId;
      }

      // rootView and distanceSalesPolicyLayout are passed as the same object.
      return new CheckoutPaymentSalesPolicyBinding((LinearLayout) rootView, distanceSalesCheckbox,
          distanceSalesPolicyLayout, distanceSalesText);
    }
    // A missing checkbox or text ends here; id names whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
