/*
 * Takes one customer through signup, logout and login, sharing state through the Session
 * singleton. Signup first opens the membership agreement from its link, is refused for a too-short
 * password, then succeeds, and a second loyalty enrolment for the address is refused. After
 * logout, signing up again with the same address differently capitalised brings an already-exists
 * alert. A login with a wrong password brings an alert, and the right one opens the session.
 * Alerts are read through alert() and dismissed before the next step, so each wait sees only the
 * newest one.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.LoginFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.SimpleSignupFragment;
import com.norrivex.rest.RestClient;
import com.norrivex.singletons.Session;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest {

    @Test
    public void signupThenLogoutThenLoginWithAWrongAndTheRightPassword() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();

        Start signup = Start.launch("norrivex://register");
        assertTrue(signup.runUntil(() -> shown(signup, SimpleSignupFragment.class), 10));
        // The membership agreement's link opens its text.
        TextView policy = signup.top().findViewById(R.id.acceptPolicyText);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);
        assertTrue(signup.runUntil(() -> signup.top() instanceof StaticActivity
                && ((TextView) signup.top().findViewById(R.id.toolBarTitle)).getText().toString().equals("Membership Agreement"), 10));
        // The agreement is loaded into the web view as HTML data, so the check reads the shadow's
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf(((StaticActivity) signup.top()).webView).getLastLoadDataWithBaseURL().data.contains("<h1>Membership Agreement</h1>"));
        // Finishing the text screen returns to the signup form below it.
        signup.top().finish();
        signup.top().findViewById(R.id.emailTabLayout).performClick();
        ((MDNSTextInput) signup.top().findViewById(R.id.email)).setText("anna@example.com");
        MDNSTextInput password = signup.top().findViewById(R.id.password);
        // A three-letter password fails the form's check: the field shows the invalid-password
        // error and no session is opened.
        password.setText("abc");
        ((CheckBox) signup.top().findViewById(R.id.contactAndLoyaltyCheckbox)).setChecked(true);
        signup.top().findViewById(R.id.signup).performClick();
        assertEquals(signup.top().getString(R.string.input_error_password_not_valid), password.getErrorText());
        assertFalse(Session.INSTANCE.isLoggedIn());
        password.setText("secret1");
        // Gives the form up to 2 to enable the button after the new password; the result is not
        // asserted, and the click below decides.
        signup.runUntil(() -> signup.top().findViewById(R.id.signup).isEnabled(), 2);
        signup.top().findViewById(R.id.signup).performClick();
        // The signup activity leaves the top once the account is created.
        assertTrue(signup.runUntil(() -> !(signup.top() instanceof LoginSignupActivity), 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        // The loyalty box enrolled the new customer: a second enrolment is refused.
        Boolean[] enrolledAgain = new Boolean[1];
        // The Kotlin callback receives whether the enrolment was accepted and must return Unit;
        // the array holds that answer, null until it arrives, for the wait below.
        RestClient.INSTANCE.enrollToNorrivex("anna@example.com", enrolled -> { enrolledAgain[0] = enrolled; return Unit.INSTANCE; });
        assertTrue(signup.runUntil(() -> enrolledAgain[0] != null, 10));
        // False, since the checked loyalty box already enrolled this address during signup.
        assertFalse(enrolledAgain[0]);

        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout restarts the app on a new session key; the wait ends once the home screen is on
        // top with a key set.
        assertTrue(account.runUntil(() -> account.top() instanceof MainActivity && Session.INSTANCE.getSessionKey() != null, 10));
        account.runUntil(() -> false, 2); // until the restart has started all it starts
        assertFalse(Session.INSTANCE.isLoggedIn());

        Start again = Start.launch("norrivex://register");
        assertTrue(again.runUntil(() -> shown(again, SimpleSignupFragment.class), 10));
        again.top().findViewById(R.id.emailTabLayout).performClick();
        ((MDNSTextInput) again.top().findViewById(R.id.email)).setText("Anna@example.com");
        ((MDNSTextInput) again.top().findViewById(R.id.password)).setText("other12");
        // The same address with a capital first letter is refused as already registered, so the
        // test expects addresses to match regardless of case.
        again.top().findViewById(R.id.signup).performClick();
        assertTrue(again.runUntil(() -> alert() != null, 10));
        assertEquals("An account with this e-mail address already exists. Please log in.",
                ((TextView) alert().findViewById(R.id.message)).getText().toString());
        assertFalse(Session.INSTANCE.isLoggedIn());
        // Dismissed so that alert() does not find this alert again in a later wait.
        alert().dismiss();

        Start login = Start.launch("norrivex://login");
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        // The login screen itself: an activity that an earlier flow starts late may come on top of it.
        Activity screen = login.top();
        ((MDNSTextInput) screen.findViewById(R.id.email)).setText("anna@example.com");
        ((MDNSTextInput) screen.findViewById(R.id.password)).setText("wrong1");
        // A wrong password brings the server's message and leaves the session closed.
        screen.findViewById(R.id.login).performClick();
        assertTrue(login.runUntil(() -> alert() != null, 10));
        assertEquals("The password is not correct.", ((TextView) alert().findViewById(R.id.message)).getText().toString());
        assertFalse(Session.INSTANCE.isLoggedIn());
        alert().dismiss();

        ((MDNSTextInput) screen.findViewById(R.id.password)).setText("secret1");
        // Waits up to 2 for the button to be enabled after the edit; the click below proceeds
        // either way.
        login.runUntil(() -> screen.findViewById(R.id.login).isEnabled(), 2);
        screen.findViewById(R.id.login).performClick();
        // The wait follows the captured screen, not the top activity, since another activity may
        // come above it.
        assertTrue(login.runUntil(screen::isFinishing, 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        // The session's user carries the address as it was written at signup.
        assertEquals("anna@example.com", Session.INSTANCE.getUser().getEmail());
    }

    /**
     * True when the login-signup activity is on top and its container holds a fragment of that
     * type with a view; the first check guards the cast.
     */
    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }

    /**
     * The latest dialog counts only while it is showing and has the app's message view, so
     * dismissed alerts and other dialogs read as null.
     */
    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message) != null ? dialog : null;
    }
}
