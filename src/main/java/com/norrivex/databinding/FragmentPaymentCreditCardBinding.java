/*
 * Wraps the credit card payment form layout in an object that holds direct, typed references to
 * its root LinearLayout and eleven named child views, so callers read fields instead of looking
 * views up by id. Callers get an instance from either inflate overload, which inflates
 * R.layout.fragment_payment_credit_card and hands the tree to bind, or by calling bind on a view
 * tree they already hold. bind checks every required id in a fixed order and throws on the first
 * one it cannot find, so a returned instance never has a null field.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSTextInput;

public final class FragmentPaymentCreditCardBinding implements ViewBinding {
  /**
   * The same LinearLayout that getRoot returns; bind fills it by casting the view it was given,
   * not through an id lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adyenLogoLayout;

  @NonNull
  public final TextView backToSavedCards;

  @NonNull
  public final MDNSTextInput creditCardCVV;

  @NonNull
  public final MDNSTextInput creditCardHolderName;

  @NonNull
  public final MDNSTextInput creditCardMonth;

  @NonNull
  public final MDNSTextInput creditCardNumber;

  @NonNull
  public final MDNSTextInput creditCardYear;

  @NonNull
  public final CheckBox saveCreditCardCheckbox;

  @NonNull
  public final LinearLayout saveCreditCardLayout;

  @NonNull
  public final CheckBox threeDSecureCheckbox;

  @NonNull
  public final LinearLayout threeDSecureLayout;

  /**
   * Public, so a binding could be assembled by hand, but nothing here checks for null; only bind
   * makes sure each view exists.
   */
  public FragmentPaymentCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adyenLogoLayout, @NonNull TextView backToSavedCards,
      @NonNull MDNSTextInput creditCardCVV, @NonNull MDNSTextInput creditCardHolderName,
      @NonNull MDNSTextInput creditCardMonth, @NonNull MDNSTextInput creditCardNumber,
      @NonNull MDNSTextInput creditCardYear, @NonNull CheckBox saveCreditCardCheckbox,
      @NonNull LinearLayout saveCreditCardLayout, @NonNull CheckBox threeDSecureCheckbox,
      @NonNull LinearLayout threeDSecureLayout) {
    this.rootView = rootView;
    this.adyenLogoLayout = adyenLogoLayout;
    this.backToSavedCards = backToSavedCards;
    this.creditCardCVV = creditCardCVV;
    this.creditCardHolderName = creditCardHolderName;
    this.creditCardMonth = creditCardMonth;
    this.creditCardNumber = creditCardNumber;
    this.creditCardYear = creditCardYear;
    this.saveCreditCardCheckbox = saveCreditCardCheckbox;
    this.saveCreditCardLayout = saveCreditCardLayout;
    this.threeDSecureCheckbox = threeDSecureCheckbox;
    this.threeDSecureLayout = threeDSecureLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment forced off so the inflater returns the layout's own root rather
    // than the parent, while the parent still supplies layout params. If attachToParent is true,
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_payment_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // Any break jumps past the return to the exception code below, and the later lookups are
    // skipped. For example, if creditCardMonth is absent, id stays R.id.creditCardMonth, the
    // number, year and remaining lookups never run, and the message names creditCardMonth.
    missingId: {
      id = R.id.adyenLogoLayout;
      LinearLayout adyenLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (adyenLogoLayout == null) {
        break missingId;
      }

      id = R.id.backToSavedCards;
      TextView backToSavedCards = ViewBindings.findChildViewById(rootView, id);
      if (backToSavedCards == null) {
        break missingId;
      }

      id = R.id.creditCardCVV;
      MDNSTextInput creditCardCVV = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCVV == null) {
        break missingId;
      }

      id = R.id.creditCardHolderName;
      MDNSTextInput creditCardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (creditCardHolderName == null) {
        break missingId;
      }

      id = R.id.creditCardMonth;
      MDNSTextInput creditCardMonth = ViewBindings.findChildViewById(rootView, id);
      if (creditCardMonth == null) {
        break missingId;
      }

      id = R.id.creditCardNumber;
      MDNSTextInput creditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumber == null) {
        break missingId;
      }

      id = R.id.creditCardYear;
      MDNSTextInput creditCardYear = ViewBindings.findChildViewById(rootView, id);
      if (creditCardYear == null) {
        break missingId;
      }

      id = R.id.saveCreditCardCheckbox;
      CheckBox saveCreditCardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saveCreditCardCheckbox == null) {
        break missingId;
      }

      id = R.id.saveCreditCardLayout;
      LinearLayout saveCreditCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveCreditCardLayout == null) {
        break missingId;
      }

      id = R.id.threeDSecureCheckbox;
      CheckBox threeDSecureCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (threeDSecureCheckbox == null) {
        break missingId;
      }

      id = R.id.threeDSecureLayout;
      LinearLayout threeDSecureLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeDSecureLayout == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException at
      // this cast, even after every lookup passed.
      return new FragmentPaymentCreditCardBinding((LinearLayout) rootView, adyenLogoLayout,
          backToSavedCards, creditCardCVV, creditCardHolderName, creditCardMonth, creditCardNumber,
          creditCardYear, saveCreditCardCheckbox, saveCreditCardLayout, threeDSecureCheckbox,
          threeDSecureLayout);
    }
    // Turns the numeric id into its resource name so the message is readable. The local variable
    // shares the label's name, which Java allows because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
