/*
 * Walks a signed-up customer through the account screens. It edits the name and phone, then
 * changes the password, which is first refused for a wrong current one. It flips the SMS
 * preference, logs out and back in by phone with the new password, and switches the country from
 * the menu. Finally it removes the membership, after which logging in with the same address is
 * refused. Steps share state through the Session singleton and the latest dialog, and each alert
 * is dismissed or confirmed before the next step.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;
import com.norrivex.account.FragmentAccountList;
import com.norrivex.account.FragmentUserInfo;
import com.norrivex.account.MyAccountInfoActivity;
import com.norrivex.account.RemoveMembershipFragment;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.fragment.FragmentChangePassword;
import com.norrivex.fragment.NotificationPreferenceFragment;
import com.norrivex.host.Start;
import com.norrivex.loginsignup.LoginFragment;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.singletons.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Test
    public void editNameChangePasswordAndPreferencesChangeCountryThenRemoveMembership() throws InterruptedException {
        LaunchSteps.launchAndChooseGermany();
        // The test relies on this sign-up having set the password secret1, used further down as
        // the current password.
        CheckoutTest.signUp("mia@example.com");

        // The account menu, then account info: the name edited.
        Start host = Start.launch("norrivex://menu");
        assertTrue(host.runUntil(() -> host.top() instanceof MyAccountActivity, 10));
        host.top().findViewById(R.id.userInfoLayout).performClick();
        assertTrue(host.runUntil(() -> shown(host, FragmentAccountList.class), 10));
        fragment(host).getView().findViewById(R.id.userInfo).performClick();
        assertTrue(host.runUntil(() -> shown(host, FragmentUserInfo.class), 10));
        // The e-mail field is filled from the signed-up account.
        assertEquals("mia@example.com", field(host, R.id.email));
        ((TextInputLayout) fragment(host).getView().findViewById(R.id.firstName)).getEditText().setText("Maria");
        ((TextInputLayout) fragment(host).getView().findViewById(R.id.lastname)).getEditText().setText("Kurz");
        // The phone login further down uses this number.
        setField(host, R.id.gsm, "15123456789");
        fragment(host).getView().findViewById(R.id.update).performClick();
        // message() returns "" while no alert shows, so the wait can call equals on it directly.
        assertTrue(host.runUntil(() -> message().equals(host.top().getString(R.string.info_updated)), 10));
        assertEquals("Maria", Session.INSTANCE.getUser().getFirstName());
        // Dismissed so that the next message() wait reads the next alert, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The password: a wrong current one is refused with the server's message, the right one changes it.
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> shown(host, FragmentAccountList.class), 10));
        fragment(host).getView().findViewById(R.id.updatePassword).performClick();
        assertTrue(host.runUntil(() -> shown(host, FragmentChangePassword.class), 10));
        // The new and confirmation passwords match, so only the wrong current password can cause
        // the refusal.
        setField(host, R.id.old_password, "wrong1");
        setField(host, R.id.new_password, "newpass1");
        setField(host, R.id.confirm_password, "newpass1");
        fragment(host).getView().findViewById(R.id.update).performClick();
        // The refusal text is the server's message, not a string resource.
        assertTrue(host.runUntil(() -> message().equals("Your current password is not correct."), 10));
        ShadowDialog.getLatestDialog().dismiss();
        // The new and confirmation fields keep their values; only the current password is
        // corrected.
        setField(host, R.id.old_password, "secret1");
        // Waits up to 2 for the button to be enabled after the edit; the result is not asserted.
        host.runUntil(() -> fragment(host).getView().findViewById(R.id.update).isEnabled(), 2);
        fragment(host).getView().findViewById(R.id.update).performClick();
        assertTrue(host.runUntil(() -> message().equals(host.top().getString(R.string.password_changed)), 10));
        ShadowDialog.getLatestDialog().dismiss();

        // Notification preferences: SMS switched over and saved, e-mail left as it was.
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> shown(host, FragmentAccountList.class), 10));
        fragment(host).getView().findViewById(R.id.notificationsPreference).performClick();
        assertTrue(host.runUntil(() -> shown(host, NotificationPreferenceFragment.class), 10));
        // Both flags are read before the switch, so the save can be checked to change SMS only.
        boolean sms = Session.INSTANCE.getUser().isPerSms(), email = Session.INSTANCE.getUser().isPerEmail();
        ((SwitchCompat) fragment(host).getView().findViewById(R.id.sms)).setChecked(!sms);
        fragment(host).getView().findViewById(R.id.save).performClick();
        assertTrue(host.runUntil(() -> message().equals(host.top().getString(R.string.info_updated)), 10));
        assertEquals(!sms, Session.INSTANCE.getUser().isPerSms());
        assertEquals(email, Session.INSTANCE.getUser().isPerEmail());
        ShadowDialog.getLatestDialog().dismiss();

        // Logged out from the menu, then logged in by phone, with the number given on the account screen, and the
        // new password.
        Start menu = Start.launch("norrivex://menu");
        assertTrue(menu.runUntil(() -> menu.top() instanceof MyAccountActivity, 10));
        menu.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout restarts the app; the wait ends once home is on top with a session key.
        assertTrue(menu.runUntil(() -> menu.top() instanceof MainActivity && Session.INSTANCE.getSessionKey() != null, 10));
        menu.runUntil(() -> false, 2); // until the restart has started all it starts
        assertFalse(Session.INSTANCE.isLoggedIn());
        Start login = Start.launch("norrivex://login");
        // The login screen lives in the login-signup activity, so signupShown is used here instead
        // of shown.
        assertTrue(login.runUntil(() -> signupShown(login, LoginFragment.class), 10));
        login.top().findViewById(R.id.phoneTabLayout).performClick();
        ((MDNSTextInput) login.top().findViewById(R.id.phone)).setText("15123456789");
        ((MDNSTextInput) login.top().findViewById(R.id.password)).setText("newpass1");
        login.runUntil(() -> login.top().findViewById(R.id.login).isEnabled(), 2);
        login.top().findViewById(R.id.login).performClick();
        assertTrue(login.runUntil(() -> !(login.top() instanceof LoginSignupActivity), 10));
        assertTrue(Session.INSTANCE.isLoggedIn());
        // The first name edited earlier comes back after the phone login, so the edit was saved on
        // the account.
        assertEquals("Maria", Session.INSTANCE.getUser().getFirstName());

        // The country changed in the menu: the app restarts for it, still logged in.
        Start country = Start.launch("norrivex://menu");
        assertTrue(country.runUntil(() -> country.top() instanceof MyAccountActivity, 10));
        country.top().findViewById(R.id.changeCountryLanguageLayout).performClick();
        assertTrue(country.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.countryLayout) != null, 10));
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.countryLayout).performClick();
        // The country list opens as its own alert and is now the latest dialog, while change still
        // holds the country dialog.
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 is Türkiye in the country list order given in LaunchSteps.
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1);
        // The dialog shows the chosen country before the change is applied.
        assertEquals("Türkiye", ((TextView) change.findViewById(R.id.country)).getText().toString());
        change.findViewById(R.id.applyCountryLanguageChange).performClick();
        assertTrue(country.runUntil(() -> country.top() instanceof MainActivity, 10));
        country.runUntil(() -> false, 2); // until the restart has started all it starts
        // After the restart the session holds the new country and its shipping country id.
        assertEquals("TR", Session.INSTANCE.getCountry().getCode());
        assertEquals("1", Session.INSTANCE.getShippingCountryId());
        // Changing the country keeps the customer logged in.
        assertTrue(Session.INSTANCE.isLoggedIn());

        // The membership removed with the password: the app goes on as a guest, the account is gone.
        Start remove = Start.launch("norrivex://menu");
        assertTrue(remove.runUntil(() -> remove.top() instanceof MyAccountActivity, 10));
        // The menu's shipping label follows the new country.
        assertEquals("Türkiye", ((TextView) remove.top().findViewById(R.id.shippingTo)).getText().toString());
        remove.top().findViewById(R.id.userInfoLayout).performClick();
        assertTrue(remove.runUntil(() -> shown(remove, FragmentAccountList.class), 10));
        fragment(remove).getView().findViewById(R.id.userInfo).performClick();
        assertTrue(remove.runUntil(() -> shown(remove, FragmentUserInfo.class), 10));
        // The account info shows the phone's saved dialling code, not that of the new shipping country.
        assertTrue(remove.runUntil(() -> field(remove, R.id.gsmCountryCode).equals("+49"), 10));
        // The remove button asks for confirmation first; its positive button opens the password
        // screen.
        fragment(remove).getView().findViewById(R.id.removeMembershipButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(remove.runUntil(() -> shown(remove, RemoveMembershipFragment.class), 10));
        setField(remove, R.id.password, "newpass1");
        fragment(remove).getView().findViewById(R.id.removeMembership).performClick();
        // This alert follows the removal; its positive button below sends the app home as a guest.
        assertTrue(remove.runUntil(() -> message().equals(remove.top().getString(R.string.post_remove_account_info)), 10));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(remove.runUntil(() -> remove.top() instanceof MainActivity && Session.INSTANCE.getSessionKey() != null, 10));
        remove.runUntil(() -> false, 2); // until the restart has started all it starts
        assertFalse(Session.INSTANCE.isLoggedIn());

        Start again = Start.launch("norrivex://login");
        assertTrue(again.runUntil(() -> signupShown(again, LoginFragment.class), 10));
        again.top().findViewById(R.id.emailTabLayout).performClick();
        ((MDNSTextInput) again.top().findViewById(R.id.email)).setText("mia@example.com");
        ((MDNSTextInput) again.top().findViewById(R.id.password)).setText("newpass1");
        again.runUntil(() -> again.top().findViewById(R.id.login).isEnabled(), 2);
        again.top().findViewById(R.id.login).performClick();
        // The login with the removed account's details ends in an alert instead of a session.
        assertTrue(again.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10));
        assertEquals("There is no account with this e-mail address.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(Session.INSTANCE.isLoggedIn());
    }

    /**
     * Same check as shown, but for the login-signup activity and its own container, without the
     * resumed check.
     */
    private static boolean signupShown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof LoginSignupActivity)) return false;
        Fragment fragment = ((LoginSignupActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }

    /**
     * Also requires the fragment to be resumed, so a fragment that already has a view but is not
     * yet resumed does not count.
     */
    static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof MyAccountInfoActivity)) return false;
        Fragment fragment = fragment(host);
        return type.isInstance(fragment) && fragment.getView() != null && fragment.isResumed();
    }

    /**
     * Casts the top activity without a check, so callers first wait with shown.
     */
    static Fragment fragment(Start host) {
        return ((MyAccountInfoActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.emptyFragment);
    }

    /**
     * The ids name TextInputLayouts; the text is read from their inner EditText.
     */
    private static String field(Start host, int id) {
        return ((TextInputLayout) fragment(host).getView().findViewById(id)).getEditText().getText().toString();
    }

    private static void setField(Start host, int id, String text) {
        ((TextInputLayout) fragment(host).getView().findViewById(id)).getEditText().setText(text);
    }

    /** The message of the alert on top, or "". */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Standard alerts keep their text in android.R.id.message; the app's own alert layout uses
        // R.id.message, which is tried when the first is absent.
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
        if (message == null && dialog != null && dialog.isShowing()) message = dialog.findViewById(R.id.message);
        // Returns "" instead of null so callers can compare with equals directly.
        return message != null && message.getText() != null ? message.getText().toString() : "";
    }
}
