/*
 * Adapts a plain function to OnDataListener: accept passes the value on unchanged, and both kinds
 * take the same path.
 */
package app.framework.common.ui.library

import ed.OnDataListener

class LibraryConsumer(
    val kind: Int,
    val function: (Any?) -> Unit
) : OnDataListener<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                function(value)
            }
            else -> {
                function(value)
            }
        }
    }
}
