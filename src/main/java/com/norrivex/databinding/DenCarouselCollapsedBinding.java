/*
 * Provides typed access to the collapsed den carousel layout: a RelativeLayout root with an image,
 * a message text view and a title text view. The inflate overloads build den_carousel_collapsed
 * and delegate to bind. bind finds den_carousel_image, den_carousel_message and den_carousel_title
 * in that order and throws a NullPointerException naming the first missing one. Otherwise it
 * returns a holder around the root.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DenCarouselCollapsedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView denCarouselImage;

  @NonNull
  public final TextView denCarouselMessage;

  @NonNull
  public final TextView denCarouselTitle;

  /**
   * Stores the four references as given without checks; bind calls this only once all three
   * children were found.
   */
  public DenCarouselCollapsedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView denCarouselImage, @NonNull TextView denCarouselMessage,
      @NonNull TextView denCarouselTitle) {
    this.rootView = rootView;
    this.denCarouselImage = denCarouselImage;
    this.denCarouselMessage = denCarouselMessage;
    this.denCarouselTitle = denCarouselTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DenCarouselCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DenCarouselCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params; the root is attached only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.den_carousel_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DenCarouselCollapsedBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the image is found but den_carousel_message is absent, the second check breaks
    // with id holding R.id.den_carousel_message, and the title is never searched for.
    missingId: {
      id = R.id.den_carousel_image;
      ImageView denCarouselImage = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselImage == null) {
        break missingId;
      }

      id = R.id.den_carousel_message;
      TextView denCarouselMessage = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselMessage == null) {
        break missingId;
      }

      id = R.id.den_carousel_title;
      TextView denCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselTitle == null) {
        break missingId;
      }

      // Reached only with all three views found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DenCarouselCollapsedBinding((RelativeLayout) rootView, denCarouselImage,
          denCarouselMessage, denCarouselTitle);
    }
    // Runs only after a break and turns the ID of the first absent view into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
