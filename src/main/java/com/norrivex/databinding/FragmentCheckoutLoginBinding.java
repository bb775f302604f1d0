/*
 * Binds the checkout login layout. inflate builds R.layout.fragment_checkout_login and passes its
 * root to bind, which finds eight child views, among them an MDNSTextInput and an MDNSButton, and
 * keeps them with the FrameLayout root in final fields. The fields give direct access to the views
 * without searching the tree again. bind stops at the first id it cannot find and throws a
 * NullPointerException carrying that id's resource name, so a partly filled binding is never
 * returned.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentCheckoutLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView editLogin;

  @NonNull
  public final TextView loginDetail;

  @NonNull
  public final TextView loginForgotPassword;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final MDNSTextInput loginPassword;

  @NonNull
  public final TextView loginPasswordTitle;

  @NonNull
  public final MDNSButton loginProceed;

  @NonNull
  public final TextView loginTitle;

  /**
   * bind calls this only after every lookup has returned a view, so each argument it passes is
   * non-null.
   */
  public FragmentCheckoutLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView editLogin,
      @NonNull TextView loginDetail, @NonNull TextView loginForgotPassword,
      @NonNull ImageView loginImage, @NonNull MDNSTextInput loginPassword,
      @NonNull TextView loginPasswordTitle, @NonNull MDNSButton loginProceed,
      @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.editLogin = editLogin;
    this.loginDetail = loginDetail;
    this.loginForgotPassword = loginForgotPassword;
    this.loginImage = loginImage;
    this.loginPassword = loginPassword;
    this.loginPasswordTitle = loginPasswordTitle;
    this.loginProceed = loginProceed;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to the constructor: either the root that inflate produced or
    // the one given to bind.
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, so with attachToParent true a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_checkout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters for the message. If login_image is present but login_password is absent, id
    // equals R.id.login_password at the break, so that name is reported and the last three lookups
    // are skipped.
    missingId: {
      id = R.id.edit_login;
      TextView editLogin = ViewBindings.findChildViewById(rootView, id);
      if (editLogin == null) {
        break missingId;
      }

      id = R.id.login_detail;
      TextView loginDetail = ViewBindings.findChildViewById(rootView, id);
      if (loginDetail == null) {
        break missingId;
      }

      id = R.id.login_forgotPassword;
      TextView loginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_image;
      ImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.login_password;
      // findChildViewById returns the view as the declared type, so the view with this id must be
      // an MDNSTextInput or a subclass, or a ClassCastException follows.
      MDNSTextInput loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_password_title;
      TextView loginPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTitle == null) {
        break missingId;
      }

      id = R.id.login_proceed;
      MDNSButton loginProceed = ViewBindings.findChildViewById(rootView, id);
      if (loginProceed == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      return new FragmentCheckoutLoginBinding((FrameLayout) rootView, editLogin, loginDetail,
          loginForgotPassword, loginImage, loginPassword, loginPasswordTitle, loginProceed,
          loginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
