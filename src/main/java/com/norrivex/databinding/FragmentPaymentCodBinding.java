/*
 * Holds the views of the fragment_payment_cod layout beneath a LinearLayout root: an image view,
 * the codServiceFee text and the serviceFeeLayout LinearLayout. Callers get an instance from
 * inflate, which loads the layout and passes its root to bind, or from bind on an existing root.
 * bind resolves the three children in declaration order and throws NullPointerException with the
 * resource name of the first one that is absent.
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

public final class FragmentPaymentCodBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView aramexImage;

  @NonNull
  public final TextView codServiceFee;

  @NonNull
  public final LinearLayout serviceFeeLayout;

  public FragmentPaymentCodBinding(@NonNull LinearLayout rootView, @NonNull ImageView aramexImage,
      @NonNull TextView codServiceFee, @NonNull LinearLayout serviceFeeLayout) {
    this.rootView = rootView;
    this.aramexImage = aramexImage;
    this.codServiceFee = codServiceFee;
    this.serviceFeeLayout = serviceFeeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding afterwards means root stays the layout's top view and is never
    // parent.
    View root = inflater.inflate(R.layout.fragment_payment_cod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image, fee text, then fee layout; this order decides which id the exception
      // reports when more than one is missing.
      id = R.id.aramexImage;
      ImageView aramexImage = ViewBindings.findChildViewById(rootView, id);
      if (aramexImage == null) {
        break missingId;
      }

      id = R.id.codServiceFee;
      TextView codServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (codServiceFee == null) {
        break missingId;
      }

      id = R.id.serviceFeeLayout;
      LinearLayout serviceFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // have passed.
      return new FragmentPaymentCodBinding((LinearLayout) rootView, aramexImage, codServiceFee,
          serviceFeeLayout);
    }
    // getResourceName converts the id that failed into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
