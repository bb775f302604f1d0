/*
 * Handles the server reply to a single-product add-to-basket request started by
 * AddBasketConnectionCheck. On success it records the add in analytics and as the last basket
 * product name, then starts a basket load through LoadBasketConnectionCheck, which ends by
 * removing the product's row. On failure it closes the progress dialog and shows a short error
 * toast.
 */
package com.norrivex.combination;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norrivex.R;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.SalesforceProvider;
import com.norrivex.util.AnalyticsUtil;

public class AddBasketCallback implements RemoteProcedureProxy.RPPCallback<String> {

    public final AddBasketConnectionCheck addCheck;

    public AddBasketCallback(AddBasketConnectionCheck addCheck) {
        this.addCheck = addCheck;
    }

    @Override
    public void onComplete(@Nullable String url, @Nullable String response, @Nullable Throwable throwable, int code, String correlationId) {

        if (throwable == null) {
            AnalyticsUtil.addToCart(addCheck.product);
            SalesforceProvider.sendAttributes(new SalesforceProvider.SalesAttr(SalesforceProvider.AttributionType.LAST_BASKET_PRODUCT_NAME, addCheck.product.getName()));
            RemoteProcedureProxy.makeRequest(addCheck.activity, new LoadBasketConnectionCheck(this));
        } else {
            addCheck.activity.dismissProgressDialog();

            Toast.makeText(addCheck.activity, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }

        // This runs on both paths, so a successful add starts this basket load in addition to the
        // one chained through LoadBasketConnectionCheck.
        addCheck.activity.reloadBasket();
    }
}
