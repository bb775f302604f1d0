/*
 * Handles the reply to a server-side favourite delete. On success it removes the item from the
 * shared favourites list and from the adapter, switches the empty state, and then requests the
 * favourites count. On failure it shows a warning dialog whose OK button opens the request url.
 */
package com.norrivex.favourite;

import androidx.appcompat.app.AlertDialog;

import com.norrivex.R;
import com.norrivex.model.Favourite;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.RemoteConfig;

public class DeleteFavoriteCallback implements RemoteProcedureProxy.RPPCallback<String> {

    public final DeleteFavoriteConnectionCheck connectionCheck;

    public DeleteFavoriteCallback(DeleteFavoriteConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }

    @Override
    public void onComplete(String url, String data, Throwable error, int noConnectionState, String correlationId) {
        FavouritesFragment.dismissDeleteProgress(connectionCheck.clickListener.fragment);
        if(error == null) {
            // The stored position is an adapter position, so the header count is subtracted to
            // index the model list, while the adapter is notified with the unadjusted position.
            // For example, with one header, adapter position 3 removes favourite 2.
            Favourite.remove(connectionCheck.position - FavouritesFragment.getAdapter(connectionCheck.clickListener.fragment).getHeaderCount());
            FavouritesFragment.getAdapter(connectionCheck.clickListener.fragment).notifyItemRemoved(connectionCheck.position);

            if(Favourite.getFavourites().size() == 0) {
                connectionCheck.clickListener.fragment.viewEmpty();
            } else {
                connectionCheck.clickListener.fragment.hideEmpty();
            }

            RemoteProcedureProxy.getInstance().getFavoritesCount(connectionCheck.clickListener.fragment.getContext(), connectionCheck.clickListener.fragment.getRequestTag(), new FavoritesCountCallback(this));
        } else {
            String message = connectionCheck.clickListener.fragment.getString(R.string.error_unknown);
            // The correlation id is appended only when remote config enables it and the id is
            // non-empty.
            if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                message += ("\nID:AND-" + correlationId);
            }
            new AlertDialog.Builder(connectionCheck.clickListener.fragment.getContext())
                    .setTitle(R.string.warning)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DeleteErrorDialogClickListener(this, url))
                    .show();
        }
    }
}
