/*
 * Wraps the single text view of the payment information layout together with its LinearLayout
 * root. inflate loads the layout and hands the root to bind. If paymentInformation is not under
 * the root, bind fails with a NullPointerException naming the id; otherwise it builds the
 * instance.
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

public final class FragmentNewPaypalPaymentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView paymentInformation;

  public FragmentNewPaypalPaymentBinding(@NonNull LinearLayout rootView,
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
  public static FragmentNewPaypalPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPaypalPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own view, even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_paypal_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPaypalPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paymentInformation;
      TextView paymentInformation = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformation == null) {
        break missingId;
      }

      // Because of the cast, a root that is not a LinearLayout fails with ClassCastException
      // instead of the missing-view error.
      return new FragmentNewPaypalPaymentBinding((LinearLayout) rootView, paymentInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
