/*
 * Carries one add-to-basket request for a product row. Once RemoteProcedureProxy reports a
 * connection, it shows the progress dialog, sends the variant id and passes itself to
 * AddBasketCallback, so later steps can reach the activity, product and row position.
 */
package com.norrivex.combination;

import com.norrivex.model.Product;
import com.norrivex.services.RemoteProcedureProxy;

public class AddBasketConnectionCheck implements RemoteProcedureProxy.ConnectionStatusCheck {

    public final CombinationActivity activity;
    /**
     * Variant id sent to the server, not the product id.
     */
    public final long id;
    public final Product product;
    public final int position;

    public AddBasketConnectionCheck(CombinationActivity activity, long id, Product product, int position) {
        this.activity = activity;
        this.id = id;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onConnected() {
        activity.showProgressDialog();

        RemoteProcedureProxy.getInstance().addBasket(activity, activity.getRequestTag(), id, new AddBasketCallback(this));
    }
}
