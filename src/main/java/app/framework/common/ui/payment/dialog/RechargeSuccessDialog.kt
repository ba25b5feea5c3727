/*
 * Shows a centered dialog after a recharge, listing up to two reward items from the recommend's
 * event. recommend is read when initView runs, so callers must set it and dismissCallback before
 * then. initView formats the recharge text with the number of event items. It then fills the first
 * two item slots, each with an image and an HTML-parsed title and subtitle, and makes each filled
 * slot visible. The action button gets a ClickActionListener with code 18, and onDismiss reports
 * to dismissCallback.
 */
package app.framework.common.ui.payment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import com.novelwolf.app.R
import com.elritix.domain.model.DialogRecommend
import app.binding.DialogRechargeSuccessBinding
import group.deny.app.util.HtmlTextParser
import image.ImageLoader
import io.reactivex.disposables.CompositeDisposable
import transition.ImageOptions

public class RechargeSuccessDialog : BaseDialogFragment<ViewBinding>() {
    /**
     * If this is null or has no event, only the action button is wired and the item slots keep
     * their layout state.
     */
    var recommend: DialogRecommend? = null

    /**
     * Defaults to a no-op and is called with true from onDismiss.
     */
    var dismissCallback: (Boolean) -> Unit = {}

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        // Inflates without a parent, so the dialog's size comes from the window layout set in
        // onStart.
        return DialogRechargeSuccessBinding.bind(
            layoutInflater.inflate(R.layout.dialog_recharge_success, null, false)
        )
    }

    override fun initView() {
        // Allows the user to cancel the dialog, which still leads to onDismiss and
        // dismissCallback.
        isCancelable = true
        val rechargeEvent = recommend?.event
        if (rechargeEvent != null) {
            with(mBinding as DialogRechargeSuccessBinding) {
                // Formatted with the count of event items, so three items give 3 even though only
                // two slots are filled.
                rechargeValue.text = requireContext().getString(
                    R.string.recharge_success_value,
                    rechargeEvent.items.size
                )
                // Index 0 fills include1 and the days text, and index 1 fills include2. Later
                // indices are skipped, so at most two items appear.
                rechargeEvent.items.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            with(mBinding as DialogRechargeSuccessBinding) {
                                rechargeDays.text = requireContext().getString(
                                    R.string.recharge_success_value_days,
                                    item.days
                                )
                                // The voucher drawable shows while the image loads and if it
                                // fails.
                                ImageLoader.with(requireContext())
                                    .load(item.imageUrl)
                                    .placeholder(R.drawable.ic_mine_voucher)
                                    .error(R.drawable.ic_mine_voucher)
                                    .apply(ImageOptions.defaults())
                                    .into(include1.itemEventIcon)
                                // parse runs before build, and build returns the text set on the
                                // title view.
                                val titleSpannable = HtmlTextParser(item.title).run {
                                    parse()
                                    build(requireContext(), 0)
                                }
                                val descSpannable = HtmlTextParser(item.subtitle).run {
                                    parse()
                                    build(requireContext(), 0)
                                }
                                include1.itemEventTitle.text = titleSpannable
                                include1.itemEventDesc.text = descSpannable
                                // A slot is made visible only after it is filled, so unused slots
                                // keep the visibility the layout gives them.
                                include1.itemEventRoot.isVisible = true
                            }
                        }

                        // The second slot mirrors the first but sets no days text.
                        1 -> {
                            with(mBinding as DialogRechargeSuccessBinding) {
                                ImageLoader.with(requireContext())
                                    .load(item.imageUrl)
                                    .placeholder(R.drawable.ic_mine_voucher)
                                    .error(R.drawable.ic_mine_voucher)
                                    .apply(ImageOptions.defaults())
                                    .into(include2.itemEventIcon)
                                val titleSpannable = HtmlTextParser(item.title).run {
                                    parse()
                                    build(requireContext(), 0)
                                }
                                val descSpannable = HtmlTextParser(item.subtitle).run {
                                    parse()
                                    build(requireContext(), 0)
                                }
                                include2.itemEventTitle.text = titleSpannable
                                include2.itemEventDesc.text = descSpannable
                                include2.itemEventRoot.isVisible = true
                            }
                        }

                        else -> {
                            // ignored
                        }
                    }
                }
            }
        }
        (mBinding as DialogRechargeSuccessBinding).actionButton.setOnClickListener(
            ClickActionListener(this@RechargeSuccessDialog, 18)
        )
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog = dialog ?: return
        // The width is 82.7% of the screen width, so 1080 px gives 893 px. -2 is WRAP_CONTENT for
        // the height.
        val ow = (resources.displayMetrics.widthPixels * 0.827f).toInt()
        dialog.window?.setLayout(ow, -2)
        dialog.window?.setGravity(
            Gravity.CENTER
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the inherited disposables when the fragment is destroyed.
        disposables.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on each dismissal and always passes true.
        dismissCallback(true)
    }

    public companion object {
        public const val DEFAULT_RESULT: Int = 0
    }
}
