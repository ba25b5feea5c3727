/*
 * Serves as the combiner for a zip of a book's subscription record and its catalog, turning them
 * into a list of chapter ids. It reads the current chapter id, and whether to include that
 * chapter, from the view model it holds.
 */
package app.framework.common.ui.reader

import model.BookSubscription
import app.bookstore.model.CatalogItem

class AvailableChaptersCombiner(
    val subscriptionSource: SubscribeViewModel
) : io.reactivex.functions.BiFunction<Any, Any, Any> {
    // Collects the paid chapters after the current one that are not subscribed yet
    override fun apply(t1: Any, t2: Any): Any {
        val subscribeInfo = t1 as BookSubscription
        val catalogs = t2 as List<CatalogItem>
        // Chapters are collected only when the book is not wholly subscribed and expireTime,
        // compared in seconds, has passed. Example: catalog 5, 6, 7, 8 with current chapter 6,
        // includeCurrent 1, chapters 7 and 8 paid, and 7 in chapterIds gives [6, 8].
        return if (!subscribeInfo.wholeSubscribed && subscribeInfo.expireTime <= System.currentTimeMillis() / 1000) {
            val list = ArrayList<Int>()
            var reachedCurrent = false
            for (item in catalogs) {
                val chapterId = item.id
                // Chapters before the current one are skipped, so if the current id is not in the
                // catalog nothing is collected.
                if (chapterId == subscriptionSource.chapterId) {
                    if (subscriptionSource.includeCurrent == 1) {
                        list.add(chapterId)
                    }
                    reachedCurrent = true
                } else if (item.vip != 0 && reachedCurrent) {
                    val arr = subscribeInfo.chapterIds
                    val contains = arr.indexOf(chapterId) >= 0
                    if (!contains) {
                        list.add(item.id)
                    }
                }
            }
            list
        } else {
            emptyList<Int>()
        }
    }
}
