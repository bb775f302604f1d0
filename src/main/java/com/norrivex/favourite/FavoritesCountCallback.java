/*
 * Receives the favourites count requested after a successful delete. The returned list is never
 * read; only an error matters. On error the shared favourites list is cleared and the fragment's
 * adapter is reset to that cleared list.
 */
package com.norrivex.favourite;

import androidx.annotation.Nullable;

import com.norrivex.model.Favourite;
import com.norrivex.services.RemoteProcedureProxy;

import java.util.List;

public class FavoritesCountCallback implements RemoteProcedureProxy.RPPCallback<List<Long>> {

    public final DeleteFavoriteCallback deleteCallback;

    public FavoritesCountCallback(DeleteFavoriteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public void onComplete(@Nullable String url, @Nullable List<Long> data, @Nullable Throwable error, int noConnectionState, String correlationId) {
        if(error != null) {
            Favourite.clear();
            FavouritesFragment.getAdapter(deleteCallback.connectionCheck.clickListener.fragment).setList(Favourite.getFavourites());
        }
    }
}
