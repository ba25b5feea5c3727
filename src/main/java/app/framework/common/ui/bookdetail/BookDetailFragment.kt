/*
 * Shows one book's detail page: a toolbar menu to download, report and share, an Epoxy list run by
 * DetailController, and buttons to read, add to the library and send gifts. User actions become
 * calls on three view models (book detail, score, report). Their results come back as Rx streams
 * that onViewCreated subscribes to on the main thread, and they go on to the controller, the state
 * helper, dialogs or toasts. Every subscription is kept in mDisposables. bookId is read from the
 * arguments in onAttach and must be set before any lazy view model is first touched. Activity
 * results and gift callbacks refresh single parts of the detail view model.
 */
package app.framework.common.ui.bookdetail

import android.app.Activity
import app.framework.common.widgets.GiftAnimationHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.requireLogin
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.gift.GiftDialogFragment
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.widgets.DefaultStateHelper
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.jakewharton.rxbinding3.view.clicks
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import comments.Comment
import app.binding.BookDetailBinding
import app.framework.common.ui.payment.LoadingDialog
import group.deny.app.analytics.AnalyticsHolder
import group.deny.highlight.Highlight
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.bookstore.model.Book
import app.bookstore.model.Recommend
import org.json.JSONObject

/**
 * Also takes gift dialog callbacks (GiftCallback) and names its screen for Sensors auto tracking
 * (ScreenAutoTracker).
 */
class BookDetailFragment : BaseFragment<BookDetailBinding>(), GiftCallback, ScreenAutoTracker {

  companion object {
    const val ZERO = 0
  }

  private lateinit var controller: DetailController
  /**
   * The last book the view model emitted. It is null until the first load, so the download steps
   * pass a null name then.
   */
  private var bookInfo: Book? = null
  private var loaded: Boolean = false
  /**
   * Holds every comment page loaded so far, in order. The comments subscription appends to it and
   * a commentsCleared signal empties it.
   */
  private val totalComments: MutableList<Comment> by lazy { ArrayList<Comment>() }
  /**
   * Empty until onAttach reads "book_id". The parseInt calls below need it to hold digits, or they
   * throw.
   */
  var bookId: String = ""
  /**
   * getInt gives 0 when the key is missing, and 0 means "not opened from a recommend list" in
   * onViewCreated.
   */
  private val recommendId: Int by lazy { arguments?.getInt("recommend_id") ?: 0 }
  private val rankType by lazy { arguments?.getString("rank_type") ?: "" }
  private val sourcePage by lazy { arguments?.getString("source_page") ?: "other" }
  private var extra: String = ""
  /**
   * The factory parses bookId on first access, so this must not be touched before onAttach has set
   * a numeric id.
   */
  val mViewModel by lazy {
    ViewModelProvider(this, BookDetailViewModel.Factory(Integer.parseInt(bookId))).get(BookDetailViewModel::class.java)
  }
  private val mScoreViewModel by lazy { ViewModelProvider(this, ScoreViewModel.Factory()).get(ScoreViewModel::class.java) }
  /**
   * Built on first use, so requireContext runs only once the fragment is attached. The share
   * stream shows and dismisses this same dialog.
   */
  private val mLoadingDialog by lazy {
    return@lazy LoadingDialog(requireContext()).apply {
      message = getString(R.string.loading_message)
    }
  }
  /**
   * Assigned in onViewCreated before the book and bookError subscriptions, which call it.
   */
  lateinit var stateHelper: DefaultStateHelper
  /**
   * Set only through bindReportDialog. The report result checks isInitialized before dismissing
   * it.
   */
  private lateinit var reportDialog: BookInfringementReportDialog
  private lateinit var recommendData: Recommend

