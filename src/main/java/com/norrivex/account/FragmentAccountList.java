/*
 * Shows the account settings list with rows for user info, password update and notification
 * preferences, and forwards taps on them to an AccountStepDelegate. The delegate comes from the
 * host context in onAttach when that context implements the interface, or from
 * setAccountStepDelegate. Every call on it is guarded, so without a delegate the rows do nothing.
 * Touches on the root and each tap also ask the delegate to clear focus, and onScreen sets the
 * account title.
 */
package com.norrivex.account;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

/**
 * My information
 * */
public class FragmentAccountList extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null until onAttach or the setter provides one.
     */
    public AccountStepDelegate stepDelegate;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that doesn't implement the interface leaves any delegate given earlier by the
        // setter in place; one that does replaces it.
        if (context instanceof AccountStepDelegate) {
            stepDelegate = (AccountStepDelegate) context;
        }
    }

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "/account/membership";

    }

    @NonNull
    public static FragmentAccountList newInstance () {
        return new FragmentAccountList();
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Crashlytics breadcrumb with the class name and a method name taken from the current
        // thread's stack trace.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName()+" "+Thread.currentThread().getStackTrace()[2].getMethodName());

        final boolean isRTL = Utils.isRTL();

        view.findViewById(R.id.userInfo).setOnClickListener(this);
        view.findViewById(R.id.updatePassword).setOnClickListener(this);
        view.findViewById(R.id.notificationsPreference).setOnClickListener(this);

        TextView userInfoText = view.findViewById(R.id.userInfoText);
        TextView updatePasswordText = view.findViewById(R.id.updatePasswordText);
        TextView notificationsPreferenceText = view.findViewById(R.id.notificationsPreferenceText);


        Typeface typeFace = FontsSingleton.getInstance(getContext()).getAvenirNextRegular();

        userInfoText.setTypeface(typeFace);
        updatePasswordText.setTypeface(typeFace);
        notificationsPreferenceText.setTypeface(typeFace);


        // In right-to-left layouts the row arrows are mirrored by a 180-degree Y rotation so they
        // point in the reading direction.
        view.findViewById(R.id.arrow1).setRotationY(isRTL ? 180 : 0);
        view.findViewById(R.id.arrow2).setRotationY(isRTL ? 180 : 0);
        view.findViewById(R.id.arrow3).setRotationY(isRTL ? 180 : 0);

        // The root's touch listener clears the delegate's focus when the user touches outside the
        // rows.
        view.setOnTouchListener(this);
        setNotificationPreferenceLabel(notificationsPreferenceText);

    }

    public final void setNotificationPreferenceLabel(TextView notificationsPreferenceText){
        notificationsPreferenceText.setText(R.string.notification_preference);
        // The default label is set first and is replaced only for Belgium when the
        // isOneTrustActive remote-config flag is on.
        if(RemoteConfig.INSTANCE.isOneTrustActive() && Session.INSTANCE.getCountry().getCode().equals("BE")){
            notificationsPreferenceText.setText(R.string.cookie_and_notifications);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // The tapped row is disabled to block repeat taps while the step opens; OnClickRunable is
        // posted with it to run 400 ms later.
        v.setEnabled(false);
        if (stepDelegate != null) {
            stepDelegate.clearFocus();
        }
        int id = v.getId();
        if (id == R.id.userInfo) {
            if (stepDelegate != null) {
                stepDelegate.getUserInfo(this);
            }
        } else if (id == R.id.updatePassword) {
            if (stepDelegate != null) {
                stepDelegate.updatePassword(this);
            }
        } else if (id == R.id.notificationsPreference) {
            if (stepDelegate != null) {
                stepDelegate.getUserNotificationPreferences(this);
            }
        }
        v.postDelayed(new OnClickRunable(v), 400);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }


    @Override public void onScreen() {
        super.onScreen();
        if (stepDelegate != null) {
            stepDelegate.setAccountTitle(R.string.accountSettings);
        }

    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName()+" "+Thread.currentThread().getStackTrace()[2].getMethodName());

        super.onDestroy();
    }

    /**
     * If this is called before attach, the value is overwritten when the host context also
     * implements AccountStepDelegate.
     */
    public void setAccountStepDelegate(AccountStepDelegate stepDelegate) {
        this.stepDelegate = stepDelegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (stepDelegate != null) {
            stepDelegate.clearFocus();
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }
}
