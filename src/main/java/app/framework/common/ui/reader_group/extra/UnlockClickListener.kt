/*
 * Sends an unlock request for the currently held item when the button is clicked, including
 * whether the combined balances cover its price.
 */
package app.framework.common.ui.reader_group.extra

import android.view.View
import app.bookstore.model.SelectedItem
import app.binding.UnlockBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref
import reader.BalanceInfo

class UnlockClickListener(
    private val unlockClick: (
        Int,
        Boolean,
        Boolean,
        Int
    ) -> Unit,
    private val selectedItem: Ref.ObjectRef<SelectedItem>,
    private val balance: BalanceInfo,
    private val binding: UnlockBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The item counts as affordable when its price is at most balance plus gift plus bonus;
        // for example, a price of 50 against 30 + 10 + 15 = 55 gives true.
        selectedItem.element.let { item ->
            unlockClick.invoke(
                item.productId,
                item.price <= balance.balance + balance.giftBalance + balance.bonusBalance,
                binding.autoUnlock.isChecked,
                balance.type
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
