/*
 * Holds typed references to the eight named children of the affiliate_followed_list_item layout:
 * four TextViews, two plain Views, an ImageView and a nested RecyclerView. Callers get an instance
 * from inflate, which inflates the layout and delegates to bind, or they call bind on an already
 * inflated item view. bind resolves each id in a fixed order and builds the binding only after all
 * eight are found; the first missing id aborts it with an exception naming that id. Nothing here
 * sets content or listeners; the class only locates views.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class AffiliateFollowedListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so a caller that needs a specific subclass must cast it.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final TextView folllowerCount;

  @NonNull
  public final TextView influencerName;

  @NonNull
  public final TextView listName;

  @NonNull
  public final ImageView listSettings;

  /**
   * Also typed only as View, like coverView.
   */
  @NonNull
  public final View pointView;

  /**
   * A RecyclerView nested inside each item; it is found here like any other child and gets no
   * adapter or layout manager from this class.
   */
  @NonNull
  public final RecyclerView recyclerviewAffiliateListThumb;

  @NonNull
  public final TextView viewsCount;

  public AffiliateFollowedListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverView, @NonNull TextView folllowerCount, @NonNull TextView influencerName,
      @NonNull TextView listName, @NonNull ImageView listSettings, @NonNull View pointView,
      @NonNull RecyclerView recyclerviewAffiliateListThumb, @NonNull TextView viewsCount) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.folllowerCount = folllowerCount;
    this.influencerName = influencerName;
    this.listName = listName;
    this.listSettings = listSettings;
    this.pointView = pointView;
    this.recyclerviewAffiliateListThumb = recyclerviewAffiliateListThumb;
    this.viewsCount = viewsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AffiliateFollowedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false returns the root unattached but with layout params
   * taken from that parent, which is the form needed when another component, such as a
   * RecyclerView, adds the view itself.
   */
  @NonNull
  public static AffiliateFollowedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.affiliate_followed_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AffiliateFollowedListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a null from any of the eight lookups jumps straight to the throw below with
    // id set to that lookup's id; for example, if cover_view exists but folllower_count does not,
    // the message names folllower_count.
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.folllower_count;
      TextView folllowerCount = ViewBindings.findChildViewById(rootView, id);
      if (folllowerCount == null) {
        break missingId;
      }

      id = R.id.influencer_name;
      TextView influencerName = ViewBindings.findChildViewById(rootView, id);
      if (influencerName == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.list_settings;
      ImageView listSettings = ViewBindings.findChildViewById(rootView, id);
      if (listSettings == null) {
        break missingId;
      }

      id = R.id.point_view;
      View pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.recyclerview_affiliate_list_thumb;
      RecyclerView recyclerviewAffiliateListThumb = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAffiliateListThumb == null) {
        break missingId;
      }

      id = R.id.views_count;
      TextView viewsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewsCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new AffiliateFollowedListItemBinding((ConstraintLayout) rootView, coverView,
          folllowerCount, influencerName, listName, listSettings, pointView,
          recyclerviewAffiliateListThumb, viewsCount);
    }
    // Reports the failing id by its resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
