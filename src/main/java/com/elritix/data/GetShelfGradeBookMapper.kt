/*
 * Takes the list stored under the response map's "data" key and turns each ShelfGradeBookModel
 * into a ShelfGradeBook, with the cover converted by ViewBindings.toModel.
 */
package com.elritix.data

import t7.ViewBindings
import com.elritix.data.network.model.ShelfGradeBookModel
import model.ShelfGradeBook

internal object GetShelfGradeBookMapper : (Map<String, List<ShelfGradeBookModel>>) -> List<ShelfGradeBook>? {
    override fun invoke(it: Map<String, List<ShelfGradeBookModel>>): List<ShelfGradeBook>? {
        // Only the "data" key is read; a missing key makes the result null rather than an empty
        // list.
        return it["data"]?.map {
            ShelfGradeBook(
                it.bookId,
                it.bookName,
                it.label,
                ViewBindings.toModel(it.cover),
                it.intro,
                it.grade,
                it.score
            )
        }
    }
}
