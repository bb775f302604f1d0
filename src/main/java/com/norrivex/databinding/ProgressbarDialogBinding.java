/*
 * Binds the progress dialog layout, a RelativeLayout root holding one required ImageView with the
 * id logo. Both inflate overloads end in bind, which throws a NullPointerException naming logo
 * when that child is absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ProgressbarDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public static ProgressbarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does when attachToParent is true, and
    // that requires a non-null parent.
    View root = inflater.inflate(R.layout.progressbar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarDialogBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed; the error names R.id.logo directly.
    ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
    if (logo == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.logo);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Casting the root throws ClassCastException if bind is handed a view that is not a
    // RelativeLayout.
    return new ProgressbarDialogBinding((RelativeLayout) rootView, logo);
  }

  public ProgressbarDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
