package com.norrivex.services.models.banners;

/**
 * Carries only TBaseBanner's creative and position text. It defines no adapter type of its own.
 */
public class StoryViewBanner extends TBaseBanner {
}
