/*
 * String helpers for MD5 hex hashing, UTF-8 Base64 round trips and reformatting timestamps; md5
 * goes through hash, which hands the digest to bytesToHex.
 */
@file:JvmName("StringExtKt")

package com.norrivex.util.extensions

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale

fun String.md5(): String {
    return hash(this, "MD5")
}

/**
 * NO_WRAP keeps the result on one line with no trailing newline.
 */
fun String.encodeToBase64(): String {
    return this
        .toByteArray(charset("UTF-8"))
        .run { Base64.encodeToString(this, Base64.NO_WRAP) }

}

fun String.decodeToBase64(): String {
    return String(Base64.decode(this, Base64.DEFAULT), charset("UTF-8"))
}

/**
 * Formats string coming in "yyyy-MM-dd HH:mm:ss" format to
 * desired format.
 * Pls check [android.icu.text.SimpleDateFormat.applyPattern] for pattern examples.
 */
inline fun String.formatDate(stylePattern: String): String {
    // Stays empty when parsing fails or yields null; input must match the fixed English pattern,
    // and output uses the default locale.
    var newDate = ""
    try {
        val convertedDate =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(this)
        val outputFormat = SimpleDateFormat(stylePattern, Locale.getDefault())
        convertedDate?.apply {
            newDate = outputFormat.format(this)
        }
    } catch (e: Exception) {
        newDate = ""
    }
    return newDate
}

fun hash(string: String?, type: String): String {
    // Null or empty input, or an unknown algorithm name, yields an empty string.
    if (string.isNullOrEmpty()) return ""

    var hashedString = ""
    try {
        val bytes = MessageDigest.getInstance(type).digest(string.toByteArray())
        hashedString = bytesToHex(bytes)
    } catch (ex: NoSuchAlgorithmException) {
    }
    return hashedString
}

fun bytesToHex(bytes: ByteArray): String {
    var hex = ""
    var byteHex: String
    for (i in bytes.indices) {
        // Masking with 0xFF removes sign extension, e.g. byte -1 gives 255, written "ff"; a
        // one-digit result such as "a" is padded to "0a".
        byteHex = Integer.toHexString(bytes[i].toInt() and 0xFF)
        if (byteHex.length == 1) {
            hex += "0"
        }
        hex += byteHex
    }
    return hex
}
