/*
 * Shows a check-in result dialog with the coins earned, an action button with an optional ad-bonus
 * label, and either a clickable banner or a list of recommended books. Callers set the public
 * fields before the view is created, because onViewCreated reads them once to fill the layout. The
 * banner takes priority: when one is present, the book list adapter is never attached, even if
 * books exist. Taps on books go to RecommendBookClickListener, and the section and each bound row
 * are reported as exposures through the analytics view model.
 */
package app.framework.common.ui.rewards.dialog

import android.app.Dialog
import util.DensityUtil
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CheckinSuccessBinding
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.ui.login.LoginActivity
import app.ui.navigation.UrlRouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import app.bookstore.model.Book
import com.elritix.domain.model.DialogRecommend
import glide.GlideRequestManager
import image.ImageOptions
import image.ImageLoader

class CheckInSuccessDialog : DialogFragment() {

    private lateinit var mBinding: CheckinSuccessBinding
    /**
     * Supplies the optional banner and book recommendations; when this is null, the whole
     * recommendation container is hidden.
     */
    var recommend: DialogRecommend? = null
    var message: String? = null
    var coins: Int = 0
    /**
     * Extra coins offered for watching an ad; zero turns the action button into a plain OK label
     * with no left drawable.
     */
    var _rewardCoins: Int = 0
    var onDismiss: (() -> Unit)? = null
    /**
     * Created on first access and scoped to this fragment through its own factory.
     */
    private val saViewModel: SensorsAnalyticsViewModel by lazy {
        ViewModelProvider(this, SensorsAnalyticsViewModel.Factory()).get(SensorsAnalyticsViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Loading_Fullscreen)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size is set in onStart instead.
        mBinding = CheckinSuccessBinding.bind(
            inflater.inflate(
                R.layout.checkin_success_frag,
                null,
                false
            )
        )
        return mBinding.root

    }

    override fun onStart() {
        super.onStart()

        val dm = requireContext().resources.displayMetrics
        // The width is 77% of the screen, e.g. 1080 px gives 831 px after truncating 831.6, and
        // the height wraps the content. This runs in onStart, when the dialog's window is
        // available.
        dialog?.window?.setLayout((dm.widthPixels * 0.77f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.messageText.text = message

        val banner = recommend?.banner
        mBinding.bannerImage.visibility = if (banner != null) View.VISIBLE else View.GONE

        val recommends = recommend?.recommends
        val books = recommends?.books
        // The list is shown whenever a book list exists, even an empty one.
        mBinding.recommendList.visibility = if (books != null) View.VISIBLE else View.GONE

        mBinding.recommendContainer.visibility = if (books != null || banner != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        mBinding.coinsText.text = "+$coins"

        if (_rewardCoins != 0) {
            val text = requireContext().getString(R.string.mission_check_in_watch_ad, _rewardCoins)
            // The bold span starts at the first '+' and covers it plus the digits of _rewardCoins,
            // e.g. 50 bolds 3 characters. If the text has no '+', it is set without styling.
            val start = text.indexOf('+')
            if (start >= 0) {
                val spannable = SpannableString(text)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + _rewardCoins.toString().length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mBinding.watchAdButton.text = spannable
            } else {
                mBinding.watchAdButton.text = text
            }
        } else {
            // Uses the OK string from the Tapjoy SDK resources.
            mBinding.watchAdButton.text = requireContext().getString(com.tapjoy.sdk.R.string.ok)
            mBinding.watchAdButton.setDrawableLeft(null)
        }

        // With no recommendations, or an empty book list, the coin text gets 28dp top padding and
        // the reward block gets 10dp side and 18dp vertical margins.
        if (recommends == null || books?.isEmpty() == true) {
            mBinding.coinsText.setPadding(0, DensityUtil.dpToPx(28), 0, 0)
            // This cast requires rewardLayout's parent to be a LinearLayout; any other parent
            // throws ClassCastException here.
            val layoutParams = mBinding.rewardLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(DensityUtil.dpToPx(10), DensityUtil.dpToPx(18), DensityUtil.dpToPx(10), DensityUtil.dpToPx(18))
            mBinding.rewardLayout.layoutParams = layoutParams
        }

        if (banner != null) {
            val requestBuilder = (Glide.with(this) as GlideRequestManager).load(banner.image)
                .apply(ImageOptions.defaults())
            requestBuilder.into(mBinding.bannerImage)

            mBinding.bannerImage.setOnClickListener {
                // If the router cannot open the banner link, the login screen opens instead; the
                // dialog is dismissed in both cases.
                if (!UrlRouter().openUrl(requireContext(), banner.link, "checkin_popup ")) {
                    LoginActivity.start(requireContext())
                }
                dismiss()
            }

        } else {
            // Reached only when there is no banner.
            recommend?.recommends?.let { r ->
                mBinding.recommendList.layoutManager = LinearLayoutManager(requireContext())
                mBinding.recommendList.adapter =
                    object : BaseQuickAdapter<Book, BaseViewHolder>(
                        R.layout.item_dialog_recommend_book,
                        r.books
                    ) {
                        override fun convert(helper: BaseViewHolder, item: Book) {
                            helper
                                .setText(R.id.book_item_name, item.name)
                            ImageLoader.with(helper.itemView)
                                .load(item.cover?.url ?: "").placeholder(R.drawable.placeholder_gray)
                                .error(R.drawable.ic_holder_empty_placeholder)
                                .into(helper.getView<ImageView>(R.id.book_item_cover))

                            // The score view is visible only when the score is above zero; it
                            // shows one decimal, e.g. 4.56 appears as "4.6".
                            helper.setGone(R.id.book_score, item.score > 0.0f)
                            helper.setText(R.id.book_score, String.format("%.1f", item.score))

                            helper.setText(R.id.book_item_book_category, item.category)

                            // Here data is the adapter's list, so the divider is hidden only under
                            // the last row.
                            if (helper.layoutPosition == data.size - 1) {
                                helper.setGone(R.id.divider_line, false)
                            } else {
                                helper.setGone(R.id.divider_line, true)
                            }

                            // An exposure is reported on every bind, so a row that is rebound
                            // while scrolling reports its book again.
                            saViewModel.bookExposure(true, "checkin_popup ", ItemSensorData(
                                item.id.toString(),
                                helper.bindingAdapterPosition,
                                helper.bindingAdapterPosition,
                                recommendId = r.posId.toString()
                            ))
                        }
                    }
                // Clicks are handled by an item touch listener, which receives the recommendation
                // so it can report its posId.
                mBinding.recommendList.addOnItemTouchListener(
                    RecommendBookClickListener(
                        this,
                        r
                    )
                )
                // The section exposure is reported once each time the view is created, at position
                // 0.
                saViewModel.sectionExposure(r.posId.toString(), 0, "checkin_popup ", true)
            }
        }

        mBinding.rewardLayout.setOnClickListener(ClickActionListener(this, 25))

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
