/*
 * Turns a balance request into the repository's refreshBalance call, dropping the Single's value
 * and turning any error into normal completion, so the returned Completable never signals an
 * error.
 */
package app.framework.common.ui.wallet

import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.Completable
import io.reactivex.internal.functions.Functions

internal class BalanceActionMapper(private val viewModel: WalletViewModel) : Function1<Int, Completable> {
  override fun invoke(it: Int): Completable {
    val single = viewModel.repository.refreshBalance()
    return CompletableOnErrorComplete(CompletableFromSingle(single), Functions.alwaysTrue())
  }
}
