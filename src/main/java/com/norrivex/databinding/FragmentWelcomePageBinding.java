/*
 * Binds the welcome page layout, whose root is a ConstraintLayout, and exposes twenty-four
 * required descendants as typed final fields: eight TextViews, six ImageViews, six Guidelines,
 * three nested ConstraintLayouts and one MDNSButton. inflate creates the tree and passes its root
 * to bind. bind resolves every child by id in a fixed order, throws on the first one it cannot
 * find and otherwise calls the constructor with all of them. The resulting object only holds these
 * references and adds no state of its own.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

public final class FragmentWelcomePageBinding implements ViewBinding {
  /**
   * bind obtains this root by casting the view it receives, and findChildViewById never matches
   * the root, so this is a different object from the three ConstraintLayout fields below.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView countryArrow;

  @NonNull
  public final ImageView currencyArrow;

  @NonNull
  public final TextView currencyTitle;

  @NonNull
  public final ImageView languageArrow;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftGuidelineCurrency;

  @NonNull
  public final Guideline leftGuidelineLanguage;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightGuidelineCurrency;

  @NonNull
  public final Guideline rightGuidelineLanguage;

  @NonNull
  public final ImageView selectedCountryFlag;

  @NonNull
  public final TextView selectedCountryText;

  @NonNull
  public final TextView selectedCurrencyText;

  @NonNull
  public final TextView selectedLanguageText;

  @NonNull
  public final TextView shippingCountryTitle;

  @NonNull
  public final MDNSButton startShopping;

  @NonNull
  public final ImageView startShoppingArrow;

  @NonNull
  public final ConstraintLayout welcomeCountryConstraint;

  @NonNull
  public final ConstraintLayout welcomeCurrencyConstraint;

  @NonNull
  public final TextView welcomeDesc;

  @NonNull
  public final ConstraintLayout welcomeLanguageConstraint;

  @NonNull
  public final TextView welcomeText;

  /**
   * Takes the root first and then the twenty-four children in the field order; many parameters
   * share a type, so swapping two of the same type still compiles, and bind's argument list must
   * keep exactly this order.
   */
  public FragmentWelcomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView countryArrow, @NonNull ImageView currencyArrow,
      @NonNull TextView currencyTitle, @NonNull ImageView languageArrow,
      @NonNull TextView languageTitle, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftGuidelineCurrency, @NonNull Guideline leftGuidelineLanguage,
      @NonNull ImageView logo, @NonNull Guideline rightGuideline,
      @NonNull Guideline rightGuidelineCurrency, @NonNull Guideline rightGuidelineLanguage,
      @NonNull ImageView selectedCountryFlag, @NonNull TextView selectedCountryText,
      @NonNull TextView selectedCurrencyText, @NonNull TextView selectedLanguageText,
      @NonNull TextView shippingCountryTitle, @NonNull MDNSButton startShopping,
      @NonNull ImageView startShoppingArrow,
      @NonNull ConstraintLayout welcomeCountryConstraint,
      @NonNull ConstraintLayout welcomeCurrencyConstraint, @NonNull TextView welcomeDesc,
      @NonNull ConstraintLayout welcomeLanguageConstraint, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.countryArrow = countryArrow;
    this.currencyArrow = currencyArrow;
    this.currencyTitle = currencyTitle;
    this.languageArrow = languageArrow;
    this.languageTitle = languageTitle;
    this.leftGuideline = leftGuideline;
    this.leftGuidelineCurrency = leftGuidelineCurrency;
    this.leftGuidelineLanguage = leftGuidelineLanguage;
    this.logo = logo;
    this.rightGuideline = rightGuideline;
    this.rightGuidelineCurrency = rightGuidelineCurrency;
    this.rightGuidelineLanguage = rightGuidelineLanguage;
    this.selectedCountryFlag = selectedCountryFlag;
    this.selectedCountryText = selectedCountryText;
    this.selectedCurrencyText = selectedCurrencyText;
    this.selectedLanguageText = selectedLanguageText;
    this.shippingCountryTitle = shippingCountryTitle;
    this.startShopping = startShopping;
    this.startShoppingArrow = startShoppingArrow;
    this.welcomeCountryConstraint = welcomeCountryConstraint;
    this.welcomeCurrencyConstraint = welcomeCurrencyConstraint;
    this.welcomeDesc = welcomeDesc;
    this.welcomeLanguageConstraint = welcomeLanguageConstraint;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container until
   * something attaches it.
   */
  @NonNull
  public static FragmentWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout's own ConstraintLayout root even when parent
    // is given; a non-null parent only supplies layout parameters until the addView below.
    View root = inflater.inflate(R.layout.fragment_welcome_page, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomePageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so it is always set when a break happens and lets the error
    // path after the block name the failing view.
    int id;
    missingId: {
      id = R.id.countryArrow;
      // Lookups run in field order and stop at the first null. With countryArrow and currencyArrow
      // present but currencyTitle absent, the third check breaks with id equal to
      // R.id.currencyTitle, and any later missing views go unreported.
      ImageView countryArrow = ViewBindings.findChildViewById(rootView, id);
      if (countryArrow == null) {
        break missingId;
      }

      id = R.id.currencyArrow;
      ImageView currencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (currencyArrow == null) {
        break missingId;
      }

      id = R.id.currencyTitle;
      TextView currencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (currencyTitle == null) {
        break missingId;
      }

      id = R.id.languageArrow;
      ImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      // Guidelines are only positioning helpers and draw nothing, but they are still views in the
      // tree, so they are required like any other child; removing one from the layout makes bind
      // throw even if no code reads its field.
      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.leftGuidelineCurrency;
      Guideline leftGuidelineCurrency = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidelineCurrency == null) {
        break missingId;
      }

      id = R.id.leftGuidelineLanguage;
      Guideline leftGuidelineLanguage = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidelineLanguage == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rightGuidelineCurrency;
      Guideline rightGuidelineCurrency = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidelineCurrency == null) {
        break missingId;
      }

      id = R.id.rightGuidelineLanguage;
      Guideline rightGuidelineLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidelineLanguage == null) {
        break missingId;
      }

      id = R.id.selectedCountryFlag;
      ImageView selectedCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountryFlag == null) {
        break missingId;
      }

      id = R.id.selectedCountryText;
      TextView selectedCountryText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountryText == null) {
        break missingId;
      }

      id = R.id.selectedCurrencyText;
      TextView selectedCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCurrencyText == null) {
        break missingId;
      }

      id = R.id.selectedLanguageText;
      TextView selectedLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageText == null) {
        break missingId;
      }

      id = R.id.shippingCountryTitle;
      TextView shippingCountryTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingCountryTitle == null) {
        break missingId;
      }

      id = R.id.startShopping;
      // findChildViewById returns a generic view that is cast on this assignment, so the element
      // with id startShopping must be an MDNSButton or a subclass; any other type fails with
      // ClassCastException inside bind rather than with the missing-view error.
      MDNSButton startShopping = ViewBindings.findChildViewById(rootView, id);
      if (startShopping == null) {
        break missingId;
      }

      id = R.id.startShoppingArrow;
      ImageView startShoppingArrow = ViewBindings.findChildViewById(rootView, id);
      if (startShoppingArrow == null) {
        break missingId;
      }

      id = R.id.welcomeCountryConstraint;
      // findChildViewById searches the root's whole subtree, so these nested containers, and the
      // views inside them, are all found from the root alone.
      ConstraintLayout welcomeCountryConstraint = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCountryConstraint == null) {
        break missingId;
      }

      id = R.id.welcomeCurrencyConstraint;
      ConstraintLayout welcomeCurrencyConstraint = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCurrencyConstraint == null) {
        break missingId;
      }

      id = R.id.welcomeDesc;
      TextView welcomeDesc = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDesc == null) {
        break missingId;
      }

      id = R.id.welcomeLanguageConstraint;
      ConstraintLayout welcomeLanguageConstraint = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLanguageConstraint == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Runs only after all twenty-four lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the NullPointerException below.
      return new FragmentWelcomePageBinding((ConstraintLayout) rootView, countryArrow,
          currencyArrow, currencyTitle, languageArrow, languageTitle, leftGuideline,
          leftGuidelineCurrency, leftGuidelineLanguage, logo, rightGuideline,
          rightGuidelineCurrency, rightGuidelineLanguage, selectedCountryFlag, selectedCountryText,
          selectedCurrencyText, selectedLanguageText, shippingCountryTitle, startShopping,
          startShoppingArrow, welcomeCountryConstraint, welcomeCurrencyConstraint, welcomeDesc,
          welcomeLanguageConstraint, welcomeText);
    }
    // Converts the failing id to its resource name so the message identifies the layout entry; the
    // exception reaches whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
