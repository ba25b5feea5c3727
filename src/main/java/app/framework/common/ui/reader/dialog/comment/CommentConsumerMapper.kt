/*
 * Wraps one function so it can serve both as a value consumer and as an error mapper. As a
 * consumer, every kind calls the function and drops its result. As a mapper, the kind picks the
 * type the result must have, and the checked result is returned.
 */
package app.framework.common.ui.reader.dialog.comment

import app.bookstore.model.BookInfo
import functions.ErrorMapper
import functions.ValueConsumer
import app.bookstore.model.ApiWrapper
import app.bookstore.model.Book
import app.bookstore.model.BookDetail
import app.bookstore.model.BookFreeInfo
import app.bookstore.model.BookExtension as BookSummary
import app.bookstore.model.FanRank as RankingItem
import app.bookstore.model.Recommend
import app.bookstore.model.ReportResult as ReportViewModel
import app.bookstore.model.SubscribeInfo
import app.bookstore.model.User
import state.Resource as ResultItem

/**
 * Passes values to the captured function; as a mapper it casts the function's result
 * to the type expected for the given kind.
 */
class CommentConsumerMapper(val kind: Int, val function: Function1<Any?, Any?>) : ValueConsumer<Any?>, ErrorMapper<Any?, Any?> {
    /**
     * All branches, else included, are identical, so the kind has no effect here and any negative
     * or large kind is accepted.
     */
    override fun accept(businessData: Any?) {
        when (kind) {
            0 -> function.invoke(businessData)
            1 -> function.invoke(businessData)
            2 -> function.invoke(businessData)
            3 -> function.invoke(businessData)
            4 -> function.invoke(businessData)
            5 -> function.invoke(businessData)
            6 -> function.invoke(businessData)
            7 -> function.invoke(businessData)
            8 -> function.invoke(businessData)
            9 -> function.invoke(businessData)
            10 -> function.invoke(businessData)
            11 -> function.invoke(businessData)
            12 -> function.invoke(businessData)
            13 -> function.invoke(businessData)
            14 -> function.invoke(businessData)
            15 -> function.invoke(businessData)
            16 -> function.invoke(businessData)
            17 -> function.invoke(businessData)
            18 -> function.invoke(businessData)
            19 -> function.invoke(businessData)
            20 -> function.invoke(businessData)
            21 -> function.invoke(businessData)
            22 -> function.invoke(businessData)
            23 -> function.invoke(businessData)
            24 -> function.invoke(businessData)
            25 -> function.invoke(businessData)
            else -> function.invoke(businessData)
        }
    }
    /**
     * The function's result is cast by kind, and a mismatch throws ClassCastException. Every
     * target type is non-null, so a null result fails too. For List<*> and
     * ResultItem<*> only the class is checked, not the element type.
     */
    override fun apply(throwable: Any): Any? = when (kind) {
            // Several kinds share a target type: 0, 12 and 15 expect a List, as does every kind
            // above 17 or below 0 through the else branch.
            0 -> function.invoke(throwable) as List<*>
            1 -> function.invoke(throwable) as Boolean
            // Kinds 2 and 17 both expect ApiWrapper.
            2 -> function.invoke(throwable) as ApiWrapper
            // RankingItem, BookSummary and ReportViewModel are the import aliases declared above,
            // so these casts check the aliased classes.
            3 -> function.invoke(throwable) as RankingItem
            4 -> function.invoke(throwable) as SubscribeInfo
            5 -> function.invoke(throwable) as BookFreeInfo
            6 -> function.invoke(throwable) as BookDetail
            7 -> function.invoke(throwable) as BookInfo
            // Kinds 8 and 10 both expect ResultItem; for example, kind 10 with a function
            // returning true throws instead of returning.
            8 -> function.invoke(throwable) as ResultItem<*>
            9 -> function.invoke(throwable) as ReportViewModel
            10 -> function.invoke(throwable) as ResultItem<*>
            // Once the cast passes, the function's result is returned unchanged, with no
            // conversion.
            11 -> function.invoke(throwable) as Book
            12 -> function.invoke(throwable) as List<*>
            13 -> function.invoke(throwable) as BookSummary
            14 -> function.invoke(throwable) as Recommend
            15 -> function.invoke(throwable) as List<*>
            16 -> function.invoke(throwable) as User
            // Kind 17 is the last explicit branch, so kinds 18 and up fall through to the List
            // cast below.
            17 -> function.invoke(throwable) as ApiWrapper
            else -> function.invoke(throwable) as List<*>
        }
}
