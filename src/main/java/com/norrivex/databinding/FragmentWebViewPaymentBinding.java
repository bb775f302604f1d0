/*
 * Binds the payment layout, a LinearLayout root holding one required TextView, along the same path
 * as the other bindings: inflate builds the tree and handles attachment by hand, and bind looks up
 * paymentInformation, then constructs the object or throws with the missing id's name.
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

public final class FragmentWebViewPaymentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView paymentInformation;

  public FragmentWebViewPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentInformation) {
    this.rootView = rootView;
    this.paymentInformation = paymentInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind casts to LinearLayout;
    // attachment to parent, which must then be non-null, happens just after.
    View root = inflater.inflate(R.layout.fragment_web_view_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paymentInformation;
      TextView paymentInformation = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformation == null) {
        break missingId;
      }

      // With one lookup there is only one break, so a failure always reports paymentInformation; a
      // root that is not a LinearLayout fails here with ClassCastException instead.
      return new FragmentWebViewPaymentBinding((LinearLayout) rootView, paymentInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
