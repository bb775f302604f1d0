/*
 * Holds typed references to the saved-card payment layout: the root LinearLayout, a card holder
 * text and a masked number text, a CVV input, a logo image, two container layouts and a
 * useDifferentCard text. Either inflate overload builds the tree from
 * R.layout.fragment_payment_saved_credit_card and passes it to bind. bind resolves all seven child
 * ids in order and throws on the first missing one, so every field of a returned instance is set.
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
import com.norrivex.component.MDNSTextInput;

public final class FragmentPaymentSavedCreditCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardHolderName;

  @NonNull
  public final TextView cardNumberMasked;

  @NonNull
  public final MDNSTextInput creditCardCVV;

  @NonNull
  public final LinearLayout otherCardsListLayout;

  @NonNull
  public final ImageView savedCardLogo;

  @NonNull
  public final LinearLayout selectedCardLayout;

  @NonNull
  public final TextView useDifferentCard;

  /**
   * Stores the seven child references as given; null checks happen only in bind.
   */
  public FragmentPaymentSavedCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardHolderName, @NonNull TextView cardNumberMasked,
      @NonNull MDNSTextInput creditCardCVV, @NonNull LinearLayout otherCardsListLayout,
      @NonNull ImageView savedCardLogo, @NonNull LinearLayout selectedCardLayout,
      @NonNull TextView useDifferentCard) {
    this.rootView = rootView;
    this.cardHolderName = cardHolderName;
    this.cardNumberMasked = cardNumberMasked;
    this.creditCardCVV = creditCardCVV;
    this.otherCardsListLayout = otherCardsListLayout;
    this.savedCardLogo = savedCardLogo;
    this.selectedCardLayout = selectedCardLayout;
    this.useDifferentCard = useDifferentCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSavedCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSavedCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is applied by hand after inflation, so passing true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_payment_saved_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSavedCreditCardBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so a break leaves id holding the first absent view.
    // For example, if savedCardLogo is missing, selectedCardLayout and useDifferentCard are never
    // looked up and the message names savedCardLogo.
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

      // This is the same R.id.creditCardCVV used by the new-card form. The search covers only
      // views under rootView, so the two layouts do not clash.
      id = R.id.creditCardCVV;
      MDNSTextInput creditCardCVV = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCVV == null) {
        break missingId;
      }

      id = R.id.otherCardsListLayout;
      LinearLayout otherCardsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherCardsListLayout == null) {
        break missingId;
      }

      id = R.id.savedCardLogo;
      ImageView savedCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (savedCardLogo == null) {
        break missingId;
      }

      id = R.id.selectedCardLayout;
      LinearLayout selectedCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedCardLayout == null) {
        break missingId;
      }

      id = R.id.useDifferentCard;
      TextView useDifferentCard = ViewBindings.findChildViewById(rootView, id);
      if (useDifferentCard == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root itself must be a
      // LinearLayout for the cast to succeed.
      return new FragmentPaymentSavedCreditCardBinding((LinearLayout) rootView, cardHolderName,
          cardNumberMasked, creditCardCVV, otherCardsListLayout, savedCardLogo, selectedCardLayout,
          useDifferentCard);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
