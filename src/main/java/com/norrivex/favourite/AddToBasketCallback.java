/*
 * Handles the reply to an add-to-basket request sent by AddToBasketConnectionCheck, and reads that
 * check's fragment and list position. On success it closes the progress dialog, notifies any count
 * listener, sends two analytics events for the favourite's product and opens the cart. Otherwise
 * it closes the dialog and reports an error.
 */
package com.norrivex.favourite;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norrivex.R;
import com.norrivex.model.Favourite;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Utils;

public class AddToBasketCallback implements RemoteProcedureProxy.RPPCallback<String> {

    public final AddToBasketConnectionCheck connectionCheck;

    public AddToBasketCallback(AddToBasketConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }

    @Override
    public void onComplete(@Nullable String url, @Nullable String data, @Nullable Throwable error, int noConnectionState, String correlationId) {
        // Success also needs the stored position to still index the shared favourites list, which
        // can shrink while the request runs. For example, position 3 with three favourites left
        // takes the error branch, so the get calls below cannot throw.
        if (!((error != null) || connectionCheck.position <= -1 || Favourite.getFavourites().size() <= connectionCheck.position)) {
            FavouritesFragment.dismissAddToBasketProgress(connectionCheck.clickListener.fragment);
            if (FavouritesFragment.getCountChangedListener(connectionCheck.clickListener.fragment) != null) {
                FavouritesFragment.getCountChangedListener(connectionCheck.clickListener.fragment).onFavoritesCountChanged();
            }
            AnalyticsUtil.addToCart(Favourite.getFavourites().get(connectionCheck.position).getProduct());
            AnalyticsUtil.dornetraAddToBasket(Favourite.getFavourites().get(connectionCheck.position).getProduct());
            FavouritesFragment.openCart(connectionCheck.clickListener.fragment);
        } else {
            FavouritesFragment.dismissAddToBasketFailedProgress(connectionCheck.clickListener.fragment);
            // When remote config enables it, a non-empty correlation id is appended to the message
            // in an alert; otherwise a short toast appears instead.
            if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                String message = connectionCheck.clickListener.fragment.getString(R.string.error_unknown) + "\nID:AND-" + correlationId;
                Utils.showAlert(connectionCheck.clickListener.fragment.getContext(), connectionCheck.clickListener.fragment.getString(R.string.error), message, connectionCheck.clickListener.fragment.getString(R.string.ok), null, null);
            } else {
                Toast.makeText(connectionCheck.clickListener.fragment.getContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
