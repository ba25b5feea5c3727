package model

/**
 * The answer to opening a chapter that may need unlocking: the chapter when it opened, else the
 * price to pay, with the balance left after an automatic unlock.
 */
data class ChapterUnlockResult(
    val success: Boolean,
    val code: Int,
    val message: String,
    val chapter: ChapterContent?,
    val error: Throwable?,
    val needUnlock: Boolean,
    val price: Int,
    val balance: AccountBalance?
)
