/*
 * Binds the draws_fragment layout, a ConstraintLayout root holding a RecyclerView and a
 * LinearLayout, to typed fields. inflate inflates the layout without attaching it, optionally adds
 * the root to the parent, then calls bind. bind looks up both children and throws, naming the
 * first id it cannot find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DrawsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView drawsRecyclerView;

  @NonNull
  public final LinearLayout emptyDraws;

  public DrawsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView drawsRecyclerView, @NonNull LinearLayout emptyDraws) {
    this.rootView = rootView;
    this.drawsRecyclerView = drawsRecyclerView;
    this.emptyDraws = emptyDraws;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.draws_fragment, parent, false);
    // addView is called directly on parent, so attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // drawsRecyclerView is checked before emptyDraws, so when both are absent the message names
    // drawsRecyclerView.
    missingId: {
      id = R.id.drawsRecyclerView;
      RecyclerView drawsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyDraws;
      LinearLayout emptyDraws = ViewBindings.findChildViewById(rootView, id);
      if (emptyDraws == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new DrawsFragmentBinding((ConstraintLayout) rootView, drawsRecyclerView, emptyDraws);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
