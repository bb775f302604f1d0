/*
 * Collects the views of the checkout signup layout into typed final fields, so callers reach the
 * CheckBoxes, text inputs, button and labels without repeated id lookups. Both inflate overloads
 * end in the three-argument inflate, which inflates the layout and hands its root to bind. bind
 * looks up all thirteen children by id and calls the constructor only once every one was found. If
 * any is absent, bind throws instead of returning a partly filled binding.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentCheckoutSignupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CheckBox acceptMail;

  @NonNull
  public final CheckBox acceptPhone;

  @NonNull
  public final CheckBox acceptPolicy;

  @NonNull
  public final TextView acceptPolicyText;

  @NonNull
  public final CheckBox acceptSms;

  @NonNull
  public final TextView editSignup;

  @NonNull
  public final MDNSTextInput firstName;

  @NonNull
  public final MDNSTextInput lastName;

  @NonNull
  public final TextView signupDetail;

  @NonNull
  public final ImageView signupImage;

  @NonNull
  public final MDNSButton signupProceed;

  @NonNull
  public final TextView signupTitle;

  @NonNull
  public final CoordinatorLayout snackBarCoordinatorLayout;

  public FragmentCheckoutSignupBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox acceptMail, @NonNull CheckBox acceptPhone, @NonNull CheckBox acceptPolicy,
      @NonNull TextView acceptPolicyText, @NonNull CheckBox acceptSms, @NonNull TextView editSignup,
      @NonNull MDNSTextInput firstName, @NonNull MDNSTextInput lastName,
      @NonNull TextView signupDetail, @NonNull ImageView signupImage,
      @NonNull MDNSButton signupProceed, @NonNull TextView signupTitle,
      @NonNull CoordinatorLayout snackBarCoordinatorLayout) {
    this.rootView = rootView;
    this.acceptMail = acceptMail;
    this.acceptPhone = acceptPhone;
    this.acceptPolicy = acceptPolicy;
    this.acceptPolicyText = acceptPolicyText;
    this.acceptSms = acceptSms;
    this.editSignup = editSignup;
    this.firstName = firstName;
    this.lastName = lastName;
    this.signupDetail = signupDetail;
    this.signupImage = signupImage;
    this.signupProceed = signupProceed;
    this.signupTitle = signupTitle;
    this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here because inflating with true would return the parent
    // rather than the layout root, and bind needs the root; parent is still passed so the root's
    // layout params are built for that container.
    View root = inflater.inflate(R.layout.fragment_checkout_signup, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSignupBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a failure reports the missing one.
    int id;
    // Each lookup sets id first and breaks out of this block at the first view not found, skipping
    // the constructor; the checks run in field order, so if acceptPhone and signupTitle were both
    // absent only acceptPhone would be reported.
    missingId: {
      id = R.id.acceptMail;
      CheckBox acceptMail = ViewBindings.findChildViewById(rootView, id);
      if (acceptMail == null) {
        break missingId;
      }

      id = R.id.acceptPhone;
      CheckBox acceptPhone = ViewBindings.findChildViewById(rootView, id);
      if (acceptPhone == null) {
        break missingId;
      }

      id = R.id.acceptPolicy;
      CheckBox acceptPolicy = ViewBindings.findChildViewById(rootView, id);
      if (acceptPolicy == null) {
        break missingId;
      }

      id = R.id.acceptPolicyText;
      TextView acceptPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (acceptPolicyText == null) {
        break missingId;
      }

      id = R.id.acceptSms;
      CheckBox acceptSms = ViewBindings.findChildViewById(rootView, id);
      if (acceptSms == null) {
        break missingId;
      }

      id = R.id.edit_signup;
      TextView editSignup = ViewBindings.findChildViewById(rootView, id);
      if (editSignup == null) {
        break missingId;
      }

      id = R.id.firstName;
      MDNSTextInput firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      MDNSTextInput lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.signup_detail;
      TextView signupDetail = ViewBindings.findChildViewById(rootView, id);
      if (signupDetail == null) {
        break missingId;
      }

      id = R.id.signup_image;
      ImageView signupImage = ViewBindings.findChildViewById(rootView, id);
      if (signupImage == null) {
        break missingId;
      }

      id = R.id.signup_proceed;
      MDNSButton signupProceed = ViewBindings.findChildViewById(rootView, id);
      if (signupProceed == null) {
        break missingId;
      }

      id = R.id.signup_title;
      TextView signupTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupTitle == null) {
        break missingId;
      }

      id = R.id.snackBarCoordinatorLayout;
      CoordinatorLayout snackBarCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackBarCoordinatorLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new FragmentCheckoutSignupBinding((FrameLayout) rootView, acceptMail, acceptPhone,
          acceptPolicy, acceptPolicyText, acceptSms, editSignup, firstName, lastName, signupDetail,
          signupImage, signupProceed, signupTitle, snackBarCoordinatorLayout);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry; the entry is
    // the layout id, which can differ from the field name, e.g. id/edit_signup for editSignup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
