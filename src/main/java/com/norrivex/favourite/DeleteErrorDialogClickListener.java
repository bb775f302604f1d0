/*
 * Positive-button handler for the delete-error alert built by DeleteFavoriteCallback. Pressing it
 * opens the failed request's url in a web view, using the fragment context reached through the
 * callback chain.
 */
package com.norrivex.favourite;

import android.content.DialogInterface;

import com.norrivex.util.Utils;

public class DeleteErrorDialogClickListener implements DialogInterface.OnClickListener {

    public final DeleteFavoriteCallback deleteCallback;
    public final String url;

    public DeleteErrorDialogClickListener(DeleteFavoriteCallback deleteCallback, String url) {
        this.deleteCallback = deleteCallback;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utils.openWebView(deleteCallback.connectionCheck.clickListener.fragment.getContext(), "", url);
    }
}
