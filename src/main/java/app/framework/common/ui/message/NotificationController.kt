/*
 * Keeps an in-memory list of notification messages and turns it into Epoxy models for a message
 * list. Callers mutate the list or the footer flags through the public methods, and each change
 * except resetLoadMoreState asks Epoxy to rebuild. buildModels then emits a header, one model per
 * message, and at most one footer. Item callbacks are routed through the controller's listener
 * properties, so hosts set those properties rather than touching the models.
 */
package app.framework.common.ui.message

import android.view.View
import app.framework.common.ui.home.epoxy_models.LoadMoreEndedModel
import app.framework.common.ui.home.epoxy_models.LoadMoreFailedModel
import app.framework.common.ui.home.epoxy_models.LoadMoreModel
import com.airbnb.epoxy.EpoxyController
import app.bookstore.model.NotificationMessage
import util.isSameDay
import util.sec2ms

/**
 * The type value is passed to the header and is part of the header's id, so headers for different
 * types get distinct ids.
 */
class NotificationController(val type: Int) : EpoxyController() {
    private var showLoadMore: Boolean = false
    private var showLoadMoreEnded: Boolean = false
    private var showLoadMoreFailed: Boolean = false
    private var showReadAll = false
    /**
     * Every build reads this list, and every public mutator writes to it.
     */
    private val totalNotifications = mutableListOf<NotificationMessage>()

    var readAllListener: (() -> Unit)? = null

    var clickMessageListener: ((NotificationMessage) -> Unit)? = null

    var actionListener: ((NotificationMessage, View) -> Unit)? = null

    var expandListener: ((NotificationMessage) -> Unit)? = null

    var messageItemVisibleChangeListener: ((NotificationMessage, visible: Boolean) -> Unit)? = null

    fun setData(notifications: List<NotificationMessage>) {
        totalNotifications.clear()
        totalNotifications.addAll(notifications)
        // A rebuild is requested for every new list, including an empty one.
        requestModelBuild()
    }

    /**
     * Appending clears all three footer flags, unlike setData, which keeps them as they were.
     */
    fun addData(notifications: List<NotificationMessage>) {
        totalNotifications.addAll(notifications)
        resetLoadMoreState()
        requestModelBuild()
    }

    /**
     * A rebuild is requested only when the value actually changes, so repeated calls with the same
     * value cost nothing.
     */
    fun setShowReadAll(showReadAll: Boolean) {
        if (this.showReadAll != showReadAll) {
            this.showReadAll = showReadAll
            requestModelBuild()
        }
    }

    /**
     * Forwards the item models' (visible, notification) callback in the listener's own
     * (notification, visible) order.
     */
    private fun onItemVisibleChangeListener(notification: NotificationMessage, visible: Boolean) {
        messageItemVisibleChangeListener?.invoke(notification, visible)
    }

    /**
     * Looks up by index in the message list, not in the model list, so the header is not counted.
     * Negative or too-large positions return null instead of throwing.
     */
    fun getItemDate(position: Int): NotificationMessage? {
        if (position < 0 || position >= totalNotifications.size) {
            return null
        }

        return totalNotifications[position]
    }

    /**
     * Removes every message with this id, not only the first. A rebuild is requested even when
     * nothing matched.
     */
    fun delete(messageId: Int) {
        totalNotifications.removeAll { it.id == messageId }
        requestModelBuild()
    }

    /**
     * @return size
     */
    fun deleteData(ids: IntArray): Int {
        // Duplicate ids collapse in the set. The result is the count left after removal, not the
        // count removed. For example, 5 messages and ids {2, 9} where only 2 exists returns 4.
        val idSet = ids.toSet()
        val removeItems = mutableListOf<NotificationMessage>()
        totalNotifications
            .filter { idSet.contains(it.id) }
            .toCollection(removeItems)
        totalNotifications.removeAll(removeItems)
        requestModelBuild()
        return totalNotifications.size
    }

    fun refresh(messageId: Int) {
        val index = totalNotifications.indexOfFirst { it.id == messageId }
        // Only the first message with the id is replaced. An unknown id leaves the list untouched
        // and skips the rebuild.
        if (index > -1) {
            val message = totalNotifications[index]
            totalNotifications[index] = NotificationMessage.refresh(message)
            requestModelBuild()
        }
    }

