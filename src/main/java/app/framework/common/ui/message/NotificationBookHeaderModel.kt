package app.framework.common.ui.message

import android.view.View
import app.binding.MessageTitleBinding
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R

/** The list's header: the kind's title and, while some message is unread, "read all". */
class NotificationBookHeaderModel : EpoxyModel<View>() {
    private var type = 0
    private var showReadAll = false
    private var readAllListener: (() -> Unit)? = null

    fun idFromString(id: String) = apply { id(id) }
    fun type(type: Int) = apply { this.type = type }
    fun showReadAll(show: Boolean) = apply { showReadAll = show }
    fun readAllListener(listener: () -> Unit) = apply { readAllListener = listener }

    override fun getDefaultLayout() = R.layout.message_title

    // A header row as tall as its content.
    override fun buildView(parent: android.view.ViewGroup): View = super.buildView(parent).apply {
        layoutParams = layoutParams.apply { height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    override fun bind(view: View) {
        val binding = MessageTitleBinding.bind(view)
        binding.messageTitle.setText(
            when (type) {
                // NotificationFragment's kinds: 1 system, 3 comments, 4 follows, 5 writer.
                1 -> R.string.notification_head_system
                3 -> R.string.notification_head_comment
                4 -> R.string.notification_head_follow
                5 -> R.string.notification_head_writer
                else -> R.string.message_list_title
            }
        )
        binding.readAllMessage.visibility = if (showReadAll) View.VISIBLE else View.GONE
        binding.readAllMessage.setOnClickListener { readAllListener?.invoke() }
    }

    override fun equals(other: Any?) = other is NotificationBookHeaderModel && super.equals(other) &&
        type == other.type && showReadAll == other.showReadAll

    override fun hashCode() = 31 * (31 * super.hashCode() + type) + showReadAll.hashCode()
}
