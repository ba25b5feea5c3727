package app.framework.common.ui.reader_group

import app.bookstore.model.ReadLog

/** The read-log dialog's confirm button: the reader goes to the chapter of [log]. */
internal class ShowReadLogListener(private val fragment: WelvaNoFragment, private val log: ReadLog) : () -> Unit {
    override fun invoke() {
        ReadLogAction(fragment, log)()
    }
}
