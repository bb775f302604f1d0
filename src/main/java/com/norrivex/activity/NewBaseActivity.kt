package com.norrivex.activity

const val NAVIGATED_FROM_TABBAR = "navigated_from_tabbar"
const val NAVIGATED_FROM_RETURNS = "navigated_from_returns"

/**
 * Request and result codes are used as a pair and must not collide with other codes.
 */
const val LOGIN_REQUIRED_REQUEST_CODE = 56833
const val LOGIN_REQUIRED_RESULT_CODE = 56834
