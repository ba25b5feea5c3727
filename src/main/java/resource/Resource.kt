package resource

/** A loaded value (or none) with the [ResourceState] it came with. */
data class Resource<T>(val status: ResourceState, val data: T?)

/** The state of a load a view model hands to its screen inside a [Resource]. */
sealed class ResourceState {
    object Loading : ResourceState()
    object Success : ResourceState()
    object Empty : ResourceState()
    object Completed : ResourceState()

    /** A failed load: the server's code and its description. */
    data class Error(val code: Int, val desc: String) : ResourceState()
}
