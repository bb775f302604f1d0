/*
 * Follows password recovery by e-mail from start to finish. After a sign-up and a logout, an
 * unknown address is refused with an alert. The signed-up address makes the server send a mail,
 * and the reset link in it is launched to set a new password, which then logs in. The same link
 * launched again lands on the forgot password screen. ShopApi.start gives the test the sent mail
 * through lastMail. The helpers read the fragment shown in R.id.empty_fragment of the top
 * LoginSignupActivity, and the latest dialog that is showing a message.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivex.R;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.ForgotPasswordFragment;
import com.norrivex.loginsignup.LoginFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.loginsignup.ResetPasswordFragment;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ResetLinkTest {

    @Test
    public void forgotPasswordByEmailThenTheMailedLinkSetsTheNewPasswordOnce() throws Exception {
        LaunchSteps.launchAndChooseGermany();
        // Keeps the handle used later to read the mail sent to the signed-up address.
        ShopApi api = ShopApi.start();

        CheckoutTest.signUp("lena@example.com");

        // The logout takes a guest token and starts the app again (splash, then home) for it.
        String customerKey = Session.INSTANCE.getSessionKey();
        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        // Logout asks for confirmation. The alert's positive button carries it out.
        account.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A non-null session key that differs from the customer's key proves that a guest token
        // replaced it.
        assertTrue(account.runUntil(() -> account.top() instanceof MainActivity
                && Session.INSTANCE.getSessionKey() != null && !customerKey.equals(Session.INSTANCE.getSessionKey()), 10));
        // The condition is never true, so this runs for the full limit of 2, letting the restart
        // finish everything it starts before the next launch.
        account.runUntil(() -> false, 2); // until the restart has started all it starts

        Start login = Start.launch("norrivex://login");
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        view(login, R.id.forgotPassword).performClick();
        assertTrue(login.runUntil(() -> shown(login, ForgotPasswordFragment.class), 10));
        // Choosing the e-mail tab shows the e-mail field that the next line fills.
        view(login, R.id.emailTabLayout).performClick();
        ((MDNSTextInput) view(login, R.id.email)).setText("nobody@example.com");
        view(login, R.id.continueWith).performClick();
        assertTrue(login.runUntil(() -> alert() != null, 10));
        // An address with no account gets this message in an alert, and the form stays on the
        // forgot password screen.
        assertEquals("There is no account with this e-mail address.", ((TextView) alert().findViewById(R.id.message)).getText().toString());
        alert().dismiss();
        // The refused address can be corrected and sent again.
        assertTrue(view(login, R.id.continueWith).isEnabled());

        // Back returns to the login fragment. Reopening forgot password gives a fresh form for the
        // known address.
        login.top().onBackPressed();
        assertTrue(login.runUntil(() -> shown(login, LoginFragment.class), 10));
        view(login, R.id.forgotPassword).performClick();
        assertTrue(login.runUntil(() -> shown(login, ForgotPasswordFragment.class), 10));
        ((MDNSTextInput) view(login, R.id.email)).setText("lena@example.com");
        view(login, R.id.continueWith).performClick();
        // The result view becomes visible only once the request is accepted, so the mail can be
        // read right after.
        assertTrue(login.runUntil(() -> view(login, R.id.forgotPasswordResult).getVisibility() == View.VISIBLE, 10));
        // Matches the reset link with a code of one or more word characters. group() returns the
        // whole link, which is launched as a deep link below.
        Matcher mail = Pattern.compile("norrivex://reset-password\\?code=\\w+").matcher(api.lastMail("lena@example.com"));
        assertTrue(mail.find());
        String link = mail.group();

        Start reset = Start.launch(link);
        assertTrue(reset.runUntil(() -> shown(reset, ResetPasswordFragment.class), 10));
        ((MDNSTextInput) view(reset, R.id.new_password)).setText("fresh22");
        ((MDNSTextInput) view(reset, R.id.confirm_password)).setText("fresh22");
        view(reset, R.id.resetPasswordButton).performClick();
        // After the reset, the flow moves to the login fragment, where the new password is tried.
        assertTrue(reset.runUntil(() -> shown(reset, LoginFragment.class), 10));
        ((MDNSTextInput) view(reset, R.id.email)).setText("lena@example.com");
        ((MDNSTextInput) view(reset, R.id.password)).setText("fresh22");
        // The result is ignored. This waits up to 2 for the login button to be enabled, and the
        // click follows either way.
        reset.runUntil(() -> view(reset, R.id.login).isEnabled(), 2);
        view(reset, R.id.login).performClick();
        // Leaving LoginSignupActivity means the login finished. The session then holds the user.
        assertTrue(reset.runUntil(() -> !(reset.top() instanceof LoginSignupActivity), 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        assertEquals("lena@example.com", Session.INSTANCE.getUser().getEmail());

        // The link is used up: it opens the forgot password screen again.
        Start again = Start.launch(link);
        // A used code no longer opens the reset form. The app shows forgot password instead.
        assertTrue(again.runUntil(() -> shown(again, ForgotPasswordFragment.class), 10));
        assertFalse(shown(again, ResetPasswordFragment.class));
    }

    /** A view of the fragment on top (the activity adds each screen above the one before). */
    private static View view(Start host, int id) {
        // Fails with an exception if the top activity is not a LoginSignupActivity or its fragment
        // has no view. Callers check shown first.
        return ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment).getView().findViewById(id);
    }

    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        // A fragment of the right type without a view is not counted yet, so polling goes on until
        // it is created.
        return type.isInstance(fragment) && fragment.getView() != null;
    }

    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and has a message view counts. Anything else yields null,
        // which lets runUntil keep polling.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message) != null ? dialog : null;
    }
}
