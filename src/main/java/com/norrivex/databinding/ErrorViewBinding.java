/*
 * Binds the error_view layout to a retry Button and a warning TextView; its RelativeLayout root
 * also serves as the errorInfo field. inflate produces an unattached root, adds it to the parent
 * on request, and calls bind. bind throws, naming whichever of tryAgain or warning it fails to
 * find first.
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

public final class ErrorViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout errorInfo;

  @NonNull
  public final Button tryAgain;

  @NonNull
  public final TextView warning;

  public ErrorViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout errorInfo,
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
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing child could be reported. errorInfo and rootView end up
      // the same object.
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

      return new ErrorViewBinding((RelativeLayout) rootView, errorInfo, tryAgain, warning);
    }
    // id here is tryAgain's or warning's, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
