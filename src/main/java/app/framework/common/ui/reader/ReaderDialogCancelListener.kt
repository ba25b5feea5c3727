/*
 * Cancelling the dialog exits the reader unless the fragment is already exiting, so exitReader
 * isn't started twice.
 */
package app.framework.common.ui.reader

import android.content.DialogInterface

class ReaderDialogCancelListener(private val fragment: ReaderFragment) :
    DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        if (!fragment.isExiting()) {
            fragment.exitReader()
        }
    }

}
