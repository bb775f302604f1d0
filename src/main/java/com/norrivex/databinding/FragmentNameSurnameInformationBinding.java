/*
 * Binds the three views of the name and surname form, two text inputs and a next button, to final
 * fields of one object. Both inflate methods funnel into bind, which looks each view up by id in
 * the order name, nextButton, surname and throws on the first one it cannot find. A returned
 * instance therefore has every field set.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

public final class FragmentNameSurnameInformationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MDNSTextInput name;

  @NonNull
  public final MDNSButton nextButton;

  @NonNull
  public final MDNSTextInput surname;

  public FragmentNameSurnameInformationBinding(@NonNull FrameLayout rootView,
      @NonNull MDNSTextInput name, @NonNull MDNSButton nextButton, @NonNull MDNSTextInput surname) {
    this.rootView = rootView;
    this.name = name;
    this.nextButton = nextButton;
    this.surname = surname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameSurnameInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameSurnameInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only on request, so the binding's root is
    // the layout's top view and not parent.
    View root = inflater.inflate(R.layout.fragment_name_surname_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameSurnameInformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      MDNSTextInput name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MDNSButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.surname;
      MDNSTextInput surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; any other type fails here
      // with ClassCastException.
      return new FragmentNameSurnameInformationBinding((FrameLayout) rootView, name, nextButton,
          surname);
    }
    // id still holds the value of the failed lookup, which becomes the resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
