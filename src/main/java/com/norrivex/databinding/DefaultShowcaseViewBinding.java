/*
 * Maps the default showcase popup layout onto typed fields: a RelativeLayout root containing a
 * LinearLayout popup, popup text, a close text view and a down image. bind resolves close_popup,
 * down, layoutPopup and popup_text in that order and names the first missing one in a
 * NullPointerException. layoutPopupContainer is the root itself rather than a searched child. Both
 * inflate overloads end in bind, so every path runs the same checks.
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

public final class DefaultShowcaseViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView closePopup;

  @NonNull
  public final ImageView down;

  @NonNull
  public final LinearLayout layoutPopup;

  /**
   * Same object as rootView, taken from the root in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout layoutPopupContainer;

  @NonNull
  public final TextView popupText;

  public DefaultShowcaseViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closePopup, @NonNull ImageView down, @NonNull LinearLayout layoutPopup,
      @NonNull RelativeLayout layoutPopupContainer, @NonNull TextView popupText) {
    this.rootView = rootView;
    this.closePopup = closePopup;
    this.down = down;
    this.layoutPopup = layoutPopup;
    this.layoutPopupContainer = layoutPopupContainer;
    this.popupText = popupText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultShowcaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultShowcaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but detached; a true attachToParent then adds the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.default_showcase_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultShowcaseViewBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before its null check. Example: if close_popup and down exist but
    // layoutPopup does not, the third check breaks with id equal to R.id.layoutPopup.
    missingId: {
      id = R.id.close_popup;
      TextView closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.layoutPopup;
      LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // after the first three views were found, and popup_text is never checked in that case.
      RelativeLayout layoutPopupContainer = (RelativeLayout) rootView;

      id = R.id.popup_text;
      TextView popupText = ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      return new DefaultShowcaseViewBinding((RelativeLayout) rootView, closePopup, down,
          layoutPopup, layoutPopupContainer, popupText);
    }
    // The message names the ID that the failing check left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
