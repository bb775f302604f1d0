/*
 * Exposes the notification preference screen under a ScrollView root: three SwitchCompat toggles
 * with their TextView labels, a preferences container and a save text view. inflate loads the
 * layout and hands the root to bind. bind looks up the children in a fixed order and throws
 * NullPointerException naming the first one missing. The scrollView field is not looked up at all:
 * bind takes it from the root itself, so rootView and scrollView refer to the same object.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentNotificationPreferenceBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SwitchCompat email;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout managePreferences;

  @NonNull
  public final SwitchCompat phone;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView save;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat sms;

  @NonNull
  public final TextView smsText;

  public FragmentNotificationPreferenceBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat email, @NonNull TextView emailText,
      @NonNull LinearLayout managePreferences, @NonNull SwitchCompat phone,
      @NonNull TextView phoneText, @NonNull TextView save, @NonNull ScrollView scrollView,
      @NonNull SwitchCompat sms, @NonNull TextView smsText) {
    this.rootView = rootView;
    this.email = email;
    this.emailText = emailText;
    this.managePreferences = managePreferences;
    this.phone = phone;
    this.phoneText = phoneText;
    this.save = save;
    this.scrollView = scrollView;
    this.sms = sms;
    this.smsText = smsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added to parent on request, which keeps
    // root as the ScrollView rather than parent.
    View root = inflater.inflate(R.layout.fragment_notification_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email;
      SwitchCompat email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.managePreferences;
      LinearLayout managePreferences = ViewBindings.findChildViewById(rootView, id);
      if (managePreferences == null) {
        break missingId;
      }

      id = R.id.phone;
      SwitchCompat phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // This cast runs before the sms and smsText lookups, so a root that is not a ScrollView
      // fails here with ClassCastException even when later views are also missing.
      ScrollView scrollView = (ScrollView) rootView;

      // As with email and phone, the switch and its separate label are checked as two ids, and
      // both must be present.
      id = R.id.sms;
      SwitchCompat sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.smsText;
      TextView smsText = ViewBindings.findChildViewById(rootView, id);
      if (smsText == null) {
        break missingId;
      }

      // The second cast repeats the one above and yields the same object, which is passed as both
      // the root and the scrollView argument.
      return new FragmentNotificationPreferenceBinding((ScrollView) rootView, email, emailText,
          managePreferences, phone, phoneText, save, scrollView, sms, smsText);
    }
    // id still holds the value whose lookup returned null, because the cast step between lookups
    // never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
