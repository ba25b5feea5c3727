package mapper

import app.bookstore.model.ApiWrapper
import com.elritix.common.network.model.MessageModel
import com.elritix.data.network.model.MotionMenuModel
import domain.UserCenterMotionMenu

/** The server's plain answer as the domain's code and description. */
object MessageMapper {
    fun toResult(model: MessageModel): ApiWrapper = ApiWrapper(model.code, model.message)
}

fun MotionMenuModel.map() = UserCenterMotionMenu(id, position, link, iconUrl, title, badgeType, badgeText, badgeColor)
