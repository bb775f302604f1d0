/*
 * Holds typed references to the views of the layout_affiliate_followed_list_settings layout: a
 * ConstraintLayout root plus six views found by id. The inflate overloads produce the root and
 * pass it to bind, which looks up each view in turn and builds the holder through the constructor.
 * The first missing view stops bind with an error naming its id, so a returned holder always has
 * every field set.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class LayoutAffiliateFollowedListSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSettingsBottomsheet;

  @NonNull
  public final TextView settingsListInfluencerName;

  @NonNull
  public final TextView settingsListTitle;

  @NonNull
  public final LinearLayout shareList;

  @NonNull
  public final LinearLayout unFollow;

  @NonNull
  public final View view;

  /**
   * Assigns the views in parameter order without checking them; bind is the path that ensures each
   * view was found.
   */
  public LayoutAffiliateFollowedListSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSettingsBottomsheet, @NonNull TextView settingsListInfluencerName,
      @NonNull TextView settingsListTitle, @NonNull LinearLayout shareList,
      @NonNull LinearLayout unFollow, @NonNull View view) {
    this.rootView = rootView;
    this.closeSettingsBottomsheet = closeSettingsBottomsheet;
    this.settingsListInfluencerName = settingsListInfluencerName;
    this.settingsListTitle = settingsListTitle;
    this.shareList = shareList;
    this.unFollow = unFollow;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAffiliateFollowedListSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAffiliateFollowedListSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is what bind receives; when
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_affiliate_followed_list_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAffiliateFollowedListSettingsBinding bind(@NonNull View rootView) {
    // The first child that cannot be found leaves the block with its id kept for the error.
    int id;
    // The id is set before each search, so after a break it names the view that was missing; for
    // example, a layout without shareList stops here with id equal to R.id.shareList, before
    // unFollow or view are looked up.
    missingId: {
      id = R.id.close_settings_bottomsheet;
      ImageView closeSettingsBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSettingsBottomsheet == null) {
        break missingId;
      }

      id = R.id.settings_list_influencer_name;
      TextView settingsListInfluencerName = ViewBindings.findChildViewById(rootView, id);
      if (settingsListInfluencerName == null) {
        break missingId;
      }

      id = R.id.settings_list_title;
      TextView settingsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsListTitle == null) {
        break missingId;
      }

      id = R.id.shareList;
      LinearLayout shareList = ViewBindings.findChildViewById(rootView, id);
      if (shareList == null) {
        break missingId;
      }

      id = R.id.unFollow;
      LinearLayout unFollow = ViewBindings.findChildViewById(rootView, id);
      if (unFollow == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after all
      // six lookups have succeeded.
      return new LayoutAffiliateFollowedListSettingsBinding((ConstraintLayout) rootView,
          closeSettingsBottomsheet, settingsListInfluencerName, settingsListTitle, shareList,
          unFollow, view);
    }
    // Converts the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
