/*
 * Any button of the dialog, whatever its index, calls the fragment's onDialogConfirm.
 */
package app.framework.common.ui.reader

import android.content.DialogInterface

class ReaderDialogClickListener(private val fragment: ReaderFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        fragment.onDialogConfirm()
    }

}
