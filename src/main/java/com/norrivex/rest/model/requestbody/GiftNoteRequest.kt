/*
 * Holds a single non-null gift note string in gift_note.
 */
package com.norrivex.rest.model.requestbody

data class GiftNoteRequest constructor(
    val gift_note: String
)
