/*
 * Records the page source on every update. Only when the vip flag differs from the view model's
 * does it store the flag and refresh from position 0.
 */
package app.framework.common.ui.reader_group

import model.VipInfo

internal class VipInfoHandler(private val fragment: WelvaNoFragment) :
    (VipInfo) -> Unit {
    override fun invoke(it: VipInfo) {
        fragment.pageSource = it.pageSource
        if (it.vip != fragment.bookReaderViewModel.vipEnabled) {
            fragment.bookReaderViewModel.vipEnabled = it.vip
            fragment.bookReaderViewModel.refresh(0, false)
        }
    }
}
