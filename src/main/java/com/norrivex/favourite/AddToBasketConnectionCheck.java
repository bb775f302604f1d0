/*
 * Runs once RemoteProcedureProxy.makeRequest confirms a connection. It shows the fragment's
 * progress dialog and sends the add-basket request for the chosen variant id. It passes itself to
 * AddToBasketCallback so the reply can reach the fragment and the list position.
 */
package com.norrivex.favourite;

import com.norrivex.services.RemoteProcedureProxy;

public class AddToBasketConnectionCheck implements RemoteProcedureProxy.ConnectionStatusCheck {

    public final FavouritesClickListener clickListener;
    public final long variantId;
    public final int position;

    public AddToBasketConnectionCheck(FavouritesClickListener clickListener, long variantId, int position) {
        this.clickListener = clickListener;
        this.variantId = variantId;
        this.position = position;
    }

    @Override
    public void onConnected() {
        FavouritesFragment.showAddToBasketProgress(clickListener.fragment);

        RemoteProcedureProxy.getInstance().addBasket(clickListener.fragment.getContext(),
                clickListener.fragment.getRequestTag(),
                variantId,
                new AddToBasketCallback(this));
    }
}
