/*
 * Binds the basket_notification layout, whose root is itself a TextView with no child views to
 * resolve, so bind only checks and casts the root.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrivex.R;

public final class BasketNotificationBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public BasketNotificationBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    // Returns the TextView directly, so callers can set the text on getRoot() without any lookup.
    return rootView;
  }

  @NonNull
  public static BasketNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basket_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketNotificationBinding bind(@NonNull View rootView) {
    // The only failure handled here is a null root, reported with the message rootView. A root
    // that is not a TextView fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BasketNotificationBinding((TextView) rootView);
  }
}
