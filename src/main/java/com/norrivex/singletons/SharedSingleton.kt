/*
 * Wraps the app's default SharedPreferences behind typed get and put helpers that Session relies
 * on. Reads go straight to the preferences with a default value. Every write goes through one
 * shared editor and commits synchronously, so the change is saved before the call returns.
 */
package com.norrivex.singletons

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.norrivex.Norrivex

object SharedSingleton {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Norrivex.appContext)
    /**
     * One editor is reused for all writes. Each put commits immediately, so no edits stay pending
     * between calls.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()
    val gson = Gson()

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences.getInt(key, defaultValue)
    }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0): Long {
        return preferences.getLong(key, defaultValue)
    }

    @SuppressLint("CommitPrefEdits")
    fun putBoolean(key: String, value: Boolean) {
        // commit() blocks until the write finishes; its boolean result is ignored here.
        editor.putBoolean(key, value).commit()
    }

    @SuppressLint("CommitPrefEdits")
    fun putInt(key: String, value: Int) {
        editor.putInt(key, value).commit()
    }

    @SuppressLint("CommitPrefEdits")
    fun putLong(key: String, value: Long) {
        editor.putLong(key, value).commit()
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String? = null): String? {
        return preferences.getString(key, defaultValue)
    }

    @SuppressLint("CommitPrefEdits")
    fun putString(key: String, value: String?) {
        // A null value removes the key instead, so a later getString returns the caller's default.
        if (value != null) {
            editor.putString(key, value).commit()
        } else remove(key)
    }

    @SuppressLint("CommitPrefEdits")
    fun remove(key: String): Boolean {
        // Returns whether the commit succeeded.
        return editor.remove(key).commit()
    }
}
