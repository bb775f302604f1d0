/*
 * Binds the views of the address list item layout. inflate builds
 * R.layout.fragment_addresslist_item and hands its root to bind. bind finds nine child views by id
 * and stores them, with the root LinearLayout, in final fields. bind can also be called directly
 * on a root inflated elsewhere, provided it is a LinearLayout that holds every listed id. If an id
 * is absent, no binding is built and a NullPointerException naming that id is thrown.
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

/**
 * Every field is final and is assigned once by the constructor, so a binding keeps pointing at the
 * same view objects for its whole lifetime.
 */
public final class FragmentAddresslistItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView cityCountry;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  public FragmentAddresslistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout addressLayout, @NonNull ImageView check, @NonNull TextView cityCountry,
      @NonNull TextView delete, @NonNull TextView edit, @NonNull TextView phoneNumber,
      @NonNull View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.check = check;
    this.cityCountry = cityCountry;
    this.delete = delete;
    this.edit = edit;
    this.phoneNumber = phoneNumber;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddresslistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated on its own and its layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddresslistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the attach is done by hand afterwards. With
    // attachToParent true, a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_addresslist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddresslistItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks straight to the throw below and skips the constructor call. Lookups
    // run in this order, so if address is found but check is not, id holds R.id.check when the
    // break fires and the message names check.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.cityCountry;
      TextView cityCountry = ViewBindings.findChildViewById(rootView, id);
      if (cityCountry == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The cast throws a ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentAddresslistItemBinding((LinearLayout) rootView, address, addressLayout,
          check, cityCountry, delete, edit, phoneNumber, separator, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
