/*
 * Builds the fan ranking for an Epoxy list. Fans ranked below 4 are grouped into one top model,
 * and each remaining fan becomes its own row model, in input order.
 */
package app.framework.common.ui.bookdetail.topfans

import com.airbnb.epoxy.TypedEpoxyController
import app.bookstore.model.FanRank

/**书籍详情-粉丝榜*/
class TopFansController :
    TypedEpoxyController<List<FanRank>>() {

    override fun buildModels(data: List<FanRank>?) {
        val topFansList:MutableList<FanRank> = mutableListOf()
        val fansList:MutableList<FanRank> = mutableListOf()
        // A null list builds no models, and a rank of 0 or less also lands in the top group.
        data?.forEachIndexed { _, fanRank ->
            if (fanRank.rank < 4){
                topFansList.add(fanRank)
            }else{
                fansList.add(fanRank)
            }
        }

        // The top model's id includes the group size, so a change in the number of top fans gives
        // it a new id.
        if (topFansList.size > 0){
            add(
                TopFansTopItemModel_()
                    .id("topFansItem ${topFansList.size}")
                    .data(topFansList)
            )
        }

        if (fansList.size > 0){
            // Each row's id comes from the fan's id, so the same fan keeps the same model id
            // across rebuilds.
            fansList.forEachIndexed { _, fanRank ->
                add(
                    TopFansItemModel_()
                        .id("topFansItem ${fanRank.id}")
                        .data(fanRank)
                )
            }
        }
    }
}
