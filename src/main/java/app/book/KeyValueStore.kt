package app.book

import app.model.PaymentOrder

/**
 * Entries are keyed by chapterId plus key. Only getValue also takes a userId. query returns null
 * when absent.
 */
interface KeyValueStore {
    fun getAll(): ArrayList<PaymentOrder>

    fun getValue(
        userId: Long,
        chapterId: String,
        key: String,
    ): String

    fun insert(entry: PaymentOrder)

    fun updateValue(
        chapterId: String,
        key: String,
        value: String,
    )

    fun query(
        chapterId: String,
        key: String,
    ): PaymentOrder?

    fun remove(
        chapterId: String,
        key: String,
    )
}
