/*
 * The source a SavedCard came from, which decides what its id holds.
 */
package com.norrivex.rest.model

enum class SavedCardType {
    NORMAL,
    ADYEN
}
