/*
 * Holds typed references to the root and the fourteen id'd views of the den_carousel_portrait
 * layout, so callers can reach them without repeated lookups. Both inflate overloads end in bind,
 * and bind can also be called directly on a root that already holds this layout. bind looks up
 * each required view under the root in a fixed order and builds the object only once all of them
 * are found. The first lookup that returns null stops the chain with an exception naming that id.
 * An instance keeps nothing beyond these final references.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DenCarouselPortraitBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the supplied root to that type before constructing
   * the binding.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout denCarouselBodyPortrait;

  /**
   * Held as its own binding object rather than as a View; bind builds it from the view found under
   * den_carousel_collapsed.
   */
  @NonNull
  public final DenCarouselCollapsedBinding denCarouselCollapsed;

  @NonNull
  public final TextView denCarouselItemDescription;

  @NonNull
  public final LinearLayout denCarouselItemDescriptionContainer;

  @NonNull
  public final TextView denCarouselItemTitle;

  @NonNull
  public final LinearLayout denCarouselItemTitleContainer;

  @NonNull
  public final ImageView denCarouselLeftArrow;

  @NonNull
  public final RelativeLayout denCarouselLeftContainer;

  @NonNull
  public final RelativeLayout denCarouselPortraitCurrentContainer;

  @NonNull
  public final ImageView denCarouselPortraitCurrentImage;

  @NonNull
  public final ImageView denCarouselPortraitLeftImage;

  @NonNull
  public final ImageView denCarouselPortraitRightImage;

  @NonNull
  public final ImageView denCarouselRightArrow;

  @NonNull
  public final RelativeLayout denCarouselRightContainer;

  public DenCarouselPortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout denCarouselBodyPortrait,
      @NonNull DenCarouselCollapsedBinding denCarouselCollapsed,
      @NonNull TextView denCarouselItemDescription,
      @NonNull LinearLayout denCarouselItemDescriptionContainer,
      @NonNull TextView denCarouselItemTitle,
      @NonNull LinearLayout denCarouselItemTitleContainer, @NonNull ImageView denCarouselLeftArrow,
      @NonNull RelativeLayout denCarouselLeftContainer,
      @NonNull RelativeLayout denCarouselPortraitCurrentContainer,
      @NonNull ImageView denCarouselPortraitCurrentImage,
      @NonNull ImageView denCarouselPortraitLeftImage,
      @NonNull ImageView denCarouselPortraitRightImage, @NonNull ImageView denCarouselRightArrow,
      @NonNull RelativeLayout denCarouselRightContainer) {
    this.rootView = rootView;
    this.denCarouselBodyPortrait = denCarouselBodyPortrait;
    this.denCarouselCollapsed = denCarouselCollapsed;
    this.denCarouselItemDescription = denCarouselItemDescription;
    this.denCarouselItemDescriptionContainer = denCarouselItemDescriptionContainer;
    this.denCarouselItemTitle = denCarouselItemTitle;
    this.denCarouselItemTitleContainer = denCarouselItemTitleContainer;
    this.denCarouselLeftArrow = denCarouselLeftArrow;
    this.denCarouselLeftContainer = denCarouselLeftContainer;
    this.denCarouselPortraitCurrentContainer = denCarouselPortraitCurrentContainer;
    this.denCarouselPortraitCurrentImage = denCarouselPortraitCurrentImage;
    this.denCarouselPortraitLeftImage = denCarouselPortraitLeftImage;
    this.denCarouselPortraitRightImage = denCarouselPortraitRightImage;
    this.denCarouselRightArrow = denCarouselRightArrow;
    this.denCarouselRightContainer = denCarouselRightContainer;
  }

  /**
   * Narrows the return type to RelativeLayout, so callers can use layout-specific methods without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params from the XML are not resolved against any container,
   * and the caller must attach getRoot() itself.
   */
  @NonNull
  public static DenCarouselPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DenCarouselPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attaching is left to the
    // next step so that the inflated root, not parent, is what inflate returns and what reaches
    // bind.
    View root = inflater.inflate(R.layout.den_carousel_portrait, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView; if all succeed, the root is cast to RelativeLayout, so
   * a root of another type raises ClassCastException only after every lookup has passed.
   */
  @NonNull
  public static DenCarouselPortraitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      id = R.id.den_carousel_body_portrait;
      // Checks run in constructor-parameter order, so when several views are missing only the
      // earliest is reported; e.g. with both den_carousel_item_title and den_carousel_right_arrow
      // absent, the message names den_carousel_item_title.
      FrameLayout denCarouselBodyPortrait = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselBodyPortrait == null) {
        break missingId;
      }

      id = R.id.den_carousel_collapsed;
      View denCarouselCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselCollapsed == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check passes; any exception from that
      // bind call leaves this method before the remaining lookups run.
      DenCarouselCollapsedBinding binding_denCarouselCollapsed = DenCarouselCollapsedBinding.bind(denCarouselCollapsed);

      id = R.id.den_carousel_item_description;
      TextView denCarouselItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselItemDescription == null) {
        break missingId;
      }

      id = R.id.den_carousel_item_description_container;
      LinearLayout denCarouselItemDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselItemDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.den_carousel_item_title;
      TextView denCarouselItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselItemTitle == null) {
        break missingId;
      }

      id = R.id.den_carousel_item_title_container;
      LinearLayout denCarouselItemTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselItemTitleContainer == null) {
        break missingId;
      }

      id = R.id.den_carousel_left_arrow;
      ImageView denCarouselLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselLeftArrow == null) {
        break missingId;
      }

      id = R.id.den_carousel_left_container;
      RelativeLayout denCarouselLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselLeftContainer == null) {
        break missingId;
      }

      id = R.id.den_carousel_portrait_current_container;
      RelativeLayout denCarouselPortraitCurrentContainer = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselPortraitCurrentContainer == null) {
        break missingId;
      }

      id = R.id.den_carousel_portrait_current_image;
      ImageView denCarouselPortraitCurrentImage = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselPortraitCurrentImage == null) {
        break missingId;
      }

      id = R.id.den_carousel_portrait_left_image;
      ImageView denCarouselPortraitLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselPortraitLeftImage == null) {
        break missingId;
      }

      id = R.id.den_carousel_portrait_right_image;
      ImageView denCarouselPortraitRightImage = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselPortraitRightImage == null) {
        break missingId;
      }

      id = R.id.den_carousel_right_arrow;
      ImageView denCarouselRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselRightArrow == null) {
        break missingId;
      }

      id = R.id.den_carousel_right_container;
      RelativeLayout denCarouselRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (denCarouselRightContainer == null) {
        break missingId;
      }

      return new DenCarouselPortraitBinding((RelativeLayout) rootView, denCarouselBodyPortrait,
          binding_denCarouselCollapsed, denCarouselItemDescription,
          denCarouselItemDescriptionContainer, denCarouselItemTitle,
          denCarouselItemTitleContainer, denCarouselLeftArrow, denCarouselLeftContainer,
          denCarouselPortraitCurrentContainer, denCarouselPortraitCurrentImage,
          denCarouselPortraitLeftImage, denCarouselPortraitRightImage, denCarouselRightArrow,
          denCarouselRightContainer);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
