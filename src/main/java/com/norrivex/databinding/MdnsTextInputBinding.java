/*
 * Binds the mdns_text_input layout, which holds a button, two icons, a spinner inside a relative
 * layout, and a Material text input layout with its edit text under a LinearLayout root. inflate
 * builds the tree and passes the root to bind. bind resolves all seven children in order and fails
 * on the first absent one with a NullPointerException carrying that view's resource name. A
 * returned binding thus guarantees non-null views. Each field is final and tied to the one
 * inflated tree.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

public final class MdnsTextInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button dialogButton;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  public MdnsTextInputBinding(@NonNull LinearLayout rootView, @NonNull Button dialogButton,
      @NonNull ImageView rightIcon, @NonNull Spinner spinner, @NonNull ImageView spinnerArrow,
      @NonNull RelativeLayout spinnerLayout, @NonNull TextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.dialogButton = dialogButton;
    this.rightIcon = rightIcon;
    this.spinner = spinner;
    this.spinnerArrow = spinnerArrow;
    this.spinnerLayout = spinnerLayout;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MdnsTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdnsTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach, so the layout root comes back for bind. The parent, if given, only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.mdns_text_input, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent causes a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdnsTextInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the missing view and
      // nothing later is searched.
      id = R.id.dialogButton;
      Button dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerArrow;
      ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrow == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The text input layout and its edit text are looked up separately. Both must exist, or
      // binding fails even if the other is present.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so another root type throws
      // ClassCastException at this point.
      return new MdnsTextInputBinding((LinearLayout) rootView, dialogButton, rightIcon, spinner,
          spinnerArrow, spinnerLayout, textInputEditText, textInputLayout);
    }
    // Example: if spinnerArrow is absent, id still holds R.id.spinnerArrow. The message then ends
    // in id/spinnerArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
