/*
 * A cover string held in vert, kept nullable where BookModel and CostBookModel use it.
 */
package com.elritix.data.network.model

data class BookCoverModel(
    val vert: String = ""
)
