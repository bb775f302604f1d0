/*
 * Carries a payment result whose private raw code is turned into a Result constant by resultType
 * on each read, rather than being stored once.
 */
package com.norrivex.rest.model

data class PayAdyenSdkResult(
    private val result: String, // raw result code, mapped to a Result by resultType
    val orderCode: String,
    val orderId: Int?,
    val message: String,
    val action: String?
) {

    var resultType: Result = Result.SUCCESS
        get() = Result.from(result)
        private set

    enum class Result(val txt: String) {
        SUCCESS("Success"),
        ERROR("Error"),
        REFUSED("Refused"),
        CANCELLED("Cancelled"),
        CHALLENGE_SHOPPER("ChallengeShopper"),
        IDENTIFY_SHOPPER("IdentifyShopper"),
        REDIRECT_SHOPPER("RedirectShopper");

        companion object {
            /**
             * The match on txt is exact and case-sensitive: "Refused" gives REFUSED, while an
             * unknown or lowercase code makes first throw NoSuchElementException.
             */
            fun from(findValue: String): Result = Result.values().first { it.txt == findValue }
        }
    }
}
