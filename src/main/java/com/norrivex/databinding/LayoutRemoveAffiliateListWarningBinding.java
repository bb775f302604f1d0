/*
 * Holds typed references to the views of layout_remove_affiliate_list_warning, whose root must be
 * a LinearLayout. The inflate overloads inflate the layout without attaching it, add it to the
 * parent when attachToParent is set, and return bind's result. bind looks up cancel_remove_list,
 * confirm_remove_list, remove_list_description_text and view in that order. It returns a binding
 * only when all four are found.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class LayoutRemoveAffiliateListWarningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelRemoveList;

  @NonNull
  public final TextView confirmRemoveList;

  @NonNull
  public final TextView removeListDescriptionText;

  @NonNull
  public final View view;

  /**
   * Fields are only assigned here and nothing checks them for null, so the non-null guarantee
   * comes from using bind rather than calling this constructor directly.
   */
  public LayoutRemoveAffiliateListWarningBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelRemoveList, @NonNull TextView confirmRemoveList,
      @NonNull TextView removeListDescriptionText, @NonNull View view) {
    this.rootView = rootView;
    this.cancelRemoveList = cancelRemoveList;
    this.confirmRemoveList = confirmRemoveList;
    this.removeListDescriptionText = removeListDescriptionText;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveAffiliateListWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveAffiliateListWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's own root, which is the view bind
    // needs. Attaching is then done with addView below.
    View root = inflater.inflate(R.layout.layout_remove_affiliate_list_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoveAffiliateListWarningBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding the id just tried. The exception therefore
    // reports the first missing view in the order below, and the later ones are not searched.
    missingId: {
      id = R.id.cancel_remove_list;
      TextView cancelRemoveList = ViewBindings.findChildViewById(rootView, id);
      if (cancelRemoveList == null) {
        break missingId;
      }

      id = R.id.confirm_remove_list;
      TextView confirmRemoveList = ViewBindings.findChildViewById(rootView, id);
      if (confirmRemoveList == null) {
        break missingId;
      }

      id = R.id.remove_list_description_text;
      TextView removeListDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (removeListDescriptionText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutRemoveAffiliateListWarningBinding((LinearLayout) rootView, cancelRemoveList,
          confirmRemoveList, removeListDescriptionText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
