/*
 * Lets the screen turn off again by clearing keep-screen-on on the reader view.
 */
package app.framework.common.ui.reader


class KeepScreenOffRunnable(
    val fragment: ReaderFragment
) : Runnable {
    override fun run() {
        fragment.readerView.setKeepScreenOn(false)
    }
}
