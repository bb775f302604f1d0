/*
 * Turns SMS Retriever broadcasts into listener calls: init must register a listener first, because
 * onReceive drops every broadcast while none is set. After that, a success status hands the whole
 * extras bundle on and a timeout calls onOTPTimeout.
 */
package com.norrivex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast. A successful result hands its extras (holding the consent
 * intent or the message) to the listener; a timeout is reported separately.
 */
public class SMSReceiver extends BroadcastReceiver {

    public interface MyOTPReceiverListener {
        void onOTPReceived(Bundle extras);

        void onOTPTimeout();
    }

    /**
     * Set only by init, and a later init replaces it, so one receiver reports to one listener at a
     * time.
     */
    private MyOTPReceiverListener listener;

    public void init(MyOTPReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, as is everything that arrives before init
        // has run.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || listener == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }

        // Status codes other than success and timeout fall through with no callback.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                listener.onOTPReceived(extras);
                break;
            case CommonStatusCodes.TIMEOUT:
                listener.onOTPTimeout();
                break;
        }
    }
}
