package com.norrivex.activity

/**
 * Action string for this broadcast; senders and receivers must use the same value.
 */
const val MY_ACCOUNT_BROADCAST_FILTER = "myAccountBasket"
