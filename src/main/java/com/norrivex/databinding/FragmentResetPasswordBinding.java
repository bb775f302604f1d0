/*
 * Binds the fragment_reset_password layout, exposing its two MDNSTextInput fields and its
 * MDNSButton as typed final fields. Both inflate overloads end in bind. bind looks up
 * confirm_password, new_password and resetPasswordButton in that order and constructs the binding
 * only when all three are found.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MDNSTextInput confirmPassword;

  @NonNull
  public final MDNSTextInput newPassword;

  @NonNull
  public final MDNSButton resetPasswordButton;

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent; if
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public FragmentResetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull MDNSTextInput confirmPassword, @NonNull MDNSTextInput newPassword,
      @NonNull MDNSButton resetPasswordButton) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.resetPasswordButton = resetPasswordButton;
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.confirm_password;
      // The found view is cast to MDNSTextInput on assignment, so a view of another class under
      // this id throws ClassCastException instead of reaching the null check.
      MDNSTextInput confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      MDNSTextInput newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      MDNSButton resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        // For example, if both new_password and resetPasswordButton are absent, the block is left
        // at new_password, and only that name is reported.
        break missingId;
      }

      return new FragmentResetPasswordBinding((FrameLayout) rootView, confirmPassword, newPassword,
          resetPasswordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
