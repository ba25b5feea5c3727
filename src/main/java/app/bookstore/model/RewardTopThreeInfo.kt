package app.bookstore.model

/** A book's three top givers. */
data class RewardTopThreeInfo(
    val list: List<RewardTopThreeItem>
)
