package com.norrivex.component

const val SUGGEST_LIMIT = 10

/**
 * Fixed view ID. It must not clash with other IDs in the same hierarchy.
 */
const val SEARCHRESULT_CONTAINER_ID = 623784
