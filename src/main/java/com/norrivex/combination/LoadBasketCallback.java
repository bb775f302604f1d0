/*
 * Final step of a single-product add: after the basket reload returns, whatever its result, it
 * removes the added product's row at the position stored in AddBasketConnectionCheck and closes
 * the progress dialog. It reaches the activity through the chain of stored callback and check
 * objects.
 */
package com.norrivex.combination;

import androidx.annotation.Nullable;

import com.norrivex.model.ShoppingCart;
import com.norrivex.services.RemoteProcedureProxy;

public class LoadBasketCallback implements RemoteProcedureProxy.RPPCallback<ShoppingCart> {

    public final LoadBasketConnectionCheck loadCheck;

    public LoadBasketCallback(LoadBasketConnectionCheck loadCheck) {
        this.loadCheck = loadCheck;
    }

    @Override
    public void onComplete(@Nullable String url, @Nullable ShoppingCart response, @Nullable Throwable throwable, int code, String correlationId) {

        loadCheck.addCallback.addCheck.activity.removeProductAt(loadCheck.addCallback.addCheck.position);

        loadCheck.addCallback.addCheck.activity.dismissProgressDialog();
    }
}
