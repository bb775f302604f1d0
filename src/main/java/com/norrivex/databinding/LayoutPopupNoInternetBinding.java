/*
 * Holds typed references to the views of layout_popup_no_internet, a LinearLayout-rooted layout
 * with two TextViews, an ImageView and a Button. inflate builds the layout unattached, adds it to
 * the parent only when asked, and always finishes through bind. bind resolves description,
 * imageView, title and tryAgain in that order. It returns a binding holding all four or throws for
 * the first one that is missing.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class LayoutPopupNoInternetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button tryAgain;

  public LayoutPopupNoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView imageView, @NonNull TextView title,
      @NonNull Button tryAgain) {
    this.rootView = rootView;
    this.description = description;
    this.imageView = imageView;
    this.title = title;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_no_internet, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupNoInternetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failures a single exit: each null lookup jumps past the return and
    // leaves id equal to the id that failed. Example: a missing title stops the search before
    // tryAgain is checked.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      return new LayoutPopupNoInternetBinding((LinearLayout) rootView, description, imageView,
          title, tryAgain);
    }
    // getResourceName turns the failing id into its full resource name for the message. The
    // exception thrown is NullPointerException, not a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
