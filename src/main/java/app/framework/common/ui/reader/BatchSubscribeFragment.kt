/*
 * Shows a bottom sheet for buying a run of a book's chapters in one go, and opens it from the
 * reader. The fragment's arguments, read in onAttach, seed a lazily built view model. That view
 * model's streams drive the sheet: availableIds enables the batch options and picks one, and
 * subscriptionState delivers a price quote that bindSubscribeInfo shows and stores in detailInfo.
 * The unlock button weighs that quote against the user's coins and either opens the payment screen
 * or asks the view model to subscribe; bought ids or an error then come back on their own streams.
 * The openBatchSubscribe extension builds the arguments and, when the sheet is destroyed while the
 * reader is resumed, has the reader re-read the chapters that were locked.
 */
package app.framework.common.ui.reader

import android.app.Dialog
import util.DensityUtil
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import app.framework.common.BaseDialogFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.rewards.observeUser
import app.framework.common.ui.reader_group.BookIdsListener

import app.binding.BatchSubscribeBinding

import com.novelwolf.app.R

import group.deny.app.analytics.AnalyticsHolder
import group.deny.highlight.HighlightImpl
import group.deny.highlight.MarginOffset

import io.reactivex.android.schedulers.AndroidSchedulers

import app.bookstore.model.SubscribeInfo

import popup.Constraint
import popup.PopupConfig
import popup.layoutId
import popup.viewId

import util.ToastUtil

class BatchSubscribeFragment : BaseDialogFragment<BatchSubscribeBinding>() {
    /**
     * These four fields come from the arguments in onAttach; a missing key leaves 0 or the empty
     * string.
     */
    private var bookId = 0
    private var chapterId = 0
    private var bookName = ""
    private var subscribeType = 0
    /**
     * The latest quote from subscriptionState. While it is null, a click on the unlock button does
     * nothing.
     */
    private var detailInfo: SubscribeInfo? = null

    /**
     * Being lazy, the factory reads bookId, chapterId and subscribeType only on first access, in
     * onViewCreated, after onAttach has filled them. Touching mViewModel earlier would build it
     * with zeros.
     */
    private val mViewModel: SubscribeViewModel by lazy {
        ViewModelProvider(this, SubscribeViewModel.SubscribeViewModelFactory(bookId, chapterId, subscribeType))
            .get(SubscribeViewModel::class.java)
    }

    /** The view model, for the click dispatchers. */
    val viewModel: SubscribeViewModel
        get() = mViewModel

    /**
     * Touching outside the sheet cancels it, and onCancel below does nothing with that event.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(true)
        }

    override fun initView() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BatchSubscribeBinding {
        return BatchSubscribeBinding.bind(inflater.inflate(R.layout.unlock_bulk_frag, container, false))
    }

    /**
     * Checks the given view and unchecks the other three. A view outside the four options leaves
     * all of them unchecked.
     */
    fun selectOption(view: View) {
        listOf(
            mBinding.option10, mBinding.option50, mBinding.option100, mBinding.unlockAll
        ).forEach {
            it.isChecked = it == view
        }
    }

    /** An option's click as the click dispatchers name it: [view] becomes the one checked. */
    fun onOptionClick(view: View) = selectOption(view)

