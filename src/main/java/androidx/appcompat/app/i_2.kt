package androidx.appcompat.app

/** The description that a failed request carries. */
object i_2 {

    /** [error]'s message, or "" when it has none. [name] names the field. */
    @JvmStatic
    fun a(error: Throwable, name: String): String = error.message.orEmpty()
}
