/*
 * A delete confirmation with a checkable line and confirm and cancel buttons. Each view hands its
 * clicks to a listener object built from this dialog and a number. The host learns the outcome
 * only through onCheckedListener, as a Boolean.
 */
package app.framework.common.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CheckableBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.bookdetail.TaggedClickListener
import com.novelwolf.app.R

/**
 * Confirms deleting reading history; the listener hears whether the cloud copy goes too.
 */
class HistoryDialog : BaseDialogFragment<CheckableBinding>() {

    fun interface OnCheckedListener {
        fun onCheckedChanged(checked: Boolean)
    }

    /**
     * This is a plain field, so it is lost when the dialog is recreated. HistoryFragment binds it
     * again, using the ids kept in the dialog's arguments.
     */
    var onCheckedListener: OnCheckedListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CheckableBinding.bind(inflater.inflate(R.layout.dialog_history_delete, container, false))

    override fun initView() {
        binding.checkText.setOnClickListener(TaggedClickListener(this, 3))
        binding.actionConfirm.setOnClickListener(TypedClickListener(this, 5))
        // Each of the three views gets its own listener instance.
        binding.actionCancel.setOnClickListener(BookDetailClickListener2(this, 6))
    }

    companion object
}
