package com.elritix.data

import mapper.toDomain
import entity.BookEntity
import model.Book

/**
 * Maps an entity to a Book with the same call as Secondary.
 */
internal object GetBookToBookPrimary : (BookEntity) -> Book {
    override fun invoke(it: BookEntity): Book = it.toDomain()
}
