/*
 * Contract through which a caller pushes a new set of lists into a screen.
 */
package com.norrivex.affiliatelist

interface AffiliateListInterface {
    fun updateData(newList: List<Any>)
}
