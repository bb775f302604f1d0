/*
 * Wraps a list of recommendation models as a basket entry of the basket-opportunity view type.
 */
package com.norrivex.model

import com.norrivex.adapter.model.BasketBase
import com.norrivex.adapter.model.BasketViewType
import com.dornetra.segmentifyandroidsdk.model.RecommendationModel

import java.util.ArrayList

data class BasketOpportunityModel(var opportunityModel: ArrayList<RecommendationModel>) :
    BasketBase() {

    /**
     * The constant is fixed, so every instance reports the same type.
     */
    override fun getBasketViewType(): Int {
        return BasketViewType.BASKET_OPPORTUNITY
    }
}
