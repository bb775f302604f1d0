/*
 * Gives typed access to the installment-options dialog layout: its LinearLayout root plus four
 * children, namely a text view, a grid view, a close image and a nested linear layout. inflate
 * parses the layout and passes the root to bind. bind looks the four children up by id in order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentInstallmentOptionsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView additionalInstallmentText;

  @NonNull
  public final GridView cardLogosLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout installmentsLayout;

  /**
   * Stores the references unchecked; bind is what ensures they exist.
   */
  public FragmentInstallmentOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalInstallmentText, @NonNull GridView cardLogosLayout,
      @NonNull ImageView close, @NonNull LinearLayout installmentsLayout) {
    this.rootView = rootView;
    this.additionalInstallmentText = additionalInstallmentText;
    this.cardLogosLayout = cardLogosLayout;
    this.close = close;
    this.installmentsLayout = installmentsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is done separately, so the inflater
    // returns the layout's own view rather than parent.
    View root = inflater.inflate(R.layout.fragment_installment_options_dialog, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallmentOptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup. If additionalInstallmentText and close are both absent, only
      // additionalInstallmentText is reported, because the first break ends the block.
      id = R.id.additionalInstallmentText;
      TextView additionalInstallmentText = ViewBindings.findChildViewById(rootView, id);
      if (additionalInstallmentText == null) {
        break missingId;
      }

      id = R.id.cardLogosLayout;
      // A view with this id that is not a GridView fails this assignment with a ClassCastException
      // rather than the missing-view error.
      GridView cardLogosLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLogosLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.installmentsLayout;
      LinearLayout installmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (installmentsLayout == null) {
        break missingId;
      }

      // rootView is cast only here, after all four lookups pass, so a root that is not a
      // LinearLayout throws ClassCastException.
      return new FragmentInstallmentOptionsDialogBinding((LinearLayout) rootView,
          additionalInstallmentText, cardLogosLayout, close, installmentsLayout);
    }
    // getResourceName converts the recorded id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
