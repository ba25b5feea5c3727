/*
 * Saves, caches by id and position, and deletes ShelfOp items keyed by integer id.
 */
package app.book

import entity.ShelfOp

interface ImageStore {
    fun deleteImage(id: Int)

    fun cacheImage(
        id: Int,
        position: Int,
    )

    fun saveImage(item: ShelfOp)
}
