/*
 * Callback that receives the Country a user picked.
 */
package com.norrivex.fragment;

import com.norrivex.services.models.Country;

public interface CountryPickerListener {
    void onSelectCountry(Country country);
}
