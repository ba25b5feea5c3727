/*
 * Bridges for the shelf code: small adapters that rename a store, mapper or record member, and
 * wrappers that build RxJava's internal operators from Kotlin lambdas. Each wrapper casts its
 * wildcard source to the lambda's type and wraps the lambda in the matching RxJava interface. The
 * file-wide suppression covers those unchecked casts and the capitalized function names.
 */
@file:Suppress("FunctionName", "UNCHECKED_CAST")

package com.elritix.data

import app.bookstore.model.ApiWrapper
import app.bookstore.model.BookCover3
import com.elritix.common.network.model.MessageModel
import entity.ChapterRecord
import entity.ReadRecord
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.MaybeSource
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.maybe.MaybeFilterSingle
import io.reactivex.internal.operators.maybe.MaybeFlatMapSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleMap
import t7.ViewBindings
import t7.toApiWrapper

/** The signed-in user's id (0 for a guest), as the shelf helpers call it. */
internal fun CoreStore.userId(): Int = getUserId()

/** A cover url as the domain cover. */
internal fun ViewBindings.toModel(url: String): BookCover3 = BookCover3(url)

/**
 * The ViewBindings receiver goes unused; the wrapper comes from the message model's own
 * conversion.
 */
internal fun ViewBindings.toApiWrapper(model: MessageModel): ApiWrapper = model.toApiWrapper()

/** The shelf row of a shelf item, as the folder mapper calls it. */
internal val ReadRecord.folder: ChapterRecord get() = shelf

// The shelf helpers are Kotlin functions; these hand them to the RxJava operators that take Functions.
internal fun <T, U> FlowableMap(source: Flowable<*>, mapper: (T) -> U) =
    FlowableMap(source as Flowable<T>, Function<T, U> { mapper(it) })

/**
 * Handing over a Function picks the operator's constructor, not this wrapper again; the cast is
 * unchecked, so a wrong item type shows only where the mapper uses it.
 */
internal fun <T, U> SingleMap(source: SingleSource<*>, mapper: (T) -> U) =
    SingleMap(source as SingleSource<T>, Function<T, U> { mapper(it) })

/**
 * Emits the value of the Single that the mapper returns.
 */
internal fun <T, R> SingleFlatMap(source: SingleSource<*>, mapper: (T) -> SingleSource<out R>) =
    SingleFlatMap(source as SingleSource<T>, Function<T, SingleSource<out R>> { mapper(it) })

/**
 * An exception thrown by onSuccess becomes the Single's error.
 */
internal fun <T> SingleDoOnSuccess(source: SingleSource<*>, onSuccess: (T) -> Unit) =
    SingleDoOnSuccess(source as SingleSource<T>, Consumer<T> { onSuccess(it) })

internal fun <T> SingleFlatMapCompletable(source: SingleSource<*>, mapper: (T) -> CompletableSource) =
    SingleFlatMapCompletable(source as SingleSource<T>, Function<T, CompletableSource> { mapper(it) })

/**
 * An empty Maybe ends as a NoSuchElementException error.
 */
internal fun <T, R> MaybeFlatMapSingle(source: MaybeSource<*>, mapper: (T) -> SingleSource<out R>) =
    MaybeFlatMapSingle(source as MaybeSource<T>, Function<T, SingleSource<out R>> { mapper(it) })

/**
 * A false predicate completes the Maybe empty.
 */
internal fun <T> MaybeFilterSingle(source: SingleSource<*>, predicate: (T) -> Boolean) =
    MaybeFilterSingle(source as SingleSource<T>, Predicate<T> { predicate(it) })
