package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import entity.BookEntity
import model.Book

/**
 * Maps an entity to a Book with the same call as Primary.
 */
internal object GetBookToBookSecondary : (BookEntity) -> Book {
    override fun invoke(it: BookEntity): Book = x0_2.u(it)
}
