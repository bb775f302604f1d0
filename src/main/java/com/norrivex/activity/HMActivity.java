/*
 * Provides a settings screen for choosing which API host, API version and mobile web host the app
 * uses, with all values kept in SharedSingleton. onCreate binds the views, loads the stored OAuth
 * token and calls populateSettings to fill the fields and check the matching radio buttons. API
 * radio buttons store the host or version and rebuild the API field through updateApiUrl, while
 * web and test radio buttons only copy a preset into their field. In this file, BaseUrlHost and
 * mobileWebUrlHost are written only when submit is pressed; other buttons overwrite one token
 * field or open the test URL in WebViewActivity.
 */
package com.norrivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.norrivex.R;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.singletons.SharedSingleton;

public class HMActivity  extends AppCompatActivity implements View.OnClickListener {

    /**
     * These strings are stored as settings and also compared in populateSettings, so a stored
     * value checks a radio button only if it matches one exactly.
     */
    public final String prodApiHost = "api1.store.example";
    public final String stagingApiHost = "api-staging.store.example";
    public final String devApiHost = "api-dev.store.example";

    public final String apiVersionV1 = "v1";
    public final String apiVersionV2 = "v2";

    public final String liveWebHost = "m.store.example";
    public final String devWebHost = "mobile-dev.store.example";
    public final String devWebHost2 = "mobil-dev2.store.example";
    public final String devWebHost3 = "mobil-dev3.store.example";

    public final String liveTestUrl = "https://m.store.example/static/test";
    public final String devTestUrl = "https://mobil-dev.store.example/static/test";

    public EditText apiHostField;
    public EditText webHostField;
    public Button submitButton;
    public Button openTestPageButton;
    public Button corruptTokenButton;
    public Button corruptRefreshTokenButton;
    public EditText testPageUrlField;
    public OauthToken oauthToken;

    /**
     * Shows the stored api host and appends /v2/ when the stored version is v2, so host h with v2
     * shows "h/v2/" and with v1 shows "h"; it changes only the field and not BaseUrlHost.
     */
    public final void updateApiUrl(){

        String api =  SharedSingleton.INSTANCE.getString("api", prodApiHost);
        String apiVersion =  SharedSingleton.INSTANCE.getString("api_version", apiVersionV1);

        if(apiVersion!= null && apiVersion.equals(apiVersionV2)){
            api = String.format("%s/v2/", api);
        }

        apiHostField.setText(api);

    }

    public final void populateSettings()
    {
        // The field first shows BaseUrlHost, the value submit last saved, while the radio buttons
        // follow the separate api and api_version keys, so the two can disagree.
        String apiUrl =  SharedSingleton.INSTANCE.getString("BaseUrlHost", prodApiHost);
        apiHostField.setText(apiUrl);

        String api =  SharedSingleton.INSTANCE.getString("api", prodApiHost);

        // If the stored api value matches none of the three hosts, all three API radio buttons end
        // up unchecked, and the web group works the same way.
        String api_version =  SharedSingleton.INSTANCE.getString("api_version", apiVersionV1);
        ((RadioButton)findViewById(R.id.rd_api_dev)).setChecked(api.equals(devApiHost));
        ((RadioButton)findViewById(R.id.rd_api_staging)).setChecked(api.equals(stagingApiHost));
        ((RadioButton)findViewById(R.id.rd_api_prod)).setChecked(api.equals(prodApiHost));
        ((RadioButton)findViewById(R.id.rd_api_version_v1)).setChecked(api_version.equals(apiVersionV1));
        ((RadioButton)findViewById(R.id.rd_api_version_v2)).setChecked(api_version.equals(apiVersionV2));

        String webUrl =  SharedSingleton.INSTANCE.getString("mobileWebUrlHost", liveWebHost);
        webHostField.setText(webUrl);
        ((RadioButton)findViewById(R.id.rd_webM)).setChecked(webUrl.equals(liveWebHost));
        ((RadioButton)findViewById(R.id.rd_webDev)).setChecked(webUrl.equals(devWebHost));
        ((RadioButton)findViewById(R.id.rd_webDev2)).setChecked(webUrl.equals(devWebHost2));
        ((RadioButton)findViewById(R.id.rd_webDev3)).setChecked(webUrl.equals(devWebHost3));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm);

        apiHostField = (EditText) findViewById(R.id.apiHost);
        webHostField = (EditText) findViewById(R.id.webHost);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        corruptTokenButton = (Button) findViewById(R.id.corruptToken);
        corruptTokenButton.setOnClickListener(this);
        corruptRefreshTokenButton = (Button) findViewById(R.id.corruptRefreshToken);
        corruptRefreshTokenButton.setOnClickListener(this);

