package app.framework.common.ui.bookdetail.topfans

import com.novelwolf.app.R
import app.bookstore.model.FanRank

/** The podium of the first three fans, in the top_fans layout. */
class TopFansTopItemModel_ : TopFansTopItemModel() {

    override fun getDefaultLayout(): Int = R.layout.top_fans

    override fun id(id: CharSequence?): TopFansTopItemModel_ = apply { super.id(id) }

    fun data(list: List<FanRank>): TopFansTopItemModel_ = apply { topList = list }
}
