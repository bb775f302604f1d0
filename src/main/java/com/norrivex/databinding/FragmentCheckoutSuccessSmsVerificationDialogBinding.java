/*
 * Binds the views of a ConstraintLayout-rooted verification dialog layout into typed fields: a
 * close icon, description and expiry texts, a code input with a progress bar, a resend text and
 * two buttons. It also binds layout-only helpers: two Guidelines, a Barrier, a Group and several
 * plain Views. Callers get an instance through either inflate overload, which inflates the layout
 * and passes its root to bind, or by calling bind on an already inflated view. bind finds all
 * seventeen children by id in a fixed order. It builds the binding only when none is missing;
 * otherwise it throws, naming the first absent id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentCheckoutSuccessSmsVerificationDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView codeExpires;

  @NonNull
  public final Barrier codeExpiresAndResendBottomBarrier;

  @NonNull
  public final Group codeExpiresCountdownGroup;

  @NonNull
  public final TextView codeExpiresTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView description2;

  @NonNull
  public final View fakeBottomViewForKeyboard;

  @NonNull
  public final Guideline leftGuideline1;

  @NonNull
  public final TextView resend;

  @NonNull
  public final Guideline rightGuideline1;

  @NonNull
  public final View topBarContainer;

  @NonNull
  public final MDNSTextInput verificationCode;

  @NonNull
  public final ProgressBar verificationCodeProgressBar;

  @NonNull
  public final MDNSButton verify;

  @NonNull
  public final MDNSButton verifyDeactive;

  public FragmentCheckoutSuccessSmsVerificationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBorder, @NonNull ImageView close, @NonNull TextView codeExpires,
      @NonNull Barrier codeExpiresAndResendBottomBarrier, @NonNull Group codeExpiresCountdownGroup,
      @NonNull TextView codeExpiresTime, @NonNull TextView description,
      @NonNull TextView description2, @NonNull View fakeBottomViewForKeyboard,
      @NonNull Guideline leftGuideline1, @NonNull TextView resend,
      @NonNull Guideline rightGuideline1, @NonNull View topBarContainer,
      @NonNull MDNSTextInput verificationCode,
      @NonNull ProgressBar verificationCodeProgressBar, @NonNull MDNSButton verify,
      @NonNull MDNSButton verifyDeactive) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.close = close;
    this.codeExpires = codeExpires;
    this.codeExpiresAndResendBottomBarrier = codeExpiresAndResendBottomBarrier;
    this.codeExpiresCountdownGroup = codeExpiresCountdownGroup;
    this.codeExpiresTime = codeExpiresTime;
    this.description = description;
    this.description2 = description2;
    this.fakeBottomViewForKeyboard = fakeBottomViewForKeyboard;
    this.leftGuideline1 = leftGuideline1;
    this.resend = resend;
    this.rightGuideline1 = rightGuideline1;
    this.topBarContainer = topBarContainer;
    this.verificationCode = verificationCode;
    this.verificationCodeProgressBar = verificationCodeProgressBar;
    this.verify = verify;
    this.verifyDeactive = verifyDeactive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSuccessSmsVerificationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root unattached, and its layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSuccessSmsVerificationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed because inflating with true would return the parent, not the dialog's root,
    // which bind must receive; parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.fragment_checkout_success_sms_verification_dialog, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSuccessSmsVerificationDialogBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a failure reports the missing one.
    int id;
    // The first failed lookup breaks out of this block with id still set to that view's id; for
    // example, if codeExpiresTime is absent, the bottomBorder through codeExpiresCountdownGroup
    // lookups have already succeeded, and the later ones never run.
    missingId: {
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.codeExpires;
      TextView codeExpires = ViewBindings.findChildViewById(rootView, id);
      if (codeExpires == null) {
        break missingId;
      }

      // Helpers such as this Barrier, the Group and the Guidelines are looked up like ordinary
      // views, so removing one from the layout makes bind fail even though it draws nothing.
      id = R.id.codeExpiresAndResendBottomBarrier;
      Barrier codeExpiresAndResendBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiresAndResendBottomBarrier == null) {
        break missingId;
      }

      id = R.id.codeExpiresCountdownGroup;
      Group codeExpiresCountdownGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiresCountdownGroup == null) {
        break missingId;
      }

      id = R.id.codeExpiresTime;
      TextView codeExpiresTime = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiresTime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.fakeBottomViewForKeyboard;
      View fakeBottomViewForKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (fakeBottomViewForKeyboard == null) {
        break missingId;
      }

      id = R.id.leftGuideline1;
      Guideline leftGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline1 == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.rightGuideline1;
      Guideline rightGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline1 == null) {
        break missingId;
      }

      id = R.id.topBarContainer;
      View topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.verificationCode;
      MDNSTextInput verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.verificationCodeProgressBar;
      ProgressBar verificationCodeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeProgressBar == null) {
        break missingId;
      }

      id = R.id.verify;
      MDNSButton verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      id = R.id.verifyDeactive;
      MDNSButton verifyDeactive = ViewBindings.findChildViewById(rootView, id);
      if (verifyDeactive == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. Several adjacent parameters share a
      // type, such as description and description2 or verify and verifyDeactive, so swapping
      // arguments would still compile but would bind the wrong view.
      return new FragmentCheckoutSuccessSmsVerificationDialogBinding((ConstraintLayout) rootView,
          bottomBorder, close, codeExpires, codeExpiresAndResendBottomBarrier,
          codeExpiresCountdownGroup, codeExpiresTime, description, description2,
          fakeBottomViewForKeyboard, leftGuideline1, resend, rightGuideline1, topBarContainer,
          verificationCode, verificationCodeProgressBar, verify, verifyDeactive);
    }
    // The resource name, e.g. ending in id/codeExpiresTime, makes the message identify the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