  private val mReportBookViewModel by lazy { ViewModelProvider(this, ReportBookViewModel.Factory()).get(ReportBookViewModel::class.java) }
  private val saViewModel by lazy { ViewModelProvider(this, SensorsAnalyticsViewModel.Factory()).get(SensorsAnalyticsViewModel::class.java) }
  private val epoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }

  /**
   * Plays the success animation and then reloads the reward info, so the reward part of the list
   * shows the new gift.
   */
  override fun onGiftSuccess(num: Int) {
    GiftAnimationHelper.showResource(mBinding.giftSuccessFrame, mBinding.giftSuccessImage, num, this)
    mViewModel.refreshRewardInfo()
  }

  /**
   * Inflates without attaching to the container; the base class places the root view.
   */
  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = BookDetailBinding.bind(inflater.inflate(R.layout.book_detail_frag, container, false))

  private lateinit var highlighter: Highlight

  /** The report dialog's steps: a picked kind or issue is reported. */
  private fun bindReportDialog(dialog: BookInfringementReportDialog) {
    reportDialog = dialog
    // A picked kind arrives as a value and is reported by its string form.
    dialog.onTortSelected = { type -> reportBook(type.toString()) }
    dialog.onReportClick = { issue -> reportBook(issue) }
  }

  /** Reports this book for [reason] (an infringement kind or an issue). */
  private fun reportBook(reason: String) = mReportBookViewModel.reportBook(Integer.parseInt(bookId), reason)

  /** The write dialog's step: a posted comment reloads the comments. */
  fun bindCommentDialog(dialog: CommentDialogFragment) {
    dialog.callback = object : Trigger {
      override fun run() = mViewModel.refreshComments()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Each case needs both the request code and RESULT_OK; a cancelled result changes nothing.
    when {
      requestCode == 665 && resultCode == Activity.RESULT_OK -> {
        mViewModel.requestBookDetail(bookId)
      }
      requestCode == 777 && resultCode == Activity.RESULT_OK -> {
        mViewModel.refreshRewardInfo()
      }
      requestCode == 776 && resultCode == Activity.RESULT_OK -> {
        mViewModel.refreshUserState()
      }
      // 666 is the code the download menu item passes to requireLogin. After a login the detail is
      // reloaded and the download page opens, as the menu's own step would.
      requestCode == 666 && resultCode == Activity.RESULT_OK -> {
        mViewModel.requestBookDetail(bookId)
        ChapterDownloadActivity.start(requireContext(), Integer.parseInt(bookId), 0, bookInfo?.name)
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Without arguments bookId stays empty.
    arguments?.let {
      bookId = it.getString("book_id") ?: ""
    }
  }

  override fun onPause() {
    super.onPause()
    // Detached while paused so no exposure events are sent for a hidden list; onResume attaches it
    // again.
    epoxyVisibilityTracker.detach(mBinding.bookDetailList)
  }

  override fun onResume() {
    super.onResume()
    epoxyVisibilityTracker.attach(mBinding.bookDetailList)
    // toIntOrNull keeps this from throwing on a bad id; the score request then goes out for 0.
    mScoreViewModel.requestUserScore(bookId.toIntOrNull() ?: 0)
    // Refreshed on every resume, so changes made on other pages show when the user returns.
    mViewModel.refreshUserState()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The local copy shadows the field, so the lambdas below use the id as it was when the view
    // was made.
    val bookId = bookId
    val eventParameters = bundleOf(
        "fb_content_type" to "product",
        "fb_content_id" to bookId,
        "fb_currency" to "USD"
    )
    AnalyticsHolder.mFbLogger.logEvent("fb_mobile_content_view", 1.0, eventParameters)

    mBinding.toolbar.setNavigationOnClickListener { v ->
      requireActivity().onBackPressed()
    }

    mBinding.toolbar.inflateMenu(R.menu.book_detail_menu)
    // Returning true marks every item as handled, including ids not listed.
    mBinding.toolbar.setOnMenuItemClickListener { item ->
      when (item.itemId) {
        R.id.book_detail_download -> {
          requireLogin(666) {
            ChapterDownloadActivity.start(requireContext(), Integer.parseInt(bookId), 0, bookInfo?.name)
          }
        }
        R.id.book_detail_report -> {
          // Only asks for the kinds; the reportInfo subscription opens the dialog once they
          // arrive.
          mViewModel.getReportInfo()
          AnalyticsHolder.mFbLogger.logEvent("detail_report_click", bundleOf("position" to "title"))
          AnalyticsHolder.mAnalytics.reportClick("title")
        }
        R.id.book_detail_share -> {
          mViewModel.getShareInfo()
          AnalyticsHolder.shareClick("detail")
        }
      }
      true
    }
    controller = DetailController().apply {
      bookCommentMoreClick = { _, _, _ ->
        mViewModel.loadMoreComments()
      }

      onEpoxyItemClickedListener = BookDetailItemClickListener(this@BookDetailFragment)

      // Only a book becoming visible counts. A hide event (show false) is dropped.
      onBookItemVisibleChangeListener = { position, show ->
        if (show) {
          saViewModel.bookExposure(sourcePage, position)
        }
      }
      onBookItemFullVisibleChangeListener = { position, involveNum, show ->
        if (show) {
          saViewModel.bookFullExposure(sourcePage, position, involveNum)
        }
      }
    }
    // Top books handed over by the rank list or recommend list that opened this page
    if (rankType.isNotBlank()) {
      // The cache holds its lists through a reference whose get() may be null, in which case no
      // top books are set.
      val array = RecommendCache.map[rankType]?.get()
      if (array != null) {
        // Each page starts its pager at its own book, whichever book of the list opened it.
        controller.setTopBooks(array.copy(nextBookId = bookId))
      }
    } else if (recommendId != 0) {
      val modelRecommends = RecommendCache.map[recommendId.toString()]?.get()
      if (modelRecommends != null) {
        controller.setTopBooks(modelRecommends.copy(nextBookId = bookId))
      }
    }
    // An item sends partial visibility events once 75 percent of it is on screen.
    epoxyVisibilityTracker.partialImpressionThresholdPercentage = 75
    mBinding.bookDetailList.run {
      setItemViewCacheSize(20)
      // Four spans per row; the controller's lookup tells each model how many of the four it
      // takes.
      val manager = GridLayoutManager(requireContext(), 4)
      manager.spanSizeLookup = controller.spanSizeLookup
      layoutManager = manager
      adapter = controller.adapter
      addItemDecoration(ReaderPageAdapter())
      addOnScrollListener(BookDetailScrollListener(this@BookDetailFragment, manager))
    }

    mBinding.bookDetailRefresh.isEnabled = true
    // A pull loads the detail again; its end (BookDetailSignalRunnable's refreshTrigger) stops the spinner.
    mBinding.bookDetailRefresh.setOnRefreshListener { mViewModel.requestBookDetail(bookId) }
    // Fires both after a pull and after any other detail reload, which only clears a spinner that
    // is already off.
    val refreshed = mViewModel.refreshTrigger.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { mBinding.bookDetailRefresh.isRefreshing = false }
    mDisposables.add(refreshed)

    DefaultStateHelper(mBinding.bookDetailStatus)
        .apply {
          // The empty state pairs a resource id with a message; the error state's listener takes
          // this fragment and 0.
          setEmptyState(2131231642, getString(R.string.there_is_nothing))
          setErrorState(getString(R.string.something_went_wrong), ClickActionListener(this@BookDetailFragment, 0))
        }
        .also { stateHelper = it }
        .bindLifecycle(viewLifecycleOwner)

    // Each tap opens the reader for this book; it is not debounced.
    val read = mBinding.bookDetailRead.clicks().subscribe {
      ReaderActivity.start(requireContext(), Integer.parseInt(bookId))
    }
    mDisposables.add(read)
    val add = mBinding.clAddLibrary.clicks().subscribe {
      mViewModel.addToLibrary()
    }
    mDisposables.add(add)
    val send = mBinding.sendGift.clicks().subscribe {
      mViewModel.requestRewardItems()
    }
    mDisposables.add(send)

    val blockUser = mReportBookViewModel.blockUser.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { result ->
          result.data?.let { mViewModel.refreshComments() }
        }
    mDisposables.add(blockUser)

    // A false value passes through with no message.
    val libraryFull = mViewModel.libraryFull.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { full ->
          if (full) {
            Toast.makeText(requireContext(), R.string.library_full, Toast.LENGTH_SHORT).show()
          }
        }
    mDisposables.add(libraryFull.subscribe())

    val book = mViewModel.book.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { book ->
          bookInfo = book
          controller.setBook(book)
          // Any emitted book replaces a shown error or empty state with the content.
          stateHelper.showContent()
        }
    mDisposables.add(book)

    // Made anew (the phone turned), the comments are read again: the kept page lacks the likes made since.
    val restored = savedInstanceState != null && mViewModel.comments.hasValue()
    // Every loaded page is appended to the comments shown so far
    val comment = mViewModel.comments.hide().skip(if (restored) 1L else 0L)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { page ->
          totalComments.addAll(page.data)
          // The accumulated list, not just the latest page, is handed to the controller each time,
          // with the book's count of comments (the server's total, not the pages loaded so far).
          controller.setComments(totalComments, page.total)
        }
    mDisposables.add(comment)
    // A refresh (a new comment, a blocked or reported user) shows its first page in place of the old ones.
    val commentsCleared = mViewModel.commentsCleared.hide().subscribe { totalComments.clear() }
    mDisposables.add(commentsCleared)
    // Both the clear and the comments subscriptions exist by now, so the reload lands in an empty
    // list.
    if (restored) mViewModel.refreshComments()
    // A write dialog made anew (the phone turned) gets its step again.
    (childFragmentManager.findFragmentByTag("CommentDialogFragment") as? CommentDialogFragment)?.let { bindCommentDialog(it) }
    // So do the report dialogs: the kinds' (its kinds are kept in its arguments) and its "other issue" one.
    (childFragmentManager.findFragmentByTag("BookInfringementReportDialog") as? BookInfringementReportDialog)?.let { bindReportDialog(it) }
    (childFragmentManager.findFragmentByTag("BookReportDialog") as? BookReportDialog)?.reportCallback = { issue -> reportBook(issue) }

    val recommend = mViewModel.recommend.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { recommend ->
          recommendData = recommend
          controller.setRecommend(recommend)
        }
    mDisposables.add(recommend)

    val bookFav = mViewModel.bookFav.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { fav ->
          mBinding.clAddLibrary.isEnabled = !fav
          (mBinding.clAddLibrary as TextView).setText(if (fav) R.string.detail_in_library else R.string.detail_add_library)
        }
    mDisposables.add(bookFav)

    val bookError = mViewModel.bookError.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { stateHelper.showError() }
    mDisposables.add(bookError)
    // Made anew after a failed load (the phone turned), the failure isn't kept: the book is asked for again.
    if (savedInstanceState != null && !mViewModel.book.hasValue()) mViewModel.requestBookDetail(bookId)

    val otherBooks = mViewModel.otherBooks.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { books -> controller.setAllOtherBooks(books) }
    mDisposables.add(otherBooks)

    val reportResult = mReportBookViewModel.reportResult.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // A result can come in while no report dialog has been bound in this instance; then
          // there is nothing to dismiss.
          if (::reportDialog.isInitialized) {
            reportDialog.dismiss()
          }
        }
    mDisposables.add(reportResult)

    val reportCommentResult = mReportBookViewModel.reportCommentResult.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { result ->
          result.data?.let { mViewModel.refreshComments() }
        }
    mDisposables.add(reportCommentResult)

    val voteResult = mViewModel.voteResult.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          result.data?.let { (position, comment) -> controller.updateComment(position, comment) }
        }
    mDisposables.add(voteResult.subscribe())

    val clickVoteProofread = mViewModel.clickVoteProofread.hide()
        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { (position, comment) ->
          mViewModel.voteProofread(position, comment)
        }
    mDisposables.add(clickVoteProofread.subscribe())

    val shareInfo = mViewModel.shareInfo.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          val share = result.data
          // A failure (the server out of reach) closes the loading dialog and says why.
          (result.state as? state.LoadState.Failure)?.let {
            mLoadingDialog.dismiss()
            Toast.makeText(requireContext(), util.Errors.errorMessage(requireContext(), it.desc, it.code), Toast.LENGTH_SHORT).show()
            return@doOnNext
          }
          // Null data with no failure means the request is still running, so the loading dialog
          // stays up until a later emission.
          if (share == null) {
            mLoadingDialog.show()
          } else {
            mLoadingDialog.dismiss()
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, share.url)
            // A null title lets the system chooser use its default heading.
            startActivity(Intent.createChooser(intent, null))
          }
        }
    mDisposables.add(shareInfo.subscribe())

    val rewardInfo = mViewModel.rewardInfo.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { info -> controller.setRewardInfo(info) }
    mDisposables.add(rewardInfo.subscribe())

    val deleteMessage = mViewModel.deleteMessage.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          result.data?.let { (position, commentId, _) -> controller.deleteComment(position, commentId) }
        }
    mDisposables.add(deleteMessage.subscribe())

    val extension = mViewModel.extension.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { extension -> controller.setExtension(extension) }
    mDisposables.add(extension.subscribe())

    val deleteResult = mViewModel.deleteResult.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { }
    mDisposables.add(deleteResult.subscribe())

    val userScore = mScoreViewModel.userScore.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          result.data?.let { score -> controller.setUserScore(score) }
        }
    mDisposables.add(userScore.subscribe())

    val scoreResult = mScoreViewModel.scoreResult.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          result.data?.let { msg -> Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show() }
        }
    mDisposables.add(scoreResult.subscribe())

    val rewardItems = mViewModel.rewardItems.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { result ->
          result.data?.let { items ->
            // Added allowing state loss, as the end page's: the gifts may come after the app was left.
            childFragmentManager.beginTransaction()
                .add(GiftDialogFragment.newInstance(Integer.parseInt(bookId), ArrayList(items)), "GiftDialogFragment")
                .commitAllowingStateLoss()
          }
        }
    mDisposables.add(rewardItems.subscribe())

    // The infringement kinds open the report dialog; a kind or an issue picked there is reported.
    val reportInfo = mViewModel.reportInfo.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { torts ->
          bindReportDialog(BookInfringementReportDialog().apply { reports = torts })
          // Added allowing state loss, as the gift picker: the kinds may come after the app was left.
          childFragmentManager.beginTransaction().add(reportDialog, "BookInfringementReportDialog").commitAllowingStateLoss()
        }
    mDisposables.add(reportInfo)
  }

  /**
   * Shows a gift image given as a string, where onGiftSuccess passes a number.
   */
  override fun showGiftSuccess(image: String?) {
    GiftAnimationHelper.showImage(mBinding.giftSuccessFrame, mBinding.giftSuccessImage, image, this)
  }

  override fun onVoteTicketGranted(msg: String?) {
    GiftAnimationHelper.showResource(
      mBinding.giftSuccessFrame,
      mBinding.giftSuccessImage,
      R.drawable.ic_gift_vote_ticket_num,
      this
    )
    // A null message plays the animation only; a message also updates the extension part of the
    // list.
    msg
      ?.let {
        controller.updateExtension(it)
      }
  }

  /**
   * The same fixed name, "details", is used for the screen and for the title property below.
   */
  override fun getScreenUrl(): String {
    return "details"
  }

  override fun getTrackProperties(): JSONObject {
    // The dollar sign is escaped, so the key is the literal "$title".
    return JSONObject().put("\$title", "details")
  }
}
