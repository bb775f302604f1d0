/*
 * Binds the payment information text and a LinearLayout container of the SDK payment layout under
 * a LinearLayout root. inflate loads the layout and calls bind, which checks container before
 * paymentInformation and throws on the first id it cannot resolve. Otherwise the constructor just
 * stores the three views.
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

public final class FragmentPaymentAdyenSdkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView paymentInformation;

  public FragmentPaymentAdyenSdkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView paymentInformation) {
    this.rootView = rootView;
    this.container = container;
    this.paymentInformation = paymentInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentAdyenSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentAdyenSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so even with attachToParent true the binding's root is the layout's own
    // view; parent only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_payment_adyen_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentAdyenSdkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.paymentInformation;
      TextView paymentInformation = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformation == null) {
        break missingId;
      }

      // The root cast to LinearLayout is a separate view from container, which is a child found by
      // lookup.
      return new FragmentPaymentAdyenSdkBinding((LinearLayout) rootView, container,
          paymentInformation);
    }
    // id names the lookup that failed, turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
