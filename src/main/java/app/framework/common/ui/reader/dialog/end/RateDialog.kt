/*
 * Builds the rating dialog from its layout and hands the score widget a book id and a view model
 * scoped to this dialog. The widget does the sending. The dialog only turns the widget's callbacks
 * into clearing the stars or closing.
 */
package app.framework.common.ui.reader.dialog.end

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.RateDialogBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.ScoreView
import app.framework.common.ui.bookdetail.ScoreViewModel
import com.novelwolf.app.R

/**
 * The reader's star rating of a book (argument "book_id"). Submit sends the stars and closes once
 * the server holds them (a failure clears the stars); cancel clears them and closes.
 */
class RateDialog : BaseDialogFragment<RateDialogBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RateDialogBinding =
        RateDialogBinding.bind(inflater.inflate(R.layout.rate_dialog, container, false))

    override fun initView() {
        with(binding) {
            root.findViewById<android.widget.TextView>(R.id.rate_title).setText(R.string.mine_rate_title)
            rateSubmit.setText(R.string.mine_rate_submit)
            rateCancel.setText(R.string.mine_dialog_cancel)
            // With no "book_id" argument, the score widget gets 0 as its book id.
            scoreView.bookId = arguments?.getInt("book_id") ?: 0
            // The provider is keyed on the dialog, so the score view model lives as long as this
            // dialog does.
            scoreView.viewModel = ViewModelProvider(this@RateDialog, ScoreViewModel.Factory())[ScoreViewModel::class.java]
            scoreView.setOnSubmitListener(object : ScoreView.OnSubmitListener {
                override fun onReset() = scoreView.reset()
                override fun onSubmit() = dismiss()
            })
            // Submit only asks the widget to send. Closing waits for the widget's onSubmit
            // callback.
            rateSubmit.setOnClickListener { scoreView.submit() }
            rateCancel.setOnClickListener(TypedClickListener(this@RateDialog, 14))
        }
    }
}
