/*
 * Holds typed references to the views of the favourites layout, so callers can reach them without
 * their own lookups. Either inflate overload parses the layout and hands its root to bind. bind
 * can also be given a view tree inflated elsewhere; it finds each required child by id and only
 * then builds the holder. A missing child ends construction with a NullPointerException naming
 * that id, so a holder never has a null field.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentFavouritesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * bind assigns this the same root object as rootView, so the two fields refer to one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final RelativeLayout progressBottom;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentFavouritesBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout content,
      @NonNull LinearLayout empty, @NonNull ImageView progress,
      @NonNull RelativeLayout progressBottom, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.progress = progress;
    this.progressBottom = progressBottom;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, and bind needs that root. parent still supplies layout params, and adding the
    // root afterwards gives the same attachment.
    View root = inflater.inflate(R.layout.fragment_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id holding the id of the view that was
    // not found. For example, if progress is absent, the message ends with the resource name of
    // R.id.progress.
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child exists.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.progress;
      ImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBottom;
      RelativeLayout progressBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentFavouritesBinding((RelativeLayout) rootView, content, empty, progress,
          progressBottom, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
