/*
 * Binds the forgot-password layout's views into one object whose public fields callers read
 * directly. inflate parses the layout with the supplied inflater, optionally attaches it to a
 * parent and passes the root to bind. bind resolves thirteen child views by id in a fixed order
 * and calls the constructor only after every one is found. The root must be a FrameLayout because
 * bind casts it, and each child must have the expected type; otherwise bind throws instead of
 * returning.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * getRoot returns this, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MDNSButton continueWith;

  @NonNull
  public final MDNSTextInput email;

  @NonNull
  public final LinearLayout emailTabLayout;

  @NonNull
  public final TextView forgotPasswordDescription;

  @NonNull
  public final LinearLayout forgotPasswordLayout;

  @NonNull
  public final LinearLayout forgotPasswordResult;

  @NonNull
  public final MDNSButton openAppButton;

  @NonNull
  public final MDNSTextInput phone;

  @NonNull
  public final LinearLayout phoneEmailTabLayout;

  @NonNull
  public final LinearLayout phoneTabLayout;

  @NonNull
  public final CoordinatorLayout snackBarCoordinatorLayout;

  @NonNull
  public final TextView successfulDetailMessage;

  @NonNull
  public final TextView successfulMessage;

  /**
   * Stores the given views as they are, with no checks. bind is the path that ensures each one was
   * found, so direct callers must supply non-null views themselves.
   */
  public FragmentForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull MDNSButton continueWith, @NonNull MDNSTextInput email,
      @NonNull LinearLayout emailTabLayout, @NonNull TextView forgotPasswordDescription,
      @NonNull LinearLayout forgotPasswordLayout, @NonNull LinearLayout forgotPasswordResult,
      @NonNull MDNSButton openAppButton, @NonNull MDNSTextInput phone,
      @NonNull LinearLayout phoneEmailTabLayout, @NonNull LinearLayout phoneTabLayout,
      @NonNull CoordinatorLayout snackBarCoordinatorLayout, @NonNull TextView successfulDetailMessage,
      @NonNull TextView successfulMessage) {
    this.rootView = rootView;
    this.continueWith = continueWith;
    this.email = email;
    this.emailTabLayout = emailTabLayout;
    this.forgotPasswordDescription = forgotPasswordDescription;
    this.forgotPasswordLayout = forgotPasswordLayout;
    this.forgotPasswordResult = forgotPasswordResult;
    this.openAppButton = openAppButton;
    this.phone = phone;
    this.phoneEmailTabLayout = phoneEmailTabLayout;
    this.phoneTabLayout = phoneTabLayout;
    this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
    this.successfulDetailMessage = successfulDetailMessage;
    this.successfulMessage = successfulMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the XML are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself, not parent.
    // Attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with one break.
    // Returning from inside the block is the only way to skip the throw.
    missingId: {
      // Setting id before each search keeps the report accurate. After a break, id holds the first
      // id in this sequence that was not found, so if both email and phone are absent, only email
      // is named.
      id = R.id.continueWith;
      // findChildViewById returns null when nothing under rootView carries the id. A view that has
      // the id but a different class fails this assignment with a ClassCastException instead.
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

      id = R.id.forgotPasswordDescription;
      TextView forgotPasswordDescription = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordDescription == null) {
        break missingId;
      }

      id = R.id.forgotPasswordLayout;
      LinearLayout forgotPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordResult;
      LinearLayout forgotPasswordResult = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordResult == null) {
        break missingId;
      }

      id = R.id.openAppButton;
      MDNSButton openAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openAppButton == null) {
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

      id = R.id.snackBarCoordinatorLayout;
      CoordinatorLayout snackBarCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackBarCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.successfulDetailMessage;
      TextView successfulDetailMessage = ViewBindings.findChildViewById(rootView, id);
      if (successfulDetailMessage == null) {
        break missingId;
      }

      id = R.id.successfulMessage;
      TextView successfulMessage = ViewBindings.findChildViewById(rootView, id);
      if (successfulMessage == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a wrong root type appears as
      // a ClassCastException rather than as a missing-id error.
      return new FragmentForgotPasswordBinding((FrameLayout) rootView, continueWith, email,
          emailTabLayout, forgotPasswordDescription, forgotPasswordLayout, forgotPasswordResult,
          openAppButton, phone, phoneEmailTabLayout, phoneTabLayout, snackBarCoordinatorLayout,
          successfulDetailMessage, successfulMessage);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