    fun refreshAll() {
        // Replacing elements by index does not change the list's size, so writing during this
        // iteration is allowed.
        totalNotifications.forEachIndexed { index, item ->
            totalNotifications[index] = NotificationMessage.refresh(item)
        }
        requestModelBuild()
    }

    fun getTotalItemCount(): Int = totalNotifications.size

    fun showLoadMore() {
        showLoadMore = true
        requestModelBuild()
    }

    fun showLoadMoreEnded() {
        showLoadMoreEnded = true
        requestModelBuild()
    }

    fun showLoadMoreFailed() {
        showLoadMoreFailed = true
        requestModelBuild()
    }

    /**
     * No rebuild is requested here, so the cleared flags show up only after the next build.
     * addData triggers that build itself.
     */
    fun resetLoadMoreState() {
        showLoadMore = false
        showLoadMoreEnded = false
        showLoadMoreFailed = false
    }

    /**
     * An empty list builds nothing, so no header and no footer appear even when a footer flag is
     * set.
     */
    override fun buildModels() {
        if(totalNotifications.isNotEmpty()) {
            NotificationBookHeaderModel().apply {
                idFromString("notificationBookHeader $type")
                type(this@NotificationController.type)
                showReadAll(this@NotificationController.showReadAll)
                // The lambda reads the property when clicked, so a listener assigned after the
                // build is still used.
                readAllListener { this@NotificationController.readAllListener?.invoke() }
            }.addTo(this@NotificationController)

            totalNotifications.forEachIndexed { index, item ->
                val isSameDay = if (index > 0) totalNotifications[index - 1].time.sec2ms()
                    .isSameDay(item.time.sec2ms()) else false

                when {
                    (item.book?.bookId ?: 0) != 0 -> {
                        NotificationBookItemModel()
                            .idFromString("notificationBookItem ${item.id}")
                            .message(item)
                            .sameDay(isSameDay)
                            .isFolder(item.isFolder)
                            .listener { message ->
                                clickMessageListener?.invoke(message)
                            }
                            .actionListener { message, view ->
                                actionListener?.invoke(message, view)
                            }
                            .expandListener { expandListener?.invoke(it) }
                            .onItemVisibleChangeListener { visible, notification ->
                                onItemVisibleChangeListener(notification, visible)
                            }.onItemFullVisibleChangeListener { _, _ ->

                            }
                            .addTo(this@NotificationController)
                    }
                    // Without a book, non-empty content picks the active layout. Anything else
                    // falls through to the plain item.
                    item.content.isNotEmpty() -> {
                        NotificationActiveItemModel()
                            .idFromString("notificationActiveItem ${item.id}")
                            .message(item)
                            .sameDay(isSameDay)
                            .isFolder(item.isFolder)
                            .listener { message ->
                                clickMessageListener?.invoke(message)
                            }
                            .actionListener { message, view ->
                                actionListener?.invoke(message, view)
                            }
                            .expandListener { expandListener?.invoke(it) }
                            .onItemVisibleChangeListener { visible, notification ->
                                onItemVisibleChangeListener(notification, visible)
                            }
                            .onItemFullVisibleChangeListener { _, _ ->

                            }
                            .addTo(this@NotificationController)
                    }
                    else -> {
                        // This plain model is given neither isFolder nor an expand listener.
                        NotificationItemModel()
                            .idFromString("notificationItem ${item.id}")
                            .message(item)
                            .sameDay(isSameDay)
                            .listener { message ->
                                clickMessageListener?.invoke(message)
                            }
                            .actionListener { message, view ->
                                actionListener?.invoke(message, view)
                            }
                            .onItemVisibleChangeListener { visible, notification ->
                                onItemVisibleChangeListener(notification, visible)
                            }
                            .onItemFullVisibleChangeListener { _, _ ->

                            }
                            .addTo(this@NotificationController)
                    }
                }
            }

            // The flags can all be true together. Ended wins over failed, and failed wins over
            // load-more, so at most one footer is added.
            if (showLoadMoreEnded) {
                LoadMoreEndedModel()
                    .id("LoadMoreEndedModel")
                    .addTo(this)
            } else if (showLoadMoreFailed) {
                LoadMoreFailedModel()
                    .id("LoadMoreFailedModel")
                    .addTo(this)
            } else if (showLoadMore) {
                LoadMoreModel()
                    .id("LoadMoreModel")
                    .addTo(this)
            }
        }
    }
}
