package com.norrivex.rest.model

/**
 * The product discount colors have the same background and foreground keys as the campaign
 * discount colors.
 */
typealias ProductDiscountColors = CampaignDiscountColors
