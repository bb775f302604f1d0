/*
 * Shows three switches for SMS, email and telephone-sales consent, seeded from the session user,
 * and sends only the changed ones to the server on save. updateSwitches loads the user and sets
 * the switches, and each switch change reruns the comparison in onCheckedChanged so that save is
 * enabled only while some switch differs from the user. onClick builds a map of the changed flags
 * with timestamps and calls updatePermissions; on success the switches are reloaded from the
 * session. For Belgium with OneTrust active, a consent-banner row is shown, and OneTrust events
 * pause or resume Adjust.
 */
package com.norrivex.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.adjust.sdk.Adjust;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.account.AccountStepDelegate;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.User;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationPreferenceFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Baseline that the switches are compared against; updateSwitches fills it, using an empty User
   * when the session has none.
   */
  @Nullable private User user;

  /**
   * Created only in setUpOneTrust, which runs only for Belgium with OneTrust active; showBanner is
   * wired to the manage row only in that same branch.
   */
  private OTPublishersHeadlessSDK mOTSDK;

  private AccountStepDelegate accountStepDelegate;

  private SwitchCompat smsSwitch;
  private SwitchCompat emailSwitch;
  private SwitchCompat phoneSwitch;

  private TextView saveButton;

  /**
   * Format for the per-flag change timestamps, to the second with a numeric zone offset such as
   * +0100; it is used only from the click handler.
   */
  private final SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

  @NonNull
  public static NotificationPreferenceFragment newInstance() {
    return new NotificationPreferenceFragment();
  }

  public NotificationPreferenceFragment() {

  }

  /**
   * Opens the OneTrust consent banner over the hosting activity; the view argument is not used.
   */
  private void showBanner(View view) {

    mOTSDK.showBannerUI(requireActivity());

  }

  /**
   * The fragment itself serves as the tag for the request sent by updatePermissions.
   */
  @NonNull @Override public Object getRequestTag() {
    return this;
  }

  @Override
  public String getScreenName() {
    return "/account/membership/notificationPreferences";
  }

  @SuppressLint("InflateParams")
  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_notification_preference, container, false);
  }

  @Override
  public void onDestroy() {
    // Logs the class name and the method name found at stack index 2 as a Crashlytics breadcrumb.
    FirebaseCrashlytics.getInstance().log(
        getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2]
            .getMethodName());
    super.onDestroy();
  }

  /**
   * Uses the plain notification title when OneTrust is off, the combined cookie-and-notifications
   * title for Belgium when it is on, and otherwise leaves the title unchanged.
   */
  @Override
  public void onScreen() {
    super.onScreen();
    if (accountStepDelegate != null) {
      if (!RemoteConfig.INSTANCE.isOneTrustActive()) {
        accountStepDelegate.setAccountTitle(R.string.notification_preference);
      } else {
        if (Session.INSTANCE.getCountry().getCode().equals("BE")) {
          accountStepDelegate.setAccountTitle(R.string.cookie_and_notifications);
        }
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FirebaseCrashlytics.getInstance().log(
        getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2]
            .getMethodName());

    // The casts assume that these layout ids belong to widgets of these types; a mismatch throws
    // ClassCastException here.
    smsSwitch = (SwitchCompat) view.findViewById(R.id.sms);
    emailSwitch = (SwitchCompat) view.findViewById(R.id.email);
    phoneSwitch = (SwitchCompat) view.findViewById(R.id.phone);
    saveButton = (TextView) view.findViewById(R.id.save);

    Typeface regular =
        FontsSingleton.getInstance(getContext()).getAvenirNextRegular();
    Typeface demiBold =
        FontsSingleton.getInstance(getContext()).getAvenirNextDemiBold();

    ((TextView) view.findViewById(R.id.smsText)).setTypeface(regular);
    ((TextView) view.findViewById(R.id.emailText)).setTypeface(regular);
    ((TextView) view.findViewById(R.id.phoneText)).setTypeface(regular);
    saveButton.setTypeface(demiBold);

    // Listeners are attached before updateSwitches runs, so its setChecked calls fire
    // onCheckedChanged, and by then user is already assigned.
    smsSwitch.setOnCheckedChangeListener(this);
    emailSwitch.setOnCheckedChangeListener(this);
    phoneSwitch.setOnCheckedChangeListener(this);

    saveButton.setOnClickListener(this);
    LinearLayout manage = (LinearLayout) view.findViewById(R.id.managePreferences);

    // The consent row keeps its layout's default visibility unless both the country and the remote
    // flag match.
    if (Session.INSTANCE.getCountry().getCode().equals("BE")) {
      if (RemoteConfig.INSTANCE.isOneTrustActive()) {
        manage.setVisibility(View.VISIBLE);

        setUpOneTrust();

        manage.setOnClickListener(view1 -> NotificationPreferenceFragment.this.showBanner(view1));

      }
    }

    // Starts disabled and becomes enabled only when onCheckedChanged finds a difference.
    saveButton.setEnabled(false);

    updateSwitches();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Recomputes from all three switches rather than from buttonView, so turning a switch off and
    // back on returns save to disabled. Example: the user has SMS on; switching SMS off enables
    // save, and switching it back disables it again.
    boolean isChanged;
    isChanged = smsSwitch.isChecked() != user.isPerSms();
    isChanged = isChanged || (emailSwitch.isChecked() != user.isPerEmail());
    isChanged = isChanged || (phoneSwitch.isChecked() != user.isPerTelSale());
    saveButton.setEnabled(isChanged);
  }

  @Override
  public void onClick(@NonNull final View view) {
    // Disabling the tapped view blocks repeat taps; the error path re-enables save, and success
    // leaves it disabled until a switch changes again.
    view.setEnabled(false);

    switch (view.getId()) {
      case R.id.save:
        final Map<String, String> changes = new HashMap<>();
        final Date now = new Date();

        // Each changed flag is sent as "1" or "0" with its own timestamp, and unchanged flags are
        // omitted. Example: turning on only email sends perEmail=1, perEmailDate and
        // perPermissions.
        if (smsSwitch.isChecked() != user.isPerSms()) {
          changes.put("perSms",
              String.valueOf(smsSwitch.isChecked() ? 1 : 0));
          changes.put("perSmsDate", dateFormat.format(now));
        }
        if (emailSwitch.isChecked() != user.isPerEmail()) {
          changes.put("perEmail",
              String.valueOf(emailSwitch.isChecked() ? 1 : 0));
          changes.put("perEmailDate", dateFormat.format(now));
        }
        if (phoneSwitch.isChecked() != user.isPerTelSale()) {
          changes.put("perTelSale",
              String.valueOf(phoneSwitch.isChecked() ? 1 : 0));
          changes.put("perTelSaleDate", dateFormat.format(now));
        }

        // Nothing differs, so no request is sent; an OnClickRunable for the view is posted after
        // 400 ms instead.
        if (changes.size() == 0) {
          view.postDelayed(new OnClickRunable(view), 400);
        } else {
          // This constant is added to every non-empty change set.
          changes.put("perPermissions", "15");
          // onConnected runs through makeRequest's connection check; the progress dialog and the
          // request both start inside it.
          RemoteProcedureProxy.makeRequest(getContext(),
              new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                  showProgressDialog();

                  RemoteProcedureProxy.getInstance()
                      .updatePermissions(getContext(), getRequestTag(), changes,
                          new RemoteProcedureProxy.RPPCallback<User>() {
                            @Override public void onComplete(@Nullable String response,
                                @Nullable User user, @Nullable Throwable error, int statusCode,
                                String correlationId) {
                              dismissProgressDialog();

                              if (error == null) {
                                // Reloads the switches from the session user, so the new baseline
                                // is whatever the session holds after the call, not the map that
                                // was just sent.
                                updateSwitches();
                                saveButton.setEnabled(false);

                                // The OK button passes the raw response string to
                                // Utils.openWebView.
                                new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.info_updated)
                                    .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                          @Override public void onClick(DialogInterface dialog,
                                              int which) {
                                            Utils.openWebView(getContext(), "", response);
                                          }
                                        })
                                    .show();
                              } else {
                                saveButton.setEnabled(true);

                                String message = getString(R.string.error_unknown);
                                // Appends the correlation id only when the remote flag is on and
                                // the id is non-empty. Example: the id abc gives the unknown-error
                                // text followed by a line reading ID:AND-abc.
                                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled()
                                    && !correlationId.equals("")) {
                                  message += "\nID:AND-" + correlationId;
                                }

                                new AlertDialog.Builder(getContext()).setTitle(R.string.warning)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                          @Override public void onClick(DialogInterface dialog,
                                              int which) {
                                            Utils.openWebView(getContext(), "", response);
                                          }
                                        })
                                    .show();
                              }
                            }
                          });
                }
              });
        }
    }
  }

  /**
   * Must be set before onScreen runs for the title to change; while it is null, title updates are
   * skipped.
   */
  public void setAccountStepDelegate(final AccountStepDelegate accountStepDelegate) {
    this.accountStepDelegate = accountStepDelegate;
  }

  /**
   * Starts the OneTrust SDK in the session's current language and registers listeners; the success
   * and failure callbacks only read the response and act on nothing.
   */
  private void setUpOneTrust() {
    String currentLanguageCode = Session.INSTANCE.getCurrentLanguage();

    mOTSDK = new OTPublishersHeadlessSDK(requireContext());

    mOTSDK.startSDK("cdn.cookielaw.org", "ONETRUST_APP_ID",
        currentLanguageCode, null,
        new OTCallback() {
          @Override public void onSuccess(@NonNull OTResponse otSuccessResponse) {
            otSuccessResponse.getResponseData();
          }

          @Override public void onFailure(@NonNull OTResponse otErrorResponse) {
            otErrorResponse.getResponseCode();
          }
        });

    // Of these listeners, only banner accept-all and purpose-consent changes do anything, and both
    // drive Adjust.
    mOTSDK.addEventListener(new OTEventListener() {
      @Override public void onShowBanner() {

      }

      @Override public void onHideBanner() {

      }

      @Override public void onBannerClickedAcceptAll() {
        // if banner is coming and user click accept all. so we have acceptall values here and we
        // change adjust status.
        Adjust.onResume();
        // Logs at error level under the OT--> tag after resuming Adjust.
        Log.e("OT-->","onBannerClickedAcceptAll");
      }

      @Override public void onBannerClickedRejectAll() {

      }

      @Override public void onPreferenceCenterAcceptAll() {

      }

      @Override public void onPreferenceCenterConfirmChoices() {

      }

      @Override public void onPreferenceCenterRejectAll() {

      }

      @Override public void onShowPreferenceCenter() {

      }

      @Override public void onHidePreferenceCenter() {

      }

      @Override public void onVendorConfirmChoices() {

      }

      @Override public void onShowVendorList() {

      }

      @Override public void onHideVendorList() {

      }

      @Override public void allSDKViewsDismissed(String s) {

      }

      @Override
      public void onPreferenceCenterPurposeConsentChanged(String
          purposeCategoryId, int status) {
        // A status of 0 is treated as opt-out; any other value resumes Adjust.
        if (status == 0) {// passive when there is opt out choice
          Adjust.onPause();
        } else {// active when there is opt in choice
          Adjust.onResume();
        }
      }

      @Override
      public void onPreferenceCenterPurposeLegitimateInterestChanged(
          String purposeCategoryId, int status) {

      }

      @Override
      public void onVendorListVendorConsentChanged(String vendorId, int status) {

      }

      @Override
      public void onVendorListVendorLegitimateInterestChanged(String vendorId,
          int status) {

      }
    });
  }

  /**
   * A fresh User's flags set the switches when the session has no user; each switch whose state
   * changes here fires onCheckedChanged.
   */
  private void updateSwitches() {
    user = Session.INSTANCE.getUser();
    if(user == null){
      user=new User();
    }
    smsSwitch.setChecked(user.isPerSms());
    emailSwitch.setChecked(user.isPerEmail());
    phoneSwitch.setChecked(user.isPerTelSale());
  }
}
