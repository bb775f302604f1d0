// Stand-in for Adyen Checkout's RedirectComponent (not the vendor's library).
// handleAction opens the action's url in whatever app views it (the browser); handleIntent turns
// the return url's query parameters into the details handed to the app's observers.
package com.adyen.checkout.redirect;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.adyen.checkout.components.ActionComponentProvider;
import com.adyen.checkout.components.BaseActionComponent;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.ComponentException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectComponent extends BaseActionComponent<RedirectConfiguration> {

    public static final ActionComponentProvider<RedirectComponent, RedirectConfiguration> PROVIDER =
            new ActionComponentProvider<>(RedirectComponent.class, RedirectComponent::new);

    public RedirectComponent(Application application, RedirectConfiguration configuration) {
        super(application, configuration);
    }

    @Override
    public void handleAction(Activity activity, Action action) {
        String url = action.getUrl();
        if (url == null || url.isEmpty()) {
            notifyException(new ComponentException("Redirect action has no url"));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            notifyException(new ComponentException("No app can open the redirect url", e));
        }
    }

    public void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            notifyException(new ComponentException("Redirect returned without data"));
            return;
        }
        JSONObject details = new JSONObject();
        try {
            if (data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    details.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            notifyException(new ComponentException("Redirect result could not be read", e));
            return;
        }
        notifyDetails(details);
    }
}
