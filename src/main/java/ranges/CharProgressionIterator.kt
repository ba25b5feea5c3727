/*
 * Yields chars from first to last by step; iteration ends only when next equals last exactly.
 */
package ranges

import java.util.NoSuchElementException

import kotlin.collections.CharIterator

class CharProgressionIterator(first: Char, last: Char, val step: Int) :
    CharIterator() {
    val finalElement: Int = last.toInt()
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty range starts at last with hasNext false, so nextChar throws at once.
     */
    var next: Int = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
