/*
 * Lets one captured function act both as a consumer, where its result is dropped, and as an error
 * mapper, where the kind fixes the type its result must have. The kind is set once at
 * construction, so each instance always casts to the same type.
 */
package app.framework.common.ui.reader.dialog.comment

import functions.ErrorMapper
import functions.ValueConsumer
import app.bookstore.model.ApiWrapper
import app.bookstore.model.Book
import app.bookstore.model.ChapterResult
import app.bookstore.model.CheckInDay as CheckInReward
import app.bookstore.model.CheckInSign
import app.bookstore.model.ReadLog as ReadingRecord
import app.bookstore.model.StoreRecommend
import state.Resource as ResultItem
import app.bookstore.model.PagedResult as ResultList

/**
 * Passes values to the captured function; as a mapper it casts the function's result
 * to the type expected for the given kind.
 */
class CommentFunctionMapper(val kind: Int, val function: Function1<Any?, Any?>) : ValueConsumer<Any?>, ErrorMapper<Any?, Any?> {
    /**
     * Every branch, else included, makes the same call, so accept ignores the kind.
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
            else -> function.invoke(businessData)
        }
    }
    /**
     * A result of the wrong class, or a null result, makes the cast throw. The generic arguments
     * of List, ResultItem and ResultList are not checked.
     */
    override fun apply(throwable: Any): Any? = when (kind) {
            0 -> function.invoke(throwable) as List<*>
            1 -> function.invoke(throwable) as CheckInSign
            // Kinds 2 and 8 both expect ApiWrapper.
            2 -> function.invoke(throwable) as ApiWrapper
            // Kind 3 expects ResultItem, as does every kind from 11 upward and every negative kind
            // through the else branch.
            3 -> function.invoke(throwable) as ResultItem<*>
            // CheckInReward, ReadingRecord and ResultList are the import aliases declared above.
            4 -> function.invoke(throwable) as CheckInReward
            5 -> function.invoke(throwable) as ChapterResult
            6 -> function.invoke(throwable) as ResultList<*>
            7 -> function.invoke(throwable) as Book
            8 -> function.invoke(throwable) as ApiWrapper
            9 -> function.invoke(throwable) as ReadingRecord
            10 -> function.invoke(throwable) as StoreRecommend
            else -> function.invoke(throwable) as ResultItem<*>
        }
}
