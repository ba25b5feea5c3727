/*
 * Wraps a single Int, monthTicketNumber, which has no default and must always be supplied.
 */
package app.bookstore.model

data class MonTicket(
	val  monthTicketNumber: Int
)
