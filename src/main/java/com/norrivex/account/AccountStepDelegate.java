/*
 * Callbacks a host implements so the account list fragment can open its sub-steps, set the title
 * and clear focus.
 */
package com.norrivex.account;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public interface AccountStepDelegate {
    void getUserInfo(Fragment fragment);
    void updatePassword(Fragment fragment);
    void getUserNotificationPreferences(Fragment fragment);
    void setAccountTitle(@StringRes int id);
    void clearFocus();
}
