/*
 * Pushes each received user list, unchanged, into the view model's historySubject.
 */
package app.framework.common.ui.wallet

import app.bookstore.model.User

internal class HistoryUserConsumer(private val viewModel: WalletViewModel) : Function1<List<User>, Unit> {
  override fun invoke(list: List<User>) {
    viewModel.historySubject.onNext(list)
  }
}
