/*
 * Saves the time zone ID from a received intent's time-zone extra under the timezone key, which
 * the draws adapter reads for its countdowns.
 */
package com.norrivex.draw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norrivex.singletons.SharedSingleton

class TimeZoneChangedReceiverForDraws : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val timeZone = intent?.getStringExtra("time-zone")
        SharedSingleton.putString("timezone", timeZone)
    }
}
