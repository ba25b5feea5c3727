/*
 * Walks an array front to back with a public index; reading past the end throws
 * NoSuchElementException.
 */
package kotlin.jvm.internal

@PublishedApi
internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T>, qd.a_2 {
    var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Keeps index at the array size after a failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
