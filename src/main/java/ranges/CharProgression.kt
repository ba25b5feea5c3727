package ranges

import androidx.activity.t_2

public open class CharProgression(
    start: Char,
    endInclusive: Char
) : Iterable<Char> {
    public val start: Char = start
    // Last element actually reached when stepping from start by step
    public val end: Char = t_2.B(start.toInt(), endInclusive.toInt(), 1).toChar()
    /**
     * Fixed at 1, so this progression only ascends and never skips a character.
     */
    public val step: Int = 1

    override fun iterator(): CharIterator = CharProgressionIterator(start, end, step)
}
