/*
 * Gives CharProgression value equality: all empty ranges (start after end) are equal and hash to
 * -1. Others match on start and end, so 'a'..'c' hashes to 31 * 97 + 99.
 */
package ranges

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    override fun equals(other: Any?): Boolean {
        return other is CharRange && (start > end && other.start > other.end ||
                start == other.start && end == other.end)
    }

    override fun hashCode(): Int {
        return if (start > end) -1 else (31 * start.toInt() + end.toInt())
    }

    override fun toString(): String = "$start..$end"

    companion object {
        /** An empty range of values of type Char. */
        val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
