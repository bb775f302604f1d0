/*
 * Hides the soft keyboard for a view as soon as the object is built, and re-enables that view when
 * run. The view is held weakly, so a collected view, or a null one passed in, makes run do
 * nothing.
 */
package com.norrivex.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class OnClickRunable implements Runnable {

    public WeakReference<View> viewRef;

    public OnClickRunable ( View view ) {
        if ( view == null ) {
            return;
        }
        viewRef = new WeakReference<>(view);

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( imm != null ) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void run() {
        View view = viewRef == null ? null : viewRef.get();
        if ( view != null ) {
            view.setEnabled(true);
        }
    }
}
