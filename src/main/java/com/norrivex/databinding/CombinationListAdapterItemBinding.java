/*
 * Wraps one inflated combination list item so callers get typed references to its favorite image,
 * resizable image, info area, like count, name and two plain views without repeated lookups. Both
 * inflate overloads build the view tree from the combination_list_adapter_item layout and hand its
 * root to bind. bind resolves each child by ID and constructs the holder; calling bind directly on
 * an existing view skips inflation. Once built, the final fields all point into that one view
 * tree, whose root getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.ImageViewResizeableHeight;

public final class CombinationListAdapterItemBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout, so a layout whose top element is
   * another type fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final ImageViewResizeableHeight image;

  @NonNull
  public final LinearLayout infoArea;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView name;

  /**
   * Stores the references as given with no checks; bind is the path that ensures none of them is
   * null.
   */
  public CombinationListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView favoriteImage, @NonNull ImageViewResizeableHeight image,
      @NonNull LinearLayout infoArea, @NonNull TextView likeCount, @NonNull View line1,
      @NonNull View line2, @NonNull TextView name) {
    this.rootView = rootView;
    this.favoriteImage = favoriteImage;
    this.image = image;
    this.infoArea = infoArea;
    this.likeCount = likeCount;
    this.line1 = line1;
    this.line2 = line2;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombinationListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root gets no layout params from a
    // parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinationListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching, so the returned view is the layout root rather than
    // the parent, which bind needs; the root is then added explicitly, and that step requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.combination_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinationListAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing for null and breaks out of this labeled block
    // on a miss, so the code after the block reports the first missing view in the order listed.
    // Example: if favoriteImage and image are found but infoArea is not, id still holds
    // R.id.infoArea at the break.
    missingId: {
      id = R.id.favoriteImage;
      ImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageViewResizeableHeight image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.infoArea;
      LinearLayout infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CombinationListAdapterItemBinding((LinearLayout) rootView, favoriteImage, image,
          infoArea, likeCount, line1, line2, name);
    }
    // Runs only when a break left the block; it turns the numeric ID into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
