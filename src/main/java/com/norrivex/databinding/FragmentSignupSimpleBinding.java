/*
 * Binds the fragment_signup_simple layout, which keeps acceptPolicyText but has contactAndLoyalty
 * checkbox, layout and text views where the full signup binding has a policy checkbox and policy
 * layout. Callers inflate through either overload, and both reach bind. bind requires all fifteen
 * child views and builds the binding only then, so code using the fields never finds a null in
 * them.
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

public final class FragmentSignupSimpleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView acceptPolicyText;

  @NonNull
  public final LinearLayout connectWithLayout;

  @NonNull
  public final CheckBox contactAndLoyaltyCheckbox;

  @NonNull
  public final LinearLayout contactAndLoyaltyLayout;

  @NonNull
  public final TextView contactAndLoyaltyText;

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
  public static FragmentSignupSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the root is returned unattached and
    // without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than
    // parent, and bind then casts that root to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_signup_simple, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException; the view is added with the layout parameters that parent supplied
      // during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // When the binding comes from bind, this root is the very view that was searched, so getRoot
    // and the child fields come from one tree.
    return rootView;
  }

  /**
   * The constructor does no checks of its own; only bind enforces that every view exists, so
   * direct callers must pass non-null views themselves.
   */
  public FragmentSignupSimpleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView acceptPolicyText, @NonNull LinearLayout connectWithLayout,
      @NonNull CheckBox contactAndLoyaltyCheckbox, @NonNull LinearLayout contactAndLoyaltyLayout,
      @NonNull TextView contactAndLoyaltyText, @NonNull MDNSTextInput email,
      @NonNull LinearLayout emailTabLayout, @NonNull TextView gotoLogin,
      @NonNull MDNSTextInput password, @NonNull MDNSTextInput phone,
      @NonNull LinearLayout phoneEmailTabLayout, @NonNull LinearLayout phoneTabLayout,
      @NonNull MDNSButton signup, @NonNull LinearLayout snackBarLayout,
      @NonNull MDNSButton withFacebook) {
    this.rootView = rootView;
    this.acceptPolicyText = acceptPolicyText;
    this.connectWithLayout = connectWithLayout;
    this.contactAndLoyaltyCheckbox = contactAndLoyaltyCheckbox;
    this.contactAndLoyaltyLayout = contactAndLoyaltyLayout;
    this.contactAndLoyaltyText = contactAndLoyaltyText;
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
  public static FragmentSignupSimpleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run top to bottom and the first null exits the block, so the message below names
    // that view rather than any later missing one.
    missingId: {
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

      id = R.id.contactAndLoyaltyCheckbox;
      // The assignment casts the found view to CheckBox, so a different widget class under this id
      // throws ClassCastException rather than reaching the null check.
      CheckBox contactAndLoyaltyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (contactAndLoyaltyCheckbox == null) {
        break missingId;
      }

      id = R.id.contactAndLoyaltyLayout;
      LinearLayout contactAndLoyaltyLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactAndLoyaltyLayout == null) {
        break missingId;
      }

      id = R.id.contactAndLoyaltyText;
      TextView contactAndLoyaltyText = ViewBindings.findChildViewById(rootView, id);
      if (contactAndLoyaltyText == null) {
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

      // This is reached only after all fifteen lookups return non-null; the FrameLayout cast fails
      // with ClassCastException if the layout root is another type.
      return new FragmentSignupSimpleBinding((FrameLayout) rootView, acceptPolicyText,
          connectWithLayout, contactAndLoyaltyCheckbox, contactAndLoyaltyLayout,
          contactAndLoyaltyText, email, emailTabLayout, gotoLogin, password, phone,
          phoneEmailTabLayout, phoneTabLayout, signup, snackBarLayout, withFacebook);
    }
    // For example, if contactAndLoyaltyText is absent but every earlier view is present, id holds
    // R.id.contactAndLoyaltyText and its resource name goes into the message; a
    // NullPointerException is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
