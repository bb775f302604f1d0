/*
 * Affiliate list header fields plus one page of its products and the paging data.
 */
package com.norrivex.model

data class AffiliateListProductDetailResponse(

    val title: String?,

    val influencerName: String?,

    val customerInfluencerId: Long?,

    val listViewCount: Int? = 0,

    val followerCount: Int? = 0,

    val products: List<AffiliateProducts>?,

    val paging: Paging?
)
