/*
 * Gives typed access to every control of the add-or-update address layout through final fields, so
 * callers do not look views up by id themselves. A caller either calls inflate, which builds
 * R.layout.fragment_add_or_update_user_address and passes its root to bind, or calls bind on a
 * hierarchy it already has. bind looks up each child by id in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find; otherwise it passes every view to the
 * constructor, which stores them as given. An instance holds nothing but these references, and the
 * views stay part of the hierarchy they came from.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

/**
 * Implements ViewBinding, whose getRoot hands back the outermost view; every public field is final
 * and set once in the constructor, so a binding keeps pointing at the same views for as long as it
 * lives.
 */
public final class FragmentAddOrUpdateUserAddressBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout; bind stores the same object in frameLayoutRoot
   * as well.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MDNSTextInput accessCodeInput;

  @NonNull
  public final CheckBox addGiftNoteCheckbox;

  @NonNull
  public final TextView addGiftNoteText;

  @NonNull
  public final LinearLayout additionalQatarFields;

  @NonNull
  public final MDNSTextInput addressDetailInput;

  @NonNull
  public final MDNSTextInput addressTitleInput;

  @NonNull
  public final MDNSTextInput cityInputLine1;

  @NonNull
  public final MDNSTextInput cityInputLine2;

  @NonNull
  public final MDNSTextInput companyNameInput;

  @NonNull
  public final CheckBox corporateCommerceCheckbox;

  @NonNull
  public final LinearLayout corporateCommerceCheckboxLayout;

  @NonNull
  public final LinearLayout corporateCommerceInputsLayout;

  @NonNull
  public final LinearLayout corporateCommerceLayout;

  @NonNull
  public final TextView corporateCommerceText;

  @NonNull
  public final MDNSTextInput countryInput;

  @NonNull
  public final MDNSTextInput cpfCodeInput;

  /**
   * Not looked up by id: bind fills it by casting rootView, so it is always the same object as
   * rootView and can never be the view named in the missing-view error.
   */
  @NonNull
  public final FrameLayout frameLayoutRoot;

  @NonNull
  public final LinearLayout franceReunionWarning;

  @NonNull
  public final MDNSTextInput giftNoteInput;

  @NonNull
  public final LinearLayout giftNoteLayout;

  @NonNull
  public final MDNSTextInput nameInput;

  @NonNull
  public final MDNSTextInput nationalId;

  @NonNull
  public final LinearLayout nationalIdInputLayout;

  @NonNull
  public final MDNSTextInput phoneInput;

  @NonNull
  public final MDNSTextInput qatarBuildingNumber;

  @NonNull
  public final MDNSTextInput qatarStreetNumber;

  @NonNull
  public final MDNSTextInput qatarZoneNumber;

  @NonNull
  public final MDNSButton saveAndContinue;

  @NonNull
  public final CoordinatorLayout snackBarCoordinatorLayout;

  @NonNull
  public final MDNSTextInput stateInputLine1;

  @NonNull
  public final MDNSTextInput stateInputLine2;

  @NonNull
  public final MDNSTextInput surnameInput;

  @NonNull
  public final MDNSTextInput taxNumberInput;

  @NonNull
  public final MDNSTextInput taxOfficeInput;

  @NonNull
  public final TextView textNationIdRequirementInfo;

  @NonNull
  public final LinearLayout whyZipCodeImportant;

  @NonNull
  public final TextView whyZipCodeImportantText;

  @NonNull
  public final MDNSTextInput zipCodeInput;

  public FragmentAddOrUpdateUserAddressBinding(@NonNull FrameLayout rootView,
      @NonNull MDNSTextInput accessCodeInput, @NonNull CheckBox addGiftNoteCheckbox,
      @NonNull TextView addGiftNoteText, @NonNull LinearLayout additionalQatarFields,
      @NonNull MDNSTextInput addressDetailInput, @NonNull MDNSTextInput addressTitleInput,
      @NonNull MDNSTextInput cityInputLine1, @NonNull MDNSTextInput cityInputLine2,
      @NonNull MDNSTextInput companyNameInput, @NonNull CheckBox corporateCommerceCheckbox,
      @NonNull LinearLayout corporateCommerceCheckboxLayout,
      @NonNull LinearLayout corporateCommerceInputsLayout,
      @NonNull LinearLayout corporateCommerceLayout, @NonNull TextView corporateCommerceText,
      @NonNull MDNSTextInput countryInput, @NonNull MDNSTextInput cpfCodeInput,
      @NonNull FrameLayout frameLayoutRoot, @NonNull LinearLayout franceReunionWarning,
      @NonNull MDNSTextInput giftNoteInput, @NonNull LinearLayout giftNoteLayout,
      @NonNull MDNSTextInput nameInput, @NonNull MDNSTextInput nationalId,
      @NonNull LinearLayout nationalIdInputLayout, @NonNull MDNSTextInput phoneInput,
      @NonNull MDNSTextInput qatarBuildingNumber, @NonNull MDNSTextInput qatarStreetNumber,
      @NonNull MDNSTextInput qatarZoneNumber, @NonNull MDNSButton saveAndContinue,
      @NonNull CoordinatorLayout snackBarCoordinatorLayout, @NonNull MDNSTextInput stateInputLine1,
      @NonNull MDNSTextInput stateInputLine2, @NonNull MDNSTextInput surnameInput,
      @NonNull MDNSTextInput taxNumberInput, @NonNull MDNSTextInput taxOfficeInput,
      @NonNull TextView textNationIdRequirementInfo, @NonNull LinearLayout whyZipCodeImportant,
      @NonNull TextView whyZipCodeImportantText, @NonNull MDNSTextInput zipCodeInput) {
    this.rootView = rootView;
    this.accessCodeInput = accessCodeInput;
    this.addGiftNoteCheckbox = addGiftNoteCheckbox;
    this.addGiftNoteText = addGiftNoteText;
    this.additionalQatarFields = additionalQatarFields;
    this.addressDetailInput = addressDetailInput;
    this.addressTitleInput = addressTitleInput;
    this.cityInputLine1 = cityInputLine1;
    this.cityInputLine2 = cityInputLine2;
    this.companyNameInput = companyNameInput;
    this.corporateCommerceCheckbox = corporateCommerceCheckbox;
    this.corporateCommerceCheckboxLayout = corporateCommerceCheckboxLayout;
    this.corporateCommerceInputsLayout = corporateCommerceInputsLayout;
    this.corporateCommerceLayout = corporateCommerceLayout;
    this.corporateCommerceText = corporateCommerceText;
    this.countryInput = countryInput;
    this.cpfCodeInput = cpfCodeInput;
    this.frameLayoutRoot = frameLayoutRoot;
    this.franceReunionWarning = franceReunionWarning;
    this.giftNoteInput = giftNoteInput;
    this.giftNoteLayout = giftNoteLayout;
    this.nameInput = nameInput;
    this.nationalId = nationalId;
    this.nationalIdInputLayout = nationalIdInputLayout;
    this.phoneInput = phoneInput;
    this.qatarBuildingNumber = qatarBuildingNumber;
    this.qatarStreetNumber = qatarStreetNumber;
    this.qatarZoneNumber = qatarZoneNumber;
    this.saveAndContinue = saveAndContinue;
    this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
    this.stateInputLine1 = stateInputLine1;
    this.stateInputLine2 = stateInputLine2;
    this.surnameInput = surnameInput;
    this.taxNumberInput = taxNumberInput;
    this.taxOfficeInput = taxOfficeInput;
    this.textNationIdRequirementInfo = textNationIdRequirementInfo;
    this.whyZipCodeImportant = whyZipCodeImportant;
    this.whyZipCodeImportantText = whyZipCodeImportantText;
    this.zipCodeInput = zipCodeInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddOrUpdateUserAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is measured without layout params from a container, and
    // the result is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static FragmentAddOrUpdateUserAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout's own root
    // rather than parent, which is what bind needs; a non-null parent still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.fragment_add_or_update_user_address, parent, false);
    if (attachToParent) {
      // Attaching by hand adds the root as parent's last child, which has the same effect as
      // letting the inflater attach it.
      parent.addView(root);
    }
    // bind runs after any attachment, so if it throws for a missing view, the inflated root has
    // already been added to parent and stays there.
    return bind(root);
  }

  @NonNull
  public static FragmentAddOrUpdateUserAddressBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // A labeled block: each break jumps past the return at the end of the block to the throw
    // below, and that throw is reached only through such a break.
    missingId: {
      // Each step writes the id before the lookup, so when a lookup fails, id still holds the
      // value that failed. For example, if accessCodeInput is found but addGiftNoteCheckbox is
      // not, the break happens with id set to R.id.addGiftNoteCheckbox.
      id = R.id.accessCodeInput;
      // ViewBindings.findChildViewById searches only the children of rootView and their
      // descendants, not rootView itself, and returns null when nothing matches. If rootView is
      // not a ViewGroup, it returns null at once, so the error names accessCodeInput. Because the
      // return type is generic, a matching view of a different class fails with a
      // ClassCastException here rather than giving null.
      MDNSTextInput accessCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeInput == null) {
        break missingId;
      }

      id = R.id.addGiftNoteCheckbox;
      CheckBox addGiftNoteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (addGiftNoteCheckbox == null) {
        break missingId;
      }

      id = R.id.addGiftNoteText;
      TextView addGiftNoteText = ViewBindings.findChildViewById(rootView, id);
      if (addGiftNoteText == null) {
        break missingId;
      }

      id = R.id.additionalQatarFields;
      LinearLayout additionalQatarFields = ViewBindings.findChildViewById(rootView, id);
      if (additionalQatarFields == null) {
        break missingId;
      }

      id = R.id.addressDetailInput;
      MDNSTextInput addressDetailInput = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailInput == null) {
        break missingId;
      }

      id = R.id.addressTitleInput;
      MDNSTextInput addressTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleInput == null) {
        break missingId;
      }

      id = R.id.cityInputLine1;
      MDNSTextInput cityInputLine1 = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLine1 == null) {
        break missingId;
      }

      id = R.id.cityInputLine2;
      MDNSTextInput cityInputLine2 = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLine2 == null) {
        break missingId;
      }

      id = R.id.companyNameInput;
      MDNSTextInput companyNameInput = ViewBindings.findChildViewById(rootView, id);
      if (companyNameInput == null) {
        break missingId;
      }

      id = R.id.corporateCommerceCheckbox;
      CheckBox corporateCommerceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (corporateCommerceCheckbox == null) {
        break missingId;
      }

      id = R.id.corporateCommerceCheckboxLayout;
      LinearLayout corporateCommerceCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (corporateCommerceCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.corporateCommerceInputsLayout;
      LinearLayout corporateCommerceInputsLayout = ViewBindings.findChildViewById(rootView, id);
      if (corporateCommerceInputsLayout == null) {
        break missingId;
      }

      id = R.id.corporateCommerceLayout;
      LinearLayout corporateCommerceLayout = ViewBindings.findChildViewById(rootView, id);
      if (corporateCommerceLayout == null) {
        break missingId;
      }

      id = R.id.corporateCommerceText;
      TextView corporateCommerceText = ViewBindings.findChildViewById(rootView, id);
      if (corporateCommerceText == null) {
        break missingId;
      }

      id = R.id.countryInput;
      MDNSTextInput countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.cpfCodeInput;
      MDNSTextInput cpfCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (cpfCodeInput == null) {
        break missingId;
      }

      // The cast is reached only after every lookup above has succeeded; a root that is not a
      // FrameLayout then fails here with a ClassCastException instead of the missing-view error.
      FrameLayout frameLayoutRoot = (FrameLayout) rootView;

      // id is set again after the cast, so any later failure still reports the right name.
      id = R.id.franceReunionWarning;
      LinearLayout franceReunionWarning = ViewBindings.findChildViewById(rootView, id);
      if (franceReunionWarning == null) {
        break missingId;
      }

      id = R.id.giftNoteInput;
      MDNSTextInput giftNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (giftNoteInput == null) {
        break missingId;
      }

      id = R.id.giftNoteLayout;
      LinearLayout giftNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftNoteLayout == null) {
        break missingId;
      }

      id = R.id.nameInput;
      MDNSTextInput nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nationalId;
      MDNSTextInput nationalId = ViewBindings.findChildViewById(rootView, id);
      if (nationalId == null) {
        break missingId;
      }

      id = R.id.nationalIdInputLayout;
      LinearLayout nationalIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      MDNSTextInput phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.qatarBuildingNumber;
      MDNSTextInput qatarBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (qatarBuildingNumber == null) {
        break missingId;
      }

      id = R.id.qatarStreetNumber;
      MDNSTextInput qatarStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (qatarStreetNumber == null) {
        break missingId;
      }

      id = R.id.qatarZoneNumber;
      MDNSTextInput qatarZoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (qatarZoneNumber == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      MDNSButton saveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinue == null) {
        break missingId;
      }

      id = R.id.snackBarCoordinatorLayout;
      CoordinatorLayout snackBarCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackBarCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.stateInputLine1;
      MDNSTextInput stateInputLine1 = ViewBindings.findChildViewById(rootView, id);
      if (stateInputLine1 == null) {
        break missingId;
      }

      id = R.id.stateInputLine2;
      MDNSTextInput stateInputLine2 = ViewBindings.findChildViewById(rootView, id);
      if (stateInputLine2 == null) {
        break missingId;
      }

      id = R.id.surnameInput;
      MDNSTextInput surnameInput = ViewBindings.findChildViewById(rootView, id);
      if (surnameInput == null) {
        break missingId;
      }

      id = R.id.taxNumberInput;
      MDNSTextInput taxNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (taxNumberInput == null) {
        break missingId;
      }

      id = R.id.taxOfficeInput;
      MDNSTextInput taxOfficeInput = ViewBindings.findChildViewById(rootView, id);
      if (taxOfficeInput == null) {
        break missingId;
      }

      id = R.id.textNationIdRequirementInfo;
      TextView textNationIdRequirementInfo = ViewBindings.findChildViewById(rootView, id);
      if (textNationIdRequirementInfo == null) {
        break missingId;
      }

      id = R.id.whyZipCodeImportant;
      LinearLayout whyZipCodeImportant = ViewBindings.findChildViewById(rootView, id);
      if (whyZipCodeImportant == null) {
        break missingId;
      }

      id = R.id.whyZipCodeImportantText;
      TextView whyZipCodeImportantText = ViewBindings.findChildViewById(rootView, id);
      if (whyZipCodeImportantText == null) {
        break missingId;
      }

      // This is the last lookup; only when it succeeds does control reach the constructor call
      // below.
      id = R.id.zipCodeInput;
      MDNSTextInput zipCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInput == null) {
        break missingId;
      }

      // rootView is cast again for the first argument and also passed as frameLayoutRoot, so both
      // fields refer to one view; the arguments follow the constructor's parameter order exactly.
      return new FragmentAddOrUpdateUserAddressBinding((FrameLayout) rootView, accessCodeInput,
          addGiftNoteCheckbox, addGiftNoteText, additionalQatarFields, addressDetailInput,
          addressTitleInput, cityInputLine1, cityInputLine2, companyNameInput,
          corporateCommerceCheckbox, corporateCommerceCheckboxLayout, corporateCommerceInputsLayout,
          corporateCommerceLayout, corporateCommerceText, countryInput, cpfCodeInput,
          frameLayoutRoot, franceReunionWarning, giftNoteInput, giftNoteLayout, nameInput,
          nationalId, nationalIdInputLayout, phoneInput, qatarBuildingNumber, qatarStreetNumber,
          qatarZoneNumber, saveAndContinue, snackBarCoordinatorLayout, stateInputLine1,
          stateInputLine2, surnameInput, taxNumberInput, taxOfficeInput, textNationIdRequirementInfo,
          whyZipCodeImportant, whyZipCodeImportantText, zipCodeInput);
    }
    // getResourceName returns the full package:type/entry form. For a missing zipCodeInput, the
    // message therefore ends in the package name followed by ":id/zipCodeInput".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, not as a null result, so no partly filled
    // binding is ever returned; a caller that wants to recover has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
