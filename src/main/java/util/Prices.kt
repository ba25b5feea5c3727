package util

import java.text.NumberFormat
import java.util.Currency

/**
 * A price in [currency] (an ISO 4217 code) as the device's locale writes it, e.g. 4.99 "USD" ->
 * "$4.99"; a code that isn't a currency is written before the amount ("XYZ 4.99").
 */
fun formatPrice(price: Float, currency: String): String {
    val unit = runCatching { Currency.getInstance(currency) }.getOrNull()
        ?: return String.format("%s %.2f", currency, price).trim()
    return NumberFormat.getCurrencyInstance().apply { this.currency = unit }.format(price.toDouble())
}
