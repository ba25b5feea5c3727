/*
 * Feeds the notification list's header row: the kind of notification, whether "read all" shows and
 * what it runs, all applied to a NotificationTopItem on bind.
 */
package app.framework.common.ui.message

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R

/** The list's header model: its view is the [NotificationTopItem]. */
class NotificationBookHeaderModel : EpoxyModel<NotificationTopItem>() {
    private var type = 0
    private var showReadAll = false
    private var readAllListener: (() -> Unit)? = null

    fun idFromString(id: String) = apply { id(id) }
    fun type(type: Int) = apply { this.type = type }
    fun showReadAll(show: Boolean) = apply { showReadAll = show }
    fun readAllListener(listener: () -> Unit) = apply { readAllListener = listener }

    override fun getDefaultLayout() = R.layout.message_title

    // A header row as tall as its content.
    override fun buildView(parent: android.view.ViewGroup): View = NotificationTopItem(parent.context).apply {
        layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The listener goes onto the view's d, which the read-all button invokes when tapped; bindData
     * then sets the title and the button's visibility.
     */
    override fun bind(view: NotificationTopItem) {
        view.d = readAllListener
        view.bindData(type, showReadAll)
    }

    /**
     * Only type and showReadAll decide whether the header rebinds; the listener plays no part.
     */
    override fun equals(other: Any?) = other is NotificationBookHeaderModel && super.equals(other) &&
        type == other.type && showReadAll == other.showReadAll

    override fun hashCode() = 31 * (31 * super.hashCode() + type) + showReadAll.hashCode()
}
