/*
 * Stores PaymentOrder entries addressed by a chapterId and key pair, with string accessors and a
 * read of every entry.
 */
package app.book

import entity.PaymentOrder

interface KeyValueStore {
    fun getAll(): ArrayList<PaymentOrder>

    /**
     * Unlike the other lookups, this one also takes a userId, and it returns a non-null String.
     */
    fun getValue(
        userId: Long,
        chapterId: String,
        key: String,
    ): String

    fun put(entry: PaymentOrder)

    fun putString(
        chapterId: String,
        key: String,
        value: String,
    )

    fun getEntry(
        chapterId: String,
        key: String,
    ): PaymentOrder?

    fun remove(
        chapterId: String,
        key: String,
    )
}
