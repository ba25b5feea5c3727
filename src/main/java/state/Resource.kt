package state

/** A loaded value (or none) with the [LoadState] it came with. */
data class Resource<T>(val state: LoadState, val data: T? = null)
