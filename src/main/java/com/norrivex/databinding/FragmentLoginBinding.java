/*
 * Holds typed references to the views of the login screen layout, so callers can reach them
 * without repeated lookups. A caller gets an instance either by inflating the layout through one
 * of the two inflate methods or by passing an already inflated root to bind. Both paths end in
 * bind, which resolves every required child by id and only then calls the constructor. The
 * constructor just stores its arguments, and all fields are final, so the references stay fixed
 * for the life of the instance. A missing child makes bind throw instead of returning a partly
 * filled object.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind casts the passed root to FrameLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout connectWithLayout;

  @NonNull
  public final MDNSTextInput email;

  @NonNull
  public final LinearLayout emailTabLayout;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView gotoSignup;

  @NonNull
  public final MDNSButton login;

  @NonNull
  public final MDNSTextInput password;

  @NonNull
  public final TextView passwordChangeSuccessText;

  @NonNull
  public final MDNSTextInput phone;

  @NonNull
  public final LinearLayout phoneEmailTabLayout;

  @NonNull
  public final LinearLayout phoneTabLayout;

  @NonNull
  public final MDNSButton withFacebook;

  /**
   * Stores each view as given and does no lookup or null check of its own, unlike bind.
   */
  public FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout connectWithLayout,
      @NonNull MDNSTextInput email, @NonNull LinearLayout emailTabLayout,
      @NonNull TextView forgotPassword, @NonNull TextView gotoSignup, @NonNull MDNSButton login,
      @NonNull MDNSTextInput password, @NonNull TextView passwordChangeSuccessText,
      @NonNull MDNSTextInput phone, @NonNull LinearLayout phoneEmailTabLayout,
      @NonNull LinearLayout phoneTabLayout, @NonNull MDNSButton withFacebook) {
    this.rootView = rootView;
    this.connectWithLayout = connectWithLayout;
    this.email = email;
    this.emailTabLayout = emailTabLayout;
    this.forgotPassword = forgotPassword;
    this.gotoSignup = gotoSignup;
    this.login = login;
    this.password = password;
    this.passwordChangeSuccessText = passwordChangeSuccessText;
    this.phone = phone;
    this.phoneEmailTabLayout = phoneEmailTabLayout;
    this.phoneTabLayout = phoneTabLayout;
    this.withFacebook = withFacebook;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches, so root stays the layout's own top view
    // rather than parent, which the inflater would return with true; parent still supplies layout
    // parameters, and attaching happens below by hand.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break id names exactly the view that was
    // not found.
    int id;
    // The labeled block gives every failed lookup one exit; the checks run in a fixed order, so
    // when several views are missing only the first one in this order is reported.
    missingId: {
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

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.gotoSignup;
      TextView gotoSignup = ViewBindings.findChildViewById(rootView, id);
      if (gotoSignup == null) {
        break missingId;
      }

      id = R.id.login;
      MDNSButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      MDNSTextInput password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordChangeSuccessText;
      TextView passwordChangeSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeSuccessText == null) {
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

      id = R.id.withFacebook;
      MDNSButton withFacebook = ViewBindings.findChildViewById(rootView, id);
      if (withFacebook == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new FragmentLoginBinding((FrameLayout) rootView, connectWithLayout, email,
          emailTabLayout, forgotPassword, gotoSignup, login, password, passwordChangeSuccessText,
          phone, phoneEmailTabLayout, phoneTabLayout, withFacebook);
    }
    // Turns the numeric id into its resource name, a string of the form package:id/entry, so the
    // exception message names the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
