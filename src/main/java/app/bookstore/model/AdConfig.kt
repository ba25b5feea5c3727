/*
 * Holds a set of ad-related settings as one immutable value with value-based equality, where every
 * property defaults to an empty string or zero.
 */
package app.bookstore.model

/**
 * Because every parameter has a default, callers can pass only the fields they know, and use copy
 * to change single fields.
 */
data class AdConfig(
	val id: String = "",
	val platform: String = "",
	val page: String = "",
	val pageTitle: String = "",
	val desc: String = "",
	val reward: Int = 0,
	val showNum: Int = 0,
	val interval: Int = 0,
	val lastShowTime: Long = 0,
	val totalNum: Int = 0,
	val versionId: Int = 0,
	val pageId: Int = 0,
	val state: Int = 0,
	val timer: Long = 0,
	val type: Int = 0,
	val showBookNum: Int = 0,
	val bookId: Int = 0,
	val dedicatedPremium: Int = 0,
	val advertisType: Int = 0,
	val nextAdIntervalTime: Int = 0,
	val loopUnit: String = "",
	val loopNum: Int = 0
)
