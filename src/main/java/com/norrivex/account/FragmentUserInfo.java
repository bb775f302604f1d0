/*
 * Shows and edits the signed-in user's profile (first and last name, email, mobile number with
 * dial code, birthday and gender) inside an account flow. onViewCreated binds the views, attaches
 * listeners and fills the form from the session user through populateFields. The gender, dial-code
 * and birthday pickers write their results into the shared fields genderIndex and phoneCode and
 * into the form's text. The update button runs validateInputs and then submitUpdate, which sends
 * the form through RemoteProcedureProxy. On success it calls fetchProfile, and onProfileLoaded
 * stores the returned user in Session and refills the form.
 */
package com.norrivex.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.adapter.AlertAdapter;
import com.norrivex.component.MDNSTextWatcher;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.member.LoginType;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.services.VolleySingleton;
import com.norrivex.services.models.BaseData;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.ShippingAddress;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.norrivex.util.ValidationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Handles its own clicks, touches and birthday-picker results; every listener is registered in
 * onViewCreated, so none of these callbacks fire before the view exists.
 */
public class FragmentUserInfo extends BaseFragment
    implements View.OnClickListener, View.OnTouchListener,
    CalendarDatePickerDialogFragment.OnDateSetListener {
  /**
   * Receives title and focus-clearing calls. It is set in onAttach when the host context
   * implements it, or through setAccountStepDelegate, and each use is null-checked.
   */
  public AccountStepDelegate accountStepDelegate;
  /**
   * Set only through setDelegate; while it is null, tapping the remove-membership button does
   * nothing.
   */
  public RemoveUserDelegate removeUserDelegate;
  public TextInputLayout firstNameLayout;
  public TextInputLayout lastNameLayout;
  public TextInputLayout emailLayout;
  public TextInputLayout gsmLayout;
  public TextInputLayout gsmCountryCodeLayout;
  public TextInputEditText gsmCountryCodeEditText;

  public TextInputLayout birthDayLayout;
  public TextInputEditText birthDayEditText;
  public TextInputLayout genderLayout;
  public TextInputEditText genderEditText;
  public Button removeMembershipButton;

  /**
   * Zero-based position in options, with -1 meaning no choice. The server's gender id is this plus
   * one, e.g. id 2 maps to index 1 and is sent back as 1 + 1 = 2.
   */
  public int genderIndex = -1;

  /**
   * Holds the last picked date; submitUpdate builds the request from the birthday field's text.
   */
  public Date birthDate = null;
  /**
   * Gender labels loaded in onViewCreated before populateFields runs, because populateFields
   * indexes into this array.
   */
  public String[] options;
  /**
   * Country names in Country.getCountries() order, so a dialog position maps back to the same
   * country through Country.getCountryByIndex.
   */
  public ArrayList<String> countryNames;
  /**
   * Country of the user's shipping address, set by populateFields; while it is null, phone numbers
   * are not formatted.
   */
  public Country country;
  /**
   * Dial code digits without the plus sign; the field shows it with a plus, e.g. "44" is displayed
   * as "+44".
   */
  public String phoneCode;
  /**
   * Created lazily by getDateFormat and getDisplayDateFormat, so read these two formats through
   * those getters because the fields may still be null.
   */
  public SimpleDateFormat dateFormat;
  public SimpleDateFormat displayDateFormat;

  public FragmentUserInfo() {
  }

  @NonNull
  public static FragmentUserInfo newInstance() {
    return new FragmentUserInfo();
  }

  @NonNull
  @Override
  public Object getRequestTag() {
    return this;
  }

  @Override
  public String getScreenName() {
    return "/account/membership/profile";
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof AccountStepDelegate) {
      this.accountStepDelegate = (AccountStepDelegate) context;
    }
  }

  @Override
  public void onClick(@NonNull View v) {
    // The view is disabled while the click is handled so a repeated tap is not delivered;
    // OnClickRunable is posted with the view 400 ms later.
    v.setEnabled(false);

    switch (v.getId()) {
      case R.id.update:
        // When validation fails, the field errors set by validateInputs stay visible, a general
        // warning is shown, and no request is sent.
        if (!validateInputs()) {
          new AlertDialog.Builder(getContext()).setTitle(R.string.warning)
              .setMessage(R.string.please_check_fields)
              .setNegativeButton(R.string.ok, null)
              .show();
        } else {
          submitUpdate();
        }
        break;

      case R.id.birthDay:
      case R.id.birthDayText:
        showBirthDatePicker();
        break;

      case R.id.gender:
      case R.id.genderText:
        Dialog dialog =
            new AlertDialog.Builder(getContext()).setTitle(R.string.select_gender)
                .setAdapter(new AlertAdapter(getContext(),
                        options),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Picking the option that is already selected changes nothing.
                        if (which == genderIndex) {
                          return;
                        }
                        genderIndex = which;
                        genderLayout.setError(null);
                        Utils.setRightIcon(genderLayout.getEditText());
                        genderLayout.getEditText().setText(options[genderIndex]);
                        dialog.dismiss();
                      }
                    })
                .create();

        // In right-to-left layouts the dialog's decor view is switched to RTL; getWindow is
        // checked because it can be null.
        if (Utils.isRTL()) {
          if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
          }
        }
        dialog.show();
        break;
      case R.id.gsmCountryCode:
      case R.id.gsmCountryCodeEditText:

        // List positions match Country.getCountries(), which onCountrySelected relies on to
        // resolve the tapped item.
        Dialog countryCodeDialog = new AlertDialog.Builder(getContext())
            .setAdapter(new AlertAdapter(getContext(), countryNames),
                (dialog1, which) -> onCountrySelected(dialog1, which))
            .create();

        if (Utils.isRTL()) {
          if (countryCodeDialog.getWindow() != null) {
            countryCodeDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
          }
        }

        countryCodeDialog.show();
        break;

      case R.id.removeMembershipButton:
        if (removeUserDelegate != null) {
          removeUserDelegate.removeButtonClicked();
        }
        break;
    }
    v.postDelayed(new OnClickRunable(v), 400);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_info, container, false);
  }

  /**
   * Callback for fetchProfile. Only a non-null user is handled: Session is updated first, so later
   * reads such as the one in submitUpdate see fresh data, and then the form is refilled. A failed
   * fetch is ignored.
   */
  private void onProfileLoaded(String webViewUrl, User user, Throwable error, int statusCode,
                               String correlationId) {
    if (user != null) {
      Session.INSTANCE.setUser(user);
      populateFields(user);
    }
  }

  /**
   * Stores the chosen country's dial code in phoneCode; the phone watcher and submitUpdate later
   * map that code back to a country code through Country.getCountryByPhoneCode.
   */
  private void onCountrySelected(DialogInterface dialog1, int which) {
    Country selectedCountry = Country.getCountryByIndex(which);
    phoneCode = selectedCountry.getPhone();

    gsmCountryCodeLayout.setError(null);
    Utils.setRightIcon(gsmCountryCodeLayout.getEditText());
    gsmCountryCodeLayout.getEditText().setText("+".concat(phoneCode));

    dialog1.dismiss();
  }

  @Override
  public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear,
                        int dayOfMonth) {

    // monthOfYear is zero-based like Calendar.MONTH, so it is passed through unchanged, and the
    // time of day stays at the current time. E.g. 1990, 2, 7 is displayed as 07/03/1990.
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, monthOfYear, dayOfMonth);
    birthDate = calendar.getTime();
    birthDayLayout.getEditText()
        .setText(getDisplayDateFormat().format(calendar.getTime()));
  }

  @Override
  public void onDestroy() {
    // Logs the class name plus the method name found at index 2 of the current thread's stack
    // trace.
    FirebaseCrashlytics.getInstance()
        .log(this.getClass()
            .getCanonicalName() + " " + Thread.currentThread()
            .getStackTrace()[2].getMethodName());
    super.onDestroy();
  }

  @Override
  public void onScreen() {
    // Sets the account step's title each time this screen is shown, provided a delegate is
    // present.
    super.onScreen();
    if (accountStepDelegate != null) {
      accountStepDelegate.setAccountTitle(R.string.title_user_info);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (accountStepDelegate != null) {
      accountStepDelegate.clearFocus();
    }
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FirebaseCrashlytics.getInstance()
        .log(this.getClass()
            .getCanonicalName() + " " + Thread.currentThread()
            .getStackTrace()[2].getMethodName());
    firstNameLayout = (TextInputLayout) view.findViewById(R.id.firstName);
    lastNameLayout = (TextInputLayout) view.findViewById(R.id.lastname);
    emailLayout = (TextInputLayout) view.findViewById(R.id.email);
    gsmCountryCodeLayout = (TextInputLayout) view.findViewById(R.id.gsmCountryCode);
    gsmCountryCodeEditText = (TextInputEditText) view.findViewById(R.id.gsmCountryCodeEditText);
    gsmLayout = (TextInputLayout) view.findViewById(R.id.gsm);
    birthDayLayout = (TextInputLayout) view.findViewById(R.id.birthDay);
    birthDayEditText = (TextInputEditText) view.findViewById(R.id.birthDayText);
    genderLayout = (TextInputLayout) view.findViewById(R.id.gender);
    genderEditText = (TextInputEditText) view.findViewById(R.id.genderText);
    Button update = (Button) view.findViewById(R.id.update);
    removeMembershipButton =
        (Button) view.findViewById(R.id.removeMembershipButton);
    // OR-ing in the underline flag keeps the button's other paint flags.
    removeMembershipButton.setPaintFlags(
        removeMembershipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    // The layouts use the regular face and the update button uses the demi-bold face.
    Typeface tf = FontsSingleton.getInstance(getContext()).getAvenirNextRegular();
    gsmLayout.setTypeface(tf);
    gsmCountryCodeLayout.setTypeface(tf);
    firstNameLayout.setTypeface(tf);
    emailLayout.setTypeface(tf);
    lastNameLayout.setTypeface(tf);
    genderLayout.setTypeface(tf);
    update.setTypeface(FontsSingleton.getInstance(getContext()).getAvenirNextDemiBold());

    // Each picker registers both its layout and its edit text, because onClick handles either id
    // the same way.
    gsmCountryCodeLayout.setOnClickListener(this);
    gsmCountryCodeEditText.setOnClickListener(this);
    genderLayout.setOnClickListener(this);
    genderEditText.setOnClickListener(this);
    removeMembershipButton.setOnClickListener(this);
    update.setOnClickListener(this);
    view.findViewById(R.id.mainContent)
        .setOnTouchListener(this);
    view.setOnTouchListener(this);
    // Reformats the mobile number as it is typed, using the country given by phoneCode.
    gsmLayout.getEditText()
        .addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int lengths) {

          }

          @Override
          public void afterTextChanged(@NonNull Editable text) {
            String phoneFormat = null;
            // Formatting runs only when a shipping country is known. The country code comes from
            // phoneCode, not from that country, and it stays null when phoneCode matches no
            // country.
            if (country != null) {
              String countryCode = null;
              Country selectedCountry = Country.getCountryByPhoneCode(phoneCode);
              if (selectedCountry != null) {
                countryCode = selectedCountry.getCode();
              }
              phoneFormat = Utils.formatPhoneNumber(countryCode, text.toString()
                  .trim());
            }

            // A null result from Utils.formatPhoneNumber leaves the text as typed.
            if (phoneFormat == null) {
              return;
            }

            // Replacing the text fires this watcher again; comparing the trimmed lengths ends the
            // loop once the formatted text and the field text have the same length. The cursor is
            // moved to the end because setText resets the selection.
            if (phoneFormat.trim()
                .length() != text.toString()
                .trim()
                .length()) {
              gsmLayout.getEditText()
                  .setText(phoneFormat.trim());
              Editable editable = gsmLayout.getEditText()
                  .getText();
              Selection.setSelection(editable, editable.length());
            }
          }
        });

    // Built in the same order as Country.getCountries() so that positions in the dial-code dialog
    // line up with Country.getCountryByIndex.
    countryNames = new ArrayList<>();
    for (Country country_ : Country.getCountries()) {
      countryNames.add(country_.getName());
    }

    options = getResources().getStringArray(R.array.gender);

    birthDayLayout.setOnClickListener(this);
    birthDayEditText.setOnClickListener(this);

    // When the remote flag is on, each name field gets an MDNSTextWatcher built with the field and
    // 30. Its listener hides an error on every change and shows whatever error text the watcher
    // passes.
    if (RemoteConfig.INSTANCE.isNameSurnameLimitEnabled()){
      if (firstNameLayout.getEditText() != null){
        firstNameLayout.getEditText().addTextChangedListener(new MDNSTextWatcher(firstNameLayout.getEditText(), 30, new MDNSTextWatcher.MDNSTextWatcherListener(){
          @Override
          public void onTextChanged() {
            if (firstNameLayout.isErrorEnabled()){
              firstNameLayout.setErrorEnabled(false);
            }
          }
          @Override
          public void setError(@NotNull String error) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(error);
          }
        }));

      }
      if (lastNameLayout.getEditText() != null){
        lastNameLayout.getEditText().addTextChangedListener(new MDNSTextWatcher(lastNameLayout.getEditText(), 30, new MDNSTextWatcher.MDNSTextWatcherListener(){
          @Override
          public void onTextChanged() {
            if (lastNameLayout.isErrorEnabled()){
              lastNameLayout.setErrorEnabled(false);
            }
          }
          @Override
          public void setError(@NotNull String error) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(error);
          }
        }));

      }
    }

    // Runs last, after options is loaded and the phone watcher is attached, so writing the phone
    // number here also passes through that watcher.
    populateFields(Session.INSTANCE.getUser());
  }

  public void setAccountStepDelegate(AccountStepDelegate accountStepDelegate) {
    this.accountStepDelegate = accountStepDelegate;
  }

  public void setDelegate(RemoveUserDelegate delegate) {
    this.removeUserDelegate = delegate;
  }

  /**
   * A non-empty message is shown unchanged. An empty or null one is replaced by the generic error,
   * and the correlation id is appended as "ID:AND-" plus the id only when the remote flag allows
   * it.
   */
  public void showErrorDialog(String message, String correlationId) {

    String errorMessage = message;

    if (message == null || message.isEmpty()) {
      errorMessage = getString(R.string.error_unknown);

      if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()) {
        errorMessage = errorMessage.concat("\nID:AND-") + correlationId;
      }
    }

    Utils.showAlert(getContext(), getString(R.string.error), errorMessage,
        getString(R.string.ok), null, null);
  }

  public final void showBirthDatePicker() {
    Calendar selectedCal = null;

    try {
      Editable currentDate = birthDayLayout.getEditText().getText();
      // A single space is the placeholder populateFields writes when no birthday is known. It and
      // empty text skip parsing, leaving selectedCal null so the picker opens on latestBirthDate.
      if (currentDate != null && !currentDate.toString()
          .equals(" ") && !currentDate.toString()
          .equals("")) {
        selectedCal = Calendar.getInstance();
        Date date = getDisplayDateFormat().parse(currentDate.toString());
        if (date != null) {
          selectedCal.setTimeInMillis(date.getTime());
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Selectable dates run from 100 years to 18 years before today. The latest allowed day is
    // today's date 18 years back, which is also the default preselection.
    Calendar earliestBirthDate = Calendar.getInstance();
    earliestBirthDate.add(Calendar.YEAR, -100);

    Calendar latestBirthDate = Calendar.getInstance();
    latestBirthDate.add(Calendar.YEAR, -18);

    CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment().setOnDateSetListener(this)
        .setFirstDayOfWeek(Calendar.MONDAY)
        .setDateRange(new MonthAdapter.CalendarDay(earliestBirthDate),
            new MonthAdapter.CalendarDay(latestBirthDate))
        .setThemeLight();

    if (selectedCal != null) {
      cdp.setPreselectedDate(selectedCal.get(Calendar.YEAR),
          selectedCal.get(Calendar.MONTH),
          selectedCal.get(Calendar.DAY_OF_MONTH));
    } else {
      cdp.setPreselectedDate(latestBirthDate.get(Calendar.YEAR), latestBirthDate.get(Calendar.MONTH),
          latestBirthDate.get(Calendar.DAY_OF_MONTH));
    }

    // The child fragment manager ties the picker to this fragment; results come back through
    // onDateSet.
    cdp.show(getChildFragmentManager(), "datePicker");
  }

  public final void fetchProfile() {

    // Requests the profile under this fragment's tag; the result is handled by onProfileLoaded.
    RemoteProcedureProxy.getInstance()
        .getProfile(getContext(), getRequestTag(), this::onProfileLoaded);
  }

  /**
   * Fills every field from user and sets the locks and colors of the email and phone fields. A
   * null user only triggers the gender default at the end.
   */
  public final void populateFields(User user) {
    if (user != null) {
      if (user.getShippingAddress() != null) {
        country = user.getShippingAddress()
            .getCountry();
      }
      firstNameLayout.getEditText()
          .setText(user.getFirstName());
      lastNameLayout.getEditText()
          .setText(user.getLastName());

      // phoneCode is reset to empty, so without a shipping country the code field shows only "+".
      // With a country, the user's stored mobile country code is used, falling back to the
      // country's dial code when that value is empty.
      phoneCode = "";
      String phone = null;
      if (country != null) {
        phoneCode = user.getMobileCountryCode().isEmpty() ? country.getPhone() : user.getMobileCountryCode();
        Country selectedCountryInfo =
            Country.getCountryByPhoneCode(phoneCode);
        phone = Utils.formatPhoneNumber(selectedCountryInfo == null ? null : selectedCountryInfo.getCode(),
            user.getMobilePhone());
      }
      // When no formatting took place, the stored number is shown as it is.
      if (phone == null) {
        phone = user.getMobilePhone();
      }
      gsmCountryCodeLayout.getEditText().setText("+".concat(phoneCode));
      gsmLayout.getEditText().setText(phone);
      Editable editable = gsmLayout.getEditText().getText();
      Selection.setSelection(editable, editable.length());

      if (user.getGender() != null) {
        // Server gender ids start at 1 while options starts at 0, hence the minus one;
        // out-of-range results are reset to -1 below.
        genderIndex = (int) user.getGender()
            .getId() - 1;
      }

      if (genderIndex >= 0 && genderIndex < options.length) {
        genderLayout.getEditText()
            .setText(options[genderIndex]);
      } else {
        genderIndex = -1;
      }

      String email = user.getEmailCleaned();

      if (email == null) {
        email = "";
      }
      emailLayout.getEditText()
          .setText(email);

      // A valid email on an account not registered by phone is locked and greyed. Otherwise the
      // field stays editable, and for registrations other than phone an invalid email is cleared.
      if (LoginType.PHONE != user.getRegisterType()
          && ValidationUtil.validateEmail(email)) {
        emailLayout.setEnabled(false);
        emailLayout.getEditText()
            .setTextColor(ContextCompat.getColor(getContext(),
                R.color.gray));
      } else {
        if (LoginType.PHONE != user.getRegisterType()) {
          emailLayout.getEditText()
              .setText("");
        }
        emailLayout.setEnabled(true);
        emailLayout.getEditText()
            .setTextColor(firstNameLayout.getEditText()
                .getTextColors());
      }
      // A number that is already present locks both phone fields in grey; an empty one leaves them
      // editable with the first-name field's colors.
      if (TextUtils.isEmpty(gsmLayout.getEditText()
          .getText()
          .toString())) {
        gsmCountryCodeLayout.setEnabled(true);
        gsmCountryCodeLayout.getEditText()
            .setTextColor(firstNameLayout.getEditText()
                .getTextColors());
        gsmLayout.setEnabled(true);
        gsmLayout.getEditText()
            .setTextColor(firstNameLayout.getEditText()
                .getTextColors());
      } else {
        gsmCountryCodeLayout.setEnabled(false);
        gsmCountryCodeLayout.getEditText()
            .setTextColor(ContextCompat.getColor(getContext(),
                R.color.gray));
        gsmLayout.setEnabled(false);
        gsmLayout.getEditText()
            .setTextColor(ContextCompat.getColor(getContext(),
                R.color.gray));
      }

      // A single space stands for "no birthday"; showBirthDatePicker and submitUpdate both treat
      // it as unset.
      birthDayLayout.getEditText()
          .setText(user.getBirthday() == null ? " " :
              getDisplayDateFormat().format(user.getBirthday()));
    }
    // Also runs for a null user: when no gender is chosen, index 1, the second label, is
    // preselected, so genderIndex is no longer -1 after this method.
    if (genderIndex == -1) {
      genderIndex = 1;
      genderLayout.getEditText()
          .setText(options[genderIndex]);
    }
  }

  /**
   * Builds and sends the profile update. Names and email come from the fields, phone and birthday
   * are converted first, and location data is copied from the session user.
   */
  public final void submitUpdate() {
    User currentUser = Session.INSTANCE.getUser();
    // Country and city are not edited on this screen. They are copied from the session user's
    // shipping address, defaulting to 0 ids and an empty name.
    long countryId = 0, cityId = 0;
    String cityName = "";
    if (currentUser != null) {
      ShippingAddress shippingAddress = currentUser.getShippingAddress();
      if (shippingAddress != null) {
        countryId = ((shippingAddress.getCountry() == null) ? 0 :
            shippingAddress.getCountry()
                .getId());
        BaseData city = shippingAddress.getCity();
        if (city != null) {
          cityId = city.getId();
          cityName = city.getName();
        }
      }
    }

    // Cancels any pending request tagged with this fragment, such as a profile fetch, before the
    // update is sent.
    VolleySingleton.getInstance(getContext())
        .cancelAll(getRequestTag());

    Country selectedCountry = Country.getCountryByPhoneCode(phoneCode);
    String countryCode = selectedCountry == null ? null : selectedCountry.getCode();
    String tempPhone = gsmLayout.getEditText()
        .getText()
        .toString()
        .trim();

    Date tempBirthdate = null;

    // If the conversion throws, the trimmed field text is sent unchanged.
    try {
      tempPhone = ValidationUtil.convertValidMobilPhone(countryCode,
          gsmLayout.getEditText()
              .getText()
              .toString()
              .trim());
    } catch (Exception e) {

    }
    // The dd/MM/yyyy display text is parsed and sent as yyyy-MM-dd, e.g. 07/03/1990 becomes
    // 1990-03-07. The " " placeholder fails to parse, so an empty string is sent.
    try {
      tempBirthdate = getDisplayDateFormat().parse(birthDayLayout.getEditText()
          .getText()
          .toString()
          .trim());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Effectively final copies so the anonymous callbacks below can read them.
    final String phone = tempPhone;
    final Date bdate = tempBirthdate;
    final long finalCountryId = countryId;
    final long finalCityId = cityId;
    final String finalCityName = cityName;

    RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
      @Override
      public void onConnected() {
        // The progress dialog is shown only once a connection is available, and it is dismissed
        // first in onComplete on both the success and failure paths.
        showProgressDialog();
        // The converted phone is passed in two argument positions, and gender goes back as
        // genderIndex + 1.
        RemoteProcedureProxy.getInstance()
                .customerUpdate(getContext(), getRequestTag(), firstNameLayout.getEditText().getText().toString().trim(), lastNameLayout.getEditText().getText().toString().trim(),
                        emailLayout.getEditText().getText().toString().trim(), phone, phone, phoneCode,
                        bdate == null ? "" :
                                getDateFormat().format(bdate), genderIndex + 1, finalCountryId,
                        finalCityId,
                        finalCityName,
                        new RemoteProcedureProxy.RPPCallback<User>() {
                          @Override
                          public void onComplete(@Nullable String webUrl, @Nullable User user, @Nullable Throwable error, int code, String correlationId) {
                            dismissProgressDialog();
                            if (user != null) {
                              // Re-fetching the profile refreshes Session and the form with the
                              // saved data.
                              fetchProfile();
                              new AlertDialog.Builder(getContext()).setMessage(R.string.info_updated)
                                      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          // Pressing OK opens the web view with the URL returned
                                          // by the update, on both the success and failure
                                          // dialogs.
                                          Utils.openWebView(getContext(), "", webUrl);
                                        }
                                      })
                                      .show();

                              // currentUser is the session user read before the request, not the
                              // updated one.
                              AnalyticsUtil.dornetraUpdateUserInfo(currentUser);
                            } else {
                              String errorMessage = null;
                              // Code 1001 gets the phone-already-exists message, and focus with a
                              // forced keyboard moves to the phone field.
                              if (1001 == code) {
                                errorMessage = getString(R.string.error_phone_already_exists);
                                InputMethodManager imm =
                                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                gsmLayout.getEditText().requestFocus();
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                              } else if (2016 == code && error != null) {
                                if (RemoteConfig.INSTANCE.isDuplicateEmailErrorMsgActive()) {
                                  showErrorDialog(((VolleyServiceError) error).serviceError.getMessage(), correlationId);
                                  return;
                                }
                                errorMessage = getString(R.string.error_unknown);
                              } else {
                                errorMessage = getString(R.string.error_unknown);
                                // The correlation id is appended only when the flag is on and the
                                // id is non-empty, e.g. the generic message followed by a new
                                // line, "ID:AND-" and the id.
                                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                                  errorMessage = errorMessage.concat("\nID:AND-") + correlationId;
                                }
                              }

                              new AlertDialog.Builder(getContext()).setMessage(errorMessage)
                                      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          Utils.openWebView(getContext(), "", webUrl);
                                        }
                                      })
                                      .show();
                            }

                          }
                        });

      }
    });
  }

  /**
   * Checks every field and sets or clears each field's error, rather than stopping at the first
   * failure, so all problems are shown at once. Returns false if any check fails.
   */
  public final boolean validateInputs() {
    String firstName = firstNameLayout.getEditText()
        .getText()
        .toString()
        .trim();
    String lastName = lastNameLayout.getEditText()
        .getText()
        .toString()
        .trim();
    String email = emailLayout.getEditText()
        .getText()
        .toString()
        .trim();

    boolean isValid = true;

    if (!ValidationUtil.validateFirstName(firstName)) {
      isValid = false;
      firstNameLayout.setError(getString(R.string.error_invalid_firstname));
    } else {
      firstNameLayout.setError(null);
    }

    if (!ValidationUtil.validateLastName(lastName)) {
      isValid = false;
      lastNameLayout.setError(getString(R.string.error_invalid_lastname));
    } else {
      lastNameLayout.setError(null);
    }

    // Email is optional: an empty or hidden email field passes and its error is cleared.
    if (email.length() > 0 && emailLayout.getVisibility() == View.VISIBLE) {
      if (!ValidationUtil.validateEmail(email)) {
        isValid = false;
        emailLayout.setError(getString(R.string.error_invalid_email));
      } else {
        emailLayout.setError(null);
      }
    } else {
      emailLayout.setError(null);
    }

    // Only -1 fails, which means no gender has been picked.
    if (genderIndex == -1) {
      isValid = false;
      genderLayout.setError(getString(R.string.error));
    } else {
      genderLayout.setError(null);
      Utils.setRightIcon(genderLayout.getEditText());
    }
    return isValid;
  }

  @SuppressLint("SimpleDateFormat")
  public SimpleDateFormat getDateFormat() {
    if (dateFormat == null) {
      // Double-checked creation locks on the class object shared by all instances, although the
      // field belongs to each instance. The fixed English locale keeps the pattern's output
      // independent of the device locale.
      synchronized (FragmentUserInfo.class) {
        if (dateFormat == null) {
          dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
      }
    }
    return dateFormat;
  }

  @SuppressLint("SimpleDateFormat")
  public SimpleDateFormat getDisplayDateFormat() {
    if (displayDateFormat == null) {
      synchronized (FragmentUserInfo.class) {
        if (displayDateFormat == null) {
          // Same pattern as the request format, but day-first; the birthday field shows and parses
          // this form.
          displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        }
      }
    }
    return displayDateFormat;
  }

  /**
   * Implemented by the owner of the remove-membership action; it is called from onClick when that
   * button is tapped.
   */
  public interface RemoveUserDelegate {
    void removeButtonClicked();
  }

}
