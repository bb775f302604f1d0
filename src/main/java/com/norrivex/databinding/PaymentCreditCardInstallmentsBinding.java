/*
 * Wraps the inflated installments layout, whose root is a LinearLayout, and hands out typed
 * references to its named child views plus the root. Either inflate overload builds the view tree
 * and passes it to bind, which looks up each child by id and stops at the first one not found,
 * reporting it by resource name. bind can also be called on a root that is already inflated. All
 * fields are final and set once in the constructor, so a binding always refers to one view tree.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class PaymentCreditCardInstallmentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView additionalInstallmentLogo;

  @NonNull
  public final TextView additionalInstallmentText;

  @NonNull
  public final LinearLayout additionalInstallmentView;

  @NonNull
  public final TextView installmentOptionText;

  @NonNull
  public final LinearLayout installmentSelectionLayout;

  @NonNull
  public final TextView installmentTotalAmount;

  /**
   * Holds the same object as rootView, because bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout installmentsLayout;

  @NonNull
  public final TextView viewAllInstallmentOptions;

  @NonNull
  public static PaymentCreditCardInstallmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCreditCardInstallmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; passing parent still lets it build layout params for the
    // root from that container, and attaching is done separately below. If attachToParent is true,
    // parent must not be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.payment_credit_card_installments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentCreditCardInstallmentsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found. For
    // example, if additionalInstallmentLogo and additionalInstallmentText exist but
    // additionalInstallmentView does not, the error names additionalInstallmentView and the later
    // lookups are skipped.
    missingId: {
      id = R.id.additionalInstallmentLogo;
      ImageView additionalInstallmentLogo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInstallmentLogo == null) {
        break missingId;
      }

      id = R.id.additionalInstallmentText;
      TextView additionalInstallmentText = ViewBindings.findChildViewById(rootView, id);
      if (additionalInstallmentText == null) {
        break missingId;
      }

      id = R.id.additionalInstallmentView;
      LinearLayout additionalInstallmentView = ViewBindings.findChildViewById(rootView, id);
      if (additionalInstallmentView == null) {
        break missingId;
      }

      id = R.id.installmentOptionText;
      TextView installmentOptionText = ViewBindings.findChildViewById(rootView, id);
      if (installmentOptionText == null) {
        break missingId;
      }

      id = R.id.installmentSelectionLayout;
      LinearLayout installmentSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (installmentSelectionLayout == null) {
        break missingId;
      }

      id = R.id.installmentTotalAmount;
      TextView installmentTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (installmentTotalAmount == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root is reused as installmentsLayout;
      // the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout installmentsLayout = (LinearLayout) rootView;

      id = R.id.viewAllInstallmentOptions;
      TextView viewAllInstallmentOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewAllInstallmentOptions == null) {
        break missingId;
      }

      return new PaymentCreditCardInstallmentsBinding((LinearLayout) rootView,
          additionalInstallmentLogo, additionalInstallmentText, additionalInstallmentView,
          installmentOptionText, installmentSelectionLayout, installmentTotalAmount,
          installmentsLayout, viewAllInstallmentOptions);
    }
    // Reached only by a break, with id still holding the id of the lookup that failed.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public PaymentCreditCardInstallmentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView additionalInstallmentLogo, @NonNull TextView additionalInstallmentText,
      @NonNull LinearLayout additionalInstallmentView, @NonNull TextView installmentOptionText,
      @NonNull LinearLayout installmentSelectionLayout, @NonNull TextView installmentTotalAmount,
      @NonNull LinearLayout installmentsLayout, @NonNull TextView viewAllInstallmentOptions) {
    this.rootView = rootView;
    this.additionalInstallmentLogo = additionalInstallmentLogo;
    this.additionalInstallmentText = additionalInstallmentText;
    this.additionalInstallmentView = additionalInstallmentView;
    this.installmentOptionText = installmentOptionText;
    this.installmentSelectionLayout = installmentSelectionLayout;
    this.installmentTotalAmount = installmentTotalAmount;
    this.installmentsLayout = installmentsLayout;
    this.viewAllInstallmentOptions = viewAllInstallmentOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
