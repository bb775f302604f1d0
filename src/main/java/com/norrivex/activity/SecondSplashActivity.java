/*
 * Second step of the splash flow: shows the languages of the session's country in a three-column
 * grid and continues to the main screen only after one is picked. The incoming language code is
 * matched case-insensitively against a resource code array to find the display name at the same
 * index of the name array. A pick applies the locale at once and records its index on the shared
 * country. Back hands the received code to SplashActivity's static fields.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.adapter.SplashLanguageAdapter;
import com.norrivex.services.models.Country;
import com.norrivex.services.models.Language;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.Utils;

import java.util.List;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, SplashLanguageAdapter.LanguageSelected {

    public static final String SELECTED_LANGUAGE_CODE = "language_code";
    public static final String PHONE_LOCALE = "phone_locale";
    public RecyclerView languagesRecyclerView;
    public Context context;
    public TextView returnTextView, splashText1View, splashText2View;
    /**
     * Set by selected(); until it is true the continue button does nothing.
     */
    public boolean languageSelected = false;

    public String languageCode, languageName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_geri_don:
                onBackPressed();
                break;
            case R.id.cont:
                if (languageSelected)
                    openMainActivity();
                break;

        }
    }

    /**
     * Records the choice in shared storage and starts MainActivity in a new task with the old
     * stack cleared, so back cannot return here; transitions are disabled.
     */
    public final void openMainActivity() {
        Intent i = new Intent(SecondSplashActivity.this, MainActivity.class);
        SharedSingleton.INSTANCE.putBoolean("country_choose2", true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Sets SplashActivity's static screenCount to 1 and returns the received language code
        // before the default back handling.
        SplashActivity.screenCount = 1;
        SplashActivity.oldLanguage = languageCode;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second_splash);
        context = this;

        returnTextView = findViewById(R.id.tv_geri_don);
        languagesRecyclerView = findViewById(R.id.rv_languages);
        splashText1View = findViewById(R.id.tv_splash1);
        splashText2View = findViewById(R.id.tv_splash2);

        // Null when the extra is absent; then no code matches below and languageName stays null.
        languageCode = getIntent().getStringExtra(SELECTED_LANGUAGE_CODE);

        String[] languageCodes = getResources().getStringArray(R.array.languages_values);
        String[] languageNames = getResources().getStringArray(R.array.languages);
        // The two arrays are read in parallel, so they must share order; a code matched at index 2
        // takes the name at index 2.
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equalsIgnoreCase(languageCode)) {
                languageName = languageNames[i];
                break;
            }
        }

        languagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        languagesRecyclerView.setAdapter(new SplashLanguageAdapter(this, SecondSplashActivity.this, true));

        returnTextView.setPaintFlags(returnTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        returnTextView.setText(getString(R.string.return_));

        Country country = Session.INSTANCE.getCountry();
        if (country != null) {
            // Inserts the country name in the received language into an HTML string; skipped when
            // the session has no country.
            splashText1View.setText(Html.fromHtml(String.format(getString(R.string.splash_text1), country.getName(languageCode))));
        }

        // A null languageName is formatted as the text null.
        splashText2View.setText(String.format(getString(R.string.splash_text2), languageName));


        returnTextView.setOnClickListener(this);
        findViewById(R.id.cont).setOnClickListener(this);

    }

    @Override
    public void selected(int pos) {
        Country country = com.norrivex.singletons.Session.INSTANCE.getCountry();

        // Without a session country the pick is ignored and continue stays disabled.
        if (country == null)
            return;

        languageSelected = true;

        List<Language> languages = country.getLanguages();
        // pos indexes the country's language list, so the grid's positions must follow that list's
        // order.
        Utils.setLocale(context, languages.get(pos).getCode());

        country.setSelectedLanguageIndex(pos);

    }
}
