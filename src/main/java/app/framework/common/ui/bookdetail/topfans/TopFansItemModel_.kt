/*
 * Gives the fan row its layout and setters that return this type, so a controller can chain id()
 * and data().
 */
package app.framework.common.ui.bookdetail.topfans

import com.novelwolf.app.R
import app.bookstore.model.FanRank

/** A fan row, in the item_fan_ranks layout. */
class TopFansItemModel_ : TopFansItemModel() {

    override fun getDefaultLayout(): Int = R.layout.item_fan_ranks

    override fun id(id: CharSequence?): TopFansItemModel_ = apply { super.id(id) }

    fun data(rank: FanRank): TopFansItemModel_ = apply { fanRank = rank }
}
