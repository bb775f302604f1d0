/*
 * Holds one order as received from a JSON API, with nested product, status, coupon and
 * billing-address records, and makes every record Parcelable so whole orders can be passed between
 * Android components. The SerializedName mapping points to Gson filling the fields from JSON keys
 * of the same names. The only logic lives in computed members: the order's numeric status id is
 * folded into a coarse Status bucket, and each product turns its reversed color list and category
 * chain into display strings.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderResponse(
    val id: Long,
    val orderProducts: List<OrderProduct>,
    val orderCode: String,
    val orderDate: String,
    val currency: String,
    val totalPrice: Double,
    val totalPriceMultipliedByExchangeRate: Double,
    val totalPriceMultipliedByOriginalExchangeRate: Double,
    val totalPriceOrg: Double,
    val totalPriceTRY: Double,
    val totalProductNetPrice: Double,
    val totalProductNetPriceInNaturalCurrency: Double,
    val totalProductNetPriceUSD: Double,
    val totalProductPrice: Double,
    val totalProductPriceUSD: Double,
    val affTotal: Double,
    val bankName: String,
    val shippingAddress: ShippingAddress,
    val billingAddress: BillingAddress,
    val cargoFirm: String,
    val cargoPrice: Double = 0.0,
    val cargoPriceOrg: Double,
    val cargoPriceTry: Double,
    val cashOnDeliveryPrice: Double = 0.0,
    val cashOnDeliveryPriceOrg: Double,
    val couponCode: CouponCode,
    val customerEmail: String,
    val customerFirstName: String,
    val customerGender: CustomerGender,
    val customerHomePhone: String,
    val customerLastName: String,
    val customerMobilePhone: String,
    val dataUrl: String,
    val discount: Double = 0.0,
    val discountOrg: Double,
    val displayCurrency: String,
    val firstOrder: Boolean,
    val interestCostPrice: Double,
    val interestCostPriceOrg: Double,
    val language: String,
    val numberOfInstallment: Int,
    val orderStatus: OrderStatus,
    val paymentWay: Int,
    val rateTotal: Double,
    val rateTotalOrg: Double,
    val shippingNo: String,
    val successful: Boolean,
    val totalPaymentPrice: Double,
    val usedNewAddress: Boolean,
    val returnable: Boolean,
    val usedRecordedCard: Boolean
) : Parcelable {

    // Only primary-constructor properties are written to the parcel, so status is not stored there
    // but recomputed from orderStatus.id whenever an instance is constructed. The id sets in the
    // arms are disjoint, so arm order does not change the result; an id such as 13, 22 or 0 falls
    // to else and reads as CANCELLED.
    val status = when (orderStatus.id) {
        1, 2, 3, 4, 5, 6, 7, 9, 31 -> Status.WAITING_FOR_APPROVAL
        8, 10, 11, 12 -> Status.PREPARING
        29, 30 -> Status.SHIPPED
        28, 32 -> Status.DELIVERED
        // A second arm for the same bucket; moving an id into one of these sets reclassifies it
        // without touching the enum.
        15, 16, 17, 18, 19, 20, 21 -> Status.WAITING_FOR_APPROVAL
        else -> Status.CANCELLED
    }

    // Coarse display state derived from the status id; the numbers in each entry's comment must be
    // kept in step with the when above.
    enum class Status {
        /** 1, 2, 3, 4, 5, 6, 7, 9, 15 - 21, 31 **/
        WAITING_FOR_APPROVAL,

        /** 8, 10, 11, 12 **/
        PREPARING,

        /** 29, 30 **/
        SHIPPED,

        /** 28, 32 **/
        DELIVERED,

        /** Any other id **/
        CANCELLED
    }

    // One line item of the order; it is nested in OrderResponse so it can be parcelled along with
    // its parent.
    @Parcelize
    data class OrderProduct(
        val id: Int,
        val productId: Long,
        val acceptType: Int,
        val altPriceRate: Double,
        /** Categories are sorted from category to top category. */
        val categoriesTR: List<String>,
        val clickable: Boolean,
        /** Product colors are sorted from last to first, must be reversed */
        @SerializedName("colorsTR")
        private val colorsTrReversed: List<String>,
        val discountedPriceOrg: Double,
        val discountedPriceTry: Double,
        val estimatedDeliveryTime: String,
        val gtmPriceAlt: Double,
        val priceAlt: Double,
        val priceMultipliedByOriginalExchangeRate: Double,
        val productBrand: String,
        val productCategory: String,
        val productCategoryId: Int,
        val productColor: String,
        val productName: String,
        val productNameTr: String,
        val productPrice: Double,
        val productPriceEUR: Double,
        val productPriceOrg: Double,
        val productPriceTRY: Double,
        val productVariantDescription: String,
        val quantity: Int,
        val thumbnail: String
    ) : Parcelable {

        /**
         * Walks the list from the last index down to 0 and puts a comma only between items, so
         * ["Red", "Blue"] gives "Blue, Red", a single color gives just that color, and an empty
         * list gives "".
         */
        val colorsTrText: String
            get() {
                var text: String = ""
                if (colorsTrReversed.isNotEmpty()) {
                    for (i in colorsTrReversed.size - 1 downTo 0) {
                        text += colorsTrReversed[i]
                        if (i > 0) {
                            text += ", "
                        }
                    }
                }
                return text
            }

        /**
         * Given the chain order, the last entry is the top category, so ["Shirts", "Men",
         * "Clothing"] gives "Clothing"; an empty list gives "" instead of throwing.
         */
        val topCategory: String
            get() = if (categoriesTR.isNotEmpty()) {
                categoriesTR[categoriesTR.size - 1]
            } else {
                ""
            }
    }

    // Without a description in the payload, description defaults to "" and only id drives status.
    @Parcelize
    data class OrderStatus(
        val id: Int,
        val description: String = ""
    ) : Parcelable

    @Parcelize
    data class CouponCode(
        val couponCode: String,
        val couponDescription: String,
        val couponId: Int,
        val description: String,
        val discount: String,
        val discountType: String,
        val expirationDate: String,
        val id: Int
    ) : Parcelable

    // Billing details, including tax number and office, parcelled as part of the order.
    @Parcelize
    data class BillingAddress(
        val address: String,
        val city: City,
        val country: Country,
        val firm: String,
        val houseNumber: String,
        val state: String,
        val street: String,
        val taxNumber: String,
        val taxOffice: String,
        val zip: String
    ) : Parcelable {

        /**
         * City carries one id plus its name in several variants.
         */
        @Parcelize
        data class City(
            val id: Int,
            val name: String,
            val nameAr: String,
            val nameEn: String
        ) : Parcelable
    }
}
