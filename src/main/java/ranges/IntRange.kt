/*
 * A closed Int range with step 1 over IntProgression: contains checks both bounds inclusively. All
 * empty ranges, where start is greater than end, are equal and hash to -1.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    fun contains(value: Int): Boolean = start <= value && value <= end

    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                start == other.start && end == other.end)
    }

    override fun hashCode(): Int {
        // The non-empty range 2..5 hashes to 31 * 2 + 5 = 67.
        return if (isEmpty()) -1 else (31 * start + end)
    }

    override fun isEmpty(): Boolean = start > end

    override fun toString(): String = "$start..$end"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
