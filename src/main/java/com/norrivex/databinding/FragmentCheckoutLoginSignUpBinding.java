/*
 * Binds the checkout login sign-up layout. inflate builds R.layout.fragment_checkout_login_sign_up
 * and passes its root to bind. bind looks up eight views (four LinearLayout containers, two
 * MDNSTextInput fields and two MDNSButton buttons) and stores them with the FrameLayout root.
 * Every lookup must succeed: the first id not found ends bind with a NullPointerException naming
 * it, and the later ids are not looked up.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentCheckoutLoginSignUpBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout connectWithLayout;

  @NonNull
  public final MDNSButton continueWith;

  @NonNull
  public final MDNSTextInput email;

  @NonNull
  public final LinearLayout emailTabLayout;

  @NonNull
  public final MDNSTextInput phone;

  @NonNull
  public final LinearLayout phoneEmailTabLayout;

  @NonNull
  public final LinearLayout phoneTabLayout;

  @NonNull
  public final MDNSButton withFacebook;

  /**
   * The constructor only stores its arguments; bind passes them in lookup order after checking
   * each one for null.
   */
  public FragmentCheckoutLoginSignUpBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout connectWithLayout, @NonNull MDNSButton continueWith,
      @NonNull MDNSTextInput email, @NonNull LinearLayout emailTabLayout,
      @NonNull MDNSTextInput phone, @NonNull LinearLayout phoneEmailTabLayout,
      @NonNull LinearLayout phoneTabLayout, @NonNull MDNSButton withFacebook) {
    this.rootView = rootView;
    this.connectWithLayout = connectWithLayout;
    this.continueWith = continueWith;
    this.email = email;
    this.emailTabLayout = emailTabLayout;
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

  @NonNull
  public static FragmentCheckoutLoginSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the caller must add the returned root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutLoginSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. When it is true, the manual addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout_login_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutLoginSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block is left either by the return, once all eight views are found, or by a break that
    // leaves the failing id in id. For example, a root that holds the four ids before phone but
    // lacks phone reports phone.
    missingId: {
      id = R.id.connectWithLayout;
      LinearLayout connectWithLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectWithLayout == null) {
        break missingId;
      }

      id = R.id.continueWith;
      MDNSButton continueWith = ViewBindings.findChildViewById(rootView, id);
      if (continueWith == null) {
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

      // The cast of the root to FrameLayout throws a ClassCastException if the layout root is
      // another type.
      return new FragmentCheckoutLoginSignUpBinding((FrameLayout) rootView, connectWithLayout,
          continueWith, email, emailTabLayout, phone, phoneEmailTabLayout, phoneTabLayout,
          withFacebook);
    }
    // getResourceName yields the full resource name of the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
