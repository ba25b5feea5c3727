/*
 * Forwards each received user into balanceSubject, which WalletFragment observes to fill its
 * balance views.
 */
package app.framework.common.ui.wallet

import app.bookstore.model.User

internal class UserInfoConsumer(private val viewModel: WalletViewModel) : Function1<User, Unit> {
  override fun invoke(user: User) {
    viewModel.balanceSubject.onNext(user)
  }
}
