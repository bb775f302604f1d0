/*
 * Middle link of the single-product add chain: once connected, it reloads the basket for the
 * activity behind AddBasketCallback. It passes itself to LoadBasketCallback, so that callback can
 * reach the stored row position.
 */
package com.norrivex.combination;

import com.norrivex.services.RemoteProcedureProxy;

public class LoadBasketConnectionCheck implements RemoteProcedureProxy.ConnectionStatusCheck {

    public final AddBasketCallback addCallback;

    public LoadBasketConnectionCheck(AddBasketCallback addCallback) {
        this.addCallback = addCallback;
    }

    @Override
    public void onConnected() {
        RemoteProcedureProxy.getInstance().loadBasket(addCallback.addCheck.activity, addCallback.addCheck.activity.getRequestTag(), new LoadBasketCallback(this));
    }
}
