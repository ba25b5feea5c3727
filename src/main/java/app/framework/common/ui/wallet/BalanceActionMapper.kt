package app.framework.common.ui.wallet

import io.reactivex.internal.operators.completable.e_2
import io.reactivex.internal.operators.completable.f_2
import rx.Completable

internal class BalanceActionMapper(private val viewModel: WalletViewModel) : Function1<Int, Completable> {
  override fun invoke(it: Int): Completable {
    // Every accepted request triggers a fresh repository refresh. The emitted Int is not used.
    val single = viewModel.repository.refreshBalance()
    return f_2(e_2(single))
  }
}
