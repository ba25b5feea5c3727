package app.framework.common.ui.message

import app.bookstore.model.NotificationMessage

/** The list's names for a message's time (seconds), text and whether it may fold. */
val NotificationMessage.time: Long
    get() = createTime

val NotificationMessage.content: String
    get() = desc

val NotificationMessage.isFolder: Boolean
    get() = isFold

/** The controller's names for the generated models' id and visibility callbacks. */
fun NotificationItemModel.idFromString(id: String): NotificationItemModel = id(id)

fun NotificationItemModel.onItemVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit): NotificationItemModel =
    visibleChangeListener { visible, message -> listener(visible, message) }

fun NotificationItemModel.onItemFullVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit): NotificationItemModel =
    fullVisibleChangeListener { visible, message -> listener(visible, message) }

fun NotificationBookItemModel.idFromString(id: String): NotificationBookItemModel = id(id)

fun NotificationBookItemModel.onItemVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit): NotificationBookItemModel =
    visibleChangeListener { visible, message -> listener(visible, message) }

fun NotificationBookItemModel.onItemFullVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit): NotificationBookItemModel =
    fullVisibleChangeListener { visible, message -> listener(visible, message) }

/** The screen's name for a result's state. */
val <T> state.Resource<T>.status: state.LoadState
    get() = state
