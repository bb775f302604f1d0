/*
 * Runs after makeRequest confirms a connection and sends the delete-favourite request for the
 * product's id. It passes itself to DeleteFavoriteCallback so the reply can reach the fragment and
 * the adapter position saved at click time.
 */
package com.norrivex.favourite;

import com.norrivex.model.Favourite;
import com.norrivex.services.RemoteProcedureProxy;

public class DeleteFavoriteConnectionCheck implements RemoteProcedureProxy.ConnectionStatusCheck {

    public final FavouritesClickListener clickListener;
    public final Favourite favourite;
    public final int position;

    public DeleteFavoriteConnectionCheck(FavouritesClickListener clickListener, Favourite favourite, int position) {
        this.clickListener = clickListener;
        this.favourite = favourite;
        this.position = position;
    }

    @Override
    public void onConnected() {
        RemoteProcedureProxy.getInstance().deleteFavorite(clickListener.fragment.getContext(), clickListener.fragment.getRequestTag(), favourite.getProduct().getId(), new DeleteFavoriteCallback(this));
    }
}
