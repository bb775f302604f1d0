/*
 * Collects the views of the gift-note dialog layout, including its ConstraintLayout helper views,
 * into a single holder. The inflate overloads parse the layout and pass its root to bind. bind
 * resolves eleven children by id one after another and builds the holder only when all are
 * present; otherwise it throws a NullPointerException naming the first absent id. The root is cast
 * to ConstraintLayout, so a layout with any other root type fails in bind with a
 * ClassCastException.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentGiftnoteDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind, and callers get only
   * View methods.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView giftInformationTitle;

  @NonNull
  public final MDNSTextInput giftNote;

  /**
   * This Barrier and the two Guideline fields are ConstraintLayout helpers. They are still
   * required, so removing one from the layout makes bind throw even if nothing reads the field.
   */
  @NonNull
  public final Barrier giftNoteBottomBarrier;

  @NonNull
  public final ImageView giftnoteInfoIcon;

  @NonNull
  public final Guideline leftGuideline1;

  @NonNull
  public final Guideline rightGuideline1;

  @NonNull
  public final MDNSButton saveAndContinue;

  @NonNull
  public final View topBarContainer;

  /**
   * Accepts the views without checking them. bind is the caller that ensures none is null.
   */
  public FragmentGiftnoteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBorder, @NonNull ImageView close, @NonNull TextView description2,
      @NonNull TextView giftInformationTitle, @NonNull MDNSTextInput giftNote,
      @NonNull Barrier giftNoteBottomBarrier, @NonNull ImageView giftnoteInfoIcon,
      @NonNull Guideline leftGuideline1, @NonNull Guideline rightGuideline1,
      @NonNull MDNSButton saveAndContinue, @NonNull View topBarContainer) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.close = close;
    this.description2 = description2;
    this.giftInformationTitle = giftInformationTitle;
    this.giftNote = giftNote;
    this.giftNoteBottomBarrier = giftNoteBottomBarrier;
    this.giftnoteInfoIcon = giftnoteInfoIcon;
    this.leftGuideline1 = leftGuideline1;
    this.rightGuideline1 = rightGuideline1;
    this.saveAndContinue = saveAndContinue;
    this.topBarContainer = topBarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftnoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftnoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must return the layout root, not parent, because bind reads ids beneath that
    // root. Passing false and attaching by hand gives the parent's layout params without changing
    // the return value.
    View root = inflater.inflate(R.layout.fragment_giftnote_dialog, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftnoteDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so the first break leaves id naming exactly the
    // view that was absent. Views later in the sequence are not checked at all.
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

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.giftInformationTitle;
      TextView giftInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftInformationTitle == null) {
        break missingId;
      }

      id = R.id.giftNote;
      MDNSTextInput giftNote = ViewBindings.findChildViewById(rootView, id);
      if (giftNote == null) {
        break missingId;
      }

      id = R.id.giftNoteBottomBarrier;
      Barrier giftNoteBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (giftNoteBottomBarrier == null) {
        break missingId;
      }

      // This lookup uses the resource name giftnote_info_icon, so a missing-view message would
      // show that underscore form, not the field name.
      id = R.id.giftnote_info_icon;
      ImageView giftnoteInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftnoteInfoIcon == null) {
        break missingId;
      }

      id = R.id.leftGuideline1;
      Guideline leftGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline1 == null) {
        break missingId;
      }

      id = R.id.rightGuideline1;
      Guideline rightGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline1 == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      MDNSButton saveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinue == null) {
        break missingId;
      }

      id = R.id.topBarContainer;
      View topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      // Casting the root only at this point means a wrong root type is reported after all lookups
      // pass, as a ClassCastException.
      return new FragmentGiftnoteDialogBinding((ConstraintLayout) rootView, bottomBorder, close,
          description2, giftInformationTitle, giftNote, giftNoteBottomBarrier, giftnoteInfoIcon,
          leftGuideline1, rightGuideline1, saveAndContinue, topBarContainer);
    }
    // The numeric id is turned into its resource name so the message identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
