/*
 * Debug-only front to android.util.Log: each method checks isLoggable, that is Utils.isDebug(),
 * and otherwise does nothing. Messages go out under fixed tags for general, REST and Volley
 * logging.
 */
package com.norrivex.util;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

public abstract  class Log {


	public static void e(String text){
		if( isLoggable() ){
			android.util.Log.e( "-MDNS-", text);
		}
	}
	public static void e(String text, Exception ex){
		if( isLoggable() ){
			android.util.Log.e( "-MDNS-", text, ex);
		}
	}
	public static void d(String text){
		if( isLoggable() ){
			android.util.Log.d( "-MDNS-", text);
		}
	}
	public static void i(String text){
		if( isLoggable() ){
			android.util.Log.i("-MDNS-", text);
		}
	}
	public static boolean isLoggable ( ) {
		return Utils.isDebug();
	}

	public static void rest ( String text ) {
		if ( isLoggable() ) {
			android.util.Log.i("-MDNS-REST-", text);
		}
	}

    public static void volley ( String text ) {
        if ( isLoggable() ) {
            android.util.Log.i("-MDNS-VOLLEY-", text);
        }
    }

    /**
     * error must be non-null while logging is on, since its getMessage is called; a null url just
     * drops the ', url:' part.
     */
    public static void volleyError ( VolleyError error , final @Nullable String url) {
        if ( isLoggable() ) {
        	String urlText = url != null ? ", url: " + url : "";
            android.util.Log.e("-MDNS-VOLLEY-", "error: " + error + urlText + ", message: " + error.getMessage() + ", cause: " + error.getCause());
        }
    }

    public static void w(String text) {
        if ( isLoggable() ) {
            android.util.Log.w("-MDNS-", text);
        }
    }
}
