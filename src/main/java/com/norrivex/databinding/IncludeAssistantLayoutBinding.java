/*
 * Binds an assistant layout whose root LinearLayout also serves as its mainLayout, exposing a
 * popup container with its text and close button, an alert RelativeLayout and the asistanButton
 * container as typed final fields. inflate builds the tree and hands the root to bind. bind looks
 * up five children in order and throws with the first missing id's name; otherwise it builds the
 * object, where rootView and mainLayout are the same view.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class IncludeAssistantLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout asistanButton;

  @NonNull
  public final RelativeLayout assistantAlert;

  @NonNull
  public final Button closePopup;

  @NonNull
  public final LinearLayout layoutPopup;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView popupText;

  public IncludeAssistantLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout asistanButton, @NonNull RelativeLayout assistantAlert,
      @NonNull Button closePopup, @NonNull LinearLayout layoutPopup,
      @NonNull LinearLayout mainLayout, @NonNull TextView popupText) {
    this.rootView = rootView;
    this.asistanButton = asistanButton;
    this.assistantAlert = assistantAlert;
    this.closePopup = closePopup;
    this.layoutPopup = layoutPopup;
    this.mainLayout = mainLayout;
    this.popupText = popupText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the LinearLayout root that bind casts; a parent,
    // required whenever attachToParent is true, is joined by the addView below.
    View root = inflater.inflate(R.layout.include_assistant_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAssistantLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null: if asistanButton and assistantAlert exist but close_popup
      // does not, id ends as R.id.close_popup and the popup views after it are not checked.
      id = R.id.asistanButton;
      LinearLayout asistanButton = ViewBindings.findChildViewById(rootView, id);
      if (asistanButton == null) {
        break missingId;
      }

      id = R.id.assistantAlert;
      RelativeLayout assistantAlert = ViewBindings.findChildViewById(rootView, id);
      if (assistantAlert == null) {
        break missingId;
      }

      // The field closePopup is looked up by the id close_popup, and popupText by popup_text; the
      // ids differ from the Java names, so a search of the layout for the field name will not find
      // them.
      id = R.id.close_popup;
      Button closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.layoutPopup;
      LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      // The root layout doubles as the mainLayout view.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // mainLayout is taken from the root above instead of by lookup, because findChildViewById
      // searches only descendants, never the root. That cast runs before this check, so a root
      // that is not a LinearLayout throws ClassCastException even when popup_text is missing.
      id = R.id.popup_text;
      TextView popupText = ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same object, so a change made through either field
      // affects the same view.
      return new IncludeAssistantLayoutBinding((LinearLayout) rootView, asistanButton,
          assistantAlert, closePopup, layoutPopup, mainLayout, popupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
