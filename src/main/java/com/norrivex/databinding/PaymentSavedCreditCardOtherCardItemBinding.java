/*
 * Binds the saved-card item layout, whose root is a LinearLayout, to typed fields for the card
 * holder name, the masked card number and the card logo. Inflating goes through bind, which finds
 * the three children by id in order and throws if any lookup fails, naming the first absent one.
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

public final class PaymentSavedCreditCardOtherCardItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardHolderName;

  @NonNull
  public final TextView cardNumberMasked;

  @NonNull
  public final ImageView savedCardLogo;

  @NonNull
  public static PaymentSavedCreditCardOtherCardItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSavedCreditCardOtherCardItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater; if attachToParent is true and
    // parent is null, that call fails.
    View root = inflater.inflate(R.layout.payment_saved_credit_card_other_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSavedCreditCardOtherCardItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, it names cardNumberMasked when cardHolderName exists but cardNumberMasked does not.
    missingId: {
      id = R.id.cardHolderName;
      TextView cardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderName == null) {
        break missingId;
      }

      id = R.id.cardNumberMasked;
      TextView cardNumberMasked = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberMasked == null) {
        break missingId;
      }

      id = R.id.savedCardLogo;
      ImageView savedCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (savedCardLogo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new PaymentSavedCreditCardOtherCardItemBinding((LinearLayout) rootView, cardHolderName,
          cardNumberMasked, savedCardLogo);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public PaymentSavedCreditCardOtherCardItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardHolderName, @NonNull TextView cardNumberMasked,
      @NonNull ImageView savedCardLogo) {
    this.rootView = rootView;
    this.cardHolderName = cardHolderName;
    this.cardNumberMasked = cardNumberMasked;
    this.savedCardLogo = savedCardLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