    /**
     * Runs before the view model is first read, so the values are in place when the lazy factory
     * uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            bookId = it.getInt("book_id")
            bookName = it.getString("book_name", "")
            chapterId = it.getInt("chapter_id")
            subscribeType = it.getInt("type")
        }
    }

    /**
     * The window is set up here because the dialog's window exists by onStart: full width, content
     * height, pinned to the bottom, with a transparent background so the layout's own shape shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancel events are ignored
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.bookNameText.text = bookName
        // The discount is shown through subscribeDiscountGroup in bindSubscribeInfo, never through
        // this image.
        mBinding.subscribeDiscountImg.isGone = true
        mBinding.option10.setOnClickListener {
            selectOption(mBinding.option10)
        }
        mBinding.option50.setOnClickListener {
            selectOption(mBinding.option50)
        }
        mBinding.option100.setOnClickListener {
            selectOption(mBinding.option100)
        }
        mBinding.unlockAll.setOnClickListener {
            selectOption(mBinding.unlockAll)
        }
        // The options also ask for their batch's price: the shared click dispatchers check the
        // option and hand the view model 10, 50, 100 or all remaining chapters to quote.
        mBinding.option10.setOnClickListener(EpoxyClickHandler(this, 13))
        mBinding.option50.setOnClickListener(ClickActionListener(this, 19))
        mBinding.option100.setOnClickListener(ViewClickListener(this, 0))
        mBinding.unlockAll.setOnClickListener(ClickDispatchListener(this, 16))
        // Lays a highlight overlay with DedicatedTipsPopup over the dialog's decor view, not the
        // activity's, so the overlay sits above the sheet.
        mBinding.dedicatedButton.setOnClickListener { view ->
            val decorView = dialog?.window?.decorView as ViewGroup
            val highlight = HighlightImpl(decorView)
            highlight.highlight(DedicatedTipsPopup)
            highlight.enableHighlight(false)
            highlight.interceptBackPressed(true)
            highlight.show()
        }
        // Nothing happens until a quote and a logged-in user both exist. Example: coins 30, bonus
        // 10, dedicated 5 against price 50 gives 45 < 50, so the payment screen opens; at price 45
        // the chapters are subscribed.
        mBinding.unlockButton.setOnClickListener { view ->
            detailInfo?.let {
                val user = RepositoryProvider.getCurrentUser()
                if (user == null) {
                    return@setOnClickListener
                }
                if (user.coins + user.bonusCoins + it.dedicatedCount < it.price) {
                    startActivity(
                        PayActivity.createIntent(
                            requireContext(), autoBack = true, source = bookId.toString(),
                            sourcePage = "reader"
                        )
                    )
                    AnalyticsHolder.mFbLogger.logEvent("view_pay", bundleOf("position" to "unlock"))
                    AnalyticsHolder.mAnalytics.logUnlockSource("unlock")
                } else {
                    mBinding.progress.isVisible = true
                    mViewModel.subscribeChapters(it.count)
                    // Analytics keeps the batch sizes 10, 50 and 100; any other count, such as 37
                    // for all remaining chapters, is logged as -1.
                    val count = when (it.count) {
                        10 -> 10
                        50 -> 50
                        100 -> 100
                        else -> -1
                    }
                    AnalyticsHolder.mFbLogger.logEvent("unlock_bulk", bundleOf("count" to count))
                    AnalyticsHolder.mAnalytics.logUnlockBulk(count)
                }
            }
        }
        // Each handler touches views, hence observeOn the main thread. The subscriptions go into
        // the base class's disposables.
        disposables.addAll(
            mViewModel.subscriptionState.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    bindSubscribeInfo(it)
                }
                .subscribe(),
            mViewModel.availableIds.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { availableIds ->
                    val enabled = availableIds.isNotEmpty()
                    // Example: 60 ids enable all-remaining, 50 and 10 and disable 100, then
                    // option10 is clicked by default. 5 ids click all-remaining. 0 ids hide the
                    // progress and show a toast.
                    mBinding.unlockAll.isEnabled = enabled
                    mBinding.option100.isEnabled = availableIds.size >= 100
                    mBinding.option50.isEnabled = availableIds.size >= 50
                    mBinding.option10.isEnabled = availableIds.size >= 10
                    mBinding.unlockAll.text = requireContext().getString(R.string.bulk_unlock_next_all, availableIds.size)
                    // callOnClick runs whatever listener the option holds at that moment, the one
                    // set just above.
                    if (availableIds.size >= 10) {
                        mBinding.option10.callOnClick()
                    } else if (enabled) {
                        mBinding.unlockAll.callOnClick()
                    } else {
                        mBinding.progress.isVisible = false
                        ToastUtil.show(
                            requireContext(),
                            getString(R.string.bulk_unlock_empty_chapters)
                        )
                    }
                }
                .subscribe(),
            mViewModel.idsSubject.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Bought ids arriving ends the purchase: the progress is hidden and the sheet
                    // closes after the reader has the ids.
                    mBinding.progress.isVisible = false
                    // The reader takes the bought ids: it reloads and queues the book's download.
                    (parentFragment as? ReaderFragment)?.let(::BookIdsListener)?.invoke(it)
                    dismiss()
                }
                .subscribe(),
            mViewModel.pairSubject.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { pair ->
                    ToastUtil.show(
                        requireContext(),
                        util.Errors.errorMessage(requireContext(), pair.second, pair.first)
                    )
                    mBinding.progress.isVisible = false
                }
                .subscribe(),
            RepositoryProvider.getUserRepository().observeUser().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    detailInfo?.let(::bindSubscribeInfo)
                    mBinding.balanceHint.text = getString(
                        R.string.subscribe_balance_hint,
                        it.coins.toString(),
                        it.bonusCoins.toString()
                    )
                }, { })
        )
    }

    /**
     * Stores the quote first, because the unlock click reads detailInfo rather than the quote
     * passed in here.
     */
    private fun bindSubscribeInfo(detail: SubscribeInfo) {
        detailInfo = detail
        mBinding.progress.isGone = true
        mBinding.realCountText.text = getString(R.string.bulk_unlock_real_count, detail.count)
        mBinding.unlockButton.isEnabled = true
        mBinding.subscribeDedicatedContainer.isVisible = detail.dedicatedCount > 0
        if (detail.dedicatedCount > 0) {
            mBinding.dedicatedAvailableText.text = context?.getString(
                R.string.subscribe_dedicated_available,
                detail.dedicatedCount.toString()
            )
        }

        // A price up to coins + bonus + dedicated gives the unlock label, and a higher one the
        // get-coins label. With no current user the label keeps its previous text.
        RepositoryProvider.getCurrentUser()?.let {
            if (detail.price <= it.coins + it.bonusCoins + detail.dedicatedCount) {
                mBinding.unlockButton.text = getString(R.string.subscribe_button_unlock)
            } else {
                mBinding.unlockButton.isEnabled = true
                mBinding.unlockButton.text = getString(R.string.subscribe_button_get_coins)
            }
        }


        // A discount is shown only when originalPrice and price differ. ORing in
        // STRIKE_THRU_TEXT_FLAG keeps the paint's other flags.
        if (detail.originalPrice != detail.price) {
            mBinding.subscribeDiscountGroup.isVisible = true
            mBinding.subscribeNoDiscountPrice.isVisible = false
            mBinding.discountPriceText.text = detail.discountText
            mBinding.priceHint.text = getString(R.string.subscribe_price_hint, detail.price)
            mBinding.oldPriceText.text =
                getString(R.string.subscribe_price_hint, detail.originalPrice)

            mBinding.oldPriceText.paint.flags = mBinding.oldPriceText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            mBinding.subscribeDiscountGroup.isVisible = false
            mBinding.subscribeNoDiscountPrice.isVisible = true
            mBinding.subscribeNoDiscountPrice.text =
                getString(R.string.subscribe_price_hint, detail.originalPrice)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /** The unlock button's click, for the click dispatchers. */
        fun onUnlockClick(fragment: BatchSubscribeFragment, view: View?) {
            fragment.mBinding.unlockButton.callOnClick()
        }

        /** The dedicated vouchers button's click (its tip), for the click dispatchers. */
        fun showDedicatedTips(fragment: BatchSubscribeFragment, view: View?) {
            // Reuses the dedicated button's listener, which builds and shows the highlight
            // overlay.
            fragment.mBinding.dedicatedButton.callOnClick()
        }
    }
}

/** The bulk unlock's click as the reader's view model takes it: the chapters still locked from the one being read on. */
fun BookReaderViewModel.onBulkUnlockClick(): List<Int> = lockedChaptersFrom(currentChapter().chapterId, Int.MAX_VALUE)

/**
 * Opens the bulk unlock sheet on the chapter being read (type 1: it counts too). Once the sheet is
 * dismissed (the reader still showing), the chapters that were locked are read anew, so those it
 * bought show their text.
 */
fun ReaderFragment.openBatchSubscribe() {
    // The chapter id and the locked list are taken before the sheet opens, so the destroy callback
    // works on the state at open time even if reading moves on.
    val chapterId = mViewModel.currentChapter().chapterId
    val locked = mViewModel.onBulkUnlockClick()
    val sheet = BatchSubscribeFragment().apply {
        // A null book name still reaches the sheet as the empty string, because Bundle.getString
        // with a default returns that default for a null value.
        arguments = bundleOf("book_id" to bookId, "book_name" to mViewModel.bookInfo()?.name, "chapter_id" to chapterId, "type" to 1)
    }
    // isResumed here is the reader's, so the locked chapters are only re-read when the sheet
    // closes while the reader is showing.
    sheet.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
        if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY && isResumed) mViewModel.onChaptersUnlocked(locked, chapterId)
    })
    // The sheet shows the account's balance, which the reader's own unlocks spent from: it is read anew.
    RepositoryProvider.store.cancelBalanceRefresh()
    // Shown through childFragmentManager, so the sheet's parentFragment is this ReaderFragment,
    // which the idsSubject handler casts to pass the bought ids on.
    sheet.show(childFragmentManager, "BatchSubscribeFragment")
}
