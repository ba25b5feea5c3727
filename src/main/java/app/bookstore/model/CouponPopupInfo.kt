/*
 * Popup content: title, description, a Long endTime, button text and an action string.
 */
package app.bookstore.model

data class CouponPopupInfo(
	val title: String,
	val desc: String,
	val endTime: Long,
	val buttonText: String,
	val action: String
)
