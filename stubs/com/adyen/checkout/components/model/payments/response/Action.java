// Stand-in for Adyen Checkout's payment response Action (not the vendor's library).
// Built on the real ModelObject of checkout-core; keeps the action's type, payment data and url.
package com.adyen.checkout.components.model.payments.response;

import android.os.Parcel;

import com.adyen.checkout.core.exception.ModelSerializationException;
import com.adyen.checkout.core.model.ModelObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adyen's Action is abstract, and its SERIALIZER picks a subclass for each action type from the
 * type field; in this stub every type becomes this one concrete class.
 */
public class Action extends ModelObject {

    public static final ModelObject.Serializer<Action> SERIALIZER = new ModelObject.Serializer<Action>() {
        @Override
        public JSONObject serialize(Action action) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("type", action.type);
                json.putOpt("paymentData", action.paymentData);
                json.putOpt("url", action.url);
            } catch (JSONException e) {
                throw new ModelSerializationException(Action.class, e);
            }
            return json;
        }

        @Override
        public Action deserialize(JSONObject json) {
            Action action = new Action();
            action.type = json.optString("type", null);
            action.paymentData = json.optString("paymentData", null);
            action.url = json.optString("url", null);
            return action;
        }
    };

    private String type;
    private String paymentData;
    private String url;

    public Action() {
    }

    public String getType() {
        return type;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(paymentData);
        dest.writeString(url);
    }
}
