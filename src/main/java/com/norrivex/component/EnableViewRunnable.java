/*
 * Re-enables a view when run; ImageClickListener posts it after disabling the view on a tap.
 */
package com.norrivex.component;

import android.view.View;

public class EnableViewRunnable implements Runnable {

    public final View view;

    public EnableViewRunnable(ImageClickListener imageClickListener, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
