package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import com.elritix.data.network.model.BookModel
import entity.BookEntity

/**
 * Mapping saves to the database; the entity saveBook returns is emitted.
 */
internal class GetBookMapToEntity(private val repository: BookShelfRepository) : (BookModel) -> BookEntity {
    override fun invoke(t: BookModel): BookEntity {
        return repository.store.database.saveBook(x0_2.C(t))
    }
}
