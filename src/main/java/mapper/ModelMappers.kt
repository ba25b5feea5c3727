package mapper

import app.bookstore.model.BookFreeInfo
import com.elritix.data.network.model.BookFreeInfoModel
import com.elritix.data.network.model.BookSubscriptionModel
import model.BookSubscription

/**
 * Network models of a book's free and bought state as the app's models.
 */
object ModelMappers {

    fun toBookFreeInfo(model: BookFreeInfoModel) =
        BookFreeInfo(model.freeStatus, model.elapseTime, model.tooltipText, model.promptText)

    /** The server sends no expiry for bought chapters, so it stays 0. */
    fun toBookSubscription(model: BookSubscriptionModel) =
        BookSubscription(model.wholeSubscription, 0L, model.chapterIds)
}
