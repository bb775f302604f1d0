/*
 * Describes a language entry and keeps a process-wide list of supported language codes loaded from
 * a string-array resource. readySupportedLanguages must run before isSupported gives useful
 * answers, since the list stays null until then.
 */
package com.norrivex.services.models;

import com.norrivex.Norrivex;
import com.norrivex.R;

public class Language {

    private int id;
    private boolean isDefault;
    private String code;
    private String description;

    private static String[] supportedLanguages;

    public Language(boolean isDefault, int id, String code, String description) {
        this.isDefault = isDefault;
        this.id = id;
        this.code = code;
        this.description = description;
    }

    /**
     * Returns false while the list is unloaded. Otherwise it does a linear, case-sensitive exact
     * match, so "EN" does not match "en" and a null code matches nothing.
     */
    public static boolean isSupported(String languageCode) {

        if (supportedLanguages == null) {
            return false;
        }

        for (int i = 0; i < supportedLanguages.length; i++) {

            String supportedLanguage = supportedLanguages[i];
            if (supportedLanguage.equals(languageCode)) {

                return true;
            }
        }

        return false;
    }

    public static void readySupportedLanguages() {

        supportedLanguages =
                Norrivex.getInstance().getResources().getStringArray(R.array.languages_values);
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
