/*
 * An edit text that catches a released Back key before the input method does. It hands itself and
 * its current text to an optional listener, then sends the event through the normal key dispatch.
 */
package com.norrivex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    /**
     * Fires at popup's back button click.
     */
    public EditTextImeBackListener imeBackListener;

    public interface EditTextImeBackListener {
        void onImeBack(CustomEditText ctrlEdit, String text);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP event is checked, so one Back press reports once rather than on both
        // down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // User has pressed Back key
            if (imeBackListener != null) {
                imeBackListener.onImeBack(this, getText().toString());
            }
        }
        // Every key event, Back included, then goes through the view's regular dispatch, and that
        // result is returned as the handled flag.
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        imeBackListener = listener;
    }
}
