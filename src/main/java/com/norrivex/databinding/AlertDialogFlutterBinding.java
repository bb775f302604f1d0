/*
 * Binds the views of the alert_dialog_flutter layout to typed fields. inflate expands the layout
 * and hands its root to bind, which looks up the close button, content text and warning icon among
 * the root's descendants. bind either returns a binding with all three views present or throws, so
 * a built binding never holds a null field.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class AlertDialogFlutterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView warningIcon;

  public AlertDialogFlutterBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView content, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.content = content;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogFlutterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogFlutterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, and false keeps it from
    // attaching; the root is attached below only when asked. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.alert_dialog_flutter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogFlutterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last identifier looked up, so a break leaves the missing one for the
    // error message. Lookups run close_button, content, warning_icon, and only the first absent
    // one is reported.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      return new AlertDialogFlutterBinding((LinearLayout) rootView, closeButton, content,
          warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
