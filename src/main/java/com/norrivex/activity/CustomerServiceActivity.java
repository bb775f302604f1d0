/*
 * Shows a customer-service screen for the country stored in the session. onCreate inflates the
 * layout, looks up the text views and applies fonts, then calls loadCountry, which fetches fresh
 * country data through RemoteProcedureProxy and hands it to bindCountry to fill the views. Taps on
 * the phone and email views go through onClick, which sends analytics and opens a dialer or an
 * email chooser built from the session country. The views must be looked up before loadCountry
 * runs, because its callback writes into them. When the session has no country, nothing is fetched
 * and the views keep their layout contents.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.models.Country;
import com.norrivex.singletons.Session;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.util.Locale;

public class CustomerServiceActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key whose string value onCreate passes to the toolbar title.
     */
    public static final String TITLE = "title";

    /**
     * These view fields stay null until onCreate assigns them, so bindCountry cannot run before
     * onCreate.
     */
    public TextView bannerTitleText;
    public TextView workingHoursText;
    public TextView callCenterNumberTitle;
    public TextView callCenterNumberText;
    public TextView supportLineTitle;
    public TextView supportLineText;
    public TextView mailDescription;
    public TextView mailText;

    public FontsSingleton fontsSingleton;
    public View mailSeparator;

    /**
     * Holds the country last passed to bindCountry; onClick reads the session country instead of
     * this field.
     */
    public Country country;

    /**
     * Static entry point used by the request callback to reach bindCountry on the given activity.
     */
    public static void showCountry(CustomerServiceActivity activity, Country country) {
        activity.bindCountry(country);
    }

    /**
     * Returns without any request when the session has no country; otherwise the request is only
     * issued from the onConnected callback.
     */
    public void loadCountry() {

        final Country country = Session.INSTANCE.getCountry();
        if (country == null)
            return;

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {

                // The progress dialog shown here is dismissed first thing in onComplete, on both
                // the success and the error path.
                showProgressDialog();

                RemoteProcedureProxy
                        .getInstance()
                        .getCountry(CustomerServiceActivity.this, getRequestTag(), country.getId() + "", new RemoteProcedureProxy.RPPCallback<Country>() {
                            @Override
                            public void onComplete(@Nullable final String url, @Nullable Country _country, @Nullable Throwable error, int statusCode, String correlationId) {

                                dismissProgressDialog();

                                if (error == null) {
                                    showCountry(CustomerServiceActivity.this, _country);
                                } else {
                                    // On any error the user sees a generic message; pressing OK
                                    // leaves this screen and then opens a web view on the url
                                    // reported by the callback.
                                    new AlertDialog.Builder(CustomerServiceActivity.this)
                                            .setTitle(R.string.error)
                                            .setMessage(R.string.error_unknown)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {

                                                    onBackPressed();
                                                    Utils.openWebView(CustomerServiceActivity.this, "", url);
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(@NonNull final View view) {

        // The view is disabled straight away so quick repeat taps are not handled; every branch,
        // default included, reaches the delayed post of OnClickRunable with this view at the end.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.toolBarBack:

                onBackPressed();
                break;
            case R.id.mail:

                AnalyticsUtil.sendFirebaseEvent(
                        "accountEvent",
                        "My Account",
                        "Customer Service",
                        "Email");
                // Without a session country only the analytics event above is sent and no email
                // screen opens.
                final Country country = Session.INSTANCE.getCountry();
                if (country != null) {
                    AnalyticsUtil.emailSupport(country.getSelectedLanguage().getCode(), country.getId() + "");

                    // ACTION_SEND with the message/rfc822 type and a single recipient, the
                    // country's support address; the chooser title comes from a string resource.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{country.getSupportEmail(this)});
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.email)));
                }

                break;
            case R.id.callCenterNumber:

                AnalyticsUtil.sendFirebaseEvent(
                        "accountEvent",
                        "My Account",
                        "Customer Service",
                        "Phone");

                // The default number is always read from the English resources
                String customerServiceNo;
                // From API 17 the number is read through a context whose configuration copy is set
                // to English; older devices read it in the current locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    // A copy is used so the activity's own configuration stays unchanged.
                    Configuration conf = new Configuration(getResources().getConfiguration());
                    conf.setLocale(new Locale("en"));
                    Context localizedContext = createConfigurationContext(conf);
                    customerServiceNo = localizedContext.getResources().getString(R.string.customer_service_no);
                } else {

                    customerServiceNo = getResources().getString(R.string.customer_service_no);
                }

                final Country dialCountry = Session.INSTANCE.getCountry();
                if (dialCountry != null) {

                    AnalyticsUtil.callCenterDialed(dialCountry.getSelectedLanguage().getCode(), dialCountry.getId() + "", "Customer Service");

                    // Priority is call-center number, then backup number, then the resource
                    // default: an empty call center with backup "123" dials "123", and both empty
                    // keep the resource value.
                    if (!dialCountry.getCallCenter().isEmpty()) customerServiceNo = dialCountry.getCallCenter();
                    else if (!dialCountry.getBackupNumber().isEmpty()) customerServiceNo = dialCountry.getBackupNumber();
                }

                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
                Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + customerServiceNo));

                // The dial intent is only started when Utils.isResolveActivity returns true for
                // it.
                if (Utils.isResolveActivity(this, phoneCallIntent))
                    startActivity(phoneCallIntent);
                break;
            default:

                break;
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Logs a Crashlytics breadcrumb made of the class name and a method name taken from the
        // current thread's stack trace.
        FirebaseCrashlytics.getInstance().log(CustomerServiceActivity.class.getCanonicalName()
                + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        setContentView(R.layout.activity_customer_service);

        // Null when the launching intent carries no title extra; it is passed on unchanged.
        String title = getIntent().getStringExtra(TITLE);
        setToolBarTitle(title, this);

        bannerTitleText = (TextView) findViewById(R.id.supportLineWorkingHoursTitle);
        workingHoursText = (TextView) findViewById(R.id.workingHoursText);
        callCenterNumberTitle = (TextView) findViewById(R.id.callCenterNumberTitle);
        callCenterNumberText = (TextView) findViewById(R.id.callCenterNumber);
        supportLineTitle = (TextView) findViewById(R.id.supportLineTitle);
        supportLineText = (TextView) findViewById(R.id.supportLineText);
        mailSeparator = findViewById(R.id.mailSeparator);
        mailDescription = (TextView) findViewById(R.id.mailDescription);
        mailText = (TextView) findViewById(R.id.mail);

        fontsSingleton = FontsSingleton.getInstance(this);
        bannerTitleText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
        workingHoursText.setTypeface(fontsSingleton.getAvenirNextRegular());
        callCenterNumberTitle.setTypeface(fontsSingleton.getAvenirNextDemiBold());
        callCenterNumberText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
        supportLineTitle.setTypeface(fontsSingleton.getAvenirNextDemiBold());
        supportLineText.setTypeface(fontsSingleton.getAvenirNextRegular());
        mailDescription.setTypeface(fontsSingleton.getAvenirNextRegular());
        mailText.setTypeface(fontsSingleton.getAvenirNextDemiBold());

        // Runs after every view is assigned, so the async callback can bind them.
        loadCountry();

        callCenterNumberText.setOnClickListener(this);
        mailText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {

        // Same breadcrumb as in onCreate, logged before the superclass teardown.
        FirebaseCrashlytics.getInstance().log(CustomerServiceActivity.class.getCanonicalName()
                + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        super.onDestroy();
    }

    @Override
    @NonNull
    public String getScreenName() {

        // Fixed screen path returned for this activity.
        return "/customerService";
    }

    /**
     * Stores the country and writes its banner, working hours, phone title and number, and support
     * email into the views.
     */
    public final void bindCountry(Country country) {

        this.country = country;
        bannerTitleText.setText(this.country.getBannerTitle());
        workingHoursText.setText(this.country.getSupportLineText());
        // The phone_number_title resource is used as a format string filled with the country name.
        callCenterNumberTitle.setText(String.format(getString(R.string.phone_number_title), this.country.getName()));
        callCenterNumberText.setText(this.country.getPhoneNumber());

        // The support-line title, text and mail separator are shown together only when the deep
        // title is non-empty, and all three are hidden otherwise.
        if (!this.country.getDeepTitle().isEmpty()) {

            supportLineTitle.setText(this.country.getDeepTitle());
            supportLineText.setText(this.country.getDeepText());

            supportLineTitle.setVisibility(View.VISIBLE);
            supportLineText.setVisibility(View.VISIBLE);
            mailSeparator.setVisibility(View.VISIBLE);
        } else {

            supportLineTitle.setVisibility(View.GONE);
            supportLineText.setVisibility(View.GONE);
            mailSeparator.setVisibility(View.GONE);
        }

        mailText.setText(this.country.getSupportEmail(this));
    }

    @Override
    @NonNull
    public Object getRequestTag() {

        // The activity itself is the tag passed with this screen's getCountry request.
        return this;
    }
}
