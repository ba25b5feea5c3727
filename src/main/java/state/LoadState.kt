package state

import com.elritix.common.exception.ResolvedErrorException

/**
 * The state of a load that a view model hands to its screen inside a [Resource].
 * A failure carries the server's code and its description (also read as [Failure.message]).
 */
sealed class LoadState {
    object Loading : LoadState()
    object Success : LoadState()
    object Empty : LoadState()
    object Complete : LoadState()
    object NoMore : LoadState()
    object Idle : LoadState()
    object Reset : LoadState()

    open class Failure(val code: Int, desc: String?) : LoadState() {
        val desc: String = desc.orEmpty()
        val message: String get() = desc

        override fun equals(other: Any?) = other is Failure && other.code == code && other.desc == desc
        override fun hashCode() = 31 * code + desc.hashCode()
        override fun toString() = "Failure(code=$code, desc=$desc)"
    }

    /** The name some screens give a [Failure]: from a code and description, or from the error itself. */
    class Error(code: Int, desc: String?) : Failure(code, desc) {
        constructor(error: Throwable) : this((error as? ResolvedErrorException)?.code ?: -1, error.message)
    }
}
