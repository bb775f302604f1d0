/*
 * Binds the fragment_signup layout, exposing fourteen child views: the email, phone and password
 * inputs, the policy checkbox and text, several tab and container layouts, and the signup,
 * gotoLogin and withFacebook controls. Each inflate overload ends in bind. bind resolves every
 * child id in a fixed order and throws on the first one that is absent, so a binding either holds
 * all fourteen views or is never created.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentSignupBinding implements ViewBinding {
  /**
   * When built by bind, this is the same view that bind searched, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CheckBox acceptPolicyCheckbox;

  @NonNull
  public final LinearLayout acceptPolicyLayout;

  @NonNull
  public final TextView acceptPolicyText;

  @NonNull
  public final LinearLayout connectWithLayout;

  @NonNull
  public final MDNSTextInput email;

  @NonNull
  public final LinearLayout emailTabLayout;

  @NonNull
  public final TextView gotoLogin;

  @NonNull
  public final MDNSTextInput password;

  @NonNull
  public final MDNSTextInput phone;

  @NonNull
  public final LinearLayout phoneEmailTabLayout;

  @NonNull
  public final LinearLayout phoneTabLayout;

  @NonNull
  public final MDNSButton signup;

  @NonNull
  public final LinearLayout snackBarLayout;

  @NonNull
  public final MDNSButton withFacebook;

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      // Attaching here, after inflating with attachToRoot false, keeps the return value as the new
      // root; inflating with attachToRoot true would return parent, and bind would then search and
      // cast the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Parameter order follows the lookup order in bind, so a view added to the layout must be added
   * to the fields, this constructor and bind together.
   */
  public FragmentSignupBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox acceptPolicyCheckbox, @NonNull LinearLayout acceptPolicyLayout,
      @NonNull TextView acceptPolicyText, @NonNull LinearLayout connectWithLayout,
      @NonNull MDNSTextInput email, @NonNull LinearLayout emailTabLayout,
      @NonNull TextView gotoLogin, @NonNull MDNSTextInput password, @NonNull MDNSTextInput phone,
      @NonNull LinearLayout phoneEmailTabLayout, @NonNull LinearLayout phoneTabLayout,
      @NonNull MDNSButton signup, @NonNull LinearLayout snackBarLayout,
      @NonNull MDNSButton withFacebook) {
    this.rootView = rootView;
    this.acceptPolicyCheckbox = acceptPolicyCheckbox;
    this.acceptPolicyLayout = acceptPolicyLayout;
    this.acceptPolicyText = acceptPolicyText;
    this.connectWithLayout = connectWithLayout;
    this.email = email;
    this.emailTabLayout = emailTabLayout;
    this.gotoLogin = gotoLogin;
    this.password = password;
    this.phone = phone;
    this.phoneEmailTabLayout = phoneEmailTabLayout;
    this.phoneTabLayout = phoneTabLayout;
    this.signup = signup;
    this.snackBarLayout = snackBarLayout;
    this.withFacebook = withFacebook;
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, and only a
    // full run of lookups reaches the return.
    missingId: {
      id = R.id.acceptPolicyCheckbox;
      // The result is cast to CheckBox on assignment, so a different widget class under this id
      // throws ClassCastException rather than returning null.
      CheckBox acceptPolicyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (acceptPolicyCheckbox == null) {
        break missingId;
      }

      id = R.id.acceptPolicyLayout;
      LinearLayout acceptPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptPolicyLayout == null) {
        break missingId;
      }

      id = R.id.acceptPolicyText;
      TextView acceptPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (acceptPolicyText == null) {
        break missingId;
      }

      id = R.id.connectWithLayout;
      LinearLayout connectWithLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectWithLayout == null) {
        break missingId;
      }

      id = R.id.email;
      MDNSTextInput email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailTabLayout;
      LinearLayout emailTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTabLayout == null) {
        break missingId;
      }

      id = R.id.gotoLogin;
      TextView gotoLogin = ViewBindings.findChildViewById(rootView, id);
      if (gotoLogin == null) {
        break missingId;
      }

      id = R.id.password;
      // No lookup here is optional, so the email, phone and password inputs must all be present in
      // fragment_signup for bind to succeed.
      MDNSTextInput password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      MDNSTextInput phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneEmailTabLayout;
      LinearLayout phoneEmailTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneEmailTabLayout == null) {
        break missingId;
      }

      id = R.id.phoneTabLayout;
      LinearLayout phoneTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneTabLayout == null) {
        break missingId;
      }

      id = R.id.signup;
      MDNSButton signup = ViewBindings.findChildViewById(rootView, id);
      if (signup == null) {
        break missingId;
      }

      id = R.id.snackBarLayout;
      LinearLayout snackBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackBarLayout == null) {
        break missingId;
      }

      id = R.id.withFacebook;
      MDNSButton withFacebook = ViewBindings.findChildViewById(rootView, id);
      if (withFacebook == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeed; the cast requires the layout root
      // to be a FrameLayout.
      return new FragmentSignupBinding((FrameLayout) rootView, acceptPolicyCheckbox,
          acceptPolicyLayout, acceptPolicyText, connectWithLayout, email, emailTabLayout, gotoLogin,
          password, phone, phoneEmailTabLayout, phoneTabLayout, signup, snackBarLayout, withFacebook
          );
    }
    // getResourceName turns the stored id into a package:type/entry name for the message, for
    // example naming snackBarLayout if that is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
