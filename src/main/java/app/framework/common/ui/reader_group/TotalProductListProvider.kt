/*
 * Returns a new empty product list on every call.
 */
package app.framework.common.ui.reader_group

import com.elritix.domain.model.PurchaseProduct

val TotalProductListProvider: () -> List<PurchaseProduct> = { mutableListOf() }
