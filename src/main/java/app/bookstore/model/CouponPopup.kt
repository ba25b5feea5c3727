/*
 * Holds a numeric code, desc and message texts, plus the CouponPopupInfo payload in data.
 */
package app.bookstore.model

data class CouponPopup(
	val code: Int,
	val desc: String,
	val message: String,
	val data: CouponPopupInfo
)
