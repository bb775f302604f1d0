/*
 * Wraps the inflated my_account_country_language_area layout so that its views are reached through
 * typed final fields instead of repeated lookups. Callers either use one of the two inflate
 * methods, both of which end in bind, or call bind on a view they already hold. bind looks up five
 * child views by id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. The root is cast to LinearLayout and stored twice, as rootView and as
 * changeCountryLanguageLayout.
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

public final class MyAccountCountryLanguageAreaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final LinearLayout changeCountryLanguageLayout;

  @NonNull
  public final TextView currentCurrencyCodeTV;

  @NonNull
  public final TextView currentLanguageCodeTV;

  @NonNull
  public final ImageView selectedCountryFlag;

  @NonNull
  public final TextView shippingTo;

  @NonNull
  public final LinearLayout shippingToLayout;

  /**
   * Stores the references as given, with no checks of its own; all of them are non-null only when
   * bind builds the instance.
   */
  public MyAccountCountryLanguageAreaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow2, @NonNull LinearLayout changeCountryLanguageLayout,
      @NonNull TextView currentCurrencyCodeTV, @NonNull TextView currentLanguageCodeTV,
      @NonNull ImageView selectedCountryFlag, @NonNull TextView shippingTo,
      @NonNull LinearLayout shippingToLayout) {
    this.rootView = rootView;
    this.arrow2 = arrow2;
    this.changeCountryLanguageLayout = changeCountryLanguageLayout;
    this.currentCurrencyCodeTV = currentCurrencyCodeTV;
    this.currentLanguageCodeTV = currentLanguageCodeTV;
    this.selectedCountryFlag = selectedCountryFlag;
    this.shippingTo = shippingTo;
    this.shippingToLayout = shippingToLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountCountryLanguageAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountCountryLanguageAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it, and
    // attaching is left to the next step. So when attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.my_account_country_language_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountCountryLanguageAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow2;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      // There is no lookup here: this field is the root object itself, so it can never be missing,
      // and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout changeCountryLanguageLayout = (LinearLayout) rootView;

      id = R.id.currentCurrencyCodeTV;
      TextView currentCurrencyCodeTV = ViewBindings.findChildViewById(rootView, id);
      if (currentCurrencyCodeTV == null) {
        break missingId;
      }

      id = R.id.currentLanguageCodeTV;
      TextView currentLanguageCodeTV = ViewBindings.findChildViewById(rootView, id);
      if (currentLanguageCodeTV == null) {
        break missingId;
      }

      id = R.id.selectedCountryFlag;
      ImageView selectedCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountryFlag == null) {
        break missingId;
      }

      id = R.id.shippingTo;
      TextView shippingTo = ViewBindings.findChildViewById(rootView, id);
      if (shippingTo == null) {
        break missingId;
      }

      id = R.id.shippingToLayout;
      LinearLayout shippingToLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingToLayout == null) {
        break missingId;
      }

      return new MyAccountCountryLanguageAreaBinding((LinearLayout) rootView, arrow2,
          changeCountryLanguageLayout, currentCurrencyCodeTV, currentLanguageCodeTV,
          selectedCountryFlag, shippingTo, shippingToLayout);
    }
    // This is reached only through a break, so id holds the lookup that failed. For example, if
    // arrow2 and currentCurrencyCodeTV are found but currentLanguageCodeTV is not, the message
    // names currentLanguageCodeTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
