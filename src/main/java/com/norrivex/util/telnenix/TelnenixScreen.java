package com.norrivex.util.telnenix;

/**
 * Screens reported to Telnenix as the user navigates.
 */
public enum TelnenixScreen {
    HOME,
    CATEGORIES,
    LISTING,
    PRODUCT,
    CART,
    FAVORITES,
    ORDERS
}
