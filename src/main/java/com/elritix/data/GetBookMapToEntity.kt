/*
 * Converts a network BookModel into a book row, saves it through the database, and returns the
 * BookEntity that saveBook gives back.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.BookModel
import entity.BookEntity

internal class GetBookMapToEntity(private val repository: BookShelfRepository) : (BookModel) -> BookEntity {
    override fun invoke(t: BookModel): BookEntity {
        return repository.store.database.saveBook(RowMappers.toBookRow(t))
    }
}
