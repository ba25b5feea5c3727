package pageinfo

import app.bookstore.model.Book
import model.BookmarkInfo

/** What the cover page shows: the [book], at its [pageIndex], and whether it is [locked]. */
class BookCoverInfo(val book: Book, val pageIndex: Int, val locked: Boolean)

/** What the unlock page shows: its bookmark and, once known, the reader's balance and the prices. */
class PageUnlockInfo(val bookmarkInfo: BookmarkInfo) {
    var balanceInfo: BalanceInfo? = null
}

/** The unlock hint's [type] and prices, with the reader's [coin] and [premium]. */
class BalanceInfo(
    val type: Int,
    val coin: Int,
    val premium: Int,
    val dedicatedPremium: Int,
    val realPrice: Int,
    val originalPrice: Int
)
