/*
 * Yields Ints from first to last by step; iteration stops only when next equals last exactly.
 */
package ranges

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

class IntProgressionIterator(first: Int, last: Int, val step: Int) :
    IntIterator() {
    val finalElement = last
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty progression starts next at last with hasNext false, so the first nextInt throws
     * NoSuchElementException.
     */
    var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
