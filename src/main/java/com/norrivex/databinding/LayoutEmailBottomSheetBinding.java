/*
 * Holds typed references to the views of layout_email_bottom_sheet, whose root must be a
 * RelativeLayout, including the MDNSButton and MDNSTextInput. The inflate overloads inflate that
 * layout unattached, add it to the parent only on request, and pass the root to bind. bind
 * resolves six ids in order. It returns a fully populated binding or throws an exception naming
 * the first absent id.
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
import com.norrivex.component.MDNSTextInput;

public final class LayoutEmailBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MDNSButton addEmailBtn;

  @NonNull
  public final TextView addEmailTitle;

  @NonNull
  public final ImageView closeEmailBottomsheet;

  @NonNull
  public final MDNSTextInput mdnsEmailInput;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View view;

  public LayoutEmailBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull MDNSButton addEmailBtn, @NonNull TextView addEmailTitle,
      @NonNull ImageView closeEmailBottomsheet, @NonNull MDNSTextInput mdnsEmailInput,
      @NonNull LinearLayout topLayout, @NonNull View view) {
    this.rootView = rootView;
    this.addEmailBtn = addEmailBtn;
    this.addEmailTitle = addEmailTitle;
    this.closeEmailBottomsheet = closeEmailBottomsheet;
    this.mdnsEmailInput = mdnsEmailInput;
    this.topLayout = topLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the one-argument overload, a non-null parent here lets the inflater build layout
    // params from the root's layout_* attributes. Attaching is still done separately below.
    View root = inflater.inflate(R.layout.layout_email_bottom_sheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to the id just looked up. Example: if
    // mdns_email_input is absent, the first three lookups succeed and the error names
    // mdns_email_input; top_layout and view are never searched.
    missingId: {
      id = R.id.add_email_btn;
      // The lookup result is assigned to the declared type without a check. A view with this id
      // but of another class would fail with ClassCastException here, not through the missing-view
      // error below.
      MDNSButton addEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (addEmailBtn == null) {
        break missingId;
      }

      id = R.id.add_email_title;
      TextView addEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (addEmailTitle == null) {
        break missingId;
      }

      id = R.id.close_email_bottomsheet;
      ImageView closeEmailBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (closeEmailBottomsheet == null) {
        break missingId;
      }

      id = R.id.mdns_email_input;
      MDNSTextInput mdnsEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (mdnsEmailInput == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting the root requires a RelativeLayout; a root of any other type throws
      // ClassCastException.
      return new LayoutEmailBottomSheetBinding((RelativeLayout) rootView, addEmailBtn,
          addEmailTitle, closeEmailBottomsheet, mdnsEmailInput, topLayout, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
