/*
 * Passes a balance request only while RepositoryProvider.getUserId() is above zero; the incoming
 * Int is ignored.
 */
package app.framework.common.ui.wallet

import app.framework.common.injection.RepositoryProvider

internal class BalanceActionFilter(private val viewModel: WalletViewModel) : Function1<Int, Boolean> {
  override fun invoke(it: Int): Boolean {
    return RepositoryProvider.getUserId() > 0
  }
}
