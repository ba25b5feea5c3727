package group.deny.app.reader

/** The reader's callback types that shared listeners implement. */
interface ReaderCallbacks {
    /** A listener that also serves as a one-argument function adapter; it adds no members of its own. */
    interface Function1Adapter
}
