/*
 * Binds the error_view_top layout with the same field set and lookup order as ErrorViewBinding,
 * differing only in the layout it inflates. The RelativeLayout root is stored as both rootView and
 * errorInfo. bind finds tryAgain, then warning, and throws on the first one missing.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ErrorViewTopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout errorInfo;

  @NonNull
  public final Button tryAgain;

  @NonNull
  public final TextView warning;

  public ErrorViewTopBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout errorInfo,
      @NonNull Button tryAgain, @NonNull TextView warning) {
    this.rootView = rootView;
    this.errorInfo = errorInfo;
    this.tryAgain = tryAgain;
    this.warning = warning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_view_top, parent, false);
    // addView is called on parent unchecked, so attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before the lookups, so a root of the wrong type fails with
      // ClassCastException before any id is checked.
      RelativeLayout errorInfo = (RelativeLayout) rootView;

      id = R.id.tryAgain;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new ErrorViewTopBinding((RelativeLayout) rootView, errorInfo, tryAgain, warning);
    }
    // Reached only by a break, so id names the failed lookup, either tryAgain or warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
