package model

/**
 * A book's downloads as the up-to screen's progress handler reads them: each item tells the share
 * of its work still to do (1 = nothing done, 0 = done).
 */
class FunctionAdapter(val items: List<Item>) {
    class Item(val remaining: Float)
}
