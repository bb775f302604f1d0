/*
 * Binds a transaction row layout whose root is a ConstraintLayout holding two Guidelines and four
 * TextViews for the amount, date, order id and state. inflate creates the row and passes it to
 * bind, which finds each child by id in the order the fields are declared. The first child not
 * found ends the lookups, and a NullPointerException naming it is thrown.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class TransactionListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The guidelines are bound like any other child, so a layout without leftGuideline or
   * rightGuideline fails bind even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView transactionItemAmount;

  @NonNull
  public final TextView transactionItemDate;

  @NonNull
  public final TextView transactionItemOrderId;

  @NonNull
  public final TextView transactionItemState;

  @NonNull
  public static TransactionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached;
    // pass a parent to the other overload to get those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: addView below attaches only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.transaction_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup. For example, if both guidelines and
    // transactionItemAmount are found but transactionItemDate is not, the break leaves id at
    // transactionItemDate and the later lookups never run.
    missingId: {
      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.transactionItemAmount;
      TextView transactionItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (transactionItemAmount == null) {
        break missingId;
      }

      id = R.id.transactionItemDate;
      TextView transactionItemDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionItemDate == null) {
        break missingId;
      }

      id = R.id.transactionItemOrderId;
      TextView transactionItemOrderId = ViewBindings.findChildViewById(rootView, id);
      if (transactionItemOrderId == null) {
        break missingId;
      }

      id = R.id.transactionItemState;
      TextView transactionItemState = ViewBindings.findChildViewById(rootView, id);
      if (transactionItemState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new TransactionListItemBinding((ConstraintLayout) rootView, leftGuideline, rightGuideline,
          transactionItemAmount, transactionItemDate, transactionItemOrderId, transactionItemState);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public TransactionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull TextView transactionItemAmount, @NonNull TextView transactionItemDate,
      @NonNull TextView transactionItemOrderId, @NonNull TextView transactionItemState) {
    this.rootView = rootView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.transactionItemAmount = transactionItemAmount;
    this.transactionItemDate = transactionItemDate;
    this.transactionItemOrderId = transactionItemOrderId;
    this.transactionItemState = transactionItemState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
