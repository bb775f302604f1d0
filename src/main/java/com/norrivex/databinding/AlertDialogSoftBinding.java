/*
 * Binds the alert_dialog_soft layout to typed fields for its title, its message and a right button
 * that is a custom MDNSButton. inflate expands the layout and passes the root to bind, which
 * resolves each child by id and either returns a complete binding or throws.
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
import com.norrivex.component.MDNSButton;

public final class AlertDialogSoftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final MDNSButton rightButton;

  @NonNull
  public final TextView title;

  public AlertDialogSoftBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull MDNSButton rightButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.message = message;
    this.rightButton = rightButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogSoftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogSoftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is added by hand when attachToParent is
    // set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_soft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogSoftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rightButton;
      // The result is cast to MDNSButton at this assignment, so a view with this id but another
      // class fails with ClassCastException rather than with the missing-view error.
      MDNSButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AlertDialogSoftBinding((LinearLayout) rootView, message, rightButton, title);
    }
    // getResourceName turns the failed id into a package:type/name string. For example, if only
    // the title is absent, the message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
