/*
 * Gives typed access to the views of the country and language change layout: two MDNSButton
 * controls, rows for country, currency and language, their text views and titles, and a flag
 * image. The inflate overloads turn country_and_language_change into a view tree and pass its root
 * to bind. bind looks up eleven child views by ID, fails on the first one absent, and otherwise
 * builds the holder around the root. Callers that already have the inflated view can call bind
 * directly; either way the final fields all point into the tree that getRoot returns.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

public final class CountryAndLanguageChangeBinding implements ViewBinding {
  /**
   * This is the same object bind received; bind casts it to LinearLayout, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both buttons are typed as MDNSButton, so the layout must declare that class under these IDs or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MDNSButton applyCountryLanguageChange;

  @NonNull
  public final MDNSButton cancelCountryLanguageChange;

  @NonNull
  public final TextView country;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final RelativeLayout countryLayout;

  @NonNull
  public final TextView currency;

  @NonNull
  public final RelativeLayout currencyLayout;

  @NonNull
  public final TextView currencyTitle;

  @NonNull
  public final TextView language;

  @NonNull
  public final RelativeLayout languageLayout;

  @NonNull
  public final TextView languageTitle;

  /**
   * Keeps the twelve references exactly as passed and checks none of them, so code that builds the
   * holder directly instead of through bind must supply real views itself.
   */
  public CountryAndLanguageChangeBinding(@NonNull LinearLayout rootView,
      @NonNull MDNSButton applyCountryLanguageChange,
      @NonNull MDNSButton cancelCountryLanguageChange, @NonNull TextView country,
      @NonNull ImageView countryFlag, @NonNull RelativeLayout countryLayout,
      @NonNull TextView currency, @NonNull RelativeLayout currencyLayout,
      @NonNull TextView currencyTitle, @NonNull TextView language,
      @NonNull RelativeLayout languageLayout, @NonNull TextView languageTitle) {
    this.rootView = rootView;
    this.applyCountryLanguageChange = applyCountryLanguageChange;
    this.cancelCountryLanguageChange = cancelCountryLanguageChange;
    this.country = country;
    this.countryFlag = countryFlag;
    this.countryLayout = countryLayout;
    this.currency = currency;
    this.currencyLayout = currencyLayout;
    this.currencyTitle = currencyTitle;
    this.language = language;
    this.languageLayout = languageLayout;
    this.languageTitle = languageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryAndLanguageChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, leaving the caller to add the root
    // to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryAndLanguageChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the layout
    // root as the return value. The addView below attaches the root only on request and needs a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.country_and_language_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryAndLanguageChangeBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in a fixed order, and each records its ID in id before the null
    // check, so a break leaves id at the first missing view. Example: with both buttons and the
    // country text present but countryFlag absent, the fourth lookup breaks and id equals
    // R.id.countryFlag.
    missingId: {
      id = R.id.applyCountryLanguageChange;
      MDNSButton applyCountryLanguageChange = ViewBindings.findChildViewById(rootView, id);
      if (applyCountryLanguageChange == null) {
        break missingId;
      }

      id = R.id.cancelCountryLanguageChange;
      MDNSButton cancelCountryLanguageChange = ViewBindings.findChildViewById(rootView, id);
      if (cancelCountryLanguageChange == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.countryLayout;
      RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyLayout;
      RelativeLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = R.id.currencyTitle;
      TextView currencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (currencyTitle == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageLayout;
      RelativeLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new CountryAndLanguageChangeBinding((LinearLayout) rootView,
          applyCountryLanguageChange, cancelCountryLanguageChange, country, countryFlag,
          countryLayout, currency, currencyLayout, currencyTitle, language, languageLayout,
          languageTitle);
    }
    // Converts id to its full resource name so the exception message identifies which required
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
