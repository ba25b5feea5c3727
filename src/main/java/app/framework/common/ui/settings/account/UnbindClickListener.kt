package app.framework.common.ui.settings.account

import android.view.View

/**
 * The unlink dialog's two buttons as the shared dispatchers hold them (EpoxyClickHandler 22:
 * cancel; settings ClickDispatcher 2: confirm), which name screens of every area and stay out of
 * the build. Confirm calls the callback unless the secondary button is hidden, then dismisses.
 */
class UnbindClickListener(private val dialog: UnbindConfirmDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 2) {
            if (!dialog.hideSecondaryButton) {
                dialog.callback?.onConfirm()
            }
            dialog.dismiss()
        } else {
            dialog.dismiss()
        }
    }
}
