/*
 * Walks a phone customer through sign-up, logout, a failed and then a successful password reset by
 * SMS code, and a login with the new password. Each step acts on the fragment in the login
 * activity's container through view and shown, and waits with runUntil for the next screen before
 * touching it. The code is read from the SMS that ShopApi recorded for the number with its +49
 * prefix, then entered once with a wrong first digit and then correctly. The logout must leave a
 * new guest session key, which the final login replaces.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.ForgotPasswordFragment;
import com.norrivex.loginsignup.LoginFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.PhoneVerificationFragment;
import com.norrivex.loginsignup.ResetPasswordFragment;
import com.norrivex.loginsignup.SimpleSignupFragment;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void phoneSignupThenForgotPasswordWithAWrongAndTheRightSmsCodeThenLoginWithTheNewPassword() throws Exception {
        LaunchSteps.launchAndChooseGermany();
        ShopApi api = ShopApi.start();

        Start signup = Start.launch("norrivex://register");
        assertTrue(signup.runUntil(() -> shown(signup, SimpleSignupFragment.class), 10));
        // The phone tab is chosen before typing; the number goes in without a country prefix,
        // while the SMS is later looked up with +49.
        signup.top().findViewById(R.id.phoneTabLayout).performClick();
        ((MDNSTextInput) signup.top().findViewById(R.id.phone)).setText("15123456789");
        ((MDNSTextInput) signup.top().findViewById(R.id.password)).setText("secret1");
        signup.top().findViewById(R.id.signup).performClick();
        // Leaving LoginSignupActivity is what marks the sign-up as done.
        assertTrue(signup.runUntil(() -> !(signup.top() instanceof LoginSignupActivity), 10));

        // The logout takes a guest token and starts the app again (splash, then home) for it.
        String customerKey = Session.INSTANCE.getSessionKey();
        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Home on top alone is not enough; the session key must also have changed from the
        // customer's.
        assertTrue(account.runUntil(() -> account.top() instanceof MainActivity
                && Session.INSTANCE.getSessionKey() != null && !customerKey.equals(Session.INSTANCE.getSessionKey()), 10));
        // A condition that never holds just lets the app run for two seconds; the false result is
        // ignored on purpose.
        account.runUntil(() -> false, 2); // until the restart has started all it starts
        assertFalse(Session.INSTANCE.isLoggedIn());

        Start login = Start.launch("norrivex://login");
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        view(login, R.id.forgotPassword).performClick();
        assertTrue(login.runUntil(() -> shown(login, ForgotPasswordFragment.class), 10));
        view(login, R.id.phoneTabLayout).performClick();
        ((MDNSTextInput) view(login, R.id.phone)).setText("15187654321");
        view(login, R.id.continueWith).performClick();
        assertTrue(login.runUntil(() -> alert() != null, 10));
        assertEquals("No customer was found with this information. [513429856]",
                ((TextView) alert().findViewById(R.id.message)).getText().toString());
        alert().findViewById(R.id.rightButton).performClick();
        assertTrue(login.runUntil(() -> shown(login, ForgotPasswordFragment.class), 10));
        // After the error is dismissed, the form stays and its button is enabled again, so another
        // try is possible.
        assertTrue(view(login, R.id.continueWith).isEnabled());

        // Back goes to the login form, and the forgot-password form is opened again, this time
        // with the registered number.
        login.top().onBackPressed();
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        view(login, R.id.forgotPassword).performClick();
        assertTrue(login.runUntil(() -> shown(login, ForgotPasswordFragment.class), 10));
        ((MDNSTextInput) view(login, R.id.phone)).setText("15123456789");
        view(login, R.id.continueWith).performClick();
        // The wait also covers the SMS, which ShopApi keeps under the number in international
        // form.
        assertTrue(login.runUntil(() -> shown(login, PhoneVerificationFragment.class)
                && api.lastSms("+4915123456789") != null, 10));
        // The code is the four digits after "code: " in the message text.
        Matcher sms = Pattern.compile("code: (\\d{4})").matcher(api.lastSms("+4915123456789"));
        assertTrue(sms.find());
        String code = sms.group(1);

        // The wrong code differs only in its first digit: 9 becomes 0 and any other digit becomes
        // 9, so 4821 gives 9821 and 9821 gives 0821.
        enterCode(login, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        View codeError = view(login, R.id.verificationCodeError);
        assertTrue(login.runUntil(() -> codeError.getVisibility() == View.VISIBLE, 10));

        // The right code, entered over the wrong one, must lead on to the reset screen.
        enterCode(login, code);
        assertTrue(login.runUntil(() -> shown(login, ResetPasswordFragment.class), 10));
        ((MDNSTextInput) view(login, R.id.new_password)).setText("fresh22");
        ((MDNSTextInput) view(login, R.id.confirm_password)).setText("fresh22");
        view(login, R.id.resetPasswordButton).performClick();
        // A successful reset returns to the login form, where the new password is tried.
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));

        ((MDNSTextInput) view(login, R.id.phone)).setText("15123456789");
        ((MDNSTextInput) view(login, R.id.password)).setText("fresh22");
        // The result of this wait is ignored; it only gives the login button up to two seconds to
        // become enabled before the click.
        login.runUntil(() -> view(login, R.id.login).isEnabled(), 2);
        view(login, R.id.login).performClick();
        assertTrue(login.runUntil(() -> !(login.top() instanceof LoginSignupActivity), 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        // The user's stored phone is the local number as typed, without its prefix.
        assertEquals("15123456789", Session.INSTANCE.getUser().getMobilePhone());
    }

    /**
     * Puts one digit in each of the four code fields, so the code must have at least four
     * characters.
     */
    private static void enterCode(Start host, String code) {
        int[] fields = {R.id.verificationCodeET1, R.id.verificationCodeET2, R.id.verificationCodeET3, R.id.verificationCodeET4};
        for (int i = 0; i < 4; i++) ((EditText) view(host, fields[i])).setText(code.substring(i, i + 1));
    }

    /** A view of the fragment on top (the activity adds each screen above the one before). */
    private static View view(Start host, int id) {
        // Throws if the top fragment has no view yet, so it is called only after shown has seen
        // that screen.
        return ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment).getView().findViewById(id);
    }

    /**
     * Only a showing dialog with a message view counts, so a dismissed dialog or one with another
     * layout gives null.
     */
    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message) != null ? dialog : null;
    }

    /**
     * True only once the container holds a fragment of that type with its view created, which is
     * when its fields can be found.
     */
    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }
}
