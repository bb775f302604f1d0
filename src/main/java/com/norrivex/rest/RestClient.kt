package com.norrivex.rest

/**
 * Standard HTTP status 200, OK.
 */
private const val successResponseCode = 200

/**
 * Standard HTTP status 401, Unauthorized.
 */
private const val notLoggedResponseCode = 401
