/*
 * Declares a single no-argument run action for implementers to supply.
 */
package app.framework.common.ui.bookdetail

interface Trigger {
    fun run()
}
