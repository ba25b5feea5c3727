package app.framework.common.ui.bookdetail

import app.bookstore.model.BookDetailViewPagerInfo
import java.lang.ref.Reference
import java.lang.ref.SoftReference

/**
 * Top books handed from the list that opens a detail page to the page itself, keyed by the
 * recommend id (or rank type) that the opener also passes in the page's arguments.
 */
object RecommendCache {
  val map: MutableMap<String, Reference<BookDetailViewPagerInfo>> = HashMap()

  fun put(key: String, info: BookDetailViewPagerInfo) {
    map[key] = SoftReference(info)
  }
}
