// Stand-in for Adyen Checkout's Adyen3DS2Component (not the vendor's library).
// There is no 3DS2 authentication SDK here, so no device fingerprint or challenge is run: the
// component answers at once with details that say so (the action's payment data and
// "authenticated": false). The app sends them on as usual and the payment server judges them.
package com.adyen.checkout.adyen3ds2;

import android.app.Activity;
import android.app.Application;

import com.adyen.checkout.components.ActionComponentProvider;
import com.adyen.checkout.components.BaseActionComponent;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.ComponentException;

import org.json.JSONException;
import org.json.JSONObject;

public class Adyen3DS2Component extends BaseActionComponent<Adyen3DS2Configuration> {

    public static final ActionComponentProvider<Adyen3DS2Component, Adyen3DS2Configuration> PROVIDER =
            new ActionComponentProvider<>(Adyen3DS2Component.class, Adyen3DS2Component::new);

    public Adyen3DS2Component(Application application, Adyen3DS2Configuration configuration) {
        super(application, configuration);
    }

    @Override
    public void handleAction(Activity activity, Action action) {
        JSONObject details = new JSONObject();
        try {
            details.putOpt("paymentData", action.getPaymentData());
            details.put("authenticated", false);
        } catch (JSONException e) {
            notifyException(new ComponentException("3DS2 result could not be written", e));
            return;
        }
        notifyDetails(details);
    }
}
