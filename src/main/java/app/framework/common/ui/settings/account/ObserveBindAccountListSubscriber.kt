/*
 * Forwards a possibly null account list to bindAccountsListSubject, replacing null with an empty
 * list.
 */
package app.framework.common.ui.settings.account

import app.bookstore.model.BindAccount

class ObserveBindAccountListSubscriber(
    private val model: AccountSettingViewModel
) : (List<BindAccount>?) -> Unit {
    override fun invoke(accounts: List<BindAccount>?) {
        model.bindAccountsListSubject.onNext(accounts.orEmpty())
    }
}
