/*
 * Sends messages to logcat: errors at error level, successes at debug level, each under a tag from
 * Constant.
 */
package com.dornetra.segmentifyandroidsdk.utils

import android.util.Log

class DornetraLogger {
    companion object{
        fun printErrorLog(message: String){
            Log.e(Constant.segmentfyErrorLog,message)
        }

        fun printSuccessLog(message: String){
            Log.d(Constant.segmentfySuccessLog,message)
        }
    }
}
