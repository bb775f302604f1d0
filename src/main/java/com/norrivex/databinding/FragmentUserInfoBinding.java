/*
 * Wraps an inflated user-info layout whose root is a ScrollView and exposes its form fields and
 * buttons as typed final references, so callers reach them without their own findViewById calls.
 * An instance comes from inflate, which creates the view tree and hands its root to bind, or from
 * bind called directly on a tree that already exists. bind resolves each required child by id and
 * calls the constructor only when all of them are found. Once built, the object just holds these
 * references, keeps no other state and changes nothing in the views.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns; bind supplies it by casting the view it
   * receives, never by an id lookup.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * birthDay, gender and gsmCountryCode are held both as a TextInputLayout and as an inner
   * TextInputEditText, while email, firstName, gsm and lastname are held only as the layout, so
   * text for those four has to be reached through the layout.
   */
  @NonNull
  public final TextInputLayout birthDay;

  @NonNull
  public final TextInputEditText birthDayText;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputLayout gender;

  @NonNull
  public final TextInputEditText genderText;

  @NonNull
  public final TextInputLayout gsm;

  @NonNull
  public final TextInputLayout gsmCountryCode;

  @NonNull
  public final TextInputEditText gsmCountryCodeEditText;

  @NonNull
  public final TextInputLayout lastname;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final Button removeMembershipButton;

  @NonNull
  public final Button update;

  public FragmentUserInfoBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout birthDay,
      @NonNull TextInputEditText birthDayText, @NonNull TextInputLayout email,
      @NonNull TextInputLayout firstName, @NonNull TextInputLayout gender,
      @NonNull TextInputEditText genderText, @NonNull TextInputLayout gsm,
      @NonNull TextInputLayout gsmCountryCode,
      @NonNull TextInputEditText gsmCountryCodeEditText, @NonNull TextInputLayout lastname,
      @NonNull LinearLayout mainContent, @NonNull Button removeMembershipButton,
      @NonNull Button update) {
    this.rootView = rootView;
    this.birthDay = birthDay;
    this.birthDayText = birthDayText;
    this.email = email;
    this.firstName = firstName;
    this.gender = gender;
    this.genderText = genderText;
    this.gsm = gsm;
    this.gsmCountryCode = gsmCountryCode;
    this.gsmCountryCodeEditText = gsmCountryCodeEditText;
    this.lastname = lastname;
    this.mainContent = mainContent;
    this.removeMembershipButton = removeMembershipButton;
    this.update = update;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent; a
    // non-null parent still supplies layout parameters for that root, and attaching is done by
    // hand below, so bind gets the layout root in both cases.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Every break comes right after an assignment, so after the block this holds the id of the
    // first view that was not found.
    int id;
    // Leaving this labeled block by break skips the constructor and falls through to the error
    // path; the label shares the name of the String below, which Java allows because labels have
    // their own namespace.
    missingId: {
      id = R.id.birthDay;
      // findChildViewById searches the root's descendants, not the root itself. Checks stop at the
      // first miss: if birthDay exists but birthDayText does not, id ends as R.id.birthDayText and
      // only that one is reported, even if later views are also absent.
      TextInputLayout birthDay = ViewBindings.findChildViewById(rootView, id);
      if (birthDay == null) {
        break missingId;
      }

      id = R.id.birthDayText;
      TextInputEditText birthDayText = ViewBindings.findChildViewById(rootView, id);
      if (birthDayText == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextInputLayout gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderText;
      TextInputEditText genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.gsm;
      TextInputLayout gsm = ViewBindings.findChildViewById(rootView, id);
      if (gsm == null) {
        break missingId;
      }

      id = R.id.gsmCountryCode;
      TextInputLayout gsmCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (gsmCountryCode == null) {
        break missingId;
      }

      id = R.id.gsmCountryCodeEditText;
      TextInputEditText gsmCountryCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (gsmCountryCodeEditText == null) {
        break missingId;
      }

      id = R.id.lastname;
      TextInputLayout lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.removeMembershipButton;
      Button removeMembershipButton = ViewBindings.findChildViewById(rootView, id);
      if (removeMembershipButton == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root's own type is checked only by
      // this cast, so a root that is not a ScrollView throws ClassCastException here, after its
      // children were found.
      return new FragmentUserInfoBinding((ScrollView) rootView, birthDay, birthDayText, email,
          firstName, gender, genderText, gsm, gsmCountryCode, gsmCountryCodeEditText, lastname,
          mainContent, removeMembershipButton, update);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
