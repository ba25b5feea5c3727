package app.framework.common.ui.payment

import com.elritix.data.CoreStore
import com.elritix.data.PurchaseDataRepository

/** The bodies that EnsureSubscribeConsumer1/2 route kind 0 through: the subscriber's own lambda. */
fun ensureSubscribe1(function: (Any?) -> Unit, t: Any?) = function(t)

fun ensureSubscribe2(function: (Any?) -> Unit, t: Any?) = function(t)

/** The recharge repository's store under the name the payment wrappers give it. */
val PurchaseDataRepository.dataSource: CoreStore get() = coreStore

/** The local payment orders (table payment_order), keyed by SKU and channel. */
val CoreStore.orderCache get() = database.provider.db.keyValueStore()
