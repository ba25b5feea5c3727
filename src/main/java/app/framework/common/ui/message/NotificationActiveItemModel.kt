/*
 * Carries one event notification's data and callbacks from the list's controller into a
 * NotificationActiveItem row. The controller fills the fields through chained setters, each of
 * which returns the model. bind copies them onto the view and then draws the message, and unbind
 * clears the callbacks. Visibility changes that Epoxy reports go to whichever callbacks the view
 * currently holds, and equals and hashCode decide whether a changed model rebinds its row.
 */
package app.framework.common.ui.message

import android.view.View
import android.view.ViewGroup
import app.bookstore.model.NotificationMessage
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.VisibilityState

/** The model of an event notification row (NotificationActiveItem), as NotificationBookItemModel is of a book's. */
class NotificationActiveItemModel : EpoxyModel<NotificationActiveItem>() {
    private lateinit var message: NotificationMessage
    private var sameDay = false
    /**
     * Passed to the view as canExpand.
     */
    private var isFolder = false
    private var listener: ((NotificationMessage) -> Unit)? = null
    private var actionListener: ((NotificationMessage, View) -> Unit)? = null
    private var expandListener: ((NotificationMessage) -> Unit)? = null
    private var visibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null
    private var fullVisibleChangeListener: ((Boolean, NotificationMessage) -> Unit)? = null

    /**
     * Epoxy's id(CharSequence) hashes the string into the model's numeric id, so the same string
     * gives the same id on every rebuild.
     */
    fun idFromString(id: String) = apply { id(id) }
    fun message(message: NotificationMessage) = apply { this.message = message }
    fun sameDay(sameDay: Boolean) = apply { this.sameDay = sameDay }
    fun isFolder(isFolder: Boolean) = apply { this.isFolder = isFolder }
    fun listener(listener: (NotificationMessage) -> Unit) = apply { this.listener = listener }
    fun actionListener(listener: (NotificationMessage, View) -> Unit) = apply { actionListener = listener }
    fun expandListener(listener: (NotificationMessage) -> Unit) = apply { expandListener = listener }
    fun onItemVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit) = apply { visibleChangeListener = listener }
    fun onItemFullVisibleChangeListener(listener: (Boolean, NotificationMessage) -> Unit) = apply { fullVisibleChangeListener = listener }

    override fun getDefaultLayout() = 0

    /**
     * The row is built in code rather than inflated from the default layout, full width and as
     * tall as its content.
     */
    override fun buildView(parent: ViewGroup): View = NotificationActiveItem(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: NotificationActiveItem) {
        view.sameDay = sameDay
        view.canExpand = isFolder
        view.listener = listener
        view.actionListener = actionListener
        view.expandListener = expandListener
        view.visibleChangeListener = visibleChangeListener
        view.fullVisibleChangeListener = fullVisibleChangeListener
        // The flags and callbacks are set before the message, so they are already in place when
        // bindMessage draws it.
        view.message = message
        view.bindMessage()
    }

    /**
     * Only the callbacks are dropped, so a recycled row cannot call the previous model's lambdas;
     * the message and flags are overwritten by the next bind.
     */
    override fun unbind(view: NotificationActiveItem) {
        view.listener = null
        view.actionListener = null
        view.expandListener = null
        view.visibleChangeListener = null
        view.fullVisibleChangeListener = null
    }

    /**
     * The callbacks are read from the view, not the model, so nothing fires after unbind. Full
     * visibility reports through one callback and partial visibility through the other, and every
     * other state is ignored.
     */
    override fun onVisibilityStateChanged(visibilityState: Int, view: NotificationActiveItem) {
        when (visibilityState) {
            VisibilityState.UNFOCUSED_VISIBLE -> view.fullVisibleChangeListener?.invoke(false, view.message)
            VisibilityState.FULL_IMPRESSION_VISIBLE -> view.fullVisibleChangeListener?.invoke(true, view.message)
            VisibilityState.PARTIAL_IMPRESSION_VISIBLE -> view.visibleChangeListener?.invoke(true, view.message)
            VisibilityState.PARTIAL_IMPRESSION_INVISIBLE -> view.visibleChangeListener?.invoke(false, view.message)
        }
    }

    // A message shown again after a change (read, folded) binds again.
    override fun equals(other: Any?) = other is NotificationActiveItemModel && super.equals(other) &&
        message == other.message && sameDay == other.sameDay && isFolder == other.isFolder

    /**
     * isFolder is left out of the hash; this only lets unequal models share a hash, and equals
     * still tells them apart.
     */
    override fun hashCode() = 31 * (31 * super.hashCode() + message.hashCode()) + sameDay.hashCode()
}
