/*
 * newInstance stores the title in the fragment arguments, and onCreateView reads it back, loads
 * the country list and wires the list and search field. Two lists are kept: countries stays the
 * full list, while shownCountries is whatever the adapter currently shows. A search replaces
 * shownCountries and hands that same list to the adapter, so a tapped row position always indexes
 * the list on screen. setListener has to be called before a row is tapped, or the tap only closes
 * the dialog.
 */
package com.norrivex.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrivex.R;
import com.norrivex.services.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing every country with its flag and phone code. Typing in the search field narrows
 * the list by name, country code or phone code; tapping a row hands that country to the listener
 * and closes the dialog.
 */
public class DialogCountryPicker extends DialogFragment {

    /**
     * Argument key that newInstance writes the title under and onCreateView reads it from.
     */
    private static final String ARG_TITLE = "title";

    private CountryPickerListener listener;
    private CountryListAdapter adapter;
    /**
     * Full country list, loaded once in onCreateView and only read afterwards.
     */
    private List<Country> countries;
    /**
     * Rows the adapter shows; onCountryClicked indexes it by row position, so it must be swapped
     * together with the adapter data.
     */
    private List<Country> shownCountries;

    public static DialogCountryPicker newInstance(String title) {
        DialogCountryPicker picker = new DialogCountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_country_picker, container, false);

        // Falls back to null when the dialog was created without arguments.
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        TextView titleView = view.findViewById(R.id.country_picker_title);
        titleView.setText(title);

        countries = Country.getCountries();
        // Until a non-empty search, shownCountries is the same list object as countries.
        shownCountries = countries;
        adapter = new CountryListAdapter(requireContext(), shownCountries);

        ListView listView = view.findViewById(R.id.country_picker_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onCountryClicked(position));

        EditText searchView = view.findViewById(R.id.country_picker_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so clearing the field brings the full
                // list back.
                search(s.toString());
            }
        });

        return view;
    }

    private void onCountryClicked(int position) {
        if (listener != null) {
            // position counts rows of the filtered list, which is why shownCountries is read and
            // not countries.
            listener.onSelectCountry(shownCountries.get(position));
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    private void search(String query) {
        // Example: " +90 " becomes "+90". It does not match a name or a code, but the phone test
        // strips the "+" and keeps countries whose phone starts with "90".
        String text = query.trim().toLowerCase(Locale.ENGLISH);

        // A blank query restores the full list object without copying it.
        if (text.isEmpty()) {
            shownCountries = countries;
        } else {
            // Each search builds a fresh list, so countries itself is never modified.
            shownCountries = new ArrayList<>();
            for (Country country : countries) {
                // A country matches on any one of three tests: a name substring, an exact country
                // code with case ignored, or a phone prefix. For example, "de" keeps every name
                // containing "de" as well as the code "DE".
                if (country.getName().toLowerCase(Locale.ENGLISH).contains(text)
                        || country.getCode().equalsIgnoreCase(text)
                        || country.getPhone().startsWith(text.replace("+", ""))) {
                    shownCountries.add(country);
                }
            }
        }

        // The adapter gets the same list object that onCountryClicked reads.
        adapter.changeData(shownCountries);
    }
}
