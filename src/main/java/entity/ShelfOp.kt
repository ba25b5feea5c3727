package entity

/** A row of the shelf_op table: a bookshelf change waiting for the cloud push. */
data class ShelfOp(
    @JvmField val id: Long?,
    @JvmField val bookId: Int,
    @JvmField val uid: Int,
    @JvmField val op: Int,
)
