/*
 * Binds the phone verification layout, a ConstraintLayout root with fifteen required children, to
 * typed fields. The children are four separate code EditTexts, an error text, header and info
 * texts, a close image, a resend text, time-left views and a plain View whose id is view. Either
 * inflate overload inflates R.layout.fragment_phone_verification_layout and passes the tree to
 * bind. bind looks each child up in field order, and a single missing id aborts the whole binding
 * with a NullPointerException naming it. The fields are final and set once in the constructor, so
 * a binding stays tied to the tree it was built from.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentPhoneVerificationLayoutBinding implements ViewBinding {
  /**
   * The exact view passed to bind, obtained by casting rather than by an id lookup; getRoot
   * returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final ImageView verificationClose;

  /**
   * One of four separate EditText fields, verificationCodeET1 through verificationCodeET4, each
   * looked up and required on its own by bind; no array or list groups them.
   */
  @NonNull
  public final EditText verificationCodeET1;

  @NonNull
  public final EditText verificationCodeET2;

  @NonNull
  public final EditText verificationCodeET3;

  @NonNull
  public final EditText verificationCodeET4;

  @NonNull
  public final TextView verificationCodeError;

  @NonNull
  public final LinearLayout verificationCodeLayout;

  @NonNull
  public final TextView verificationHeader;

  @NonNull
  public final TextView verificationInfoHeader;

  @NonNull
  public final TextView verificationPhoneInfo;

  @NonNull
  public final TextView verificationTimeLeft;

  @NonNull
  public final LinearLayout verificationTimeLeftLayout;

  @NonNull
  public final TextView verificationTimeLeftText;

  /**
   * Typed as plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View view;

  /**
   * Stores the fifteen child references unchanged; no nulls are checked here, only in bind.
   */
  public FragmentPhoneVerificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resendCode, @NonNull ImageView verificationClose,
      @NonNull EditText verificationCodeET1, @NonNull EditText verificationCodeET2,
      @NonNull EditText verificationCodeET3, @NonNull EditText verificationCodeET4,
      @NonNull TextView verificationCodeError, @NonNull LinearLayout verificationCodeLayout,
      @NonNull TextView verificationHeader, @NonNull TextView verificationInfoHeader,
      @NonNull TextView verificationPhoneInfo, @NonNull TextView verificationTimeLeft,
      @NonNull LinearLayout verificationTimeLeftLayout,
      @NonNull TextView verificationTimeLeftText, @NonNull View view) {
    this.rootView = rootView;
    this.resendCode = resendCode;
    this.verificationClose = verificationClose;
    this.verificationCodeET1 = verificationCodeET1;
    this.verificationCodeET2 = verificationCodeET2;
    this.verificationCodeET3 = verificationCodeET3;
    this.verificationCodeET4 = verificationCodeET4;
    this.verificationCodeError = verificationCodeError;
    this.verificationCodeLayout = verificationCodeLayout;
    this.verificationHeader = verificationHeader;
    this.verificationInfoHeader = verificationInfoHeader;
    this.verificationPhoneInfo = verificationPhoneInfo;
    this.verificationTimeLeft = verificationTimeLeft;
    this.verificationTimeLeftLayout = verificationTimeLeftLayout;
    this.verificationTimeLeftText = verificationTimeLeftText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off in the inflater call and applied by addView below, so a true flag
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_phone_verification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws after the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneVerificationLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it names the missing view.
    int id;
    // Fifteen lookups run in field order, and the first null breaks out. For example, if
    // verificationCodeET3 is missing, id stays R.id.verificationCodeET3, verificationCodeET4 and
    // the nine lookups after it never run, and the exception names verificationCodeET3.
    missingId: {
      id = R.id.resendCode;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.verificationClose;
      ImageView verificationClose = ViewBindings.findChildViewById(rootView, id);
      if (verificationClose == null) {
        break missingId;
      }

      id = R.id.verificationCodeET1;
      EditText verificationCodeET1 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeET1 == null) {
        break missingId;
      }

      id = R.id.verificationCodeET2;
      EditText verificationCodeET2 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeET2 == null) {
        break missingId;
      }

      id = R.id.verificationCodeET3;
      EditText verificationCodeET3 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeET3 == null) {
        break missingId;
      }

      id = R.id.verificationCodeET4;
      EditText verificationCodeET4 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeET4 == null) {
        break missingId;
      }

      id = R.id.verificationCodeError;
      TextView verificationCodeError = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeError == null) {
        break missingId;
      }

      id = R.id.verificationCodeLayout;
      LinearLayout verificationCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeLayout == null) {
        break missingId;
      }

      id = R.id.verificationHeader;
      TextView verificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (verificationHeader == null) {
        break missingId;
      }

      id = R.id.verificationInfoHeader;
      TextView verificationInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (verificationInfoHeader == null) {
        break missingId;
      }

      id = R.id.verificationPhoneInfo;
      TextView verificationPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneInfo == null) {
        break missingId;
      }

      id = R.id.verificationTimeLeft;
      TextView verificationTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (verificationTimeLeft == null) {
        break missingId;
      }

      id = R.id.verificationTimeLeftLayout;
      LinearLayout verificationTimeLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationTimeLeftLayout == null) {
        break missingId;
      }

      id = R.id.verificationTimeLeftText;
      TextView verificationTimeLeftText = ViewBindings.findChildViewById(rootView, id);
      if (verificationTimeLeftText == null) {
        break missingId;
      }

      // The layout id is literally named view, so R.id.view must keep that name for this lookup
      // to resolve.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found; the root must be a ConstraintLayout for
      // this cast to succeed.
      return new FragmentPhoneVerificationLayoutBinding((ConstraintLayout) rootView, resendCode,
          verificationClose, verificationCodeET1, verificationCodeET2, verificationCodeET3,
          verificationCodeET4, verificationCodeError, verificationCodeLayout, verificationHeader,
          verificationInfoHeader, verificationPhoneInfo, verificationTimeLeft,
          verificationTimeLeftLayout, verificationTimeLeftText, view);
    }
    // getResourceName turns the numeric id left in id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
