/*
 * Holds a mutable influencer record. affiliate_id defaults to -1 and customer_status to null when
 * they are omitted.
 */
package com.norrivex.model

data class AffiliateInfluencerCheckModel(
    var id: Int,
    var name: String,
    var surname: String,
    var email: String,
    var social_media_url: String,
    var number_followers: Int,
    var country: Int,
    var customer: Int,
    var affiliate_id: Int = -1,
    var status: Int,
    var customer_status: Int? = null
)
