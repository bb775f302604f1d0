package com.norrivex.services;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    public static RequestQueue requestQueue;

    /**
     * Returns the shared RequestQueue, creating it on first use.
     * With synchronized block, we prevent the code against multithread problem.
     *
     * @param context context
     * @return shared RequestQueue
     */
    public static RequestQueue getInstance(@NonNull Context context) {
        // The outer check avoids taking the lock once the queue exists. The inner check stops two
        // threads that both saw null from creating two queues. The context from the first call
        // builds the queue, and later contexts are ignored.
        if (requestQueue == null) {
            synchronized (VolleySingleton.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
            }
        }

        return requestQueue;
    }
}
