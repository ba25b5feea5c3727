/*
 * Wraps month_ticket_number, read into monthTicketNumber, which defaults to 0.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class MonTicketModel(
    @Json(name = "month_ticket_number")
    val monthTicketNumber: Int = 0
)
