/*
 * Gives typed access to the contact preferences layout: three CheckBoxes, two TextViews and an
 * MDNSButton under a FrameLayout root. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up the six children by id and either constructs the binding with all of them
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

public final class FragmentContactPreferencesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MDNSButton continueButton;

  @NonNull
  public final CheckBox email;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final CheckBox phone;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final CheckBox sms;

  /**
   * Stores the views as given; only bind checks that each one exists.
   */
  public FragmentContactPreferencesBinding(@NonNull FrameLayout rootView,
      @NonNull MDNSButton continueButton, @NonNull CheckBox email, @NonNull TextView emailText,
      @NonNull CheckBox phone, @NonNull TextView phoneText, @NonNull CheckBox sms) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.email = email;
    this.emailText = emailText;
    this.phone = phone;
    this.phoneText = phoneText;
    this.sms = sms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and its layout_ attributes go unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root that bind needs, because true would return the
    // parent; passing parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_contact_preferences, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactPreferencesBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a failure reports the missing one.
    int id;
    // With continueButton present but email missing, id is R.id.email when the break happens, so
    // the message names email, and the lookups of emailText, phone, phoneText and sms never run.
    missingId: {
      id = R.id.continueButton;
      MDNSButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.email;
      CheckBox email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.phone;
      CheckBox phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.sms;
      CheckBox sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires a FrameLayout root.
      return new FragmentContactPreferencesBinding((FrameLayout) rootView, continueButton, email,
          emailText, phone, phoneText, sms);
    }
    // Converts the id of the first view not found into its resource name, so the exception message
    // identifies the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
