package app.framework.common.ui.upto

import app.framework.common.injection.RepositoryProvider
import com.elritix.data.CoreStore
import com.elritix.data.PurchaseDataRepository
import com.elritix.domain.model.PurchaseProduct

// The names UpToViewModel gives the repositories and values it reads.

/** The repository of payment channels and the top-up value. */
fun RepositoryProvider.provideLibraryRepository() = getLibraryRepository()

fun RepositoryProvider.provideBookRepository() = getBookRepository()

val PurchaseDataRepository.store: CoreStore get() = coreStore

val CoreStore.userId: Int get() = getUserId()

/**
 * The product's extras (reward coins and vouchers) as a percentage of its coins, the figure of the
 * "up to N% bonus" tip; 0 without coins.
 */
val PurchaseProduct.tokenCount: Int get() = if (coins > 0) (rewardCoins + voucherPrize) * 100 / coins else 0
