/*
 * Binds the activity_notifications layout, a LinearLayout root with one required FrameLayout
 * child, to a typed object. inflate feeds the inflated root to bind, which throws a
 * NullPointerException naming the child when it is absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

/**
 * A view binding class for the layout activity_notifications.
 */
public final class ActivityNotificationsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout emptyFragment;

    public ActivityNotificationsBinding(@NonNull LinearLayout root,
            @NonNull FrameLayout emptyFragment) {
        this.root = root;
        this.emptyFragment = emptyFragment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching, when requested, happens
        // separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotificationsBinding bind(@NonNull View rootView) {
        // With a single child to find there is no labeled block; the id is known directly when
        // building the error message.
        int id = R.id.emptyFragment;
        FrameLayout emptyFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (emptyFragment == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast means a root that is not a LinearLayout fails with ClassCastException even
        // though the child was found.
        return new ActivityNotificationsBinding((LinearLayout) rootView, emptyFragment);
    }
}
