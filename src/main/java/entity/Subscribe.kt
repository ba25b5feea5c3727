package entity

/** A row of the subscribe table: an unlocked chapter of a book, or the whole book when entire. */
data class Subscribe(
    @JvmField val bookId: Int,
    @JvmField val chapterId: Int,
    @JvmField val userId: Int,
    @JvmField val entire: Boolean,
)
