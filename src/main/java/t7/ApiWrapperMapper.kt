package t7

import app.bookstore.model.ApiWrapper
import com.elritix.common.network.model.MessageModel

/**
 * The server's message as the app shows it: its code and its text.
 */
fun MessageModel.toApiWrapper(): ApiWrapper = ApiWrapper(code, message)