        testPageUrlField = (EditText) findViewById(R.id.testPageUrl);
        // The test page field always starts at the live URL, since it is not restored from
        // storage.
        testPageUrlField.setText(liveTestUrl);
        openTestPageButton = (Button) findViewById(R.id.openTestPage);
        openTestPageButton.setOnClickListener(this);

        // The token is read once here; if fromJson yields null, both corrupt buttons do nothing.
        oauthToken =  SharedSingleton.INSTANCE.getGson().fromJson(SharedSingleton.INSTANCE.getString("OauthToken"), OauthToken.class);

        // Has to run after the views above are bound, because it writes into those fields.
        populateSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:

                String apiUrl = apiHostField.getText().toString().trim();
                String webUrl = webHostField.getText().toString().trim();

                // Both fields must be non-empty after trimming; otherwise nothing is saved and the
                // screen stays open.
                if(apiUrl.isEmpty()||webUrl.isEmpty()) return;

                 SharedSingleton.INSTANCE.putString("BaseUrlHost", apiUrl);
                 SharedSingleton.INSTANCE.putString("mobileWebUrlHost", webUrl);
                 // The flag is true whenever the API host text contains "dev" anywhere in it.
                 SharedSingleton.INSTANCE.putBoolean("isUsingDevLegacyAPI", apiUrl.contains("dev"));

                finish();
                break;
            case R.id.corruptToken:

                if(oauthToken == null) break;
                // Only the access token changes on the in-memory token before the whole object is
                // written back as JSON, so pressing both buttons changes both tokens because they
                // edit the same object.
                oauthToken.setAccess_token("afaf");
                 SharedSingleton.INSTANCE.putString("OauthToken", SharedSingleton.INSTANCE.getGson().toJson(oauthToken, OauthToken.class));
                break;
            case R.id.corruptRefreshToken:
                if(oauthToken == null) break;
                oauthToken.setRefresh_token("bafaf");
                 SharedSingleton.INSTANCE.putString("OauthToken", SharedSingleton.INSTANCE.getGson().toJson(oauthToken, OauthToken.class));
                break;
            case R.id.openTestPage:
                String testPageUrl = testPageUrlField.getText().toString().trim();
                // An empty URL does nothing, and the screen stays open.
                if(testPageUrl.isEmpty()) return ;

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.app_name));
                intent.putExtra("data_url", testPageUrl);
                startActivity(intent);
                break;
        }
    }

    public void onRadioButtonClicked(View view) { // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Unchecking a button also calls this handler, but only the newly checked button does
        // anything.
        if(!checked) return;
        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.rd_api_staging:
                // update sharedsettings and refresh

                 SharedSingleton.INSTANCE.putString("api", stagingApiHost);
                updateApiUrl();

                break;
            case R.id.rd_api_dev:
                // update sharedsettings and refresh
                 SharedSingleton.INSTANCE.putString("api", devApiHost);
                updateApiUrl();


                break;

            case R.id.rd_api_prod:
                // update sharedsettings and refresh
                 SharedSingleton.INSTANCE.putString("api", prodApiHost);
                updateApiUrl();
                break;
            case R.id.rd_api_version_v1:
                // update sharedsettings and refresh
                ((RadioButton)findViewById(R.id.rd_api_version_v1)).setChecked(true);
                 SharedSingleton.INSTANCE.putString("api_version", apiVersionV1);
                 updateApiUrl();
                break;
            case R.id.rd_api_version_v2:
                // update sharedsettings and refresh
                ((RadioButton)findViewById(R.id.rd_api_version_v2)).setChecked(true);
                 SharedSingleton.INSTANCE.putString("api_version", apiVersionV2);
                 updateApiUrl();
                break;

            // Web host presets only fill the field, and submit is what saves them.
            case R.id.rd_webM:
                webHostField.setText(liveWebHost);
                break;
            case R.id.rd_webDev:
                webHostField.setText(devWebHost);
                break;

            case R.id.rd_webDev2:
                webHostField.setText(devWebHost2);
                break;
            case R.id.rd_webDev3:
                webHostField.setText(devWebHost3);
                break;
            // Test page presets only fill the field, which openTestPage reads when it is pressed.
            case R.id.rd_testLive:
                testPageUrlField.setText(liveTestUrl);
                break;
            case R.id.rd_testDev:
                testPageUrlField.setText(devTestUrl);
                break;

        }
    }
}
