/*
 * Binds the attended_draws_fragment layout, a ConstraintLayout holding a RecyclerView and a
 * LinearLayout, to typed fields. inflate expands the layout and hands the root to bind, which
 * requires both children before it builds the binding.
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

public final class AttendedDrawsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView attendedRecyclerView;

  /**
   * Looked up independently of the RecyclerView; bind fails if either of them is absent.
   */
  @NonNull
  public final LinearLayout emptyAttendedDraws;

  public AttendedDrawsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView attendedRecyclerView, @NonNull LinearLayout emptyAttendedDraws) {
    this.rootView = rootView;
    this.attendedRecyclerView = attendedRecyclerView;
    this.emptyAttendedDraws = emptyAttendedDraws;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendedDrawsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params come from a container, and
    // the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendedDrawsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attended_draws_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendedDrawsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run attendedRecyclerView and then emptyAttendedDraws. id is updated before each so
      // that a break reports the id that failed.
      id = R.id.attendedRecyclerView;
      RecyclerView attendedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attendedRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyAttendedDraws;
      LinearLayout emptyAttendedDraws = ViewBindings.findChildViewById(rootView, id);
      if (emptyAttendedDraws == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the inflated layout's root is not a
      // ConstraintLayout.
      return new AttendedDrawsFragmentBinding((ConstraintLayout) rootView, attendedRecyclerView,
          emptyAttendedDraws);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
