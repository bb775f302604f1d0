/*
 * Wraps the checkout_cvv_info layout, whose only exposed view is its LinearLayout root; inflate
 * creates and optionally attaches the tree, and bind only checks and casts the root.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrivex.R;

public final class CheckoutCvvInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CheckoutCvvInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutCvvInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutCvvInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_cvv_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutCvvInfoBinding bind(@NonNull View rootView) {
    // No children are looked up here, so this explicit check is the only guard against a null
    // root; the message just names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException.
    return new CheckoutCvvInfoBinding((LinearLayout) rootView);
  }
}
