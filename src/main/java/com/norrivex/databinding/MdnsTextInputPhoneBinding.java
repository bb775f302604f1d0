/*
 * Binds the mdns_text_input_phone layout: a country-code row with flag and code text, a separator,
 * and a Material text input with its edit text under a LinearLayout root. inflate builds the view
 * tree and hands the root to bind. bind resolves the six children in order, or throws a
 * NullPointerException naming the first absent ID. The binding's fields are final, so it stays
 * bound to the tree it was made from.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

public final class MdnsTextInputPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final LinearLayout countryCodeLayout;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final View separator;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  public MdnsTextInputPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView countryCode,
      @NonNull LinearLayout countryCodeLayout, @NonNull ImageView countryFlag,
      @NonNull View separator, @NonNull TextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.countryCodeLayout = countryCodeLayout;
    this.countryFlag = countryFlag;
    this.separator = separator;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MdnsTextInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdnsTextInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind needs. An optional
    // parent only lends layout parameters.
    View root = inflater.inflate(R.layout.mdns_text_input_phone, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdnsTextInputPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The country code text is checked first. If it is missing, the rest of the lookups are
      // skipped and id is left on R.id.countryCode.
      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryCodeLayout;
      LinearLayout countryCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeLayout == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.separator;
      // The separator is typed as a plain View, so any view class under this ID satisfies the
      // lookup.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast unchecked to LinearLayout, so a different root type throws
      // ClassCastException rather than the missing-view error.
      return new MdnsTextInputPhoneBinding((LinearLayout) rootView, countryCode, countryCodeLayout,
          countryFlag, separator, textInputEditText, textInputLayout);
    }
    // getResourceName gives a package:id/entry string. A missing separator, for example, produces
    // a message ending in id/separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
