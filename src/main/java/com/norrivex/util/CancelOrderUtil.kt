package com.norrivex.util

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import com.norrivex.R
import java.util.Locale

/**
 * Order cancel reasons: the id sent with a cancel request, the label shown in the cancel dialog,
 * and the Turkish text the request carries whatever the app language is.
 */
object CancelOrderUtil {

    private class CancelReason(val id: Int, @StringRes val label: Int)

    private val reasons = listOf(
        CancelReason(1, R.string.cancel_reason_accidental_purchase),
        CancelReason(2, R.string.cancel_reason_cash_on_delivery),
        CancelReason(3, R.string.cancel_reason_change_of_mind),
        CancelReason(4, R.string.cancel_reason_delivery_delay),
        CancelReason(5, R.string.cancel_reason_forgot_coupon),
        CancelReason(6, R.string.cancel_reason_payment_method),
        CancelReason(7, R.string.cancel_reason_shipping_cost),
        CancelReason(8, R.string.cancel_reason_supply_delay),
        CancelReason(9, R.string.cancel_reason_wrong_item)
    )

    /**
     * Finds the reason whose label, in the current language, equals the given text. Returns -1
     * when none does.
     */
    fun getCancelReasonId(context: Context, reasonLabel: String): Int {
        return reasons.firstOrNull { context.getString(it.label) == reasonLabel }?.id ?: -1
    }

    /**
     * The reason's label in Turkish, or "" for an unknown id.
     */
    fun getCancelReasonTextTr(context: Context, reasonId: Int): String {
        val reason = reasons.firstOrNull { it.id == reasonId } ?: return ""
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale("tr"))
        return context.createConfigurationContext(configuration).getString(reason.label)
    }
}
