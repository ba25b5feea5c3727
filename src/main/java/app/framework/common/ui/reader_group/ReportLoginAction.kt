/*
 * When logged in, opens the given URL from the infringement report dialog with source "details";
 * otherwise opens login and the URL is not used.
 */
package app.framework.common.ui.reader_group

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookInfringementReportDialog
import app.framework.common.ui.login.LoginActivity
import app.ui.navigation.UrlRouter

class ReportLoginAction(
    private val dialog: BookInfringementReportDialog
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (RepositoryProvider.isLoggedIn()) {
            UrlRouter().openUrl(dialog.requireContext(), it, "details")
        } else {
            LoginActivity.openLoginActivity(dialog.requireContext())
        }
    }
}
