package com.norrivex.rest.model

/**
 * The alternative price has the same shape as the price.
 */
typealias PriceAlt = Price
