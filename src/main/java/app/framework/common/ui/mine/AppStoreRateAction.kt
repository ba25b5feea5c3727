package app.framework.common.ui.mine

import group.deny.app.util.AppStoreUtil

/** Opens the app's page in the Play store, where the rating dialog sends the reader. */
class AppStoreRateAction(private val dialog: AppStoreDialog) : Runnable {
    override fun run() {
        val context = dialog.requireContext()
        AppStoreUtil.openStore(context, context.packageName, "com.android.vending")
    }
}
