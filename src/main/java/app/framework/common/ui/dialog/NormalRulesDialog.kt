/*
 * Shows a title and rules text that newInstance puts in its arguments, and hands the close
 * button's tap to BookDetailMultiClickListener with action 1.
 */
package app.framework.common.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.DialogNormalRulesBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import com.novelwolf.app.R

/** A page's rules: a title, the rules text and a close button. */
class NormalRulesDialog : BaseDialogFragment<DialogNormalRulesBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogNormalRulesBinding =
        DialogNormalRulesBinding.bind(inflater.inflate(R.layout.dialog_normal_rules, container, false))

    override fun initView() {
        with(binding) {
            // A missing argument gives null, which leaves the text view empty.
            rulesTitle.text = arguments?.getString(ARG_TITLE)
            rulesContent.text = arguments?.getString(ARG_RULES)
            rulesClose.setOnClickListener(BookDetailMultiClickListener(this@NormalRulesDialog, 1))
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_RULES = "rules"

        /**
         * Fragment arguments are restored when the system makes the fragment again, so the title
         * and rules stay after a rotation.
         */
        fun newInstance(title: String, rules: String) = NormalRulesDialog().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_RULES to rules)
        }
    }
}
