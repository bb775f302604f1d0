/*
 * Enumerates login methods, each with a string code: PHONE carries "sms", while EMAIL and DEFAULT
 * share "email".
 */
package com.norrivex.member;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum LoginType {
    PHONE("sms"),
    EMAIL("email"),
    DEFAULT(EMAIL.getValue());

    public String value;

    LoginType(String value) {
        this.value = value;
    }

    @NonNull
    public static LoginType convertFromString(@Nullable String paramString) {
        if (PHONE.value.equalsIgnoreCase(paramString))
            return PHONE;

        return EMAIL;
    }

    public String getValue() {
        return value;
    }

    /**
     * DEFAULT also maps to 1.
     */
    public int toInt() {
        if (this == LoginType.PHONE) {
            return 0;
        } else {
            return 1;
        }
    }
}
