/*
 * Binds the fragment_account_list layout, a ScrollView root holding three LinearLayouts, three
 * TextViews and three ImageViews, to typed fields. Both inflate overloads inflate the layout
 * unattached, add it to the parent only on request, and pass the root to bind. bind resolves the
 * nine child ids in field order. It returns a binding only when every one is found and otherwise
 * throws, naming the first missing id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentAccountListBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * arrow1 to arrow3 are located by id alone; nothing in this class ties an arrow to a particular
   * row.
   */
  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final ImageView arrow3;

  @NonNull
  public final LinearLayout notificationsPreference;

  @NonNull
  public final TextView notificationsPreferenceText;

  @NonNull
  public final LinearLayout updatePassword;

  @NonNull
  public final TextView updatePasswordText;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView userInfoText;

  /**
   * The constructor only stores its arguments and checks none of them; bind is the path that
   * ensures each argument was actually found.
   */
  public FragmentAccountListBinding(@NonNull ScrollView rootView, @NonNull ImageView arrow1,
      @NonNull ImageView arrow2, @NonNull ImageView arrow3,
      @NonNull LinearLayout notificationsPreference,
      @NonNull TextView notificationsPreferenceText, @NonNull LinearLayout updatePassword,
      @NonNull TextView updatePasswordText, @NonNull LinearLayout userInfo,
      @NonNull TextView userInfoText) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.arrow3 = arrow3;
    this.notificationsPreference = notificationsPreference;
    this.notificationsPreferenceText = notificationsPreferenceText;
    this.updatePassword = updatePassword;
    this.updatePasswordText = updatePasswordText;
    this.userInfo = userInfo;
    this.userInfoText = userInfoText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_list, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run arrows first, then each LinearLayout followed by its text:
    // notificationsPreference, updatePassword, then userInfo. A layout missing both arrow2 and
    // userInfo therefore reports arrow2.
    missingId: {
      id = R.id.arrow1;
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.arrow3;
      ImageView arrow3 = ViewBindings.findChildViewById(rootView, id);
      if (arrow3 == null) {
        break missingId;
      }

      id = R.id.notificationsPreference;
      LinearLayout notificationsPreference = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreference == null) {
        break missingId;
      }

      id = R.id.notificationsPreferenceText;
      TextView notificationsPreferenceText = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPreferenceText == null) {
        break missingId;
      }

      id = R.id.updatePassword;
      LinearLayout updatePassword = ViewBindings.findChildViewById(rootView, id);
      if (updatePassword == null) {
        break missingId;
      }

      id = R.id.updatePasswordText;
      TextView updatePasswordText = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordText == null) {
        break missingId;
      }

      id = R.id.userInfo;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other type throws ClassCastException instead of
      // the missing-view error.
      return new FragmentAccountListBinding((ScrollView) rootView, arrow1, arrow2, arrow3,
          notificationsPreference, notificationsPreferenceText, updatePassword, updatePasswordText,
          userInfo, userInfoText);
    }
    // getResourceName maps the integer id to its full resource name, so the message names the
    // missing entry, for example userInfoText, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
