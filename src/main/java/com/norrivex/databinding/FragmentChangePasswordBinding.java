/*
 * Binds the change password layout. inflate builds R.layout.fragment_change_password and passes
 * its root to bind, which finds three TextInputLayout fields, the content LinearLayout and the
 * update Button, and stores them with the ScrollView root. A binding exists only when all five
 * views are found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

/**
 * The three password fields are held as TextInputLayout containers, not as the text fields inside
 * them.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputLayout confirmPassword;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextInputLayout newPassword;

  @NonNull
  public final TextInputLayout oldPassword;

  @NonNull
  public final Button update;

  public FragmentChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout confirmPassword, @NonNull LinearLayout mainContent,
      @NonNull TextInputLayout newPassword, @NonNull TextInputLayout oldPassword,
      @NonNull Button update) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.mainContent = mainContent;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.update = update;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is inflated without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are checked in the order confirm_password, mainContent, new_password, old_password,
    // update. Only the first absent one is reported, because the break leaves id at that value.
    missingId: {
      id = R.id.confirm_password;
      TextInputLayout confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.new_password;
      TextInputLayout newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      TextInputLayout oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; otherwise a ClassCastException
      // results.
      return new FragmentChangePasswordBinding((ScrollView) rootView, confirmPassword, mainContent,
          newPassword, oldPassword, update);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
