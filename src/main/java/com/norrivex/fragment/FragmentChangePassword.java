/*
 * Change-password screen that checks three password fields and then sends the old and new password
 * to the server. A remote-config flag chooses between two endpoints: one returns a User model, the
 * other raw JSON that is parsed into User. Both paths wait for RemoteProcedureProxy's connectivity
 * check before showing the base progress dialog. On success they clear the fields, rebuild the
 * session user by converting the response to JSON and then into the services User model, and show
 * a confirmation. On error they show the ApiError's message. The account step delegate comes from
 * the host context or from setAccountStepDelegate, and may be null.
 */
package com.norrivex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.norrivex.R;
import com.norrivex.account.AccountStepDelegate;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.User;
import com.norrivex.rest.model.requestbody.ResetPasswordBody;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.ServiceUtil;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChangePassword extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    public TextInputLayout oldPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;

    /**
     * May stay null when neither the host context nor setAccountStepDelegate provides one; every
     * use checks for null.
     */
    public AccountStepDelegate stepDelegate;

    @NonNull
    public static FragmentChangePassword newInstance() {
        return new FragmentChangePassword();
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        // Returning the fragment itself lets BaseFragment.onDestroyView cancel the Volley requests
        // tagged with this fragment.
        return this;
    }

    @Override
    public String getScreenName() {
        // Non-empty, so BaseFragment.onResume reports this screen.
        return "/account/membership/changePassword";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // super.onAttach may already have run onScreen before this assignment, so on a first
        // attach the title there is set only if setAccountStepDelegate supplied a delegate
        // earlier.
        if (context instanceof AccountStepDelegate)
            stepDelegate = (AccountStepDelegate) context;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Every clicked view is disabled and handed to OnClickRunable 400 ms later, whatever its
        // id; a disabled view receives no further clicks during that window.
        view.setEnabled(false);
        if (view.getId() == R.id.update) {
            //Validate inputs
            if (validateInputs()) {
                // The flag selects the raw-JSON endpoint; otherwise the typed endpoint is used.
                if (RemoteConfig.INSTANCE.isResetPassParseSolveEnabled()) {
                    requestPasswordResetJson();
                } else {
                    requestPasswordReset();
                }
            }
        }
        view.postDelayed(new OnClickRunable(view), 400);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onDestroy() {
        // Logs the class name with the method name found at depth 2 of the current stack trace.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onScreen() {
        super.onScreen();

        if (stepDelegate != null)
            stepDelegate.setAccountTitle(R.string.title_change_password);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (stepDelegate != null)
            stepDelegate.clearFocus();
        // Returning false leaves the touch unconsumed, so the touched view still handles it after
        // focus is cleared.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        oldPasswordLayout = (TextInputLayout) view.findViewById(R.id.old_password);
        newPasswordLayout = (TextInputLayout) view.findViewById(R.id.new_password);
        confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.confirm_password);
        Button updateButton = (Button) view.findViewById(R.id.update);

        // The three fields use the regular font; the button uses the demi-bold one.
        Typeface textTypeFace = FontsSingleton.getInstance(getContext()).getAvenirNextRegular();
        oldPasswordLayout.setTypeface(textTypeFace);
        newPasswordLayout.setTypeface(textTypeFace);
        confirmPasswordLayout.setTypeface(textTypeFace);
        updateButton.setTypeface(FontsSingleton.getInstance(getContext()).getAvenirNextDemiBold());

        updateButton.setOnClickListener(this);
        // Both the root and the mainContent view listen, so touching either one clears focus
        // through the delegate.
        view.setOnTouchListener(this);
        view.findViewById(R.id.mainContent).setOnTouchListener(this);
    }

    public void setAccountStepDelegate(AccountStepDelegate stepDelegate) {
        this.stepDelegate = stepDelegate;
    }

    public final void requestPasswordReset() {

        RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                // The dialog appears only once the connectivity check has called onConnected.
                showProgressDialog();

                // Only the trimmed old and new passwords are sent; the confirmation field is
                // checked in validateInputs but never sent.
                ResetPasswordBody resetPasswordBody = new ResetPasswordBody(
                        oldPasswordLayout.getEditText().getText().toString().trim(), newPasswordLayout.getEditText().getText().toString().trim());
                RestClient.INSTANCE.makeRequest(getContext()).resetPassword(resetPasswordBody, new RestClient.RestCallback<User>() {
                            @Override
                            public void onSuccess(User response) {
                                dismissProgressDialog();
                                // A null response closes the dialog and does nothing else, so the
                                // fields keep their text and no confirmation appears.
                                if (response != null) {
                                    newPasswordLayout.getEditText().setText("");
                                    oldPasswordLayout.getEditText().setText("");
                                    confirmPasswordLayout.getEditText().setText("");
                                    try {
                                        // The Gson model is written back to a JSON string and
                                        // parsed into a JSONObject for the services User
                                        // constructor. If that fails, the session user is left
                                        // unchanged, but the confirmation below still appears.
                                        String serializedUser = SharedSingleton.INSTANCE.getGson().toJson(response, User.class);
                                        com.norrivex.services.models.User user = new com.norrivex.services.models.User(new JSONObject(serializedUser));
                                        Session.INSTANCE.setUser(user);
                                        AnalyticsUtil.setFirebaseUserProperties();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The button's listener is empty, so tapping it only closes
                                    // the dialog.
                                    new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.password_changed)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            })
                                            .show();
                                }
                            }

                            @Override
                            public void always() {

                            }

                            @Override
                            public void onError(@NotNull ApiError error) {
                                dismissProgressDialog();

                                // Uses the error's own message when ServiceUtil finds one, else
                                // the generic error_unknown text.
                                String message = ServiceUtil.INSTANCE.getErrorMessageFromApiError(error,
                                        getResources().getString(R.string.error_unknown));

                                new AlertDialog.Builder(getContext())
                                        .setMessage(message)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        })
                                        .show();
                            }
                        }
                );
            }
        });
    }

    public final void requestPasswordResetJson() {

        RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                ResetPasswordBody resetPasswordBody = new ResetPasswordBody(
                        oldPasswordLayout.getEditText().getText().toString().trim(),
                        newPasswordLayout.getEditText().getText().toString().trim());
                // This endpoint yields a JsonElement, which is parsed into User here instead of by
                // the client.
                RestClient.INSTANCE.makeRequest(getContext()).resetPassword1(resetPasswordBody, new RestClient.RestCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        dismissProgressDialog();
                        if (response != null) {
                            newPasswordLayout.getEditText().setText("");
                            oldPasswordLayout.getEditText().setText("");
                            confirmPasswordLayout.getEditText().setText("");
                            try {
                                // The catch below covers all exceptions, so a Gson parse failure
                                // also leaves the session unchanged while the confirmation still
                                // appears.
                                User responseUser = SharedSingleton.INSTANCE.getGson().fromJson(response, User.class);
                                String serializedUser = SharedSingleton.INSTANCE.getGson().toJson(responseUser, User.class);
                                com.norrivex.services.models.User user = new com.norrivex.services.models.User(new JSONObject(serializedUser));
                                Session.INSTANCE.setUser(user);
                                AnalyticsUtil.setFirebaseUserProperties();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.password_changed)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void always() {

                    }

                    @Override
                    public void onError(@NotNull ApiError error) {
                        dismissProgressDialog();
                        // Same error handling as the typed endpoint, with error_unknown as the
                        // fallback text.
                        String message = ServiceUtil.INSTANCE.getErrorMessageFromApiError(error,
                                getResources().getString(R.string.error_unknown));

                        new AlertDialog.Builder(getContext())
                                .setMessage(message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Runs all three checks without stopping early, setting or clearing each field's error so
     * every field shows its state at once. For example, old "", new "abc" and confirm "abd"
     * produce three errors and return false.
     */
    public final boolean validateInputs() {
        boolean valid = true;

        String oldPassword = oldPasswordLayout.getEditText().getText().toString().trim();
        String password = newPasswordLayout.getEditText().getText().toString().trim();
        String confirmPassword = confirmPasswordLayout.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordLayout.setError(getString(R.string.error_empty_old_password));
            valid = false;
        } else {
            oldPasswordLayout.setError(null);
        }

        // The length is counted after trimming, so "abc12" (5) fails and "abc123" (6) passes.
        if (password.length() < 6) {
            newPasswordLayout.setError(getString(R.string.error_invalid_password));
            valid = false;
        } else {
            newPasswordLayout.setError(null);
        }

        // The comparison is made after trimming both values, so "secret1 " matches "secret1".
        if (!password.equals(confirmPassword)) {
            confirmPasswordLayout.setError(getString(R.string.error_password_match));
            valid = false;
        } else {
            confirmPasswordLayout.setError(null);
        }

        return valid;
    }
}
