/*
 * Adds no members of its own and is a separate banner type carrying only what TBaseBanner defines.
 */
package com.norrivex.services.models.banners;

public class ShipmentBanner extends TBaseBanner {
}
